/*
 * Base screen for the app's activities: it answers server replies that arrive as Messages on a
 * main-looper Handler, keyed on msg.arg1, and LAN replies through LanSocket.LANCommandListener.
 * Device and group lists live in GlobalData, and replies refill or read them. Worker threads then
 * make the local database match those lists, holding a lock on dbHelper while they write. Gateways
 * whose AP MAC equals the current Wi-Fi BSSID get a LanSocket kept in GlobalData.tcps, and send
 * and sendMatchData try that socket before the server connection. The handler is added in
 * onCreate, made the only entry of Notification.callbackHandlers in onResume, and removed in
 * onPause and onDestroy; subclasses override the empty receive hooks or set a callback listener
 * for other codes.
 */
package com.prirolia.activities.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jiachang.smart.R;
import com.prirolia.bean.Room;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.global.GlobalData;
import com.prirolia.netinfo.UdpServer;
import com.prirolia.network.Notification;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD04_GetAllDeviceList;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.client.CMD60_SetMatchStatus;
import com.prirolia.protocol.cmd.client.CMD68_EditGroup;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD11_ServerDelDeviceResult;
import com.prirolia.protocol.cmd.server.CMD2D_ServerQueryNormalDevices;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.util.DetectionDataUtil;
import com.prirolia.util.MyApplication;
import com.prirolia.util.SharePreferenceUtil;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements LANCommandListener so that each LanSocket created in lanToConenct, or picked in send
 * and sendMatchData, reports its commands and close events back to this activity.
 */
public class ParActivity extends FragmentActivity implements LanSocket.LANCommandListener {
	/**
	 * Receives every Message whose arg1 matches none of the switch cases in initHandler; while it
	 * is null such messages are dropped.
	 */
	private OnHandlerCallbackListerner callbackListerner;
	protected Context context;
	private LocalBroadcastManager localBroadcastManager;
	public MyApplication myApplication;
	public SharePreferenceUtil sPreferenceUtil;
	public DBHelper dbHelper;
	private WifiManager mWifiManager;
	public UdpServer udpServer;
	private Handler handler;
	/**
	 * When true, receiveCMDFC opens no LAN sockets; it starts false and nothing in this class sets
	 * it.
	 */
	boolean isconfig;
	/**
	 * Socket picked by the latest send or sendMatchData; a 0x01 LAN login reply flushes noSendCmd
	 * through it.
	 */
	public LanSocket lanSocketClient;
	/**
	 * Command held while its LAN socket is still connecting; onLANReceiveCommand sends it on the
	 * 0x01 login reply, and send or sendMatchData clear it when they choose another path.
	 */
	public ClientCommand noSendCmd;

	/**
	 * Built on the main looper, so each receive method dispatched from here runs on the UI thread
	 * and may show toasts and dialogs; database work is moved to worker threads inside those
	 * methods.
	 */
	private void initHandler() {

		handler = new Handler(getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				// The command code travels in arg1, not what; codes such as 0xFF and 0xFC are
				// compared here as positive ints, unlike the signed bytes used in
				// onLANReceiveCommand.
				switch (msg.arg1) {
				case 0x01:// 这里登录状态
					receive01_setLoginParam();
					break;
				case 0x03:// 过滤用户首次登录
					receive03_userLoginSuccessSend68();
					break;
				case 0x11:// 删除设备结果
					receiveCMD11(msg);
					break;
				case 0x0D:// 延时获取设备列表
					receive0D_Send04_GetAllDevice(msg);
					break;
				case 0x67:// 收到CA67
					receiveCMD67(msg);
					break;
				case 0x69:// 收到CA69
					receiveCMD69(msg);
					break;
				case 0x05:// 设备列表
					receiveCMD05(msg);
					break;
				case 0xFF: // CA FF 服务器异常
					receiveCMDFF(msg);
					break;
				case 0xFC: // CA FC 服务器当前在线检测（局域网）
					receiveCMDFC(msg);
					break;
				case 0xFD: // CA FD
					receiveCMDFD(msg);
					break;
				case 0x35:// CA35
					receiveCMD35(msg);
					break;
				case 0x2D:// 普通设备状态批量查询
					receiveCMD2D(msg);
					break;
				case 0x25:// CA25
					receiveCMD25();
					break;
				// Code -1 shows the connection-failure toast instead of handling a command.
				case -1:
					receiveE1_connectFail();
					break;
				default:
					// Any other code goes to the single registered listener, if one is set.
					if (callbackListerner != null) {
						callbackListerner.viewOperator(msg);
					}
					break;
				}
				// Returning false lets Handler also call its own handleMessage, which this
				// anonymous Handler leaves as the default no-op.
				return false;
			}
		});
	}

	// CA25
	protected void receiveCMD25() {

	}

	// CA35
	protected void receiveCMD35(Message msg) {

	}

	// 普通设备状态批量查询
	protected void receiveCMD2D(Message msg) {
		// msg.obj must be a CMD2D_ServerQueryNormalDevices, or this cast throws.
		final CMD2D_ServerQueryNormalDevices cmd2d = (CMD2D_ServerQueryNormalDevices) msg.obj;
		// normalList is refilled here on the UI thread, which reads it; the worker only writes
		// the database.
		GlobalData.normalList.clear();
		GlobalData.normalList.addAll(cmd2d.getDevices());
		// The database sync runs off the UI thread; locking dbHelper, the helper from
		// DBHelper.getInstance, keeps it from overlapping the sync in receiveCMD05, since both end
		// by closing that helper.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (dbHelper) {
				// The cast needs getDevices() to return an ArrayList; the same list was copied
				// into normalList above, so memory and database follow one reply.
				ArrayList<NormalDevice> array_device = (ArrayList<NormalDevice>) cmd2d.getDevices();
				List<NormalDevice> list = dbHelper
						.getAllNormalDevice(GlobalData.user_phone);
				// Deletes each stored device whose devid the reply no longer lists, then saves
				// every listed one; for example stored A, B, C and reply A, C deletes B and saves
				// A and C. The match is a nested scan costing stored count times reply count
				// comparisons.
				for (NormalDevice normalDevice : list) {// 数据库中的设备
					boolean isIN = false;
					for (int i = 0; i < array_device.size(); i++) {
						NormalDevice normalDevice2 = array_device.get(i);// 服务器返回的设备
						if (normalDevice.getDevid().equals(
								normalDevice2.getDevid())) {
							isIN = true;
							break;
						}
					}
					if (!isIN) {
						dbHelper.delNormalDevice(normalDevice.getDevid(),
								GlobalData.user_phone);
					}
				}
				for (NormalDevice normalDevices : array_device) {
					dbHelper.saveNormalDevice(normalDevices,
							GlobalData.user_phone);
				}
				// Closed while the lock is still held, so the other sync cannot close the helper
				// while this one writes.
				dbHelper.close();
				}
			}
		}).start();
	}

	/**
	 * Lets a screen take messages the base switch ignores without overriding initHandler.
	 */
	public interface OnHandlerCallbackListerner {
		void viewOperator(Message msg);
	}

	/**
	 * Holds one listener; a second call replaces the first, and passing null stops forwarding.
	 */
	public void setCallbackListerner(OnHandlerCallbackListerner callbackListerner) {
		this.callbackListerner = callbackListerner;
	}

	/**
	 * Last socket looked up or created by lanToConenct.
	 */
	private LanSocket lanSocket = null;
	/**
	 * Set to 1 by the LAN handlers when a reported online flag differs from the stored one;
	 * nothing in this class sets it back to 0.
	 */
	int onLineChange = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The handler must exist before onResume, which registers it with
		// Notification.callbackHandlers. It listens from here on, so a reply to a request sent
		// while the screen is created (e.g. a CMD66 load) is not lost before onResume.
		initHandler();
		Notification.callbackHandlers.add(handler);
		// 初始化数据库
		dbHelper = DBHelper.getInstance(getApplicationContext());
		// The local receiver is unregistered in onDestroy, so each create and destroy pair
		// registers it once.
		registerBoradcastReceiver();
		// Also provides sPreferenceUtil, which receiveCMD05, the home-key receiver and
		// receiveCMDFF read.
		if (myApplication == null) {
			myApplication = (MyApplication) getApplication();
			sPreferenceUtil = myApplication.sPreferenceUtil;

		}
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		udpServer = UdpServer.getInstance(mWifiManager);
		// UDP runs only while the server connection is down: started when not connected, stopped
		// when connected.
		if (!PublicCmdHelper.getInstance().isConnected()) {
			udpServer.startUdp();
		} else {
			udpServer.stopUpd();
		}
		// The home-key receiver finishes every activity in this list; onDestroy removes this one.
		GlobalData.activities.add(this);
		// ACTION_CLOSE_SYSTEM_DIALOGS carries the "reason" extra that mHomeKeyEventReceiver
		// checks.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

	}

	/**
	 * 注册本地服务广播
	 */
	public void registerBoradcastReceiver() {
		// Only intents whose action is "nonetState" reach mBroadcastReceiver, which then looks at
		// their "data" extra.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("nonetState");
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// 注册广播
		localBroadcastManager.registerReceiver(mBroadcastReceiver,
				myIntentFilter);

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent mintent) {
			// Branches on the "data" extra, not the intent action. "nonetState" does nothing, and
			// any other value (or none) starts a server reconnect when not connected.
			String action = mintent.getStringExtra("data");
			// String.valueOf logs "null" when the extra is missing instead of throwing.
			Log.d("action", String.valueOf(action));
			if ("nonetState".equals(action)) {

			} else {
				if (!PublicCmdHelper.getInstance().isConnected()) {
					initServerConnect();
				}
			}
		}
	};


	/**
	 * Returns the device whose AP MAC equals the current Wi-Fi BSSID: the device itself when it
	 * has no pid, otherwise its parent from GlobalData.infos, the entry whose id equals the pid.
	 * Returns null when Wi-Fi has no BSSID, when device is null, or when nothing matches. The
	 * stored apmac is upper-cased in place, so case does not matter, but it must have no
	 * separators to match; for example "001a2b3c4d5e" matches BSSID "00:1a:2b:3c:4d:5e".
	 */
	@SuppressLint("DefaultLocale")
	protected Device checkIsNet(Device device) {
		Device retDevice = null;
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// getBSSID is null while Wi-Fi is not associated, which ends the check before the device
		// is examined.
		String wifiBssid = mWifiManager.getConnectionInfo().getBSSID();
		if (wifiBssid == null || wifiBssid.equals("")) {
			return null;
		}
		String wifiMac = getWIFIMac(wifiBssid);
		if (device == null) {
			return null;
		}
		if (device.getPid() == null || "".equals(device.getPid())) {

			if (device.getNetinfo() != null
					&& device.getNetinfo().getApmac() != null) {
				device.getNetinfo().setApmac(
						device.getNetinfo().getApmac().toUpperCase());
				if (device.getNetinfo().getApmac().equals(wifiMac)) {
					return device;
				}

			}
		} else {
			// Returns the parent rather than device, so callers open the socket to the gateway
			// that owns a sub-device.
			for (Device device2 : GlobalData.infos) {
				if (device2.getId().equals(device.getPid())
						&& device2.getNetinfo() != null
						&& device2.getNetinfo().getApmac() != null) {
					device2.getNetinfo().setApmac(
							device2.getNetinfo().getApmac().toUpperCase());
					if (device2.getNetinfo().getApmac().equals(wifiMac)) {
						retDevice = device2;
						break;
					}
				}
			}
		}
		return retDevice;
	}

	/**
	 * Reuses the socket stored in GlobalData.tcps under dev's id and creates one to devip on port
	 * 220 only when none is stored. The new socket is put in the map before it connects on a
	 * worker thread, so callers can find it while it is still unconnected, which is why send
	 * checks isConnected and parks the command. A failed connect is only printed;
	 * onLANSocketClosed is what removes unconnected entries from the map.
	 */
	private void lanToConenct(Device dev) {
		lanSocket = GlobalData.tcps.get(dev.getId());
		if (lanSocket == null) {
			lanSocket = new LanSocket(dev.getNetinfo().getDevip(), 220);
			// A reused socket keeps whatever listener it already had; send and sendMatchData set
			// it again.
			lanSocket.setCommandListener(this);
			GlobalData.tcps.put(dev.getId(), lanSocket);
			final LanSocket newSocket = lanSocket;
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (newSocket != null) {
						try {
							newSocket.connect();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Turns a colon-separated BSSID into upper-case hex digits, prefixing one "0" to any group
	 * whose length is not 2; for example "0:1a:2b:3c:4d:5e" becomes "001A2B3C4D5E".
	 */
	@SuppressLint("DefaultLocale")
	private String getWIFIMac(String wifiBssid) {
		String wifiMac = "";
		String[] temp = wifiBssid.split(":");
		for (int i = 0; i < temp.length; i++) {
			if (temp[i].length() != 2) {
				temp[i] = "0" + temp[i];
			}
			wifiMac += temp[i];
		}
		return wifiMac.toUpperCase();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (!PublicCmdHelper.getInstance().isConnected()) {
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Clears every handler first, including those other activities added in onCreate, so only
		// the resumed screen gets server messages.
		if (0 != Notification.callbackHandlers.size()) {
			Notification.callbackHandlers.clear();
		}
		Notification.callbackHandlers.add(handler);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		// Removed before super.onPause so no message reaches a screen that is leaving the
		// foreground.
		Notification.callbackHandlers.remove(handler);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// A screen finished in onCreate is never paused, so it stops listening here.
		Notification.callbackHandlers.remove(handler);
		GlobalData.activities.remove(this);
		// Both receivers registered in onCreate are released here, the local one through the same
		// LocalBroadcastManager.
		localBroadcastManager.unregisterReceiver(mBroadcastReceiver);
		unregisterReceiver(mHomeKeyEventReceiver);
		super.onDestroy();
	}

	/**
	 * 收到添加电器
	 * 
	 * @param isSuccess
	 */
	public void receiveCMD0F(boolean isSuccess) {
		// Only prints the result; subclasses override this to react.
		System.out.println("收到添加2.4G设备,添加" + String.valueOf(isSuccess));
	}

	/**
	 * 延时5秒后获取设备列表
	 */
	public void receive0D_Send04_GetAllDevice(Message msg) {
		// new Handler() binds to the calling thread's looper, which is the main looper when this
		// is called from the handler; CMD04 is sent from there 5000 ms later, and msg is not read.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				PublicCmdHelper.getInstance().sendCmd(new CMD04_GetAllDeviceList());
			}
		}, 5000);
	}

	protected void receiveCMD67(Message msg) {

	}

	/**
	 * 登录Server
	 */
	public void receive01_setLoginParam() {

	}

	public void receiveE1_connectFail() {
		// The same er0 toast that send shows when neither LAN nor server is reachable; open
		// dialogs are closed first.
		Util.cancelAllDialog(context);
		Util.showToast(context, context.getResources().getString(R.string.er0));
	}

	/**
	 * 过滤用户首次登录
	 */
	public void receive03_userLoginSuccessSend68() {
		// Sends CMD68 with action "list" and no groups, off the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PublicCmdHelper.getInstance().sendCmd(new CMD68_EditGroup("list", null));
			}
		}).start();
	}

	/**
	 * 收到CA69：无分组时添加默认分组，否则获取设备列表
	 */
	public void receiveCMD69(Message msg) {
		// An empty roomHashMap makes this add one group named from R.string.livingroom, with a
		// null id and 0; otherwise it asks for the full device list. Both sends run on new
		// threads.
		if (GlobalData.roomHashMap.isEmpty()) {
			List<GroupInfo> groupList = new ArrayList<GroupInfo>();
			GroupInfo groupInfo = new GroupInfo(null,
					context.getResources().getString(R.string.livingroom), 0);
			groupList.add(groupInfo);
			new Thread(new Runnable() {
				@Override
				public void run() {
					PublicCmdHelper.getInstance().sendCmd(new CMD68_EditGroup("add", groupList));
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					PublicCmdHelper.getInstance().sendCmd(new CMD04_GetAllDeviceList());
				}
			}).start();
		}
	}

	/**
	 * 设备列表 CA05
	 */
	public void receiveCMD05(Message msg) {

		// The try only guards creating and starting the thread; exceptions thrown inside run()
		// happen on the worker and never reach this catch.
		try {

			new Thread(new Runnable() {
				@Override
				public void run() {
					// Same lock as the sync in receiveCMD2D. Stored devices are keyed by phone
					// plus FACTORY_ID, and the reply is read from GlobalData.infos, not msg; for
					// example stored A, B and infos A, C delete B, then saveAllDevice writes A and
					// C.
					synchronized (dbHelper) {
					int i = 0;
					List<Device> list = dbHelper.getAllDevice(sPreferenceUtil
							.getPhone() + GlobalData.FACTORY_ID);
					for (i = 0; i < list.size(); i++) {
						Device device = list.get(i);// 数据库中的设备
						boolean isIN = false;
						for (int j = 0; j < GlobalData.getInfos().size(); j++) {
							Device device2 = GlobalData.getInfos().get(j);// 服务器返回的设备
							if (device.getId().equals(device2.getId())) {
								isIN = true;
								break;
							}
						}
						if (!isIN) {
							dbHelper.delDevice(device);
						}
					}

					dbHelper.saveAllDevice(GlobalData.infos,
							sPreferenceUtil.getPhone() + GlobalData.FACTORY_ID);
					List<Room> list2 = dbHelper.getRooms(sPreferenceUtil
							.getPhone() + GlobalData.FACTORY_ID);
					// Rooms stored in the database whose id is not a key of GlobalData.roomHashMap
					// are deleted; none are added here.
					for (i = 0; i < list2.size(); i++) {
						Room room = list2.get(i);// 数据库中的场景
						Room room2 = GlobalData.roomHashMap.get(room.getId());
						if (room2 == null) {
							dbHelper.deleteRoom(room);
						}
					}
					dbHelper.close();
					}
				}

			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Opens LAN sockets only for top-level devices (empty pid) flagged iscenter whose own AP
		// MAC matches the current BSSID.
		if (GlobalData.getInfos().size() > 0) {
			for (int i = 0; i < GlobalData.getInfos().size(); i++) {
				Device device = GlobalData.get(i);
				if (device.getPid() == null || "".equals(device.getPid())) {
					if (device.isIscenter()) {
						Device dev = checkIsNet(device);
						if (dev != null) {
							lanToConenct(dev);
						}
					}
				}
			}
		}
		// DetectionDataUtil runs only when there are rooms and the device list exists.
		if (GlobalData.rooms != null && GlobalData.rooms.size() > 0
				&& GlobalData.getInfos() != null) {
			DetectionDataUtil detectionDataUtil = new DetectionDataUtil();
			detectionDataUtil.detection(GlobalData.rooms, GlobalData.getInfos());
		}

		// Dialogs close 500 ms later on the main looper, whether or not the database worker has
		// finished.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Util.cancelAllDialog(context);
			}
		}, 500);

	}

	/**
	 * 删除设备结果 CA11
	 * 
	 */
	public void receiveCMD11(Message msg) {
		// On a successful delete, the entry with the reported id is dropped from the database on a
		// worker thread, its LAN socket is closed, and it is removed from infos. The socket is
		// looked up before removeInfos, because removeInfos(i) changes what index i refers to.
		final CMD11_ServerDelDeviceResult cmd11 = (CMD11_ServerDelDeviceResult) msg.obj;
		if (cmd11.isResult() && GlobalData.getInfos().size() != 0) {
			for (int i = 0; i < GlobalData.getInfos().size(); i++) {
				if (GlobalData.getInfos().get(i).getId()
						.equals(cmd11.getStatus().getId())) {

					new Thread(new Runnable() {
						@Override
						public void run() {
							if (dbHelper != null) {
								dbHelper.delDevice(cmd11.getStatus());
							}
						}
					}).start();
					LanSocket lanSocketClient = GlobalData.tcps.get(GlobalData
							.getInfos().get(i).getId());
					if (lanSocketClient != null) {
						lanSocketClient.close();
					}
					GlobalData.removeInfos(i);
				}

			}
		}

	}

	/**
	 * CA FD
	 * 
	 * @param msg
	 */
	public void receiveCMDFD(Message msg) {

	}

	/**
	 * 局域网，服务器在线状态检测
	 * 
	 * @param msg
	 */

	public void receiveCMDFC(Message msg) {
		// Unlike receiveCMD05, this picks top-level devices by type 9 rather than the iscenter
		// flag, and skips everything while isconfig is true.
		if (GlobalData.getInfos() != null
				&& GlobalData.getInfos().size() > 0) {
			for (int i = 0; i < GlobalData.getInfos().size(); i++) {
				Device device = GlobalData.get(i);
				if (device.getPid() == null || "".equals(device.getPid())) {
					if (!isconfig) {
						if (device.getType() == 9) {
							Device dev = checkIsNet(device);
							if (dev != null) {

								lanToConenct(dev);

							}
						}
					}
				}
			}

		}

	}

	public void initServerConnect() {
		// starToConnectServer runs on a new thread for each call, keeping network work off the UI
		// thread; mBroadcastReceiver calls this whenever the server is disconnected.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PublicCmdHelper.getInstance().starToConnectServer();
			}
		}).start();
	}

	/**
	 * A home-key press saves state and ends the whole process; "recentapps" and any other reason
	 * do nothing.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action
					.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {// 首先判断是否是ACTION_CLOSE_SYSTEM_DIALOGS
				String reason = intent.getStringExtra(SYSTEM_REASON);// 其次得到reason标示符
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {// 如果和HOMEKEY的相等，就是点击Home键的广播
					// The save runs on the receiving thread, not a worker, so it finishes before
					// killProcess below ends the process; both lists are saved under phone plus
					// FACTORY_ID.
					dbHelper.saveAllDevice(GlobalData.infos,
							sPreferenceUtil.getPhone() + GlobalData.FACTORY_ID);
					for (NormalDevice normalDevice : GlobalData.normalList) {
						dbHelper.saveNormalDevice(normalDevice, sPreferenceUtil.getPhone() + GlobalData.FACTORY_ID);
					}
					dbHelper.close();

					// finish() only schedules destruction, so onDestroy does not remove entries
					// from this list during the loop, and killProcess follows right after.
					for (final Activity activity : GlobalData.activities) {
						activity.finish();
					}
					PublicCmdHelper.getInstance().setCloseSocketTag(0);
					PublicCmdHelper.getInstance().closeSocket();
					GlobalData.isExit = true;
					android.os.Process.killProcess(android.os.Process.myPid());
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {

				}
			}
		}
	};

	/**
	 * Returns the SSID without the double quotes the platform puts around UTF-8 names, for example
	 * "\"Home\"" becomes "Home". An unquoted name comes back as it is, "" is returned when no
	 * WifiManager or connection info exists, and null when getSSID gives null.
	 */
	public String getSSid() {

		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		if (wm != null) {
			WifiInfo wi = wm.getConnectionInfo();
			if (wi != null) {
				String s = wi.getSSID();
				if (s != null && s.length() > 2 && s.charAt(0) == '"'
						&& s.charAt(s.length() - 1) == '"') {
					s = s.substring(1, s.length() - 1);
				}
				return s;
			}
		}
		return "";
	}

	/**
	 * 服务器异常 FF
	 */
	public void receiveCMDFF(Message msg) {
		// Closes the progress dialog, then shows one toast per known code; unknown codes such as
		// 3, 103 or 617 show othererror, and nothing happens when context is null.
		if (context != null) {
			Util.cancelProgressDialog(context);
			CMDFF_ServerException ff = (CMDFF_ServerException) msg.obj;
			// 01, 02, 05, 06 and 07 are octal literals equal to 1, 2, 5, 6 and 7; 8 and 9 are
			// written plainly because 08 and 09 are not valid octal in Java.
			if (ff.getCode() == 01) {
				Toast.makeText(context, getRes(R.string.er1), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 02) {
				Toast.makeText(context, getRes(R.string.er2), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 05) {
				Toast.makeText(context, getRes(R.string.er5), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 06) {

				// Code 6 shows its toast only when the exception carries no info; otherwise it
				// stays silent.
				if (ff.getInfo() == null) {
					Toast.makeText(context, getRes(R.string.er6), Toast.LENGTH_SHORT)
							.show();
				}

			} else if (ff.getCode() == 07) {
				Toast.makeText(context, getRes(R.string.er7), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 8) {
				Toast.makeText(context, getRes(R.string.er8), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 9) {
				Toast.makeText(context, getRes(R.string.er9), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 10) {
				Toast.makeText(context, getRes(R.string.er10), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 101) {
				Toast.makeText(context, getRes(R.string.er101), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 102) {
				Toast.makeText(context, getRes(R.string.er102), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 104) {
				Toast.makeText(context, getRes(R.string.er104), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 105) {
				Toast.makeText(context, getRes(R.string.er105), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 106) {
				Toast.makeText(context, getRes(R.string.er106), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 107) {
				Toast.makeText(context, getRes(R.string.er107), Toast.LENGTH_SHORT)
						.show();
				// Code 107 forgets the saved device id and GlobalData.device, then reloads the
				// device list if the server is connected.
				if (sPreferenceUtil != null) {
					sPreferenceUtil.setDeviceId("");
				}
				GlobalData.device = null;
				if (PublicCmdHelper.getInstance().isConnected()) {
					PublicCmdHelper.getInstance().sendCmd(new CMD04_GetAllDeviceList());
				}
			} else if (ff.getCode() == 108) {
				Toast.makeText(context, getRes(R.string.er108), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 109) {
				// Codes 109 and 623 also clear GlobalData.isAllRight besides showing the toast.
				GlobalData.isAllRight = false;
				Toast.makeText(context, getRes(R.string.er109), Toast.LENGTH_SHORT)
						.show();

			} else if (ff.getCode() == 110) {
				Toast.makeText(context, getRes(R.string.er110), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 111) {
				Toast.makeText(context, getRes(R.string.er111), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 112) {
				Toast.makeText(context, getRes(R.string.er112), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 201) {

				Toast.makeText(context, getRes(R.string.er201), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 404) {
				Toast.makeText(context, getRes(R.string.er404), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 405) {
				Toast.makeText(context, getRes(R.string.er405), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 406) {
				Toast.makeText(context, getRes(R.string.er406), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 407) {
				Toast.makeText(context, getRes(R.string.er407), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 408) {
				Toast.makeText(context, getRes(R.string.er408), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 409) {
				Toast.makeText(context, getRes(R.string.er409), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 410) {
				Toast.makeText(context, getRes(R.string.er410), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 411) {
				Toast.makeText(context, getRes(R.string.er411), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 412) {
				Toast.makeText(context, getRes(R.string.er412), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 413) {
				Toast.makeText(context, getRes(R.string.er413), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 414) {
				Toast.makeText(context, getRes(R.string.er414), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 501) {
				Toast.makeText(context, getRes(R.string.er501), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 502) {
				Toast.makeText(context, getRes(R.string.er502), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 503) {
				Toast.makeText(context, getRes(R.string.er503), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 504) {
				Toast.makeText(context, getRes(R.string.er504), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 505) {
				Toast.makeText(context, getRes(R.string.er505), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 506) {
				Toast.makeText(context, getRes(R.string.er506), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 507) {
				Toast.makeText(context, getRes(R.string.er507), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 508) {
				Toast.makeText(context, getRes(R.string.er508), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 509) {
				Toast.makeText(context, getRes(R.string.er509), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 510) {
				Toast.makeText(context, getRes(R.string.er510), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 511) {
				Toast.makeText(context, getRes(R.string.er511), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 512) {
				Toast.makeText(context, getRes(R.string.er512), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 513) {
				Toast.makeText(context, getRes(R.string.er513), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 514) {
				Toast.makeText(context, getRes(R.string.er514), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 515) {
				Toast.makeText(context, getRes(R.string.er515), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 516) {
				Toast.makeText(context, getRes(R.string.er516), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 601) {
				Toast.makeText(context, getRes(R.string.er601), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 602) {
				Toast.makeText(context, getRes(R.string.er602), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 603) {
				Toast.makeText(context, getRes(R.string.er603), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 604) {
				Toast.makeText(context, getRes(R.string.er604), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 605) {
				Toast.makeText(context, getRes(R.string.er605), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 606) {
				Toast.makeText(context, getRes(R.string.er606), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 607) {
				Toast.makeText(context, getRes(R.string.er607), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 608) {
				Toast.makeText(context, getRes(R.string.er608), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 609) {
				Toast.makeText(context, getRes(R.string.er609), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 610) {
				Toast.makeText(context, getRes(R.string.er610), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 611) {
				Toast.makeText(context, getRes(R.string.er611), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 612) {
				Toast.makeText(context, getRes(R.string.er612), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 613) {
				Toast.makeText(context, getRes(R.string.er613), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 614) {
				Toast.makeText(context, getRes(R.string.er614), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 615) {
				Toast.makeText(context, getRes(R.string.er615), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 616) {
				Toast.makeText(context, getRes(R.string.er616), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 620) {
				Toast.makeText(context, getRes(R.string.er620), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 621) {
				Toast.makeText(context, getRes(R.string.er621), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 622) {
				Toast.makeText(context, getRes(R.string.er622), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 623) {
				GlobalData.isAllRight = false;
				Toast.makeText(context, getRes(R.string.er623), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 624) {
				Toast.makeText(context, getRes(R.string.er624), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 625) {
				Toast.makeText(context, getRes(R.string.er625), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 626) {
				Toast.makeText(context, getRes(R.string.er626), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 627) {
				Toast.makeText(context, getRes(R.string.er627), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 700) {
				Toast.makeText(context, getRes(R.string.er700), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 701) {
				Toast.makeText(context, getRes(R.string.er701), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 800) {
				Toast.makeText(context, getRes(R.string.er800), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 801) {
				Toast.makeText(context, getRes(R.string.er801), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 802) {
				Toast.makeText(context, getRes(R.string.er802), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 803) {
				Toast.makeText(context, getRes(R.string.er803), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 804) {
				Toast.makeText(context, getRes(R.string.er804), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 805) {
				Toast.makeText(context, getRes(R.string.er805), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 806) {
				Toast.makeText(context, getRes(R.string.er806), Toast.LENGTH_SHORT)
						.show();
			} else if (ff.getCode() == 999) {
				Toast.makeText(context, getRes(R.string.er999), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(context, getRes(R.string.othererror), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * getText returns styled text; toString drops the spans for the plain Toast message.
	 */
	protected String getRes(int res) {
		return getText(res).toString();

	}

	/**
	 * Hook run after each LAN login reply (0x01), after any parked command has been sent.
	 */
	public void lanReceive00CMD() {

	};

	@Override
	public void onLANReceiveCommand(ServerCommand serverCmd) {
		// CMDByte is a signed byte, so 0xFE arrives as -2 and 0xFC as -4, while 0x01, 9 and 0x61
		// stay positive; other bytes are ignored.
		switch (serverCmd.CMDByte) {
		case -2: // CA FE 配置结果
			lanReceiveConfigResult(serverCmd);
			break;
		case 9: // CA 09 控制
			lanReceiveControlResult(serverCmd);
			break;
		case -4: // CA FC 服务器当前在线检测（局域网）
			lanReceiveStatusChangeNotification(serverCmd);
			break;
		case 0x01: // CA 01 局域网登陆
			// The parked command goes out on lanSocketClient, the socket picked by the latest send
			// or sendMatchData, and is cleared so it goes out once.
			if (noSendCmd != null && lanSocketClient != null) {
				lanSocketClient.send(noSendCmd);
				noSendCmd = null;
			}
			lanReceive00CMD();
			break;
		case 0x61:// 匹配成功

			lanMatchSuccess();
			break;
		}
	}

	protected void lanMatchSuccess() {
	}

	public void lanReceiveConfigResult(ServerCommand serverCmd) {

	}

	// 局域网控制返回
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		// Ignored while Device_MatchActivity.is_pairing is set. The reported object replaces the
		// stored entry at the same index after taking over the stored pid, name, place, firmware,
		// group, type, subtype and netinfo, so list order and naming survive while state comes
		// from the reply. Type 9 only updates the online flag.
		if (!Device_MatchActivity.is_pairing) {
			CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) serverCmd;
			// Locks the shared device list object, the same lock
			// lanReceiveStatusChangeNotification takes.
			synchronized (GlobalData.getInfos()) {

				Device device = cmd09.getStatus();
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					Device device2 = GlobalData.get(i);
					if (device.getId().equals(device2.getId())) {
						if (device2.isOnline() != device.isOnline()) {
							onLineChange = 1;
						}
						if (device.getType() == 9) {
							device2.setOnline(device.isOnline());
						} else if (device.getType() == 5) {
							// The cast needs a type 5 reply to be an AirType5Device; type 10 needs
							// an AirTypeADevice in the same way.
							AirType5Device airType5Device = (AirType5Device) device;
							airType5Device.setPid(device2.getPid());
							airType5Device.setName(device2.getName());
							airType5Device.setPlace(device2.getPlace());
							airType5Device.setFirmver(device2.getFirmver());
							airType5Device.setGroupid(device2.getGroupid());
							airType5Device.setType(device2.getType());
							airType5Device.setSubtype(device2.getSubtype());
							airType5Device.setNetinfo(device2.getNetinfo());
							GlobalData.removeInfos(i);
							GlobalData.addInfoAtIndex(i, airType5Device);
						} else if (device.getType() == 10) {
							AirTypeADevice airTypeADevice = (AirTypeADevice) device;
							airTypeADevice.setPid(device2.getPid());
							airTypeADevice.setName(device2.getName());
							airTypeADevice.setPlace(device2.getPlace());
							airTypeADevice.setFirmver(device2.getFirmver());
							airTypeADevice.setGroupid(device2.getGroupid());
							airTypeADevice.setType(device2.getType());
							airTypeADevice.setSubtype(device2.getSubtype());
							airTypeADevice.setNetinfo(device2.getNetinfo());
							GlobalData.removeInfos(i);
							GlobalData.addInfoAtIndex(i, airTypeADevice);
						} else {
							device.setPid(device2.getPid());
							device.setName(device2.getName());
							device.setPlace(device2.getPlace());
							device.setFirmver(device2.getFirmver());
							device.setGroupid(device2.getGroupid());
							device.setType(device2.getType());
							device.setSubtype(device2.getSubtype());
							device.setNetinfo(device2.getNetinfo());

							// setType above copied the stored type, so this door-lock test uses
							// the stored entry's type; for 25 or 21 both objects must be
							// LockDoorDevice, and the stored alarm config is kept.
							if (device.getType() == 25
									|| device.getType() == 21) {
								LockDoorDevice lockDoorDevice = (LockDoorDevice) device;
								LockDoorDevice lockDoorDevice2 = (LockDoorDevice) device2;
								lockDoorDevice.setAlarmconfig(lockDoorDevice2
										.getAlarmconfig());
								GlobalData.removeInfos(i);
								GlobalData.addInfoAtIndex(i, lockDoorDevice);
							} else {
								GlobalData.removeInfos(i);
								GlobalData.addInfoAtIndex(i, device);
							}
						}
						break;
					}
				}
			}
		}

	}

	// 服务器状态变化通知
	public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {

		// Same merge as lanReceiveControlResult, applied to a list of reports, each stopping at
		// its first matching entry. A type 9 report that is offline first marks every stored
		// device whose pid equals its id offline; for example gateway G offline with sub-devices
		// S1 and S2 sets S1, S2 and then G offline, and onLineChange becomes 1.
		if (!Device_MatchActivity.is_pairing) {
			CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) serverCmd;
			// An empty report list changes nothing; each report is matched against the stored list
			// by id.
			List<Device> devices = cmdfc.getDeviceList();
			synchronized (GlobalData.getInfos()) {

				for (Device device : devices) {
					if (device.getType() == 9 && !device.isOnline()) {
						for (int i = 0; i < GlobalData.getInfos().size(); i++) {
							Device device2 = GlobalData.get(i);
							// Entries with a null pid are top-level devices and are not touched by
							// this pass.
							if (device2.getPid() != null
									&& device2.getPid().equals(device.getId())) {
								device2.setOnline(false);
								onLineChange = 1;
							}
						}
					}
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						Device device2 = GlobalData.get(i);
						if (device.getId().equals(device2.getId())) {
							if (device2.isOnline() != device.isOnline()) {
								onLineChange = 1;
								device2.setOnline(device.isOnline());
							}
							if (!device2.isOnline()) {
								// An offline device ends handling of this entry only; later
								// entries in devices are still applied.
								break;
							}
							// Reached only while the entry is online; a type 9 report changes
							// nothing else on the stored entry.
							if (device.getType() == 9) {
								device2.setOnline(device.isOnline());
								break;
							} else if (device.getType() == 5) {
								AirType5Device airType5Device = (AirType5Device) device;
								airType5Device.setPid(device2.getPid());
								airType5Device.setName(device2.getName());
								airType5Device.setPlace(device2.getPlace());
								airType5Device.setFirmver(device2.getFirmver());
								airType5Device.setGroupid(device2.getGroupid());
								airType5Device.setType(device2.getType());
								airType5Device.setSubtype(device2.getSubtype());
								airType5Device.setNetinfo(device2.getNetinfo());
								GlobalData.removeInfos(i);
								GlobalData.addInfoAtIndex(i, airType5Device);
								break;
							} else if (device.getType() == 10) {
								AirTypeADevice airTypeADevice = (AirTypeADevice) device;
								airTypeADevice.setPid(device2.getPid());
								airTypeADevice.setName(device2.getName());
								airTypeADevice.setPlace(device2.getPlace());
								airTypeADevice.setFirmver(device2.getFirmver());
								airTypeADevice.setGroupid(device2.getGroupid());
								airTypeADevice.setType(device2.getType());
								airTypeADevice.setSubtype(device2.getSubtype());
								airTypeADevice.setNetinfo(device2.getNetinfo());
								GlobalData.removeInfos(i);
								GlobalData.addInfoAtIndex(i, airTypeADevice);
								break;
							} else {
								device.setPid(device2.getPid());
								device.setName(device2.getName());
								device.setPlace(device2.getPlace());
								device.setFirmver(device2.getFirmver());
								device.setGroupid(device2.getGroupid());
								device.setType(device2.getType());
								device.setSubtype(device2.getSubtype());
								device.setNetinfo(device2.getNetinfo());

								if (device.getType() == 25
										|| device.getType() == 21) {
									LockDoorDevice lockDoorDevice = (LockDoorDevice) device;
									LockDoorDevice lockDoorDevice2 = (LockDoorDevice) device2;
									lockDoorDevice.setAlarmconfig(lockDoorDevice2
											.getAlarmconfig());
									GlobalData.removeInfos(i);
									GlobalData
											.addInfoAtIndex(i, lockDoorDevice);

								} else {
									GlobalData.removeInfos(i);
									GlobalData.addInfoAtIndex(i, device);
								}
								break;
							}

						}
					}
				}
			}
		}
	}

	/**
	 * 局域网连接关闭时，移除已断开的连接
	 */
	@Override
	public void onLANSocketClosed() {

		// Removes every unconnected socket from GlobalData.tcps, not only the one that closed, so
		// the next lanToConenct for those devices builds a new socket. Iterator.remove keeps the
		// walk free of ConcurrentModificationException.
		for (@SuppressWarnings("rawtypes")
		Iterator it = GlobalData.tcps.entrySet().iterator(); it.hasNext();) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, LanSocket> entry = (Map.Entry<String, LanSocket>) it
					.next();
			LanSocket lanSocketClient = entry.getValue();
			if (!lanSocketClient.isConnected()) {
				it.remove();
			}
		}
	}

	@Override
	public void onLANSocketConnected() {

	}

	/**
	 * Prefers the LAN socket when the device's gateway is on the current Wi-Fi and the socket is
	 * already connected. If the LAN socket is still connecting and the server is down, the command
	 * stays parked in noSendCmd. Otherwise the pending slot is cleared and the command goes through
	 * the server. If the server is also down, the er0 toast is shown.
	 */
	protected void send(Device device) {
		CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(device);
		Device dev = checkIsNet(device);
		if (dev != null) {
			// Parked before lanToConenct so a 0x01 reply on a socket that is still connecting
			// finds it.
			noSendCmd = cmd08;
			lanToConenct(dev);
			lanSocketClient = GlobalData.tcps.get(dev.getId());
			if (lanSocketClient != null) {
				// A socket taken from tcps may still report to the activity that created it; this
				// points it at the current one.
				lanSocketClient.setCommandListener(this);
				if (lanSocketClient.isConnected()) {
					noSendCmd = null;
					lanSocketClient.send(cmd08);
					return;
				}
				// No toast is shown in this case, unlike the server-down branch below.
				if (!PublicCmdHelper.getInstance().isConnected()) {
					return;
				}
			}
		}
		// Reached when the device's gateway is not on this Wi-Fi or no socket was found; any
		// parked command is dropped before the server path.
		noSendCmd = null;
		if (PublicCmdHelper.getInstance().isConnected()) {
			PublicCmdHelper.getInstance().sendCmd(cmd08);
		} else {
			Util.showToast(context, context.getResources().getString(R.string.er0));
		}
	}

	/**
	 * Sends CMD60 with the given mark for device.getId(), over the LAN socket when it is already
	 * connected, otherwise (like send) through the server.
	 */
	protected void sendMatchData(Device device, int mark) {
		// mark and the device id fill the CMD60, which is then routed by the same rules as send.
		CMD60_SetMatchStatus noneCmd = new CMD60_SetMatchStatus(mark,
				device.getId());
		Device dev = checkIsNet(device);
		if (dev != null) {// 设备在当前局域网内
			noSendCmd = noneCmd;
			lanToConenct(dev);
			lanSocketClient = GlobalData.tcps.get(dev.getId());
			if (lanSocketClient != null) {
				lanSocketClient.setCommandListener(this);
				if (lanSocketClient.isConnected()) {
					noSendCmd = null;
					lanSocketClient.send(noneCmd);
					return;
				}
				// Same parking rule as send; the 0x01 login reply is what later sends the command.
				if (!PublicCmdHelper.getInstance().isConnected()) {
					return;
				}
			}
		}
		noSendCmd = null;
		if (PublicCmdHelper.getInstance().isConnected()) {
			PublicCmdHelper.getInstance().sendCmd(noneCmd);
		} else {
			Util.showToast(context, context.getResources().getString(R.string.er0));
		}
	}

}
