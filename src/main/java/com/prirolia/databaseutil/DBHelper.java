/*
 * Stores the app's smart-home data in one SQLite file through a single shared helper: devices,
 * rooms, routers, users, camera slots, lock records and system properties. Each device kind has
 * its own table. saveAllDevice and delDevice route a device by its numeric type, and getAllDevice
 * merges every device table's rows for one user into one list. Save methods bind fields by
 * position into INSERT OR REPLACE statements, and the matching getters read select * rows by
 * column index, so the column order in onCreate, the bind-array slots and the cursor indices must
 * change together. Methods get the connection through getDatabase(), which counts its users; some
 * later call close(), which shuts the connection only when that count falls to zero.
 */
package com.prirolia.databaseutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirolia.bean.DeviceSN;
import com.prirolia.bean.DeviceSNID;
import com.prirolia.bean.PlaceholderBean;
import com.prirolia.bean.Room;
import com.prirolia.bean.Router;
import com.prirolia.bean.User;
import com.prirolia.protocol.object.NetInfo;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.CameraDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.GateLockDevice;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.protocol.object.device.SecurityDevice;
import com.prirolia.protocol.object.device.TranDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DBHelper extends SQLiteOpenHelper {

    // 数据库的版本号
    private final static int version = 3;
    // 数据库名称
    private static final String databaseName = "VanhiSystem.db";
    /**
     * Counts getDatabase() calls that no close() has matched yet. The connection is shut only when
     * a decrement brings this to zero or below, so each getDatabase() needs exactly one later
     * close() for the count to balance.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Cached connection returned by getDatabase(). It is replaced only when it is null or has been
     * closed, so all callers share one object while it stays open.
     */
    private SQLiteDatabase database;
    /**
     * Lazily created single helper for the whole process, set once by getInstance() and never
     * cleared here.
     */
    private static DBHelper instance;

    /**
     * Private, so instances come only from getInstance(). It passes the fixed file name and
     * version and no cursor factory.
     */
    private DBHelper(Context context) {
        super(context, databaseName, null, version);
    }

    /**
     * Synchronized on the class so two threads cannot both see null and build two helpers. Only
     * the Context passed on the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public synchronized static DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;

    }

    /**
     * 创建数据库时, 执行onCreate()方法
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建路由器表
        String createRouterTable = "CREATE TABLE IF NOT EXISTS RouterTable (id INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "routerName varchar(255),routerPas varchar(255))";
        // Every table uses CREATE TABLE IF NOT EXISTS, so running onCreate again from onUpgrade,
        // or on a file that already holds some tables, does not fail. Column order inside each
        // statement is part of the contract, because the getters read select * results by index
        // rather than by name.
        db.execSQL(createRouterTable);

        // 智能锁密码表
        String createLockDeviceTable = "CREATE TABLE IF NOT EXISTS LockDeviceTable (id varchar(255) PRIMARY KEY ,"
                + "pass varchar(255))";
        // One password per lock id. The primary key lets saveLockDevicePas overwrite a repeated
        // id, and getLockDevicePas reads the password from column 1.
        db.execSQL(createLockDeviceTable);

        // 摄像头primarykey 表
        String createCameraPlaceTable = "CREATE TABLE IF NOT EXISTS CameraPlaceTable (id varchar(255) PRIMARY KEY,"
                + "isset INTEGER ," + "str_uid varchar(255)," + "num INTEGER," + "place INTEGER,"
                + "img_url varchar(255))";

        // isset is stored inverted, 0 for true and 1 for false, the same convention used for
        // online, isInitialRoom and isremember elsewhere in this class.
        db.execSQL(createCameraPlaceTable);

        // 房间表
        String createRoomTable = "CREATE TABLE IF NOT EXISTS RoomTable (id varchar(255) PRIMARY KEY,"
                + "roomResId INTEGER ," + "roomName varchar(255)," + "roomImg varchar(255)," + "isInitialRoom INTEGER,"
                + "userId varchar(255))";
        // getRooms reads columns 0, 1, 2 and 4 by index. roomImg at index 3 is written by saveRoom
        // but not read back, and userId at 5 is only used as a filter.
        db.execSQL(createRoomTable);

        // 中央空调表
        String createSystemAirTable = "CREATE TABLE IF NOT EXISTS AirTable(id varchar(255) PRIMARY KEY,"
                + "pid varchar(255)," + "name varchar(255)," + "place varchar(255) ," + "version Integer , "
                + "type Integer , " + "online INTEGER , " + "iscenter INTEGER," + "power1 INTEGER,"
                + "power2 INTEGER ," + "way INTEGER, " + "group_code INTEGER , " + "mode INTEGER ," + "temp INTEGER ,"
                + "speed INTEGER ," + "direct INTEGER," + "adirect INTEGER," + "mdirect INTEGER,"
                + "ckhour INTEGER," + "timeon INTEGER," + "timeoff INTEGER," + "keyval INTEGER,"
                + "sysflag INTEGER," + "tmstate7 INTEGER," + "tmstate3 INTEGER," + "ckminute INTEGER,"
                + "roomtemp INTEGER," + "ttpower FLOAT ," + "group_id varchar(64)," + "kw FLOAT," + "voltage FLOAT, "
                + "coeff FLOAT," + "current FLOAT," + "apmac varchar(64)," + "devip varchar(64)," + "userId varchar(255))";
        // Index map shared by saveAir and getAir: id 0 to way 10 as in the other device tables,
        // then group_code 11 through roomtemp 26, ttpower 27, group_id 28, kw 29, voltage 30,
        // coeff 31, current 32, apmac 33, devip 34 and userId 35.
        db.execSQL(createSystemAirTable);

        // 摄像头表
        String createCameraTable = "CREATE TABLE IF NOT EXISTS CameraTable(id varchar(14) PRIMARY KEY ,"
                + "pid varchar(14)," + "name varchar(255) ," + "place varchar(255) ," + "version Integer , "
                + "type Integer , " + "online INTEGER , " + "iscenter INTEGER, "
                + "power1 INTEGER," + "power2 INTEGER ," + "way INTEGER, "
                + "sn varchar(20)," + "pwd varchar(255) ," + "wifi_ssid varchar(255),"
                + "wifi_psk varchar(255)," + "wifi_pwd varchar(255)," + "net_ip varchar(255),"
                + "net_mask varchar(255)," + "net_getway varchar(255)," + "net_dns varchar(255),"
                + "fps INTEGER," + "quality INTEGER,"
                + "group_id varchar(64)," + "apmac varchar(64)," + "devip varchar(64)," + "userId varchar(255))";
        // Index map for getCamera: sn 11, pwd 12, wifi_ssid to wifi_pwd 13 to 15, net_ip to
        // net_dns 16 to 19, fps 20, quality 21, group_id 22, apmac 23, devip 24, userId 25. SQLite
        // does not enforce varchar lengths, so longer ids are still stored.
        db.execSQL(createCameraTable);

        // RGB灯表
        String createRGBLightTable = "CREATE TABLE IF NOT EXISTS RGBLightTable(id varchar(14) PRIMARY KEY ,"
                + "pid varchar(14)," + "name varchar(255) , " + "place varchar(255) , " + "version Integer, "
                + "type Integer , " + "online INTEGER , " + "iscenter INTEGER , " + "power1 INTEGER,"
                + "power2 INTEGER ," + "way INTEGER," + "subtype INTEGER," + "brightness1 INTEGER,"
                + "colortemp INTEGER, " + "brightness2 INTEGER," + "freq INTEGER ," + "mode Integer,"
                + "r Integer," + "g Integer," + "b Integer," + "reserve Integer," + "group_id varchar(64),"+
                "apmac varchar(64)"+", devip varchar(64) ,"+"userId varchar(255))";
        // Index map for getRGBLight: subtype 11, brightness1 12, colortemp 13, brightness2 14,
        // freq 15, mode 16, r 17, g 18, b 19, reserve 20, group_id 21, apmac 22, devip 23, userId
        // 24.
        db.execSQL(createRGBLightTable);

        // C灯表
        String createCLightTable = "CREATE TABLE IF NOT EXISTS CLightTable(id varchar(14) PRIMARY KEY ," + "pid varchar(14),"
                + "name varchar(255) , " + "place varchar(255) ," + "version Integer , " + "type Integer , "
                + "online INTEGER , " + "iscenter INTEGER , " + "power1 INTEGER," + "power2 INTEGER , "
                + "way INTEGER, " + "light INTEGER ," + "group_id varchar(64),"+
                "apmac varchar(64)"+"," + "devip varchar(64) ,"+"userId varchar(255))";
        // Here light sits at 11 and group_id at 12, before apmac and devip at 13 and 14. This
        // differs from BasicDeviceTable, where group_id follows the network columns, so the index
        // maps are not interchangeable.
        db.execSQL(createCLightTable);

        // 可调白光灯表
        String createCWLightTable = "CREATE TABLE IF NOT EXISTS CWLightTable(id varchar(14) PRIMARY KEY ,"
                + "pid varchar(14)," + "name varchar(255) , " + "place varchar(255) ,"
                + "version Integer , " + "type Integer , " + "online INTEGER , " + "iscenter INTEGER , "
                + "power1 INTEGER," + "power2 INTEGER , " + "way INTEGER, " + "brightness INTEGER, "
                + "colortemp INTEGER , " + "mode INTEGER," + "group_id varchar(64),"+"apmac varchar(64),"
                +"devip varchar(64), "+"userId varchar(255))";
        // brightness, colortemp and mode take indices 11 to 13, which pushes group_id, apmac and
        // devip to 14 to 16 when getCWLight reads a row.
        db.execSQL(createCWLightTable);

        // 基础设备表
        String createBasicDeviceTable = "CREATE TABLE IF NOT EXISTS BasicDeviceTable(id varchar(14) PRIMARY KEY ,"
                + "pid varchar(14),"
                + "name varchar(255), "
                + "place varchar(255) ,"
                + "version Integer , "
                + "type Integer , "
                + "online INTEGER , "
                + "iscenter INTEGER, power1 INTEGER,power2 INTEGER, "
                + "way INTEGER,"
                + "apmac varchar(64),devip varchar(64) ,"
                + "group_id varchar(64) ,"
                + "devdata varchar(255), "+"userId varchar(255))";
        // Holds every type listed in the first case group of saveAllDevice. apmac and devip come
        // at 11 and 12, group_id at 13, and devdata at 14 holds the string payload copied from
        // TranDevice or SecurityDevice objects.
        db.execSQL(createBasicDeviceTable);

        // sn表
        String createLockSNTable = "CREATE TABLE IF NOT EXISTS LockSNTable(id varchar(255) PRIMARY KEY , sn varchar(11),name varchar(255),device_id varchar(20))";
        // Rows point to their owning device through device_id, which getLockSN filters on. The id
        // primary key is what savaLockSN replaces on and delLockSN deletes by.
        db.execSQL(createLockSNTable);

        // snid表
        String createLockSNIDTable = "CREATE TABLE IF NOT EXISTS LockSNIDTable(id varchar(255) PRIMARY KEY ,"
                + " sn_id varchar(20),"
                + " name varchar(255),"
                + "device_id varchar(20))";
        // Same layout as LockSNTable with sn_id instead of sn. It is read by device_id and
        // replaced or deleted by id.
        db.execSQL(createLockSNIDTable);
        // 系统属性表
        String createSystemPropertiesTable = "CREATE TABLE IF NOT EXISTS SystemProperties ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "property varchar(255) UNIQUE," + "value varchar(255))";
        // property is UNIQUE, so INSERT OR REPLACE in saveSystemProperty removes the row holding
        // that property and inserts a new one, which receives a fresh autoincrement id.
        db.execSQL(createSystemPropertiesTable);
        // 控制界面总排序表
        String createNormalTable = "CREATE TABLE IF NOT EXISTS NormalTable(devid varchar(14) PRIMARY KEY,"
                + "devorder INTEGER,userId varchar(255))";
        // Keyed by devid alone, not by devid and user together. Saving an order for one user
        // therefore replaces any row with the same devid stored under another user.
        db.execSQL(createNormalTable);
        // 用户信息表
        String createUserTable = "CREATE TABLE IF NOT EXISTS UserTable(userid varchar(14) PRIMARY KEY,"
                + "username varchar(255) ,userpwd varchar(255), isremember INTEGER)";
        // isremember is stored as 0 for true and 1 for false. userid is the key that saveUser
        // replaces on and delUser deletes by.
        db.execSQL(createUserTable);
    }


    /**
     * 当数据库版本发生变化时 , 执行onUpgrade()
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version arguments are ignored: every upgrade drops all tables and recreates them,
        // discarding every stored router, device, room, user and property.
        String drop_Router_sqlStatement = "DROP TABLE IF EXISTS RouterTable";
        String drop_Room_sqlStatement = "DROP TABLE IF EXISTS RoomTable";
        String drop_LockDevice_sqlStatement = "DROP TABLE IF EXISTS LockDeviceTable";
        String drop_CameraPlaceTable_sqlStatement = "DROP TABLE IF EXISTS CameraPlaceTable";
        String drop_sysProperties_sqlStatement = "DROP TABLE IF EXISTS SystemProperties";
        String drop_CameraTable_sqlStatement = "DROP TABLE IF EXISTS CameraTable";
        String drop_RGBLightTable_sqlStatement = "DROP TABLE IF EXISTS RGBLightTable";
        String drop_CLightTable_sqlStatement = "DROP TABLE IF EXISTS CLightTable";
        String drop_BasicDeviceTable_sqlStatement = "DROP TABLE IF EXISTS BasicDeviceTable";
        String drop_LockSNTable_sqlStatement = "DROP TABLE IF EXISTS LockSNTable";
        String drop_LockSNIDTable_sqlStatement = "DROP TABLE IF EXISTS LockSNIDTable";
        String drop_CWLightTable_sqlStatement = "DROP TABLE IF EXISTS CWLightTable";
        String drop_NormalTable_sqlStatement = "DROP TABLE IF EXISTS NormalTable";
        String drop_UserTable_sqlStatement = "DROP TABLE IF EXISTS UserTable";
        // 删除表
        db.execSQL(drop_LockDevice_sqlStatement);
        db.execSQL(drop_Router_sqlStatement);
        db.execSQL(drop_sysProperties_sqlStatement);
        db.execSQL(drop_Room_sqlStatement);
        db.execSQL(drop_CameraPlaceTable_sqlStatement);
        db.execSQL(drop_CameraTable_sqlStatement);
        db.execSQL(drop_RGBLightTable_sqlStatement);
        db.execSQL(drop_CLightTable_sqlStatement);
        db.execSQL(drop_BasicDeviceTable_sqlStatement);
        db.execSQL(drop_LockSNTable_sqlStatement);
        db.execSQL(drop_LockSNIDTable_sqlStatement);
        db.execSQL(drop_CWLightTable_sqlStatement);
        db.execSQL(drop_NormalTable_sqlStatement);
        db.execSQL(drop_UserTable_sqlStatement);
        // With AirTable this removes all fifteen tables onCreate makes. A table added to onCreate
        // must also be dropped here, or its old schema survives an upgrade, because onCreate only
        // creates tables that are missing.
        db.execSQL("DROP TABLE IF EXISTS AirTable");
        // 重新创建表
        onCreate(db);
    }

    // 数据库操作

    public synchronized SQLiteDatabase getDatabase() {
        // The count rises on every call, even when the cached connection is reused. It therefore
        // tracks callers rather than opens.
        mOpenCounter.incrementAndGet();
        // getWritableDatabase() may create or upgrade the file first, running onCreate or
        // onUpgrade. After close() has shut the previous connection, the next call here opens a
        // new one.
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    @Override
    public synchronized void close() {
        // Closes only once every getDatabase() user has closed, so no other thread loses the database.
        if (mOpenCounter.decrementAndGet() <= 0) {
            // Resetting to zero keeps extra close() calls from leaving a negative count. Example:
            // a count of 2 drops to 1 on the first close() and keeps the connection; the second
            // close() reaches 0 and shuts it; a third close() would reach -1, be reset to 0 and
            // close again.
            mOpenCounter.set(0);
            // SQLiteOpenHelper.close() closes the open database, so the cached field now refers to
            // a closed connection and getDatabase() will reopen on its next call.
            super.close();
        }
    }


    /**
     * 关闭cursor
     */

    public synchronized void closeCursor(Cursor cursor) {
        // Accepts null so callers can pass any cursor variable. It does not touch the open
        // counter.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Gives the largest router id, used by saveRouter to pick the next id. Any exception from the
     * query is logged and the initial 0 is returned. This method calls getDatabase() but not
     * close().
     */
    public int getMaxRouterId() {
        try {
            int max = 0;
            try {
                Cursor cusCursor = getDatabase().rawQuery("SELECT MAX(id) FROM RouterTable", null);
                // An aggregate query returns a single row, so moveToNext normally succeeds; the
                // result stays 0 if no row comes back.
                if (cusCursor.moveToNext()) {
                    if (cusCursor.getCount() > 0) {
                        max = cusCursor.getInt(0);
                    }
                }
                closeCursor(cusCursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return max;
        } finally {

        }

    }


    /**
     * Same MAX(id) pattern as getMaxRouterId, against LocalDeviceTable. Any exception is logged
     * and 0 is returned; getDatabase() is called without a matching close().
     */
    public int getMaxLocalDeviceId(){
        try {
            int max = 0;
            try {
                Cursor cusCursor = getDatabase().rawQuery("SELECT MAX(id) FROM LocalDeviceTable", null);
                if (cusCursor.moveToNext()) {
                    if (cusCursor.getCount() > 0) {
                        max = cusCursor.getInt(0);
                    }
                }
                closeCursor(cusCursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return max;
        } finally {

        }
    }



    /**
     * 删除设备
     *
     * @param device 需要删除的设备
     */

    public void delDevice(Device device) {
        // Removes the device's row from the table chosen by its type, matching on id only. The row
        // is deleted whichever user saved it, and a type outside every case deletes nothing.
        SQLiteDatabase database = getDatabase();
        try {
            try {

                // These case groups must stay in step with saveAllDevice and getBasicDevice;
                // otherwise a saved device could not be removed from its table. 255 maps to
                // cameras, 10 to air units and 4, 13 and the RGB group to their light tables.
                switch (device.getType()) {
                    case 255:
                        database.delete("CameraTable", "id=?", new String[]{
                                device.getId()
                        });
                        break;
                    case 4:
                        database.delete("CLightTable", "id=?", new String[]{
                                device.getId()
                        });
                        break;

                    case 13:
                        database.delete("CWLightTable", "id=?", new String[]{
                                device.getId()
                        });
                        break;
                    case 6:
                    case 11:
                    case 12:
                    case 15:
                        database.delete("RGBLightTable", "id=?", new String[]{device.getId()});
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 7:
                    case 8:
                    case 9:
                    case 16:
                    case 32:
                    case 24:
                    case 20:
                    case 21:
                    case 23:
                    case 25:
                    case 26: // 若要添加其他保留设备类型，可直接添加......
                    case 28: // 新门锁 
                    case 30: // 新passive device
                    case 35:
                        database.delete("BasicDeviceTable", "id=?", new String[]{
                                device.getId()
                        });
                        break;
                    case 10:
                        database.delete("AirTable", "id=?", new String[]{
                                device.getId()
                        });
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // Placed in finally so the getDatabase() call above is balanced even after a logged
            // exception.
            close();
        }
    }

    /**
     * 保存智能设备的密码
     */
    public void saveLockDevicePas(String sn, String pas) {
        try {
            try {
                // INSERT OR REPLACE on the id key means a second save for the same sn overwrites
                // the stored password instead of failing on the primary key.
                String prepareStatement = "INSERT OR REPLACE INTO LockDeviceTable (id,pass) VALUES (?,?)";
                SQLiteDatabase database = getDatabase();
                Object[] bindArgs = {sn, pas};
                database.execSQL(prepareStatement, bindArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // Runs whether or not execSQL throws, keeping the open count balanced for this method.
            close();
        }
    }

    /**
     * 获取智能设备的密码
     */
    public String getLockDevicePas(String id_pas) {
        try {
            try {
                SQLiteDatabase database = getDatabase();
                Cursor cursor = database.rawQuery("select * from LockDeviceTable where id=?",
                        new String[]{id_pas});
                if (cursor.moveToNext()) {
                    // Column 1 is pass. The query matches the primary key, so at most one row can
                    // exist.
                    String pas = cursor.getString(1);
                    closeCursor(cursor);
                    return pas;
                } else {
                    closeCursor(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            close();
        }

        // Reached when no row matches or after a logged exception. Callers get an empty string,
        // not null, in both cases.
        return "";
    }

    // 设备表

    /**
     * 循环保存的设备信息
     *
     * @param devices 保存设备的链表
     */
    public synchronized void saveAllDevice(List<Device> devices, String userId) {
        // A null userId skips the whole list, because every row needs an owner to be found again
        // by the getters.
        if (userId == null) {

        } else {
            // Each device goes through its own save method, and errors inside those methods are
            // caught there. One failed insert therefore does not stop later devices. None of those
            // methods calls close().
            for (int i = 0; i < devices.size(); i++) {
                Device device = devices.get(i);
                // Same type groups as delDevice. The listed basic types go to BasicDeviceTable, 13
                // to CW lights, 4 to C lights, 6, 11, 12 and 15 to RGB lights, 255 to cameras and
                // 10 to air units. Any other type is silently not stored.
                switch (device.getType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 7:
                    case 8:
                    case 9:
                    case 16:
                    case 24:
                    case 20:
                    case 21:
                    case 23:
                    case 25:
                    case 26:
                    case 28:
                    case 30:
                    case 32:
                    case 35:
                        saveBasicDevice(device, userId);
                        break;

                    case 13:
                        // This cast and the ones below sit outside any try. If the object's class
                        // does not match its type code, the ClassCastException escapes and the
                        // remaining devices in the list are not saved.
                        LightCWDevice lightCWDevice = (LightCWDevice) device;
                        saveCWLight(lightCWDevice, userId);
                        break;

                    case 4:
                        LightCDevice lightCDevice = (LightCDevice) device;
                        saveCLight(lightCDevice, userId);
                        break;

                    case 6:
                    case 11:
                    case 12:
                    case 15:
                        saveRGBLight((LightRGBDevice) device, userId);
                        break;
                    case 255:
                        saveCamera((CameraDevice) device, userId);
                        break;
                    case 10:
                        saveAir((AirTypeADevice) device, userId);
                        break;

                    default:
                        break;
                }

            }
        }

    }

    /**
     * 获取系统中的所有设备的设备信息
     */
    public List<Device> getAllDevice(String userId) {
        // The list stays empty when userId is null, so callers get an empty list, not null.
        List<Device> list_all = new ArrayList<Device>();
        if (userId == null) {

        } else {
            // Rows are appended table by table: C lights, CW lights, RGB lights, cameras, air
            // units, then basic devices. Within a table the order is whatever the query returns.
            // None of these getters calls close().
            List<LightCDevice> list_c = getCLight(userId);
            for (LightCDevice device : list_c) {
                list_all.add(device);
            }

            List<LightCWDevice> list_cw = getCWLight(userId);
            for (LightCWDevice device : list_cw) {
                list_all.add(device);
            }
            List<LightRGBDevice> list_rgb = getRGBLight(userId);
            for (LightRGBDevice device : list_rgb) {
                list_all.add(device);
            }

            List<CameraDevice> list_camera = getCamera(userId);
            for (CameraDevice device : list_camera) {
                list_all.add(device);
            }

            List<AirTypeADevice> list_air = getAir(userId);
            for (AirTypeADevice device : list_air) {
                list_all.add(device);
            }

            // getBasicDevice returns objects of several classes chosen by the stored type, all
            // added as Device.
            List<Device> list_basic = getBasicDevice(userId);
            for (Device device : list_basic) {
                list_all.add(device);
            }

        }
        return list_all;
    }

    /**
     * 保存全部排序数据
     */
    public void saveNormalDevice(NormalDevice normaldevice, String userId) {
        if (userId == null) {

        } else {
            // Writes one display-order entry tagged with userId. The getDatabase() call here has
            // no matching close(), unlike getAllNormalDevice.
            SQLiteDatabase database = getDatabase();
            try {
                try {
                    String prepareStatement = "INSERT OR REPLACE INTO NormalTable(devid,devorder,userId)"
                            + " VALUES (?," + "?," + "?"
                            + ")";
                    // Bound in the column order devid, devorder, userId. Because devid alone is
                    // the key, this replaces that device's order even if it was stored under
                    // another user.
                    Object[] bindArgs = {
                            normaldevice.getDevid(), normaldevice.getOrder(), userId
                    };
                    database.execSQL(prepareStatement, bindArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
            }
        }
    }

    public List<NormalDevice> getAllNormalDevice(String userId) {
        // For a null userId the method skips the query and returns a new empty list from the end.
        if (userId == null) {

        } else {
            List<NormalDevice> list_device = null;
            try {
                try {
                    SQLiteDatabase database = getDatabase();
                    list_device = new ArrayList<NormalDevice>();
                    Cursor cursor = database.rawQuery(
                            "select * from NormalTable where userId = ?",
                            new String[]{
                                    userId
                            });
                    while (cursor.moveToNext()) {
                        NormalDevice device = new NormalDevice();
                        // Column 0 is devid and column 1 devorder. userId at 2 only filters and is
                        // not copied into the bean.
                        device.setDevid(cursor.getString(0));
                        device.setOrder(cursor.getInt(1));
                        list_device.add(device);
                    }
                    closeCursor(cursor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                // Balances the getDatabase() call even when the query throws.
                close();
            }
            // If getDatabase() or the query throws before the list is created, the exception is
            // logged and null is returned, unlike the empty list returned for a null userId.
            return list_device;
        }
        return new ArrayList<NormalDevice>();
    }

    /**
     * 删除一个设备的排序
     */
    public void delNormalDevice(String devid, String userId) {
        if (userId == null) {

        } else {
            SQLiteDatabase database = getDatabase();
            try {
                try {
                    // Matching both devid and userId means a row stored under a different user,
                    // which can happen because devid alone is the key, is left in place.
                    database.delete("NormalTable", "devid=? and userId=?", new String[]{
                            devid, userId
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
            }
        }

    }

    /**
     * 保存所有snid的接口
     */
    public void saveLockSNID(DeviceSNID deviceId) {
        SQLiteDatabase database = getDatabase();
        try {
            try {
                // Replaces any row with the same id. The four values are bound in the table's
                // declared column order.
                String prepareStatement = "INSERT OR REPLACE INTO LockSNIDTable(id,sn_id,name,device_id) VALUES (?,"
                        + "?," + "?," + "?" + ")";
                Object[] bindArgs = {
                        deviceId.getId(), deviceId.getSnId(), deviceId.getName(), deviceId.getDevice_id()
                };
                database.execSQL(prepareStatement, bindArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
    }

    /**
     * 取出所有snid的接口
     */
    public List<DeviceSNID> getLockSNID(String device_id) {
        List<DeviceSNID> list_device_snid = new ArrayList<DeviceSNID>();
        try {
            try {
                SQLiteDatabase database = getDatabase();
                Cursor cursor = database.rawQuery(
                        "select * from LockSNIDTable where  device_id = ?", new String[]{device_id});
                // Columns 0 to 3 are id, sn_id, name and device_id, the order in which
                // LockSNIDTable declares them.
                while (cursor.moveToNext()) {
                    DeviceSNID devicesnid = new DeviceSNID();

                    devicesnid.setId(cursor.getString(0));
                    devicesnid.setSnId(cursor.getString(1));
                    devicesnid.setName(cursor.getString(2));
                    devicesnid.setDevice_id(cursor.getString(3));

                    list_device_snid.add(devicesnid);
                }
                closeCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // Only the list-returning readers for lock records call close(); their save methods do
            // not.
            close();
        }
        return list_device_snid;
    }

    /**
     * 删除snid的接口
     */
    public void delLockSNID(String Id) {
        try {
            try {
                SQLiteDatabase database = getDatabase();
                // Deletes by primary key. An id with no row deletes nothing and raises no error.
                database.delete("LockSNIDTable", "id=?", new String[]{
                        Id
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            close();
        }
    }

    /**
     * 保存所有sn的接口
     */
    public void savaLockSN(DeviceSN device) {
        SQLiteDatabase database = getDatabase();
        try {
            try {
                // Replaces any row with the same id, so a repeated save of one sn record updates
                // its name and device link.
                String prepareStatement = "INSERT OR REPLACE INTO LockSNTable(id,sn,name,device_id) VALUES (?,"
                        + "?," + "?," + "?" + ")";
                Object[] bindArgs = {
                        device.getId(), device.getSn(), device.getName(), device.getDevice_id()
                };
                database.execSQL(prepareStatement, bindArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
    }

    /**
     * 取出所有sn的接口
     */
    public List<DeviceSN> getLockSN(String device_id) {
        List<DeviceSN> list_device_sn = new ArrayList<DeviceSN>();
        try {
            try {
                SQLiteDatabase database = getDatabase();
                Cursor cursor = database.rawQuery(
                        "select * from LockSNTable where device_id = ?", new String[]{device_id});
                while (cursor.moveToNext()) {
                    DeviceSN devicesn = new DeviceSN();

                    // Columns 0 to 3 are id, sn, name and device_id in LockSNTable's declared
                    // order.
                    devicesn.setId(cursor.getString(0));
                    devicesn.setSn(cursor.getString(1));
                    devicesn.setName(cursor.getString(2));
                    devicesn.setDevice_id(cursor.getString(3));
                    list_device_sn.add(devicesn);
                }
                closeCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            close();
        }
        return list_device_sn;
    }

    /**
     * 删除sn接口
     */
    public void delLockSN(String Id) {
        try {
            try {
                SQLiteDatabase database = getDatabase();
                // Deletes by primary key, then closes in finally so the open count stays balanced.
                database.delete("LockSNTable", "id=?", new String[]{
                        Id
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            close();
        }
    }

    /**
     * 保存基础设备
     */
    public void saveBasicDevice(Device device, String userId) {
        // The connection is fetched outside the try, so a failure to open propagates to the caller
        // instead of being logged. This method never calls close().
        SQLiteDatabase database = getDatabase();
        try {
            try {
                // Sixteen placeholders match the sixteen listed columns and the sixteen-slot
                // array. Slots never assigned are bound as null: version at 4 and iscenter at 7
                // always, and others when their source is null.
                String prepareStatement = "INSERT OR REPLACE INTO BasicDeviceTable (id,pid,name,place,version,"
                        + "type,online,iscenter,power1,power2,way,apmac,devip,group_id,devdata,userId) VALUES (?,"
                        + "?," + "?," + "?," + "?," + "?," + "?," + "?,"
                        + "?," + "?," + "?," + "?," + "?," + "?,"
                        + "?,?)";
                Object[] bindArgs = new Object[16];
                bindArgs[0] = device.getId();
                bindArgs[1] = device.getPid();
                bindArgs[2] = device.getName();
                bindArgs[3] = device.getPlace();
                bindArgs[5] = device.getType();
                // Stored inverted, 0 for online and 1 for offline; every device reader turns 0
                // back into true.
                if (device.isOnline()) {
                    bindArgs[6] = 0;
                } else {
                    bindArgs[6] = 1;
                }

                // Packs each Power into one bit. The branch is chosen by the power's way, but the
                // bit position comes from its list index. Example: three powers with ways 0, 1 and
                // 2, switched on, off and on, give power1 = 1 + 4 = 5, power2 = 0 and way count 3.
                // With no power list, columns 8 to 10 stay null.
                if (device.getPower() != null) {
                    List<Power> list_power = device.getPower();
                    int power1 = 0;
                    int power2 = 0;

                    for (int k = 0; k < list_power.size(); k++) {
                        Power power = list_power.get(k);
                        // An entry at index 8 or later with way 8 or more sets bit index minus 8
                        // in power2. Example: an entry at index 9 that is on adds 2 to power2.
                        if (power.getWay() < 8) {
                            if (power.isOn()) {
                                power1 = (int) (power1 + Math.pow(2, k));
                            }
                        } else {

                            if (power.isOn()) {
                                power2 = (int) (power2 + Math.pow(2, (k - 8)));
                            }

                        }
                    }
                    // The way column holds the list size. Readers use it as the number of Power
                    // objects to rebuild, with way numbers 0 to size minus 1.
                    bindArgs[10] = list_power.size();
                    bindArgs[8] = power1;
                    bindArgs[9] = power2;

                }

                if (device.getNetinfo() != null) {
                    NetInfo netinfo = device.getNetinfo();
                    bindArgs[11] = netinfo.getApmac();
                    bindArgs[12] = netinfo.getDevip();
                }

                // group_id goes to slot 13 because this table lists apmac and devip before it.
                bindArgs[13] = device.getGroupid();

                // These types are treated as TranDevice to copy devdata, and type 26 as
                // SecurityDevice; other types leave devdata null. If an object is not of the cast
                // class, the exception is caught below and this row is not written.
                if (device.getType() == 20 || device.getType() == 21 || device.getType() == 23
                        || device.getType() == 25 || device.getType() == 28 || device.getType() == 30
                        || device.getType() == 32 || device.getType() == 35){
                    TranDevice tranDevice = (TranDevice) device;
                    bindArgs[14] = tranDevice.getDevdata();

                } else if (device.getType() == 26) {
                    SecurityDevice securityDevice = (SecurityDevice) device;
                    bindArgs[14] = securityDevice.getDevdata();

                }
                bindArgs[15] = userId;

                // INSERT OR REPLACE on id replaces the whole row, so every column the statement
                // does not set takes its default on each save.
                database.execSQL(prepareStatement, bindArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
    }

    /**
     * 获取基础设备信息
     */
    public List<Device> getBasicDevice(String userId) {
        List<Device> list_device = null;
        try {
            try {
                // Opened inside the try, so here an open failure is logged and the method returns
                // null instead of a list.
                SQLiteDatabase database = getDatabase();
                list_device = new ArrayList<Device>();
                Cursor cursor = database.rawQuery(
                        "select * from BasicDeviceTable where userId=?", new String[]{userId});
                while (cursor.moveToNext()) {
                    // Column 5, type, decides which class is rebuilt. A type that matches no case
                    // contributes nothing, so a stored row can silently be left out of the result.
                    int type = cursor.getInt(5);
                    Device device;
                    switch (type) {
                        case 1:
                        case 2:
                        case 3:
                        case 7:
                        case 9:
                        case 16:
                        case 24:
                        case 8:
                            device = new Device();
                            device.setId(cursor.getString(0));
                            device.setPid(cursor.getString(1));
                            device.setName(cursor.getString(2));
                            device.setPlace(cursor.getString(3));
                            device.setType(cursor.getInt(5));
                            // 0 in the online column means online, the inverse encoding used by
                            // saveBasicDevice.
                            if (cursor.getInt(6) == 0) {
                                device.setOnline(true);
                            } else {
                                device.setOnline(false);
                            }

                            List<Power> list_power = new ArrayList<Power>();
                            // Rebuilds one Power per stored way count, with way set to the index
                            // k. The on state comes from bit k of power1, or from bit k minus 8 of
                            // power2 for k of 8 and up. Example: way 3 with power1 5 gives ways 0,
                            // 1 and 2 as on, off and on.
                            int wayss = cursor.getInt(10);
                            for (int k = 0; k < wayss; k++) {
                                Power power = new Power();
                                power.setWay(k);
                                if (k < 8) {
                                    int power_data1 = cursor.getInt(8);
                                    int mask = 1 << k;
                                    if ((mask & power_data1) >= 1) {
                                        power.setOn(true);
                                    } else {
                                        power.setOn(false);
                                    }
                                } else {
                                    int power_data2 = cursor.getInt(9);
                                    int mask = 1 << (k - 8);
                                    if ((mask & power_data2) >= 1) {
                                        power.setOn(true);
                                    } else {
                                        power.setOn(false);
                                    }
                                }
                                list_power.add(power);
                            }
                            // 必须向list_power中添加数据
                            device.setPower(list_power);
                            // NetInfo is built from the id plus apmac and devip at columns 11 and
                            // 12, with the last argument passed as false.
                            NetInfo netinfo = new NetInfo(device.getId(),
                                    cursor.getString(11), cursor.getString(12),
                                    false);
                            device.setNetinfo(netinfo);
                            device.setGroupid(cursor.getString(13));

                            list_device.add(device);
                            break;

                        case 20: // 穿墙器
                        case 23: // 信号衰减器
                        case 28: // 新门锁
                        case 30: // pass device
                        case 32:
                        case 35:
                            // Types 20, 23, 28, 30, 32 and 35 come back as TranDevice carrying
                            // devdata from column 14. Their power columns are not read.
                            TranDevice tranDevice = new TranDevice();
                            tranDevice.setId(cursor.getString(0));
                            tranDevice.setPid(cursor.getString(1));
                            tranDevice.setName(cursor.getString(2));
                            tranDevice.setPlace(cursor.getString(3));
                            tranDevice.setType(cursor.getInt(5));
                            if (cursor.getInt(6) == 0) {
                                tranDevice.setOnline(true);
                            } else {
                                tranDevice.setOnline(false);
                            }
                            NetInfo netInfo = new NetInfo(tranDevice.getId(), cursor.getString(11),
                                    cursor.getString(12), false);
                            tranDevice.setNetinfo(netInfo);

                            tranDevice.setGroupid(cursor.getString(13));
                            tranDevice.setDevdata(cursor.getString(14)); //devdata
                            list_device.add(tranDevice);
                            break;

                        case 21:
                            // Type 21 gets identity, online state, network info and group id only.
                            // It has no power list and no devdata, even though saveBasicDevice
                            // writes devdata for this type.
                            LockDoorDevice lockDoorDevice = new LockDoorDevice();
                            lockDoorDevice.setId(cursor.getString(0));
                            lockDoorDevice.setPid(cursor.getString(1));
                            lockDoorDevice.setName(cursor.getString(2));
                            lockDoorDevice.setPlace(cursor.getString(3));
                            lockDoorDevice.setType(cursor.getInt(5));
                            if (cursor.getInt(6) == 0) {
                                lockDoorDevice.setOnline(true);
                            } else {
                                lockDoorDevice.setOnline(false);
                            }

                            NetInfo netInfo1 = new NetInfo(lockDoorDevice.getId(), cursor
                                    .getString(11), cursor.getString(12), false);
                            lockDoorDevice.setNetinfo(netInfo1);
                            lockDoorDevice.setGroupid(cursor.getString(13));

                            list_device.add(lockDoorDevice);
                            break;

                        case 25:
                            // Type 25 is rebuilt the same way as type 21, into a GateLockDevice
                            // without power or devdata.
                            GateLockDevice gateLockDevice = new GateLockDevice();
                            gateLockDevice.setId(cursor.getString(0));
                            gateLockDevice.setPid(cursor.getString(1));
                            gateLockDevice.setName(cursor.getString(2));
                            gateLockDevice.setPlace(cursor.getString(3));
                            gateLockDevice.setType(cursor.getInt(5));
                            if (cursor.getInt(6) == 0) {
                                gateLockDevice.setOnline(true);
                            } else {
                                gateLockDevice.setOnline(false);
                            }

                            NetInfo netInfo2 = new NetInfo(gateLockDevice.getId(), cursor
                                    .getString(11), cursor.getString(12), false);
                            gateLockDevice.setNetinfo(netInfo2);
                            gateLockDevice.setGroupid(cursor.getString(13));

                            list_device.add(gateLockDevice);
                            break;

                        case 26:
                            // Type 26 gets the shared fields plus devdata from column 14, the
                            // column saveBasicDevice fills from SecurityDevice.
                            SecurityDevice securityDevice = new SecurityDevice();
                            securityDevice.setId(cursor.getString(0));
                            securityDevice.setPid(cursor.getString(1));
                            securityDevice.setName(cursor.getString(2));
                            securityDevice.setPlace(cursor.getString(3));
                            securityDevice.setType(cursor.getInt(5));
                            if (cursor.getInt(6) == 0) {
                                securityDevice.setOnline(true);
                            } else {
                                securityDevice.setOnline(false);
                            }

                            NetInfo netInfo3 = new NetInfo(securityDevice.getId(), cursor
                                    .getString(11), cursor.getString(12), false);
                            securityDevice.setNetinfo(netInfo3);
                            securityDevice.setGroupid(cursor.getString(13));
                            securityDevice.setDevdata(cursor.getString(14));

                            list_device.add(securityDevice);

                        default:
                            break;
                    }
                }
                closeCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        // An empty table gives an empty list; null comes back only after a logged failure before
        // the list exists. No close() is called.
        return list_device;
    }

    /**
     * 保存C灯
     */
    public void saveCLight(LightCDevice device, String userId) {
        SQLiteDatabase database = getDatabase();
        try {
            try {
                // Sixteen columns with light at 11 and group_id at 12. Slots 4 and 7, version and
                // iscenter, are bound as null.
                String prepareStatement = "INSERT OR REPLACE INTO CLightTable(id,pid,name,place,version,type,"
                        + "online,iscenter,power1,power2,way,light,group_id,apmac,devip,userId) VALUES (?,"
                        + "?," + "?," + "?," + "?," + "?," + "?,"
                        + "?," + "?," + "?," + "?," + "?," + "?,"
                        + "?,?,?)";
                Object[] bindArgs = new Object[16];
                bindArgs[0] = device.getId();
                bindArgs[1] = device.getPid();
                bindArgs[2] = device.getName();

                bindArgs[3] = device.getPlace();
                bindArgs[5] = device.getType();

                // Same inverted online flag as the other device tables: 0 for online.
                if (device.isOnline()) {
                    bindArgs[6] = 0;
                } else {
                    bindArgs[6] = 1;
                }

                // Same bit packing as saveBasicDevice: the bit position comes from the list index,
                // the mask from the way number, and the list size goes to slot 10.
                if (device.getPower() != null) {
                    List<Power> list_power = device.getPower();
                    int power1 = 0;
                    int power2 = 0;

                    for (int k = 0; k < list_power.size(); k++) {
                        Power power = list_power.get(k);
                        if (power.getWay() < 8) {
                            if (power.isOn()) {
                                power1 = (int) (power1 + Math.pow(2, k));
                            }
                        } else {

                            if (power.isOn()) {
                                power2 = (int) (power2 + Math.pow(2, (k - 8)));
                            }

                        }
                    }
                    bindArgs[10] = list_power.size();
                    bindArgs[8] = power1;
                    bindArgs[9] = power2;

                }

                // light is bound before group_id, matching this table's column order, unlike
                // saveBasicDevice where the network fields come first.
                bindArgs[11] = device.getLight();
                bindArgs[12] = device.getGroupid();

                if (device.getNetinfo() != null) {
                    NetInfo netinfo = device.getNetinfo();
                    bindArgs[13] = netinfo.getApmac();
                    bindArgs[14] = netinfo.getDevip();
                }

                bindArgs[15] = userId;


                database.execSQL(prepareStatement, bindArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
    }

    /**
     * 取出C灯
     */
    public List<LightCDevice> getCLight(String userId) {
        List<LightCDevice> list_device = null;
        try {
            try {
                SQLiteDatabase database = getDatabase();
                list_device = new ArrayList<LightCDevice>();
                // Only this user's rows are returned. The connection is not closed afterward.
                Cursor cursor = database.rawQuery("select * from CLightTable where userId = ?",
                        new String[]{userId});
                while (cursor.moveToNext()) {
                    LightCDevice device = new LightCDevice();
                    device.setId(cursor.getString(0));
                    device.setPid(cursor.getString(1));
                    device.setName(cursor.getString(2));
                    device.setPlace(cursor.getString(3));
                    device.setType(cursor.getInt(5));
                    if (cursor.getInt(6) == 0) {
                        device.setOnline(true);
                    } else {
                        device.setOnline(false);
                    }

                    List<Power> list_power = new ArrayList<Power>();
                    int wayss = cursor.getInt(10);
                    // Unpacks the power masks exactly as getBasicDevice does, rebuilding way count
                    // entries numbered from 0.
                    for (int k = 0; k < wayss; k++) {
                        Power power = new Power();
                        power.setWay(k);
                        if (k < 8) {
                            int power_data1 = cursor.getInt(8);
                            int mask = 1 << k;
                            if ((mask & power_data1) >= 1) {
                                power.setOn(true);
                            } else {
                                power.setOn(false);
                            }
                        } else {
                            int power_data2 = cursor.getInt(9);
                            int mask = 1 << (k - 8);
                            if ((mask & power_data2) >= 1) {
                                power.setOn(true);
                            } else {
                                power.setOn(false);
                            }
                        }
                        list_power.add(power);
                    }

                    device.setPower(list_power);
                    // light comes from column 11 and group_id from 12, in the order CLightTable
                    // declares them; apmac and devip follow at 13 and 14.
                    device.setLight(cursor.getInt(11));
                    device.setGroupid(cursor.getString(12));

                    NetInfo netinfo = new NetInfo(device.getId(), cursor.getString(13),
                            cursor.getString(14), false);
                    device.setNetinfo(netinfo);

                    list_device.add(device);
                }
                closeCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        // null only if opening or querying failed before the list was created; otherwise a
        // possibly empty list.
        return list_device;
    }

    /**
     * 保存可调白灯
     */
    public void saveCWLight(LightCWDevice device, String userId) {
        SQLiteDatabase database = getDatabase();
        try {
            try {
                // 亮度、色温、模式未写入
                String prepareStatement = "INSERT OR REPLACE INTO CWLightTable(id,pid,name,place,"
                        + "version,type,online,iscenter,power1,power2,way,group_id,apmac,devip ,userId) VALUES (?,"
                        + "?," + "?," + "?," + "?," + "?," + "?,"
                        + "?," + "?," + "?," + "?," + "?," + "?,"
                        + "?,?)";
                // Fifteen slots for the fifteen listed columns. Because INSERT OR REPLACE deletes
                // the old row before inserting, any brightness, colortemp or mode values in an
                // existing row are lost on each save.
                Object[] bindArgs = new Object[15];
                bindArgs[0] = device.getId();
                bindArgs[1] = device.getPid();
                bindArgs[2] = device.getName();

                bindArgs[3] = device.getPlace();
                // type goes to slot 5 while slot 4, version, stays null, as in most save methods
                // here.
                bindArgs[5] = device.getType();
                if (device.isOnline()) {
                    bindArgs[6] = 0;
                } else {
                    bindArgs[6] = 1;
                }

                if (device.getPower() != null) {
                    List<Power> list_power = device.getPower();
                    int power1 = 0;
                    int power2 = 0;

                    for (int k = 0; k < list_power.size(); k++) {
                        Power power = list_power.get(k);
                        if (power.getWay() < 8) {
                            if (power.isOn()) {
                                power1 = (int) (power1 + Math.pow(2, k));
                            }
                        } else {

                            if (power.isOn()) {
                                power2 = (int) (power2 + Math.pow(2, (k - 8)));
                            }

                        }
                    }
                    bindArgs[10] = list_power.size();
                    bindArgs[8] = power1;
                    bindArgs[9] = power2;

                }

                // Slots 11 to 13 follow the insert's column list (group_id, apmac, devip), not the
                // table's positions, which are 14 to 16 for these columns.
                bindArgs[11] = device.getGroupid();
                if (device.getNetinfo() != null) {
                    bindArgs[12] = device.getNetinfo().getApmac();
                    bindArgs[13] = device.getNetinfo().getDevip();
                }
                bindArgs[14] = userId;

                database.execSQL(prepareStatement, bindArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
    }

    /**
     * 获取可调白灯
     */
    public List<LightCWDevice> getCWLight(String userId) {
        List<LightCWDevice> list_device = null;
        try {
            try {
                SQLiteDatabase database = getDatabase();
                list_device = new ArrayList<LightCWDevice>();
                Cursor cursor = database.rawQuery(
                        "select * from CWLightTable where userId = ?", new String[]{userId});
                // Each row yields one LightCWDevice; the getters return rows in whatever order the
                // query produces.
                while (cursor.moveToNext()) {
                    LightCWDevice device = new LightCWDevice();
                    device.setId(cursor.getString(0));
                    device.setPid(cursor.getString(1));
                    device.setName(cursor.getString(2));
                    device.setPlace(cursor.getString(3));
                    device.setType(cursor.getInt(5));
                    if (cursor.getInt(6) == 0) {
                        device.setOnline(true);
                    } else {
                        device.setOnline(false);
                    }

                    List<Power> list_power = new ArrayList<Power>();
                    int wayss = cursor.getInt(10);
                    for (int k = 0; k < wayss; k++) {
                        Power power = new Power();
                        power.setWay(k);
                        if (k < 8) {
                            int power_data1 = cursor.getInt(8);
                            int mask = 1 << k;
                            if ((mask & power_data1) >= 1) {
                                power.setOn(true);
                            } else {
                                power.setOn(false);
                            }
                        } else {
                            int power_data2 = cursor.getInt(9);
                            int mask = 1 << (k - 8);
                            if ((mask & power_data2) >= 1) {
                                power.setOn(true);
                            } else {
                                power.setOn(false);
                            }
                        }
                        list_power.add(power);
                    }

                    device.setPower(list_power);
                    // Indices 11 to 13 are brightness, colortemp and mode. For rows written by
                    // saveCWLight these columns hold null.
                    device.setBrightness(cursor.getInt(11));
                    device.setColortemp(cursor.getInt(12));
                    device.setMode(cursor.getInt(13));

                    // group_id, apmac and devip are read from 14 to 16, past the three columns
                    // saveCWLight leaves unset.
                    device.setGroupid(cursor.getString(14));
                    NetInfo netinfo = new NetInfo(device.getId(), cursor.getString(15),
                            cursor.getString(16), false);
                    device.setNetinfo(netinfo);

                    list_device.add(device);
                }
                closeCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {


        }
        // As with the other device readers, this is null only after a logged failure before the
        // list was made.
        return list_device;
    }

    /**
     * 保存RGB灯
     */
    public void saveRGBLight(LightRGBDevice device, String userId) {
        SQLiteDatabase database = getDatabase();
        try {
            try {
                String prepareStatement = "INSERT OR REPLACE INTO RGBLightTable(id ," + "pid ," + "name , "
                        + "place ," + "version , " + "type, " + "online , " + "iscenter , " + "power1 ,"
                        + "power2 ," + "way, " + "subtype," + "brightness1," + "colortemp," + "brightness2,"
                        + "freq, " + "mode," + "r," + "g,"
                        + "b," + "reserve," + "group_id,"
                        + "apmac," + "devip ," + "userId ) VALUES (?,"
                        + "?," + "?," + "?," + "?," + "?," + "?,"
                        + "?," + "?," + "?," + "?," + "?,"
                        + "?," + "?," + "?," + "?,"
                        + "?," + "?," + "?," + "?," + "?,"
                        + "?," + "?,?,?)";
                // Twenty-five slots for twenty-five columns, matching RGBLightTable in order from
                // id through userId.
                Object[] bindArgs = new Object[25];
                bindArgs[0] = device.getId();
                bindArgs[1] = device.getPid();

                bindArgs[2] = device.getName();
                bindArgs[3] = device.getPlace();
                // version is written as the constant 1 rather than taken from the device, and
                // getRGBLight reads it back into firmver.
                bindArgs[4] = 1;
                bindArgs[5] = device.getType();
                if (device.isOnline()) {
                    bindArgs[6] = 0;
                } else {
                    bindArgs[6] = 1;
                }
                // iscenter is fixed at 0 here, whereas the other save methods leave it null.
                bindArgs[7] = 0;

                if (device.getPower() != null) {
                    List<Power> list_power = device.getPower();
                    int power1 = 0;
                    int power2 = 0;

                    for (int k = 0; k < list_power.size(); k++) {
                        Power power = list_power.get(k);
                        if (power.getWay() < 8) {
                            if (power.isOn()) {
                                power1 = (int) (power1 + Math.pow(2, k));
                            }
                        } else {

                            if (power.isOn()) {
                                power2 = (int) (power2 + Math.pow(2, (k - 8)));
                            }

                        }
                    }
                    bindArgs[10] = list_power.size();
                    bindArgs[8] = power1;
                    bindArgs[9] = power2;

                }

                // The colour fields, subtype through reserve, go to slots 11 to 20 in the same
                // order getRGBLight reads them.
                bindArgs[11] = device.getSubtype();
                bindArgs[12] = device.getBrightness1();
                bindArgs[13] = device.getColortemp();
                bindArgs[14] = device.getBrightness2();
                bindArgs[15] = device.getFreq();
                bindArgs[16] = device.getMode();
                bindArgs[17] = device.getR();
                bindArgs[18] = device.getG();
                bindArgs[19] = device.getB();
                bindArgs[20] = device.getReserve();
                bindArgs[21] = device.getGroupid();
                if (device.getNetinfo() != null) {
                    NetInfo netinfo = device.getNetinfo();
                    bindArgs[22] = netinfo.getApmac();
                    bindArgs[23] = netinfo.getDevip();
                }
                bindArgs[24] = userId;


                // Replaces any row with the same id, so all twenty-five columns are rewritten on
                // each save.
                database.execSQL(prepareStatement, bindArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
    }

    /**
     * 取出RGB灯
     */
    public List<LightRGBDevice> getRGBLight(String userId) {
        List<LightRGBDevice> list_device = null;
        try {
            try {
                SQLiteDatabase database = getDatabase();
                list_device = new ArrayList<LightRGBDevice>();
                Cursor cursor = database.rawQuery(
                        "select * from RGBLightTable where userId = ?", new String[]{userId});
                while (cursor.moveToNext()) {
                    LightRGBDevice device = new LightRGBDevice();
                    device.setId(cursor.getString(0));
                    device.setPid(cursor.getString(1));
                    device.setName(cursor.getString(2));
                    device.setPlace(cursor.getString(3));
                    // Column 4, version, becomes firmver. Rows saved by saveRGBLight always hold 1
                    // there.
                    device.setFirmver(cursor.getInt(4));
                    device.setType(cursor.getInt(5));
                    if (cursor.getInt(6) == 0) {
                        device.setOnline(true);
                    } else {
                        device.setOnline(false);
                    }

                    List<Power> list_power = new ArrayList<Power>();
                    int wayss = cursor.getInt(10);
                    for (int k = 0; k < wayss; k++) {
                        Power power = new Power();
                        power.setWay(k);
                        if (k < 8) {
                            int power_data1 = cursor.getInt(8);
                            int mask = 1 << k;
                            if ((mask & power_data1) >= 1) {
                                power.setOn(true);
                            } else {
                                power.setOn(false);
                            }
                        } else {
                            int power_data2 = cursor.getInt(9);
                            int mask = 1 << (k - 8);
                            if ((mask & power_data2) >= 1) {
                                power.setOn(true);
                            } else {
                                power.setOn(false);
                            }
                        }
                        list_power.add(power);
                    }
                    device.setPower(list_power);
                    device.setSubtype(cursor.getInt(11));
                    device.setBrightness1(cursor.getInt(12));
                    device.setColortemp(cursor.getInt(13));
                    device.setBrightness2(cursor.getInt(14));
                    device.setFreq(cursor.getInt(15));
                    device.setMode(cursor.getInt(16));
                    device.setR(cursor.getInt(17));
                    device.setG(cursor.getInt(18));
                    device.setB(cursor.getInt(19));
                    device.setReserve(cursor.getInt(20));
                    device.setGroupid(cursor.getString(21));
                    // NetInfo is built from apmac at 22 and devip at 23 only if the new object
                    // reports none; otherwise the existing value is kept.
                    if (device.getNetinfo() == null) {

                        NetInfo netinfo = new NetInfo(device.getId(), cursor.getString(22),
                                cursor.getString(23), false);
                        device.setNetinfo(netinfo);
                    }
                    list_device.add(device);
                }
                closeCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        }
        // Returned without closing; null only if the query path threw before the list was created.
        return list_device;
    }

    /**
     * 保存中央空调
     */
    public void saveAir(AirTypeADevice device, String userId) {
        SQLiteDatabase database = getDatabase();
        try {
            try {
                String prepareStatement = "INSERT OR REPLACE INTO AirTable(id,pid,name,place,version,"
                        + "type,online,iscenter,power1,power2,way,group_code,mode,temp,speed,direct,adirect,"
                        + "mdirect,ckhour,timeon,timeoff,keyval,sysflag,tmstate7,tmstate3,ckminute,roomtemp,"
                        + "ttpower,group_id,kw,voltage,coeff,current,apmac,devip,userId) VALUES (?,"
                        + "?," + "?," + "?," + "?," + "?," + "?,"
                        + "?," + "?," + "?," + "?," + "?," + "?,"
                        + "?," + "?," + "?," + "?," + "?,"
                        + "?," + "?," + "?," + "?," + "?,"
                        + "?," + "?,?," + "?," + "?," + "?,"
                        + "?,?,?,?,?,?,?)";
                // Thirty-six slots for thirty-six columns. Slots 4 and 7 stay null as in most save
                // methods.
                Object[] bindArgs = new Object[36];
                bindArgs[0] = device.getId();
                bindArgs[1] = device.getPid();

                bindArgs[2] = device.getName();
                bindArgs[3] = device.getPlace();
                bindArgs[5] = device.getType();
                if (device.isOnline()) {
                    bindArgs[6] = 0;
                } else {
                    bindArgs[6] = 1;
                }

                if (device.getPower() != null) {
                    List<Power> list_power = device.getPower();
                    int power1 = 0;
                    int power2 = 0;

                    for (int k = 0; k < list_power.size(); k++) {
                        Power power = list_power.get(k);
                        if (power.getWay() < 8) {
                            if (power.isOn()) {
                                power1 = (int) (power1 + Math.pow(2, k));
                            }
                        } else {

                            if (power.isOn()) {
                                power2 = (int) (power2 + Math.pow(2, (k - 8)));
                            }

                        }
                    }
                    bindArgs[10] = list_power.size();
                    bindArgs[8] = power1;
                    bindArgs[9] = power2;

                }

                // group_code at slot 11 receives getGroup(), while the group_id column at slot 28
                // receives getGroupid(); the two are separate fields.
                bindArgs[11] = device.getGroup();
                bindArgs[12] = device.getMode();
                bindArgs[13] = device.getTemp();
                bindArgs[14] = device.getSpeed();
                bindArgs[15] = device.getDirect();
                bindArgs[16] = device.getAdirect();
                bindArgs[17] = device.getMdirect();
                bindArgs[18] = device.getCkhour();
                bindArgs[19] = device.getTimeon();
                bindArgs[20] = device.getTimeoff();
                bindArgs[21] = device.getKeyval();
                bindArgs[22] = device.getSysflag();
                bindArgs[23] = device.getTmstate7();
                bindArgs[24] = device.getTmstate3();
                bindArgs[25] = device.getCkminute();
                bindArgs[26] = device.getRoomtemp();
                bindArgs[27] = device.getTtpower();
                bindArgs[28] = device.getGroupid();
                bindArgs[29] = device.getKw();
                bindArgs[30] = device.getVoltage();
                bindArgs[31] = device.getCoeff();
                bindArgs[32] = device.getCurrent();

                // Without network info, apmac and devip are bound null and getAir rebuilds NetInfo
                // from those nulls.
                if (device.getNetinfo() != null) {
                    bindArgs[33] = device.getNetinfo().getApmac();
                    bindArgs[34] = device.getNetinfo().getDevip();

                }
                bindArgs[35] = userId;
                database.execSQL(prepareStatement, bindArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {


        }
    }

    /**
     * 取出中央空调
     */
    public List<AirTypeADevice> getAir(String userId) {
        List<AirTypeADevice> list_device = null;
        try {
            try {
                SQLiteDatabase database = getDatabase();
                list_device = new ArrayList<AirTypeADevice>();
                Cursor cursor = database.rawQuery(
                        "select * from AirTable where userId = ?", new String[]{userId});
                while (cursor.moveToNext()) {
                    AirTypeADevice device = new AirTypeADevice();
                    device.setId(cursor.getString(0));
                    device.setPid(cursor.getString(1));
                    device.setName(cursor.getString(2));
                    device.setPlace(cursor.getString(3));
                    device.setType(cursor.getInt(5));
                    if (cursor.getInt(6) == 0) {
                        device.setOnline(true);
                    } else {
                        device.setOnline(false);
                    }

                    // 加入power[]
                    List<Power> list_power = new ArrayList<Power>();
                    int wayss = cursor.getInt(10);
                    // Both masks are read once before the loop, instead of on every pass as in the
                    // other readers; the decoded powers are the same.
                    int power_data1 = cursor.getInt(8);
                    int power_data2 = cursor.getInt(9);
                    // Decodes bit k of power1 for ways 0 to 7 and bit k minus 8 of power2 beyond
                    // that, for way count entries.
                    for (int k = 0; k < wayss; k++) {
                        Power power = new Power();
                        power.setWay(k);
                        if (k < 8) {
                            int mask = 1 << k;
                            if ((mask & power_data1) >= 1) {
                                power.setOn(true);
                            } else {
                                power.setOn(false);
                            }
                        } else {
                            int mask = 1 << (k - 8);
                            if ((mask & power_data2) >= 1) {
                                power.setOn(true);
                            } else {
                                power.setOn(false);
                            }
                        }
                        list_power.add(power);
                    }

                    device.setPower(list_power);
                    device.setGroup(cursor.getInt(11));
                    device.setMode(cursor.getInt(12));
                    device.setTemp(cursor.getInt(13));
                    device.setSpeed(cursor.getInt(14));
                    device.setDirect(cursor.getInt(15));
                    device.setAdirect(cursor.getInt(16));
                    device.setMdirect(cursor.getInt(17));
                    device.setCkhour(cursor.getInt(18));
                    device.setTimeon(cursor.getInt(19));
                    device.setTimeoff(cursor.getInt(20));
                    device.setKeyval(cursor.getInt(21));
                    device.setSysflag(cursor.getInt(22));
                    device.setTmstate7(cursor.getInt(23));
                    device.setTmstate3(cursor.getInt(24));
                    device.setCkminute(cursor.getInt(25));
                    device.setRoomtemp(cursor.getInt(26));
                    device.setTtpower(cursor.getInt(27));
                    device.setGroupid(cursor.getString(28));
                    // kw, voltage, coeff and current are read with getFloat from the FLOAT columns
                    // 29 to 32.
                    device.setKw(cursor.getFloat(29));
                    device.setVoltage(cursor.getFloat(30));
                    device.setCoeff(cursor.getFloat(31));
                    device.setCurrent(cursor.getFloat(32));
                    NetInfo netInfo = new NetInfo(device.getId(), cursor.getString(33),
                            cursor.getString(34), false);
                    device.setNetinfo(netInfo);

                    list_device.add(device);
                }
                closeCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {


        }
        // Returned without closing the connection.
        return list_device;
    }

    /**
     * 保存摄像头
     */
    public void saveCamera(CameraDevice device, String userId) {
        SQLiteDatabase database = getDatabase();
        try {
            try {
                // The insert lists twenty-six columns in CameraTable's declared order, so slot
                // numbers equal the indices getCamera reads.
                String prepareStatement = "INSERT OR REPLACE INTO CameraTable(id,pid,name,place,version,type,"
                        + "online,iscenter,power1,power2 ,way,"
                        + " sn,"
                        + "pwd ," + "wifi_ssid,"
                        + "wifi_psk," + "wifi_pwd," + "net_ip,"
                        + "net_mask," + "net_getway," + "net_dns,"
                        + "fps," + "quality,"
                        + "group_id," + "apmac," + "devip," + "userId) VALUES (?,"
                        + "?," + "?," + "?," + "?," + "?,"
                        + "?," + "?," + "?," + "?," + "?,"
                        + "?,"
                        + "?,"
                        + "?,"
                        + "?,"
                        + "?,"
                        + "?,"
                        + "?,"
                        + "?,"
                        + "?,?,"
                        + "?,?,?,?,?)";
                // Slots 11 to 21 carry the camera's sn, password, Wi-Fi settings, network
                // settings, fps and quality in listed order; 4 and 7 stay null.
                Object[] bindArgs = new Object[26];
                bindArgs[0] = device.getId();
                bindArgs[1] = device.getPid();
                bindArgs[2] = device.getName();

                bindArgs[3] = device.getPlace();
                bindArgs[5] = device.getType();
                if (device.isOnline()) {
                    bindArgs[6] = 0;
                } else {
                    bindArgs[6] = 1;
                }

                if (device.getPower() != null) {
                    List<Power> list_power = device.getPower();
                    int power1 = 0;
                    int power2 = 0;

                    for (int k = 0; k < list_power.size(); k++) {
                        Power power = list_power.get(k);
                        if (power.getWay() < 8) {
                            if (power.isOn()) {
                                power1 = (int) (power1 + Math.pow(2, k));
                            }
                        } else {

                            if (power.isOn()) {
                                power2 = (int) (power2 + Math.pow(2, (k - 8)));
                            }

                        }
                    }
                    bindArgs[10] = list_power.size();
                    bindArgs[8] = power1;
                    bindArgs[9] = power2;

                }

                // sn and pwd are bound as given, with no conversion.
                bindArgs[11] = device.getSn();
                bindArgs[12] = device.getPwd();

                bindArgs[13] = device.getWifi_ssid();
                bindArgs[14] = device.getWifi_psk();
                bindArgs[15] = device.getWifi_pwd();
                bindArgs[16] = device.getNet_ip();
                bindArgs[17] = device.getNet_mask();
                bindArgs[18] = device.getNet_getway();
                bindArgs[19] = device.getNet_dns();
                bindArgs[20] = device.getFps();
                bindArgs[21] = device.getQuality();

                bindArgs[22] = device.getGroupid();

                // Without network info, apmac and devip at 23 and 24 are bound null.
                if (device.getNetinfo() != null) {
                    NetInfo netinfo = device.getNetinfo();
                    bindArgs[23] = netinfo.getApmac();
                    bindArgs[24] = netinfo.getDevip();
                }
                bindArgs[25] = userId;
                database.execSQL(prepareStatement, bindArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {


        }
    }

    /**
     * 取出摄像头
     */
    public List<CameraDevice> getCamera(String userId) {
        List<CameraDevice> list_device = null;
        try {
            try {
                SQLiteDatabase database = getDatabase();
                list_device = new ArrayList<CameraDevice>();
                // Reads this user's cameras only; the connection stays open afterward.
                Cursor cursor = database.rawQuery("select * from CameraTable where userId = ?",
                        new String[]{userId});
                while (cursor.moveToNext()) {
                    CameraDevice device = new CameraDevice();
                    device.setId(cursor.getString(0));
                    device.setPid(cursor.getString(1));
                    device.setName(cursor.getString(2));
                    device.setPlace(cursor.getString(3));
                    device.setType(cursor.getInt(5));
                    if (cursor.getInt(6) == 0) {
                        device.setOnline(true);
                    } else {
                        device.setOnline(false);
                    }

                    List<Power> list_power = new ArrayList<Power>();
                    int wayss = cursor.getInt(10);
                    for (int k = 0; k < wayss; k++) {
                        Power power = new Power();
                        power.setWay(k);
                        if (k < 8) {
                            int power_data1 = cursor.getInt(8);
                            int mask = 1 << k;
                            if ((mask & power_data1) >= 1) {
                                power.setOn(true);
                            } else {
                                power.setOn(false);
                            }
                        } else {
                            int power_data2 = cursor.getInt(9);
                            int mask = 1 << (k - 8);
                            if ((mask & power_data2) >= 1) {
                                power.setOn(true);
                            } else {
                                power.setOn(false);
                            }
                        }
                        list_power.add(power);
                    }

                    device.setPower(list_power);
                    // Columns 11 to 21 map back to the same fields saveCamera wrote, in the same
                    // order.
                    device.setSn(cursor.getString(11));
                    device.setPwd(cursor.getString(12));
                    device.setWifi_ssid(cursor.getString(13));
                    device.setWifi_psk(cursor.getString(14));
                    device.setWifi_pwd(cursor.getString(15));
                    device.setNet_ip(cursor.getString(16));
                    device.setNet_mask(cursor.getString(17));
                    device.setNet_getway(cursor.getString(18));
                    device.setNet_dns(cursor.getString(19));
                    device.setFps(cursor.getInt(20));
                    device.setQuality(cursor.getInt(21));

                    device.setGroupid(cursor.getString(22));
                    // apmac and devip come from 23 and 24, just before userId.
                    NetInfo netinfo = new NetInfo(device.getId(), cursor.getString(23),
                            cursor.getString(24), false);
                    device.setNetinfo(netinfo);

                    list_device.add(device);
                }
                closeCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {


        }
        // null only after a logged failure before the list was created.
        return list_device;
    }

    // 路由器表

    /**
     * 保存一个路由器所有的数据
     */
    public void saveRouter(Router router) {
        try {
            try {
                // A negative Id marks a new router. It receives the current maximum id plus one,
                // written back into the router object so the caller sees it. Example: stored ids
                // 1, 2 and 5 give Id 6.
                if (router.Id < 0) {
                    // 最大的id值加1
                    router.Id = getMaxRouterId() + 1;
                }
                // id is the INTEGER primary key, so saving with an existing Id overwrites that
                // router's name and password instead of adding a row.
                String prepareStatement = "INSERT OR REPLACE INTO RouterTable (id,routerName,routerPas) VALUES (?,?,?)";
                SQLiteDatabase database = getDatabase();
                Object[] bindArgs = {
                        router.Id, router.routerName, router.routerPas
                };
                database.execSQL(prepareStatement, bindArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            // One close() here, although both getDatabase() and getMaxRouterId() may have raised
            // the count.
            close();
        }
    }

    /**
     * 取出一组
     */
    public Router getRouterPas(String router_ssid) {
        Router router;
        try {
            try {
                SQLiteDatabase database = getDatabase();
                // 从数据库中得到数据
                Cursor cursor = database.rawQuery("select * from RouterTable where routerName = ?",
                        new String[]{router_ssid});

                // routerName is not unique, so when several rows match, only the first row the
                // cursor yields is returned.
                if (cursor.moveToNext()) {
                    router = new Router();

                    router.Id = cursor.getInt(0);
                    router.routerName = cursor.getString(1);
                    router.routerPas = cursor.getString(2);
                    closeCursor(cursor);
                    return router;

                } else {
                    closeCursor(cursor);
                    return null;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Errors return null, the same as no match. close() in the finally block still
                // runs before the method returns.
                return null;
            }
        } finally {
            close();
        }


    }

    // 系统属性表格

    /**
     * 保存系统属性
     */
    public void saveSystemProperty(String propertyName, String propertyValue) {
        try {
            try {
                SQLiteDatabase database = getDatabase();
                // The UNIQUE property column turns this into an upsert: an existing property's row
                // is replaced with the new value.
                String prepareStatement = "INSERT OR REPLACE INTO SystemProperties(property, value) VALUES (?,?)";
                String[] bindArgs = {
                        propertyName, propertyValue
                };
                // Both arguments are bound as strings through the String array.
                database.execSQL(prepareStatement, bindArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            close();
        }
    }

    /**
     * 获取系统属性
     */
    public String getSystemProperty(String propertyName) {
        try {
            try {
                SQLiteDatabase database = getDatabase();
                // Only the value column is selected, so index 0 is the value. Absence and query
                // failure both lead to null.
                Cursor cursor = database.query("SystemProperties", new String[]{"value"}, "property=?",
                        new String[]{propertyName}, null, null, null);
                if (cursor.moveToNext()) {
                    String value = cursor.getString(0);
                    closeCursor(cursor);
                    return value;
                }
                closeCursor(cursor);

            } catch (Exception e) {
                e.printStackTrace();
                // The finally block still closes before this null is returned.
                return null;
            }
        } finally {
            close();
        }
        return null;

    }

    // 房间管理表

    /**
     * 获取房间
     */
    public List<Room> getRooms(String userId) {
        List<Room> roomList = null;
        try {
            try {
                // Opened inside the try, so a failure here is logged and null is returned instead
                // of a list.
                SQLiteDatabase database = getDatabase();
                roomList = new ArrayList<Room>();
                Cursor cursor = database.rawQuery("select * from RoomTable where userId = ?",
                        new String[]{userId});
                // 从数据库中得到数据
                while (cursor.moveToNext()) {
                    Room room = new Room();
                    room.setId(cursor.getString(0));
                    room.setResId(cursor.getInt(1));
                    room.setRoomName(cursor.getString(2));
                    // 0 in isInitialRoom means true, the inverse of saveRoom's flag, which writes
                    // 0 for an initial room.
                    room.setInitialRoom(cursor.getInt(4) == 0);

                    // Rows whose id column is null are left out of the result.
                    if (room != null && room.getId() != null) {
                        roomList.add(room);
                    }
                }
                closeCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        // Returned without closing the connection.
        return roomList;
    }

    /**
     * 保存房间属性
     */
    public void saveRoom(Room room, String userId) {
        // A null room or a room without an id writes nothing. Otherwise the id key makes a
        // repeated save replace the existing row.
        if (room != null && room.getId() != null) {
            SQLiteDatabase database = getDatabase();
            try {
                try {
                    String prepareStatement = "INSERT OR REPLACE INTO RoomTable (id,roomResId,roomName,roomImg,isInitialRoom,"
                            + "userId) VALUES (" + "?," + "?," + "?," + "?,"
                            + "?,?" + ")";
                    Object[] bindArgs = new Object[6];
                    bindArgs[0] = room.getId();
                    bindArgs[1] = room.getResId();
                    bindArgs[2] = room.getRoomName();
                    // roomImg receives getRoomBitmap(). getRooms does not read this column back.
                    bindArgs[3] = room.getRoomBitmap();
                    // Stored inverted: 0 for an initial room, 1 otherwise.
                    if (room.isInitialRoom()) {
                        bindArgs[4] = 0;
                    } else {
                        bindArgs[4] = 1;
                    }
                    bindArgs[5] = userId;
                    database.execSQL(prepareStatement, bindArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {

            }
        }

    }

    /**
     * 删除房间
     */
    public int deleteRoom(Room room) {
        int result = 0;
        SQLiteDatabase database = getDatabase();
        try {
            // Returns the number of rows deleted, 1 or 0 since id is the key. Any exception,
            // including a null room, is swallowed without logging and 0 is returned.
            result = database.delete("RoomTable", "id = ?", new String[]{
                    room.getId()
            });
        } catch (Exception e) {
        } finally {
            close();
        }
        return result;
    }

    // 摄像头位置表

    /**
     * 保存摄像头位置
     */
    public void saveCameraPlaces(ArrayList<PlaceholderBean> placeholderBean) {
        SQLiteDatabase database = getDatabase();
        try {
            try {
                // Each bean is written by its own statement, with no enclosing transaction. If one
                // insert fails, earlier beans stay written and the rest of the list is skipped.
                for (int i = 0; i < placeholderBean.size(); i++) {
                    String prepareStatement = "INSERT OR REPLACE INTO CameraPlaceTable (id," + "isset,"
                            + "str_uid," + "num," + "place," + "img_url) VALUES (?,"
                            + "?," + "?," + "?,"
                            + "?," + "?)";
                    PlaceholderBean bean = placeholderBean.get(i);
                    Object[] bindArgs = new Object[6];
                    bindArgs[0] = bean.getId();
                    if (bean.isIsset()) {
                        bindArgs[1] = 0;
                    } else {
                        bindArgs[1] = 1;
                    }
                    bindArgs[2] = bean.getStr_uid();
                    bindArgs[3] = bean.getNum();
                    bindArgs[4] = bean.getPlace();

                    // An img_url that is null or equals "" leaves slot 5 null, so the replaced
                    // row's img_url becomes null.
                    if (bean.getImg_url() != null && !bean.getImg_url().equals("")) {
                        bindArgs[5] = bean.getImg_url();
                    }

                    // INSERT OR REPLACE keyed on id, so resaving a slot overwrites all its
                    // columns.
                    database.execSQL(prepareStatement, bindArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
    }

    /**
     * 获取摄像头位置
     */
    public List<PlaceholderBean> getCameraPlaces() {
        List<PlaceholderBean> placeholderBean = null;
        try {
            try {
                SQLiteDatabase database = getDatabase();
                placeholderBean = new ArrayList<PlaceholderBean>();
                // Reads every row, with no user filter. An empty argument array is passed because
                // the query has no placeholders.
                Cursor cursor = database.rawQuery("select * from CameraPlaceTable", new String[0]);
                while (cursor.moveToNext()) {
                    PlaceholderBean bean = new PlaceholderBean();
                    bean.setId(cursor.getString(0));
                    // 0 means set, matching the inverted value saveCameraPlaces writes.
                    if (cursor.getInt(1) == 0) {
                        bean.setIsset(true);
                    } else {
                        bean.setIsset(false);
                    }
                    bean.setStr_uid(cursor.getString(2));
                    bean.setNum(cursor.getInt(3));
                    bean.setPlace(cursor.getInt(4));
                    bean.setImg_url(cursor.getString(5));
                    placeholderBean.add(bean);
                }
                closeCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return placeholderBean;
    }

    /**
     * 更新摄像头位置
     */
    public void updateCameraPlaces(ArrayList<PlaceholderBean> placeholderBean, int position) {
        SQLiteDatabase database = getDatabase();
        try {
            try {
                ContentValues cv = new ContentValues();
                // Only the bean at position is written, by its id. An out-of-range position
                // throws, and the catch below logs it.
                if (placeholderBean.get(position).isIsset()) {
                    cv.put("isset", 0);
                } else {
                    cv.put("isset", 1);
                }
                cv.put("str_uid", placeholderBean.get(position).getStr_uid());
                cv.put("num", placeholderBean.get(position).getNum());
                cv.put("place", placeholderBean.get(position).getPlace());
                // img_url is put even when null, unlike saveCameraPlaces, so this update can store
                // null over an existing URL.
                cv.put("img_url", placeholderBean.get(position).getImg_url());
                // update changes only an existing row. If no row has this id, nothing is written
                // and no row is added.
                database.update("CameraPlaceTable", cv, "id = ?", new String[]{
                        placeholderBean.get(position).getId()
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {

        }
    }

    // 用户表

    /**
     * 保存用户
     */
    public void saveUser(User data) {
        SQLiteDatabase database = getDatabase();
        try {
            // userid is the primary key, so saving an existing user overwrites the stored name,
            // password and remember flag.
            String prepareStatement = "INSERT OR REPLACE INTO UserTable(userid,username,userpwd,isremember)"
                    + "VALUES (?," + "?," + "?," + "?" + ")";
            Object[] bindArgs = new Object[4];
            bindArgs[0] = data.getUserId();
            bindArgs[1] = data.getUsername();
            bindArgs[2] = data.getPassword();

            // Stored inverted, 0 for remember and 1 otherwise; getUser reverses this.
            if (data.isRemember()) {
                bindArgs[3] = 0;
            } else {
                bindArgs[3] = 1;
            }
            // Any failure here is discarded without logging, and close() still runs in the finally
            // block.
            database.execSQL(prepareStatement, bindArgs);
        } catch (Exception e) {

        } finally {

            close();
        }
    }

    /**
     * 获取用户
     */
    public List<User> getUser() {
        List<User> list_user = null;
        try {
            try {
                SQLiteDatabase database = getDatabase();
                list_user = new ArrayList<User>();
                // Returns every stored user, with no filter, and does not close the connection.
                Cursor cursor = database.rawQuery("select * from UserTable", new String[0]);
                while (cursor.moveToNext()) {
                    User bean = new User();
                    bean.setUserId(cursor.getString(0));
                    bean.setUsername(cursor.getString(1));
                    bean.setPassword(cursor.getString(2));

                    // 0 in isremember maps to true, mirroring saveUser.
                    if (cursor.getInt(3) == 0) {
                        bean.setRemember(true);
                    } else {
                        bean.setRemember(false);
                    }
                    list_user.add(bean);
                }
                closeCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

        }
        return list_user;
    }

    /**
     * 删除用户
     */
    public int delUser(String userid) {
        int result = 0;
        SQLiteDatabase database = getDatabase();
        try {
            // Returns the number of rows deleted, 0 or 1 since userid is the key. Failures give 0
            // without logging.
            result = database.delete("UserTable", "userid = ?", new String[]{
                    userid
            });
        } catch (Exception e) {
        } finally {
            close();
        }
        return result;
    }

}
