/*
 * Loads the native library "jdplay2" and wraps it in a singleton that starts the native side,
 * reports Wi-Fi changes, publishes messages to topics and passes native callbacks on to Java
 * listeners. The expected order is getInstance, then init, which stores the Context and the phone
 * flag, then start, which registers the connectivity receiver, records the current SSID and
 * installs the callback object. The native side calls back through mIJdPlayActionListener. That
 * object parses the device list JSON into JdDeviceInfo objects and hands them to JdDeviceManager
 * and the device listeners. On a phone it also keeps mMediaStates up to date from media messages.
 * Each listener list is guarded by synchronizing on the list itself.
 */
package com.garrafen.support.jdplay.api;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garrafen.support.jdplay.util.NetChangeReceiver;
import com.garrafen.support.jdplay.util.NetUtils;
import com.garrafen.support.jdplay.api.data.HardwareInfo;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;
import com.garrafen.support.jdplay.api.data.MediaMetadata;
import com.garrafen.support.jdplay.api.data.MediaStates;
import com.garrafen.support.jdplay.api.data.SoftwareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Most members are static pass-throughs to native methods. Instance state holds only the Context,
 * the last SSID, the parsed device list, the media state and the two listener lists, so these work
 * only on the instance returned by getInstance.
 */
public class JdPlay {
    static {
        // Runs once, when the class is first initialized, so every native method below can be
        // linked. If the library cannot be loaded, class initialization fails and any use of
        // JdPlay throws.
        System.loadLibrary("jdplay2");
    }

    /**
     * 设备组网控制接口
     */
    public static final int MULTIROOM_PLAY= 0;
    /**
     * Codes 0 to 3 are passed unchanged as the opt argument of mmControl, which forwards them as
     * the native ctl parameter.
     */
    public static final int MULTIROOM_PAUSE = 1;
    public static final int MULTIROOM_SETVOLUME = 2;
    public static final int MULTIROOM_SETCHANNEL = 3;


    public static final String MULTIROOM_CHANNEL_L = "L";
    public static final String MULTIROOM_CHANNEL_R = "R";
    public static final String MULTIROOM_CHANNEL_S = "S";

    /**
     * 用于区分目标类型
     */
    public static final String TARGET_DEFAULT = "default";
    /**
     * Passed as the target argument of the publish methods, which forward it as the native sender
     * parameter.
     */
    public static final String TARGET_REMOTE = "remote";

    /**
     * Log tag shared by every Log call in this class, including those inside the callback object.
     */
    private static final String TAG = "JdPlay.java";

    /**
     * Last Wi-Fi SSID seen. It is set in start, compared in onNetChange to detect a switch of
     * network, and cleared to null when Wi-Fi drops.
     */
    private String mLastSSID;
    /**
     * Static, so it outlives a single start call. A repeated start unregisters the earlier
     * receiver before registering a new one, which keeps only one receiver registered.
     */
    private static NetChangeReceiver mNetChangeBroadcastReceiver;
    Context mContext;
    /**
     * Set in init from the uuid. Media messages update mMediaStates only when this is true.
     */
    boolean mIsPhone;

    /**
     * Replaced as a whole on each device-state callback. It is null until the first callback, and
     * null again if the parse yields nothing.
     */
    List<JdDeviceInfo> mJdDeviceInfo;

    /**
     * The MEDIA_REPORT_STATES message can replace this object with a freshly parsed one. A caller
     * that kept an earlier result of getMediaStates then sees stale values.
     */
    MediaStates mMediaStates = new MediaStates();

    /**
     * Both lists are iterated from the last index down, so the most recently added listener is
     * called first.
     */
    List<IJdPlayDeviceListener> mDeviceListener = new ArrayList<IJdPlayDeviceListener>();
    List<IJdPlayMessageListener> mMessageListener = new ArrayList<IJdPlayMessageListener>();

    /**jni初始化接口**/
    public static native int nativeInit(String app_id, String uuid);

    //设置debug等级
    public static native void nativeSetDebugLevel(int level);
    public static native int nativeSetParameter(String key, String value);

    //设置网络变更，1wifi变更，0网络不可用
    public static native int nativeAppOnNetChange(int wifi);
    public static native int nativeSetActionListener(IJdPlayActionListener cb);

    public static native int nativeAppOnMRFound(String uuid, String name, String url, String icon);

    //app onSuspend和onResume对应
    public static native int nativeAppOnSuspend();
    public static native int nativeAppOnResume();

    /**
     * Returns the device list as a JSON array text, which onDevicesStateChange parses into
     * JdDeviceInfo objects.
     */
    public static native String nativeGetDeviceStatesInfo();
    public static native int nativeSelectDevice(String deviceid);

    public static native String nativeGetVersion();

    public static native String nativeDmsPathToUrl(String url);

    public static native int nativeMmMasterFillData(byte[] data);

    public static native int nativeMmSlaveRecvData(byte[] data, int maxLen, int isIFrame);

    public static native int nativeMmJoinGroup(String groupid, String aps);
    public static native int nativeMmLeaveGroup(String groupid, String aps);

    public static native int nativeMmControl(int ctl, String groupid, String reserverd);

    // 发送string类型数据给云端，控制类请求，当请求出错或设备成功时，将收到响应。
    public static native int nativePublishString(String path, String sender, int payloadType, int qos, String opt, int optLen, int flags);

    /**opt 参数的type类型**/
    public static final int ARG_TYPE_NONE = 0;
    public static final int ARG_TYPE_CHAR = 1;
    public static final int ARG_TYPE_SHORT = 2;
    public static final int ARG_TYPE_INT = 3;
    public static final int ARG_TYPE_STRING = 4;


    /**
     * PAYLOAD_TYPE类型
     */
    // 设备设置类接口
    public static final int PAYLOAD_TYPE_DEVICE = 1;
    // 播放控制类接口
    public static final int PAYLOAD_TYPE_MEDIA = 2;
    // 多房间相关接口
    public static final int PAYLOAD_TYPE_MULTIROOM = 3;
    // 消息通知类接口
    public static final int PAYLOAD_TYPE_MESSAGE = 4;

    /**
     * PAYLOAD_FLAGS类型
     */
    public static final int PAYLOAD_FLAG_NOT_COMPRESS = 1;
    /**
     * The three values are distinct bits, so they can be combined with OR; NOT_COMPRESS | EVENT
     * gives 9. The publish overloads without a flags argument pass 0, which sets none of them.
     */
    public static final int PAYLOAD_FLAG_REMOTE = 4;
    public static final int PAYLOAD_FLAG_EVENT = 8;

    /**
     * Device topic  define
     */

    public static final String TOPIC_TYPE_BR = "/BR/";//播放器广播
    public static final String TOPIC_TYPE_DS = "/DS/";//播放器同步信息
    public static final String TOPIC_TYPE_DC = "/DC/";//播放器控制消息

    /**
     * MESSAGE payload 类型
     */
    // 云端过来的command，payload包含command内容。
    public static final int MESSAGE_CLOUD_CMD = 1;
    public static final int MESSAGE_FORCE_OFFLINE = 10;

    /**
     * DEVICE 类接口
     */
    // 查询设备ip地址
    public static final int DEVICE_IP = 1;
    // 设备连通查询
    public static final int DEVICE_ONLINE= 2;
    // 查询设备信息
    public static final int DEVICE_GET_DEVICE_INFO = 3;
    // 获取设备信息
    public static final int DEVICE_INFO = 4;
    // 获取当前模式
    public static final int DEVICE_GET_DEVICE_MODE = 5;
    // 设置模式
    public static final int DEVICE_SET_DEVICE_MODE = 6;
    // 设置设备名称
    public static final int DEVICE_SET_DEVICE_NAME = 7;
    //语音搜索
    public static final int DEVICE_VOICE_SEARCH = 8;
    //获取绑定列表
    public static final int DEVICE_GET_BINDERS = 9;
    //获取设备存储的歌曲列表
    public static final int DEVICE_GET_STORAGE_SONGS = 10;
    //根据bindkey获取歌单名称
    public static final int DEVICE_GET_BINDKEY_SONGLIST_NAME = 11;
    //获取收藏列表
    public static final int DEVICE_GET_COLLECTED_RESOURCE = 12;
    //获取账号信息
    public static final int DEVICE_GET_ACCOUNT_INFO = 13;
    //设置账号信息
    public static final int DEVICE_SET_ACCOUNT_INFO = 14;
    //删除存储的歌曲
    public static final int DEVICE_DEL_STORAGE_SONGS = 15;
    //名称变化事件
    public static final int DEVICE_EVENT_NAME_CHANGE = 16;

    //增加定时
    public static final int DEVICE_SET_ALARM = 50;
    //修改定时
    public static final int DEVICE_UPDATE_ALARM = 51;
    //查询定时
    public static final int DEVICE_QUERY_ALARM = 52;
    //删除定时
    public static final int DEVICE_DELETE_ALARM = 53;
    //检查新版本
    public static final int DEVICE_CHECK_UPDATE = 55;
    //下载升级包
    public static final int DEVICET_DOWNLOAD_PACKAGE = 56;
    //开始升级
    public static final int DEVICE_START_UPDATE = 57;
    //设置升级方式
    public static final int DEVICE_SETUPDATE_MODE = 58;
    //升级信息
    public static final int DEVICE_UPDATE_INFO = 59;
    //获取蓝牙名字
    public static final int DEVICE_GET_BT_NAME = 60;
    //设置蓝牙名字
    public static final int DEVICE_SET_BT_NAME = 61;
    //获取蓝牙密码
    public static final int DEVICE_GET_BT_PWD = 62;
    //设置蓝牙密码
    public static final int DEVICE_SET_BT_PWD = 63;

    //设置LED模式
    public static final int DEVICE_SET_LED_MODE = 80;
    //获取LED模式
    public static final int DEVICE_GET_LED_MODE = 81;
    //设置亮度
    public static final int DEVICE_SET_LED_BRIGHT = 82;
    //获取亮度
    public static final int DEVICE_GET_LED_BRIGHT = 83;

    //定时关机
    public static final int DEVICE_SET_SHUTDOWN_TIME = 72;
    //获取设备关机状态
    public static final int DEVICE_GET_SHUTDOWN_STATUS = 71;
    //设置设备状态
    public static final int DEVICE_SET_DEVICE_STATUS = 70;
    //获取关机时间
    public static final int DEVICE_GET_SHUTDOWN_TIME = 73;
    //取消关机
    public static final int DEVICE_CANCEL_SHUTDOWN = 74;

    // 控制场景
    public static final int DEVICE_JSMART_CTRL_SCENE = 101;
    // 控制设备
    public static final int DEVICE_JSMART_CTRL_DEVICE = 102;
    // 获取场景列表
    public static final int DEVICE_JSMART_GET_SCENES = 103;
    // 获取设备列表
    public static final int DEVICE_JSMART_GET_DEVICES = 104;
    // 获取设备状态
    public static final int DEVICE_JSMART_GET_DEVICE_STATE = 105;
    // 设置场景音乐
    public static final int DEVICE_JSMART_SET_SCENE_MUSIC = 106;
    // 获取场景详情
    public static final int DEVICE_JSMART_GET_SCENES_DETAIL = 107;
    //获取传感器记录
    public static final int DEVICE_JSMART_GET_SENSOR_RECORD = 108;

    public static final int DEVICE_JSMART_ON_SCENES_INFO_CHANGE = 120;
    public static final int DEVICE_JSMART_ON_DEVICES_INFO_CHANGE = 121;
    public static final int DEVICE_JSMART_ON_DEVICE_STATE_CHANGE = 122;




    // 获取播放进度
    public static final int MEDIA_POSITION = 7;
    // 获取时长
    public static final int MEDIA_DURATION = 8;
    // 上报设备播放状态信息。
    public static final int MEDIA_REPORT_STATES= 9;

    /**
     * 播放控制类
     */
    public static final int MEDIA_PLAY = 2;
    public static final int MEDIA_PAUSE = 3;
    public static final int MEDIA_NEXT = 4;
    public static final int MEDIA_PREV = 5;
    public static final int MEDIA_SEEK = 6;
    public static final int MEDIA_PLAYMODE = 23;
    /**
     * Of the media actions, updateMediaState handles only PLAYMODE, METADATA, PLAYSTATE, POSITION,
     * REPORT_STATES and VOLUME when they arrive; others reach the message listeners only.
     * MEDIA_VOLUME (21) is both the action sent to set the volume and the one whose payload
     * updates the stored volume.
     */
    public static final int MEDIA_VOLUME = 21;

    public static final int MEDIA_GET_VOLUME = 20;

    // 获取播放列表
    public static final int MEDIA_PLAYLIST = 24;

    // 获取当前的播放资源
    public static final int MEDIA_GET_MUSIC_RESOURCE = 25;

    //获取播放器支持的所有动作
    public static final int MEDIA_ACTION_ARRAY = 30;

    /**
     * Incoming METADATA payloads are parsed as MediaMetadata JSON, and PLAYSTATE payloads as a
     * decimal integer.
     */
    public static final int MEDIA_METADATA = 31;
    public static final int MEDIA_PLAYSTATE = 32;
    //播放列表的index
    public static final int  MEDIA_DATASOURCE_INDEX = 11;
    //播放列表的url
    public static final int  MEDIA_DATASOURCE = 1;

    /**
     * 豆瓣类接口
     */
    //删除豆瓣当前歌曲
    public static final int MEDIA_DEL_CURRENT_DOUBAN_SONG = 47;
    //收藏豆瓣当前歌曲
    public static final int MEDIA_COLLECT_DOUBAN_SONG = 48;
    //撤销收藏豆瓣当前歌曲
    public static final int MEDIA_UNCOLLECT_DOUBAN_SONG = 49;

    //数据源不匹配
    public static final int MEDIA_ON_DATASOURCE_MISMATCH = 46;
    //上报缓冲
    public static final int MEDIA_ON_BUFFERING_UPDATE = 45;
    //播放错误
    public static final int MEDIA_ON_ERROR = 44;
    //播放完成
    public static final int MEDIA_ON_COMPLETE = 43;
    //播放准备好
    public static final int MEDIA_ON_PREPARED = 42;
    //设置数据源
    public static final int MEDIA_ON_SETDATASOURCE = 41;
    public static final int MEDIA_ON_SEEK_COMPLETE = 40;


    /**JD Play 初始化
     * @param app
     * @param appid
     * @param uuid   含 " (Phone;" 时视为手机端
     * @param level  debug等级
     */
    public int init(Context app, String appid, String uuid, int level)
    {
        // Must be set before start, which registers the receiver and reads the SSID through this
        // Context.
        mContext = app;
        // The marker must occur after index 0. "box (Phone; x)" gives index 3 and counts as a
        // phone, while a uuid that begins with the marker gives 0 and does not.
        mIsPhone = (uuid.indexOf(" (Phone;") > 0);
        int ret = nativeInit(appid, uuid);
        // The debug level is applied after nativeInit, whatever value nativeInit returned. That
        // value is passed back to the caller unchanged.
        nativeSetDebugLevel(level);
        // Gives playmode an empty, non-null value before any PLAYMODE message arrives.
        mMediaStates.setPlaymode("");
        return ret;
    }


    // 注册网络监听并设置事件回调
    public int start()
    {
        //网络监听广播
        IntentFilter intentFilter = new IntentFilter();
        // The platform connectivity broadcast action, delivered to NetChangeReceiver whenever
        // network connectivity changes.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (mNetChangeBroadcastReceiver != null) {
            try {
                // Unregistering a receiver that this Context does not hold throws
                // IllegalArgumentException. It is caught, so start can still be called after a
                // receiver was registered through another Context.
                mContext.unregisterReceiver(mNetChangeBroadcastReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        mNetChangeBroadcastReceiver = new NetChangeReceiver();
        mContext.registerReceiver(mNetChangeBroadcastReceiver, intentFilter);

        // Records the current SSID before any change event arrives, so onNetChange acts only when
        // a later SSID differs from this one.
        mLastSSID = NetUtils.getWifiSsid(mContext);
        // The native side is told that Wi-Fi is up only if it is connected now. Otherwise it waits
        // for onNetChange to report a connection.
        if (NetUtils.isWifiConnected(mContext))  {
            nativeAppOnNetChange(1);
        }
        // Installs the callback object last, after the network state has been sent. The method
        // returns 0 in every case.
        setActionListener(mIJdPlayActionListener);
        return 0;
    }

    public void setIsSelectLastDevice(boolean b) {
        // Delegates to the device manager bound to the Context stored by init.
        JdDeviceManager.getInstance(mContext).setSelectLastDevice(b);
    }


    private static JdPlay mJdPlay;

    /**获取jdplay的对象
     * @return
     */
    public static JdPlay getInstance() {
        // Created on first call. The instance still needs init and start before its
        // Context-dependent methods work.
        if (mJdPlay == null) {
            mJdPlay = new JdPlay();
        }
        return mJdPlay;
    }

    /**获取当前版本号
     * @return  版本字符串
     */
    public static String getVersion()
    {
        return nativeGetVersion();
    }


    //设置事件回调，参见IJdPlayActionListener定义
    private int setActionListener(IJdPlayActionListener cb) {
        // Hands the anonymous listener below to the native side. All device, group, message and
        // publish callbacks arrive through it.
        return nativeSetActionListener(cb);
    }

    /**
     * 通知发现的设备
     * @param id
     * @param name
     * @param url
     * @param icon
     * @return
     */
    public static int onMRFound(String id, String name, String url, String icon)
    {
        return nativeAppOnMRFound(id, name, url, icon);
    }

    /**获取当前在线设备的信息，@see JdDeviceInfo定义
     * @return 设备信息
     */
    public static String getDevicesInfo() {return nativeGetDeviceStatesInfo();}


    /**app onSuspend和onResume对应
     * @return
     */
    public static int appOnSuspend() { return nativeAppOnSuspend();}

    public static void setDebugLevel(int level)
    {
        nativeSetDebugLevel(level);
    }

    /**app onSuspend和onResume对应
     * @return
     */
    public static int appOnResume() { return nativeAppOnResume();}

    /**选择当前需要控制的设备
     * @param deviceid
     * @return
     */
    public int selectDevice(String deviceid) {
        // Selection goes through JdDeviceManager with the stored Context rather than through
        // nativeSelectDevice directly.
        return JdDeviceManager.getInstance(mContext).selectDevice(deviceid);
    }


    public static String dmsPathToUrl(String sUrl) {
        return nativeDmsPathToUrl(sUrl);
    }

    /**调用此接口从队列读取数据
     * @param data 存放数据
     * @return
     */
    public static int mmMasterFillData(byte[] data) {
        return nativeMmMasterFillData(data);
    }

    /**组网时收到数据时，调用该函数填写到队列
     * @param data 数据
     * @param offset
     * @param ret
     * @return
     */
    public static int mmSlaveRecvData(byte[] data, int offset, int ret) {
        // The arguments are forwarded by position, so offset reaches the native maxLen parameter
        // and ret reaches the native isIFrame parameter.
        return nativeMmSlaveRecvData(data, offset, ret);
    }

    /**加入组网
     * @param ip IP地址
     * @param deviceinfo 设备信息
     * @return
     */
    public static int mmJoinGroup(String ip, String deviceinfo) {
        // The ip argument is forwarded as the native groupid and deviceinfo as aps. mmLeaveGroup
        // and mmControl map their arguments the same way.
        return nativeMmJoinGroup(ip, deviceinfo);
    }

    public static int mmLeaveGroup(String ip, String deviceinfo) {
        return nativeMmLeaveGroup(ip, deviceinfo);
    }

    /**
     * @param opt     参考MULTIROOM_PLAY等等参数
     * @param ip      IP地址
     * @param devinfo 设备信息
     * @return
     */
    public static int mmControl(int opt, String ip, String devinfo) {
        return nativeMmControl(opt, ip, devinfo);
    }


    /**发送string类型数据给云端，控制类请求，当请求出错或设备成功时，将收到响应。
     * @param topic   topic路径
     * @param target  目标传入TARGET_DEFAULT，远程遥控器传入TARGET_REMOTE
     * @param payloadType payload类型，参考PAYLOAD_TYPE类型定义
     * @param action  action动作
     * @param data    json类数据/或简单参数
     * @param dataLen data长度
     * @param flags   payloadflag
     * @return
     */
    public static int publishString(String topic, String target, int payloadType, int action, String data, int dataLen, int flags)
    {
        return nativePublishString(topic, target, payloadType, action, data, dataLen, flags);
    }

    public static int publishString(String topic, String target, int payloadType, int action, String data, int dataLen)
    {
        // Same as the overload above with flags fixed to 0.
        return nativePublishString(topic, target, payloadType, action, data, dataLen, 0);
    }

    // device topic
    public static int publishDevice(String topic, String target, int action, String data, int dataLen, int flags)
    {
        // Fixes payloadType to PAYLOAD_TYPE_DEVICE. The publishMedia overloads below fix it to
        // PAYLOAD_TYPE_MEDIA in the same way.
        return nativePublishString(topic, target, PAYLOAD_TYPE_DEVICE, action, data, dataLen, flags);
    }

    public static int publishDevice(String topic, String target, int action, String data, int dataLen)
    {
        return nativePublishString(topic, target, PAYLOAD_TYPE_DEVICE, action, data, dataLen, 0);
    }

    // media topic
    public static int publishMedia(String topic, String target, int action, String data, int dataLen, int flags)
    {
        return nativePublishString(topic, target, PAYLOAD_TYPE_MEDIA, action, data, dataLen, flags);
    }

    public static int publishMedia(String topic, String target, int action, String data, int dataLen)
    {
        return nativePublishString(topic, target, PAYLOAD_TYPE_MEDIA, action, data, dataLen, 0);
    }

    public static int publishMedia(String topic, String target, int action, int arg)
    {
        // The integer argument is sent as its decimal text, with dataLen passed as 0 rather than
        // the text length. For example, action MEDIA_VOLUME with arg 30 publishes "30".
        return nativePublishString(topic, target, PAYLOAD_TYPE_MEDIA, action, String.valueOf(arg), 0, 0);
    }

    public static int publishMedia(String topic, String target, int action, int arg, int flags)
    {
        return nativePublishString(topic, target, PAYLOAD_TYPE_MEDIA, action, String.valueOf(arg), 0, flags);
    }

    /**网络变更时,调用此接口。
     *
     */
    public void onNetChange()
    {
        // Wi-Fi connectivity is queried separately for the log and for the decision, so both
        // reflect the state at call time.
        Log.d(TAG, "onNetChange " + NetUtils.isWifiConnected(mContext));
        if (NetUtils.isWifiConnected(mContext)) {
            String curSSID = NetUtils.getWifiSsid(mContext);
            Log.v(TAG, " mLastSSID:" + mLastSSID + " mCurrSSID=" + curSSID);
            // Only a change of SSID restarts the native side; a repeated event on the same network
            // does nothing. Because mLastSSID is null after a disconnect, reconnecting to any SSID
            // counts as a change.
            if (curSSID != null && !curSSID.equals(mLastSSID)) {
                Log.d(TAG, "startService");
                mLastSSID = curSSID;
                // Reports Wi-Fi down and then up, so the native side restarts on the new network.
                // Moving from network "A" to "B" sends 0 then 1.
                nativeAppOnNetChange(0);
                nativeAppOnNetChange(1);
            }
        } else {
            // Without Wi-Fi the native side is told the network is unavailable, and the SSID is
            // cleared so the next connection triggers a restart.
            nativeAppOnNetChange(0);
            mLastSSID = null;
        }
    }

    /**
     * 增加设备相关listener，onJoinGroup组网消息回调
     * onDevicesStateChange设备列表发生变化时回调
     * @param l
     */
    public void addDeviceListener(IJdPlayDeviceListener l) {
        synchronized (mDeviceListener) {
            // contains uses equals, so adding the same listener twice keeps one entry.
            if (!mDeviceListener.contains(l)) {
                mDeviceListener.add(l);
                Log.d(TAG, "after addDeviceListener size " + mDeviceListener.size());
            }
        }
    }

    public void removeDeviceListener(IJdPlayDeviceListener l) {
        synchronized (mDeviceListener) {
            // Removing a listener that was never added does nothing, but the size is still logged.
            if (mDeviceListener.contains(l)) {
                mDeviceListener.remove(l);
            }
            Log.d(TAG, "after removeDeviceListener size " + mDeviceListener.size());
        }
    }

    /**
     * @param l
     */
    public void addMessageListener(IJdPlayMessageListener l) {
        synchronized (mMessageListener) {
            if (!mMessageListener.contains(l)) {
                mMessageListener.add(l);
                Log.d(TAG, "after addMessageListener size " + mMessageListener.size());
            }
        }
    }

    public void removeMessageListener(IJdPlayMessageListener l) {
        synchronized (mMessageListener) {
            if (mMessageListener.contains(l)) {
                mMessageListener.remove(l);
            }
            Log.d(TAG, "after removeMessageListener size " + mMessageListener.size());
        }
    }

    /**
     * Null until the first device-state callback. Otherwise it is the list from the latest
     * callback.
     */
    public List<JdDeviceInfo> getJdDeviceInfo() {
        return  mJdDeviceInfo;
    }

    /**
     * Returns the current object itself. A MEDIA_REPORT_STATES message may later replace the field
     * with a new object.
     */
    public MediaStates getMediaStates() {
        return  mMediaStates;
    }


    public final static String RESULT_NOT_MODIFY = "304";
    public final static String KEY_DEVICE_NAME = "DeviceName";


    /**
     * Receives every native callback. For each event it first updates the shared state of this
     * class and then notifies the registered listeners.
     */
    private IJdPlayActionListener mIJdPlayActionListener = new IJdPlayActionListener() {
        public void onDevicesStateChange() {
            String str = getDevicesInfo();
            Log.d(TAG, "device info data str >>> " + str);
            // Parses the native JSON array. The null check below covers a parse that yields no
            // list.
            mJdDeviceInfo = JSON.parseArray(str, JdDeviceInfo.class);

            if (mJdDeviceInfo != null) {
                for (JdDeviceInfo info : mJdDeviceInfo) {

                    // softwareVersion comes in two forms: a JSON object, parsed directly into
                    // SoftwareInfo, or a slash-separated string, handled in the else branch.
                    if (info.getSoftwareVersion().startsWith("{")) {
                        info.setSoftwareInfo(JSON.parseObject(info.getSoftwareVersion(), SoftwareInfo.class));
                        Log.v(TAG, "softwareInfo PackageName=" + info.getSoftwareInfo().getPackageName() + " " +
                                info.getSoftwareInfo().getVerCode());
                    } else  {
                        SoftwareInfo softwareInfo = new SoftwareInfo();
                        // For "x/android/12.3", the split gives os "android". The third part
                        // splits on dots into verCode 12 and phoneMinVersion 3. A third part with
                        // no dot, such as "12", sets neither field.
                        String infos[] = info.getSoftwareVersion().split("/");
                        if (infos.length > 1)
                             softwareInfo.os = infos[1];
                        if (infos.length > 2) {
                            String vers[] = infos[2].split("\\.");
                            if (vers.length > 1) {
                                // If the first number parses and the second does not, verCode
                                // stays set and phoneMinVersion keeps its default. The exception
                                // is printed, not rethrown.
                                try {
                                    softwareInfo.verCode = Integer.parseInt(vers[0]);
                                    softwareInfo.phoneMinVersion = Integer.parseInt(vers[1]);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (infos.length > 4) {
                        }
                        info.setSoftwareInfo(softwareInfo);
                    }

                    // A hardwareVersion that is not a JSON object gets an empty HardwareInfo, so
                    // each parsed entry has a non-null hardware info.
                    if (info.getHardwareVersion().startsWith("{")) {
                        info.setHardwareInfo(JSON.parseObject(info.getHardwareVersion(), HardwareInfo.class));
                        Log.v(TAG, "hardwareInfo Sn=" + info.getHardwareInfo().getSn());
                    } else {
                        info.setHardwareInfo(new HardwareInfo());
                    }
                }
            }

            // The device manager is updated before any listener, and it is called even when the
            // list is null.
            JdDeviceManager.getInstance(mContext).onDevicesStateChange(mJdDeviceInfo);

            synchronized (mDeviceListener) {
                // Walking from the end lets a null entry be removed without shifting the indices
                // still to be visited. A listener that removes itself during the callback
                // re-enters the same lock on this thread.
                for (int i = mDeviceListener.size() - 1 ; i >= 0; i--) {
                    if (mDeviceListener.get(i) != null)
                        mDeviceListener.get(i).onDevicesStateChange(mJdDeviceInfo);
                    else
                        mDeviceListener.remove(i);
                }
            }
        }

        public void onCreateGroup(int type, String ip, String port) {
            synchronized (mDeviceListener) {
                for (int i = mDeviceListener.size() - 1; i >= 0; i--) {
                    // Group events reach device listeners newest first. onLeaveGroup and
                    // onJoinGroup pass their arguments through in the same way.
                    mDeviceListener.get(i).onCreateGroup(type, ip, port);
                }
            }
        }

        public void onLeaveGroup(int type, int count, String ip, String port) {
            synchronized (mDeviceListener) {
                for (int i = mDeviceListener.size() - 1; i >= 0; i--) {
                    mDeviceListener.get(i).onLeaveGroup(type, count, ip, port);
                }
            }
        }

        public String onJoinGroup(int type, int count, String ip, String port) {
            synchronized (mDeviceListener) {
                for (int i = mDeviceListener.size() - 1; i >= 0; i--) {
                    mDeviceListener.get(i).onJoinGroup(type, count, ip, port);
                }
            }
            // Listener return values are ignored, and the native side always receives null.
            return null;
        }

        private void updateMediaState(int arg, String data) {
            // Only the phone side tracks the reported media state. On other devices mMediaStates
            // keeps what init set.
            if (mIsPhone) {
                switch (arg) {
                    case MEDIA_PLAYMODE:
                        mMediaStates.setPlaymode(data);
                        break;
                    case MEDIA_METADATA:
                        // An empty metadata payload leaves the previous metadata in place.
                        if (!TextUtils.isEmpty(data)) {
                            MediaMetadata meta = JSON.parseObject(data, MediaMetadata.class);
                            mMediaStates.setMetadata(meta);
                        }
                        break;
                    case MEDIA_PLAYSTATE:
                        try {
                            // A non-numeric play state is printed and the old value is kept.
                            mMediaStates.setPlaystate(Integer.parseInt(data));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case MEDIA_POSITION:
                        if (!TextUtils.isEmpty(data))
                            mMediaStates.setPosition(Integer.parseInt(data));
                        break;
                    case MEDIA_REPORT_STATES:
                        if (data != null) {
                            try {
                                // Replaces the whole state object. If parsing throws, the previous
                                // object stays.
                                mMediaStates = JSON.parseObject(data, MediaStates.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case MEDIA_VOLUME:
                        try {
                            // A non-numeric volume payload is printed and the stored volume is
                            // unchanged.
                            mMediaStates.setVolume(Integer.parseInt(data));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }

        public void  onMessageArrived(int messageId, long timeStamp, short flags, int topicType, int action, String payload)
        {
            Log.v(TAG, "onMessageArrived type:" + topicType + " action:" + action);
            // Media state is updated before the message listeners run, so a listener reading
            // getMediaStates sees the value from this payload.
            if (PAYLOAD_TYPE_MEDIA == topicType) {
                updateMediaState(action, payload);
            }

            synchronized (mMessageListener) {
                for (int i = mMessageListener.size() - 1; i >= 0; i--) {
                    mMessageListener.get(i).onMessageArrived(messageId, timeStamp, flags, topicType, action, payload);
                }
            }
        }

        public void onMMPlayEvent(int event, int data)
        {
            // Play events from the native side go to the message listeners, newest first, with no
            // state kept here.
            synchronized (mMessageListener) {
                for (int i = mMessageListener.size() - 1; i >= 0; i--) {
                    mMessageListener.get(i).onMMPlayEvent(event, data);
                }
            }
        }


        public void onPublished(String topic, int type)
        {
            // Publish results reach the message listeners in the same newest-first order;
            // onPublishFailed below does the same.
            synchronized (mMessageListener) {
                for (int i = mMessageListener.size() - 1; i >= 0; i--) {
                    mMessageListener.get(i).onPublished(topic, type);
                }
            }
        }

        //通知发送失败
        public void onPublishFailed(String topic, int type)
        {
            synchronized (mMessageListener) {
                for (int i = mMessageListener.size() - 1; i >= 0; i--) {
                    mMessageListener.get(i).onPublishFailed(topic, type);
                }
            }
        }
    };
}
