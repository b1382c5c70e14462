/*
 * Shows a home screen with a ViewPager of room cards above a RecyclerView that lists the devices
 * of the selected room. distributeDeviceToRoom rebuilds the shared room list from the GlobalData
 * maps, saves the rooms on background threads, appends an add-room tile and sorts devices from
 * GlobalData.infos into each room's device list. It runs on activity creation, on lazy load and on
 * every resume. findView wires the pager and the device adapter once, and currentIndex, shared by
 * the pager listener, the click handlers and the adapter, marks the selected room. Command
 * messages and presenter callbacks lead to distubteAndRefresh for a full rebuild or UpdataWithOne
 * for per-device updates.
 */
package com.prirolia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jiachang.smart.R;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;
import com.garrafen.support.jdplay.sdk.JdDeviceListContract;
import com.garrafen.support.jdplay.sdk.JdDeviceListPresenter;
import com.prirolia.activities.music.Music_ResourceListActivity;
import com.prirolia.activities.other.Add_RoomActivity;
import com.prirolia.activities.other.Device_ScanCodeActivity;
import com.prirolia.activities.other.RoomMsgActivity;
import com.prirolia.adapter.DeviceListAdapter_v2;
import com.prirolia.adapter.RoomPageAdapter;
import com.prirolia.bean.Room;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD68_EditGroup;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class HomeFragment_v2 extends LazyFragment implements
        RoomPageAdapter.ButtonClickListener, JdDeviceListContract.View {

    /**
     * Root view inflated once and reused across onCreateView calls, so the views found in findView
     * stay valid.
     */
    private RelativeLayout layout;
    private LinearLayout layout_room;
    private Context context;
    /**
     * Rooms keyed by group id, taken from GlobalData; being a LinkedHashMap, its insertion order
     * sets the order of roomList and so of the pager pages.
     */
    private LinkedHashMap<String, Room> roomHashMap;
    private HashMap<String, GroupInfo> roomInfoMap;
    private HashMap<String, Bitmap> roomBitMap;
    private RecyclerView recyclerView;

    private ViewPager customViewPager;
    private DeviceListAdapter_v2 deviceListAdapter0;
    /**
     * Public flag reset to false in onCreate; nothing in this class reads it.
     */
    public boolean flag = false;
    /**
     * Set whenever the pager reaches a new position or goes idle, so the next pixel change during
     * a drag decides the scroll direction.
     */
    private boolean isFirstMove = false;
    /**
     * Chooses whether the device list fades as 1 - offset (true) or as offset (false) while the
     * pager is dragged.
     */
    private boolean scollDirLeft = true;
    private boolean isPrepared;
    /**
     * Makes distributeDeviceToRoom create the presenter only for the first device of type 254 it
     * meets; setStartMusicService can clear it so a later pass creates it again.
     */
    private boolean isStartMusicService;

    private List<Room> roomList;
    /**
     * Index of the selected page in roomList; stays -1 until findView sets it to 0, so the click
     * handlers depend on findView having run.
     */
    private int currentIndex = -1;
    private RoomPageAdapter roomPagerAdapter;

    /**
     * Placeholder page with the add-room image, an empty name and a null id; it is appended after
     * the real rooms, so it is always the last page.
     */
    private final Room addRoom = new Room(R.drawable.img_add_room, null, "", new ArrayList<Device>(), true);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = false;
        // The host activity is kept as the Context, and later code casts it back to Activity for
        // screen-size lookups.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated only on the first call; after that the cached view is detached
        // from its old parent, because a view cannot be added to a second parent.
        if (layout == null) {
            layout = (RelativeLayout) inflater.inflate(
                    R.layout.fragment_home_v2, null);
        } else {
            ViewGroup vg = (ViewGroup) layout.getParent();
            if (vg != null) {
                vg.removeAllViews();
            }
        }
        // Marks the views as ready, so lazyLoad may proceed once the fragment is also visible.
        isPrepared = true;
        lazyLoad();
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        distributeDeviceToRoom();
        // findView runs only once, because recyclerView is set there; later passes only
        // redistribute devices.
        if (recyclerView == null) {
            findView();

        }

    }

    public void initData() {
        // Shares the list object itself, so clearing or adding to roomList also changes
        // GlobalData.rooms.
        roomList = GlobalData.rooms;
    }


    @Override
    public void dwClickAdd() {
        // Opens the scanner for the selected room; roomList.get(currentIndex) would fail while
        // currentIndex is still -1.
        startActivity(new Intent(getActivity(), Device_ScanCodeActivity.class).putExtra("roomId", roomList.get(currentIndex).getId()));
    }

    @Override
    public void dwClickModify() {
        startActivity(new Intent(getActivity(), RoomMsgActivity.class).putExtra("roomId", roomList.get(currentIndex).getId()));
    }

    @Override
    public void dwClickImg() {
        // Only the last page, the add-room tile, opens the add-room screen; taps on other room
        // images do nothing.
        if (currentIndex == roomList.size() - 1)
            startActivity(new Intent(getActivity(), Add_RoomActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        // Rebuilds rooms and devices on every resume, so changes made in the opened activities
        // appear on return.
        distubteAndRefresh();
    }

    private void findView() {
        layout_room = (LinearLayout) layout.findViewById(R.id.layout_room);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // The room strip is sized from the screen: 33% of the height in landscape, 63% of the
        // width in portrait, for example 1080 px wide gives (int) 680.4 = 680 px.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams params = layout_room.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) (Utils.getScreenHeight((Activity) context) * 0.33);
            layout_room.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = layout_room.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) (Utils.getScreenWidth((Activity) context) * 0.63);
            layout_room.setLayoutParams(params);
        }
        recyclerView.setTag(0);
        customViewPager = (ViewPager) layout.findViewById(R.id.customViewPager);
        roomPagerAdapter = new RoomPageAdapter(roomList, getActivity());
        roomPagerAdapter.setItemClickEvent(this);
        roomPagerAdapter.notifyDataSetChanged();
        // Keeps three pages on each side of the current one alive, so nearby room cards are not
        // recreated while swiping.
        customViewPager.setOffscreenPageLimit(3);
        customViewPager.setPageMargin(Utils.dp2px(context, 6));
        customViewPager.setAdapter(roomPagerAdapter);
        customViewPager.setCurrentItem(0);
        currentIndex = 0;
        // The device adapter gets the whole room list and the index, not a single room, so moving
        // between rooms only needs setCurrentIndex.
        deviceListAdapter0 = new DeviceListAdapter_v2(context, null, roomList, currentIndex);
        recyclerView.setAdapter(deviceListAdapter0);
        deviceListAdapter0.setuUidCallBackListener(new DeviceListAdapter_v2.UUidCallBackListener() {
            @Override
            public void CallBack(String uuid) {
                // The presenter is created lazily here because distributeDeviceToRoom creates it
                // only when it meets a device of type 254.
                if (mPresenter == null) {
                    mPresenter = new JdDeviceListPresenter(context, HomeFragment_v2.this);
                }
                mPresenter.selectDevice(uuid);
                getActivity().startActivity(new Intent(context, Music_ResourceListActivity.class));
            }
        });
        deviceListAdapter0.setRoomListCallBackListenr(new DeviceListAdapter_v2.RoomListCallBackListenr() {
            @Override
            public void CallBack(List<Room> datas) {
                // The adapter can replace roomList with another list; that list is not written to
                // GlobalData.rooms here.
                roomList = datas;
            }
        });

        customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Listener-local pixel and position trackers; -1 means no scroll event has been seen
            // yet.
            private int oldPix = -1;
            private int newPix = -1;
            private int oldPosition = -1;

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

                newPix = offsetPixels;
                // On a new position the direction flag is toggled and the pixel baseline is reset;
                // the fade is not changed for this event.
                if (oldPosition != position) {
                    oldPix = newPix;
                    oldPosition = position;
                    isFirstMove = true;
                    scollDirLeft = scollDirLeft ? false : true;
                } else {
                    if (newPix != oldPix && newPix != -1 && oldPix != -1) {
                        if (isFirstMove) {
                            isFirstMove = false;
                            // The first pixel change at a position sets the direction:
                            // offsetPixels growing, e.g. 120 to 180, sets scollDirLeft to true.
                            scollDirLeft = newPix <= oldPix ? false : true;
                        }
                        if (scollDirLeft) {
                            // Fades the list out as the page moves: an offset of 0.25 gives an
                            // alpha of 0.75 when moving left, or 0.25 the other way.
                            recyclerView.setAlpha(1 - offset);
                        } else {
                            recyclerView.setAlpha(offset);
                        }
                    }
                    oldPix = newPix;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // State 0 is ViewPager.SCROLL_STATE_IDLE: the selection is final, so the
                    // adapter switches rooms and the list fades back from its current alpha to
                    // fully opaque over 300 ms.
                    case 0:
                        currentIndex = customViewPager.getCurrentItem();
                        isFirstMove = true;
                        deviceListAdapter0.setCurrentIndex(currentIndex);
                        AlphaAnimation animation = new AlphaAnimation(
                                recyclerView.getAlpha(), 1);
                        animation.setDuration(300);
                        recyclerView.setAnimation(animation);
                        recyclerView.setAlpha(1.0f);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Synchronized because it clears and rebuilds shared lists that onResume, lazyLoad,
     * onActivityCreated and message handling all reach.
     */
    public synchronized void distributeDeviceToRoom() {
        //初始化所有设备
        System.out.println("开始分配设备到房间");
        List<Device> deviceList = GlobalData.infos;
        roomHashMap = GlobalData.roomHashMap;
        roomInfoMap = GlobalData.roomInfoMap;
        roomBitMap = GlobalData.roomBitMap;
        // First pass clears each room's device list, so devices from an earlier run are not
        // counted twice.
        Iterator<Map.Entry<String, Room>> iter = roomHashMap.entrySet().iterator();
        Room room;
        while (iter.hasNext()) {
            Map.Entry<String, Room> entry = iter.next();
            Object key = entry.getKey();
            room = roomHashMap.get(key);
            room.getDeviceList().clear();
        }

        if (roomList != null)
            roomList.clear();
        // Second pass rebuilds roomList in map order; each key must have a GroupInfo in
        // roomInfoMap, whose name and id overwrite the room's fields, and the bitmap is looked up
        // by that group id.
        iter = roomHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Room> entry = iter.next();
            Object key = entry.getKey();
            room = roomHashMap.get(key);
            GroupInfo groupInfo = roomInfoMap.get(key);
            String roomName = groupInfo.getName();
            String roomId = groupInfo.getGroupid();
            room.setId(roomId);
            room.setRoomBitmap(roomBitMap.get(roomId));
            room.setRoomName(roomName);
            room.setResId(R.drawable.img_room_living);
            if (roomList == null)
                roomList = new ArrayList<Room>();
            roomList.add(room);
            roomHashMap.put((String) key, room);
        }
        // Publishes the rebuilt list before addRoom is appended, but since it is the same object
        // the add-room tile ends up in GlobalData.rooms as well.
        GlobalData.rooms = roomList;

        //保存房间到数据库
        if (roomList.size() > 0) {
            Room room2 = new Room();
            final List<Thread> saveThreads = new ArrayList<Thread>();
            for (int i = 0; i < roomList.size(); i++) {
                if (roomList != null && roomList.size() > 0) {
                    room2 = roomList.get(i);
                    if (room2 != null) {
                        if (room2.getId() != null) {
                            final Room finalRoom = room2;
                            // Each room with an id is saved on its own thread, so the database
                            // writes do not block the caller.
                            Thread saveThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    DBHelper.getInstance(context).saveRoom(finalRoom, GlobalData.user_phone);
                                }
                            });
                            saveThreads.add(saveThread);
                            saveThread.start();
                        }
                    }
                }
            }
            if (room2 != null) {
                // A watcher thread joins every save thread before closing DBHelper, so the close
                // does not run in the middle of a write; if it is interrupted it returns without
                // closing.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (Thread t : saveThreads) {
                            try {
                                t.join();
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                return;
                            }
                        }
                        DBHelper.getInstance(context).close();
                    }
                }).start();
            }
        }
        // The add-room tile goes last, after the database save, so it is never written to the
        // database and dwClickImg can find it at index size - 1.
        roomList.add(addRoom);

        //对设备进行分组
        for (int i = 0; i < deviceList.size(); i++) {
            Device device = deviceList.get(i);
            // The first device of type 254 starts the presenter, whose callbacks arrive in
            // onJdDeviceInfoChange.
            if (!isStartMusicService && device != null && device.getType() == 254) {
                isStartMusicService = true;
                mPresenter = new JdDeviceListPresenter(context, this);
            }
            if (device != null) {
                if (device.getGroupid() == null) {

                    // A device with no group id and no usable place (null, empty or the text
                    // "null") goes to the first room; with no real rooms that is addRoom, whose
                    // null id skips the add.
                    if (device.getPlace() == null || "".equals(device.getPlace()) || "null".equals(device.getPlace())) {
                        if (roomList.get(0).getId() != null)
                            roomHashMap.get(roomList.get(0).getId()).getDeviceList().add(device);
                    } else {
                        // A device with a place is matched by room name, so it is added to every
                        // room whose name equals that place, or to none.
                        for (int j = 0; j < roomList.size(); j++) {
                            if (roomList.get(j).getRoomName().equals(device.getPlace())) {
                                roomHashMap.get(roomList.get(j).getId()).getDeviceList().add(device);
                            }
                        }
                    }
                }

                else if (roomHashMap.get(device.getGroupid()) != null) {
                    roomHashMap.get(device.getGroupid()).getDeviceList().add(device);
                } else {
                    if (device.getPlace() == null || "".equals(device.getPlace()) || "null".equals(device.getPlace())) {
                        if (roomList.get(0).getId() != null)
                            roomHashMap.get(roomList.get(0).getId()).getDeviceList().add(device);
                    } else {
                        if (roomList != null && roomHashMap != null) {
                            for (int j = 0; j < roomList.size(); j++) {
                                if (roomList.get(j).getRoomName().equals(device.getPlace())) {
                                    roomHashMap.get(roomList.get(j).getId()).getDeviceList().add(device);
                                }
                            }
                        }
                    }
                }
            }
        }
        //分组结束
    }

    public void dealSelection(Message msg) {
        // Some arg1 codes trigger a full rebuild of rooms and pages, and others only a per-device
        // update of the list.
        switch (msg.arg1) {
            case 5:
            case 17:
            case 19:
            case 253:
                distubteAndRefresh();
                break;
            case 9:
            case 252:
                UpdataWithOne();
                break;
            default:
                break;
        }
    }

    public void clickRefresh() {
        if (context != null) {
            if (PublicCmdHelper.getInstance().isConnected()) {
                // Asks the connected server for the group list; when offline the user sees an
                // error toast and any open dialogs are closed.
                PublicCmdHelper.getInstance().sendCmd(
                        new CMD68_EditGroup("list", null));
            } else {
                Util.showToast(context, context.getResources().getString(R.string.er0));
                Util.cancelAllDialog(context);
            }
        }
    }

    public void distubteAndRefresh() {
        distributeDeviceToRoom();
        // Pages are refreshed only after findView has built the adapter; setCurrentItem with false
        // restores the selected room without animation.
        if (roomPagerAdapter != null) {
            roomPagerAdapter.notifyDataSetChanged();
            customViewPager.setCurrentItem(currentIndex, false);
            if (deviceListAdapter0 != null) {
                deviceListAdapter0.setRoomList(roomList);
                deviceListAdapter0.setCurrentIndex(currentIndex);
            }
            Util.cancelAllDialog(context);
        }
    }

    public void UpdataWithOne() {
        // Returns early when nothing is queued; GlobalData.refreshfInfos is filled by
        // onJdDeviceInfoChange.
        if (GlobalData.refreshfInfos == null || GlobalData.refreshfInfos.size() == 0) {
            return;
        }
        List<Device> refreshList = GlobalData.getRefreshfInfos();
        if (refreshList != null) {
            for (Device d : refreshList) {
                if (d != null) {
                    // A device whose type is below 16 but not 9, with no power entries, ends the
                    // whole loop, so later devices in the list are not passed to the adapter on
                    // this call.
                    if (d.getType() != 9 && (d.getType() < 16 && (d.getPower() == null || d.getPower().size() == 0)))
                        return;
                    if (deviceListAdapter0 != null)
                        deviceListAdapter0.UpdataWithOneDevice2(d);
                }
            }
        }
    }

    public void setChangeAspect(Configuration newConfig) {
        // Applies the same sizing as findView for the new orientation, posted to the main looper
        // so the layout change runs on the UI thread.
        if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_PORTRAIT) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params1 = layout_room.getLayoutParams();
                    params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params1.height = (int) (Utils.getScreenWidth((Activity) context) * 0.63);
                    layout_room.setLayoutParams(params1);
                }
            });
        } else if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = layout_room.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = (int) (Utils.getScreenHeight((Activity) context) * 0.33);
                    layout_room.setLayoutParams(params);
                }
            });
        }
    }

    public void ChooseIndex(int num) {
        // Only records the index; the pager and the device adapter are not moved until
        // distubteAndRefresh or a page change.
        currentIndex = num;
    }

    @Override
    protected void lazyLoad() {
        // Runs only when the views exist (isPrepared) and the fragment is visible; until both
        // hold, loading is deferred to a later call.
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
        distributeDeviceToRoom();
        if (recyclerView == null)
            findView();
    }

    /**
     * Created only when a type-254 device is found or when that device's callback first runs; this
     * fragment is passed as its view.
     */
    JdDeviceListPresenter mPresenter;

    @Override
    public void onJdDeviceInfoChange(List<JdDeviceInfo> list) {
        for (JdDeviceInfo jddevice : list) {
            Device device = new Device();
            device.setType(254);
            // An 11-character uuid gets the prefix "FE00" in place of its first character, giving
            // a 14-character id; a 14-character uuid starting with "FE" is used as it is, and any
            // other uuid leaves the id unset.
            if (jddevice.getUuid().length() == 11) {
                device.setId("FE00" + jddevice.getUuid().substring(1));
            } else if (jddevice.getUuid().length() == 14 && jddevice.getUuid().substring(0, 2).equals("FE")) {
                device.setId(jddevice.getUuid());
            }
            device.setPid(jddevice.getUuid());
            // Only an online status of 1 counts as online; every other value marks the device
            // offline.
            if (jddevice.getOnlineStatus() == 1) {
                device.setOnline(true);
            } else {
                device.setOnline(false);
            }
            List<Device> local_devices = GlobalData.infos;
            Device dev;

            // Copies the id, pid and online state onto every local device with the same id; each
            // local device's getId must not be null for this comparison.
            for (int i = 0; i < local_devices.size(); i++) {
                dev = local_devices.get(i);
                if (dev.getId().equals(device.getId())) {
                    GlobalData.infos.get(i).setId(device.getId());
                    GlobalData.infos.get(i).setPid(device.getPid());
                    GlobalData.infos.get(i).setOnline(device.isOnline());
                }
            }

            // The device is queued in refreshfInfos and UpdataWithOne runs after each item, so the
            // adapter receives updates one device at a time.
            GlobalData.refreshfInfos.add(device);

            UpdataWithOne();
        }
    }

    public void setStartMusicService(boolean startMusicService) {
        // Clearing the flag lets the next distributeDeviceToRoom create a new presenter when it
        // meets a device of type 254.
        isStartMusicService = startMusicService;
    }
}
