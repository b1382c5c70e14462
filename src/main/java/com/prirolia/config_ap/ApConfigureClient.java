/*
 * Drives Wi-Fi provisioning of a box in steps: find the box's access point, join it, send it the
 * network details and host/port given to setCurrentWifiInfo in one binary UDP packet, then rejoin
 * a previously configured network. Each step returns a request id and later reports one numeric
 * event code to its callback on the main looper. Searching, joining and rejoining run on
 * background threads that poll WifiUtils once a second until success, timeout, or the request's
 * state entry disappears. setAPInfo and setCurrentWifiInfo must be called first, since the threads
 * read those fields; the search also overwrites AP_HOT_SSID, which the join step then uses.
 */
package com.prirolia.config_ap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prirolia.config_ap.util.WifiSecurity;
import com.prirolia.config_ap.util.WifiUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApConfigureClient {
	/**
	 * State values kept in stateMap while a polling thread runs; a loop continues only while its
	 * request's stored state still equals the value it set.
	 */
	static final int SEARCH_STATE_SEARCHING = 1;
	static final int CONNECT_STATE_CONNECTING = 3;
	static final int RE_CONNECT_NORMAL_WIFI_STATE_CONNECTING = 3;

	/**
	 * 搜索AP热点超时时间
	 */
	static int searchApTimeout = 60 * 1000;

	/**
	 * 连接AP热点超时时间
	 */
	static int connectApTimeout = 30 * 1000;

	/**
	 * 重连原来的热点超时时间
	 */
	static int reconnectNormalTimeout = 40 * 1000;

	/**
	 * socket Revice超时时间
	 */
	protected static int socketRevTimeout = 10 * 1000;

	/**
	 * socket连接超时时间
	 */
	protected static int socketConnTimeout = 5 * 1000;

	public String SSID;
	public String PASSWORD;
	public String HOST;
	public int PORT;

	/**
	 * Fixed header fields copied into bytes 0-2 and 4-10 of the packet built by sendWifiInfoToBox;
	 * the checksum is sent exactly as held here, not computed from the payload.
	 */
	public byte[] start = { (byte) 0xee, (byte) 0xee };
	public byte version = 0x00;

	/**
	 * Total packet size, recomputed on every send; only its low 8 bits go into header byte 3.
	 */
	public int length = 0;
	public byte[] serialno = { 0x00, 0x01 };
	public byte[] checksum = { 0x00, 0x00, 0x00, 0x00 };
	public byte coding = 0x00;

	/**
	 * Encoded byte counts of the three strings, set during packet assembly; each is written as a
	 * single length byte.
	 */
	public int SSID_length = 0;
	public int PASSWORD_length = 0;
	public int HOST_length = 0;

	/**
	 * Access point details from setAPInfo; AP_HOT_SSID is also overwritten while a search runs.
	 */
	public String AP_HOT_SSID = "";
	public String AP_HOT_PASSWORD = "";
	public String AP_HOT_IP = "";
	public int AP_HOT_PORT = 0;

	/**
	 * Per-request bookkeeping keyed by the id from generateId; release sets all three to null, and
	 * every accessor below checks for null so late calls do nothing.
	 */
	Context context;
	Map<Integer, ApConnectionNotifyCallbk> callbkMap;
	Map<Integer, Thread> threadMap;
	Map<Integer, Integer> stateMap;

	public ApConfigureClient(Context context) {
		this.context = context;
		callbkMap = new HashMap<Integer, ApConnectionNotifyCallbk>();
		threadMap = new ConcurrentHashMap<Integer, Thread>();
		stateMap = new ConcurrentHashMap<Integer, Integer>();
	}

	/**
	 * The thread in sendWifiInfoToBox reads these fields directly, so they must be set before that
	 * call.
	 */
	public void setCurrentWifiInfo(String SSID, String PASSWORD, String HOST, int PORT) {
		this.SSID = SSID;
		this.PASSWORD = PASSWORD;
		this.HOST = HOST;
		this.PORT = PORT;
	}

	public void setAPInfo(String AP_HOT_SSID, String AP_HOT_PASSWORD, String AP_HOT_IP, int AP_HOT_PORT) {
		this.AP_HOT_SSID = AP_HOT_SSID;
		this.AP_HOT_PASSWORD = AP_HOT_PASSWORD;
		this.AP_HOT_IP = AP_HOT_IP;
		this.AP_HOT_PORT = AP_HOT_PORT;
	}

	/**
	 * 搜索AP热点
	 * @param notifyCallbk 搜索通知
	 * @return
	 */
	public int startSearchAp(ApConnectionNotifyCallbk notifyCallbk) {
		final int requestId = generateId();
		addCallBack(requestId, notifyCallbk);
		addState(requestId, SEARCH_STATE_SEARCHING);
		// Starts one scan, waits 2 s for results, then checks once a second for the access point;
		// event 1 means found, 2 means searchApTimeout passed without it.
		Thread t = new Thread() {
			public void run() {
				WifiUtils.getInstace().startScan(context);
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				long start = System.currentTimeMillis();
				// Zero makes the first pass rescan at once; after that rescans happen at most
				// every 3 s, so with the 1 s sleep about every third pass.
				long lastScan = 0;
				while (true) {
					// A null or changed state means notifyUpLayer already finished the request or
					// the client was released, so the loop stops without notifying.
					Integer state = ApConfigureClient.this.getState(requestId);
					if (state != null && state.intValue() == SEARCH_STATE_SEARCHING) {
						boolean haveAp = WifiUtils.getInstace().searchWifi(context, AP_HOT_SSID);
						// On every pass, found or not, AP_HOT_SSID is replaced with the name
						// WifiUtils reports; startConnectAp later joins using this value.
						AP_HOT_SSID = WifiUtils.getInstace().getSSid();
						if (haveAp) {
							notifyUpLayer(requestId, 1, null);
							System.out.println("have ap");
							return;
						}

						long now = System.currentTimeMillis();
						// Example: with the default 60000 ms, a search that starts at t=0 and
						// never sees the access point reports 2 on the first pass at or after 60
						// s.
						if (now - start < searchApTimeout) {
							System.out.println("Searching wait");
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							now = System.currentTimeMillis();
							if (now - lastScan >= 3000) {
								lastScan = now;
								WifiUtils.getInstace().startScan(context);
								System.out.println("start scan");
							}
						} else {
							notifyUpLayer(requestId, 2, null);
							System.out.println("not have ap");
							break;
						}
					} else {
						System.out.println("search stoped");
						break;
					}
				}
			}
		};
		addThread(requestId, t);
		t.start();
		return requestId;
	}

	/**
	 * 连接AP热点
	 * @param notifyCallbk 连接通知
	 * @return
	 */
	public int startConnectAp(ApConnectionNotifyCallbk notifyCallbk) {
		final int requestId = generateId();
		// The encryption type is looked up from scan results for AP_HOT_SSID, so it depends on
		// scans made before this call.
		int encrpytType = WifiSecurity.getCipherTypeFromScanResult(context, AP_HOT_SSID);

		addCallBack(requestId, notifyCallbk);
		System.out.println("AP_HOT_SSID:"+AP_HOT_SSID+"----AP_HOT_PASSWORD:"+"******");
		// The join request is issued on the calling thread before polling starts; the thread below
		// only watches the result, giving 4 on success and 5 after connectApTimeout.
		WifiUtils.getInstace().connectWifi(context, AP_HOT_SSID, AP_HOT_PASSWORD, encrpytType);
		addState(requestId, CONNECT_STATE_CONNECTING);
		Thread t = new Thread() {
			public void run() {
				long start = System.currentTimeMillis();
				while (true) {
					Integer state = ApConfigureClient.this.getState(requestId);
					if (state != null && state.intValue() == CONNECT_STATE_CONNECTING) {
						boolean connectSuccess = WifiUtils.getInstace().isConnectWifi(context, AP_HOT_SSID);
						if (connectSuccess) {
							System.out.println("连接成功");
							notifyUpLayer(requestId, 4, null);
							return;
						}

						long now = System.currentTimeMillis();
						if (now - start < connectApTimeout) {
							System.out.println("连接等待");
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							System.out.println("连接超时");
							notifyUpLayer(requestId, 5, null);
							break;
						}
					} else {
						System.out.println("连接停止");
						break;
					}
				}
			}
		};
		t.start();
		addThread(requestId, t);
		return requestId;
	}

	public int sendWifiInfoToBox(ApConnectionNotifyCallbk notifyCallbk) {
		final int requestId = generateId();
		addCallBack(requestId, notifyCallbk);
		
		// Listens on UDP port 50000 on its own thread because createUdpReceiver blocks until a
		// datagram arrives; any datagram there counts as the box's reply and yields event 9.
		new Thread(new Runnable(){
			public void run(){
				ApConfigureUdpReceiver.getInstance().setUdpSenderInfo(50000);
				ApConfigureUdpReceiver.getInstance().createUdpReceiver();
			}
		}).start();
		// The receiver is a singleton, so this listener replaces any set by an earlier call; it
		// runs on the receiver thread, and notifyUpLayer moves delivery to the main looper.
		ApConfigureUdpReceiver.getInstance().setCallBackListener(new ApConfigureUdpReceiver.ApConfigureUdpReceiverCallBackListener(){
			@Override
			public void CallBack(){
				notifyUpLayer(requestId, 9, null);
			}
		});
		Thread t = new Thread() {
			public void run() {
				// 组装数据包
				byte[] ssid = SSID.getBytes();
				SSID_length = ssid.length;

				byte[] password = PASSWORD.getBytes();
				PASSWORD_length = password.length;

				byte[] host = HOST.getBytes();
				HOST_length = host.length;

				byte[] port = int2byte((short) PORT);

				length = 2 + 1 + 1 + 2 + 4 + 1 + 1 + SSID_length + 1 + PASSWORD_length + 1 + HOST_length + 2;

				byte[] bytes = new byte[length];
				bytes[0] = start[0];
				bytes[1] = start[1];
				bytes[2] = version;
				// If the total exceeds 255 it wraps here, since only the low byte is kept; each
				// string length byte likewise holds only its low 8 bits.
				bytes[3] = (byte) (length & 0xFF);
				bytes[4] = serialno[0];
				bytes[5] = serialno[1];
				bytes[6] = checksum[0];
				bytes[7] = checksum[1];
				bytes[8] = checksum[2];
				bytes[9] = checksum[3];
				bytes[10] = coding;
				bytes[11] = (byte) (SSID_length & 0xFF);
				for (int i = 0; i < SSID_length; i++) {
					bytes[i + 12] = ssid[i];
				}
				bytes[SSID_length + 12] = (byte) (PASSWORD_length & 0xFF);
				for (int i = 0; i < PASSWORD_length; i++) {
					bytes[SSID_length + 13 + i] = password[i];
				}
				bytes[SSID_length + 13 + PASSWORD_length] = (byte) (HOST_length & 0xFF);
				for (int i = 0; i < HOST_length; i++) {
					bytes[SSID_length + 14 + PASSWORD_length + i] = host[i];
				}
				// Port bytes come low byte first from int2byte.
				for (int i = 0; i < port.length; i++) {
					bytes[SSID_length + 14 + PASSWORD_length + HOST_length + i] = port[i];
				}
				// Sends to the access point address from setAPInfo; this thread posts no event, so
				// the request completes only when the receiver reports 9.
				ApConfigureUdpSender.getInstance().setUdpSenderInfo(AP_HOT_IP, AP_HOT_PORT, bytes);
				ApConfigureUdpSender.getInstance().createUdpSender();
				ApConfigureUdpSender.getInstance().send();
				System.out.println("发送数据");
			}
		};
		
		t.start();
		addThread(requestId, t);
		return requestId;
	}

	/**
	 * Removes the box's saved network entry, then asks WifiUtils to join the given configured
	 * network. If that request is refused it reports 6; otherwise it polls for up to
	 * reconnectNormalTimeout, giving 7 on success or 8 on timeout.
	 */
	public int reConnectNormalWifi(final String ssid, int netWorkId, ApConnectionNotifyCallbk notifyCallbk) {
		final int requestId = generateId();
		addCallBack(requestId, notifyCallbk);
		WifiUtils.getInstace().removeWifiConfiguration(context, AP_HOT_SSID);
		boolean connectOptSuccess = WifiUtils.getInstace().connectToConfigredWifi(context, ssid, netWorkId);
		if (!connectOptSuccess) {
			System.out.println("连接原来的热点失败");
			// This immediate failure is also posted to the main looper, so a caller on the main
			// thread gets the event only after it has the returned id.
			notifyUpLayer(requestId, 6, null);
		} else {
			addState(requestId, RE_CONNECT_NORMAL_WIFI_STATE_CONNECTING);
			Thread t = new Thread() {
				public void run() {
					long start = System.currentTimeMillis();
					while (true) {
						Integer state = ApConfigureClient.this.getState(requestId);
						if (state != null && state.intValue() == RE_CONNECT_NORMAL_WIFI_STATE_CONNECTING) {
							boolean connectSuccess = WifiUtils.getInstace().isConnectWifi(context, ssid);
							if (connectSuccess) {
								System.out.println("连接原来的热点成功");
								notifyUpLayer(requestId, 7, null);
								return;
							}

							long now = System.currentTimeMillis();
							if (now - start < reconnectNormalTimeout) {
								System.out.println("连接原来的热点等待");
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							} else {
								System.out.println("连接原来的热点超时");
								notifyUpLayer(requestId, 8, null);
								break;
							}
						} else {
							System.out.println("停止连接原来的热点");
							break;
						}
					}
				}
			};
			t.start();
			addThread(requestId, t);
		}

		return requestId;
	}

	/**
	 * Static and synchronized, so ids are unique across all instances in the process; the counter
	 * starts at 0, making the first id 1.
	 */
	public static synchronized int generateId() {
		return ++increment_id;
	}

	/**
	 * After this, running poll loops read a null state and exit, and already posted notifications
	 * find no callback and deliver nothing.
	 */
	public synchronized void release() {
		if (callbkMap != null) {
			callbkMap.clear();
		}
		callbkMap = null;

		if (stateMap != null) {
			stateMap.clear();
		}
		stateMap = null;

		if (threadMap != null) {
			threadMap.clear();
		}
		threadMap = null;
	}

	/**
	 * Event codes used here: 1 access point found, 2 search timeout, 4 joined, 5 join timeout, 6
	 * rejoin refused, 7 rejoined, 8 rejoin timeout, 9 box replied. The callback is removed before
	 * it is invoked, so each request delivers at most one event; a second post for the same id
	 * finds no callback.
	 */
	public synchronized void notifyUpLayer(final int requestId, final int type, final Object obj) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				ApConnectionNotifyCallbk cbk = removeCallBack(requestId);
				removeState(requestId);
				removeThread(requestId);
				if (cbk != null) {
					cbk.onEvent(type, obj);
				}
			}
		});
	}

	public ApConnectionNotifyCallbk removeCallBack(int id) {
		return callbkMap != null ? callbkMap.remove(id) : null;
	}

	public void addCallBack(int id, ApConnectionNotifyCallbk orderNotifyCallbk) {
		if (callbkMap != null) {
			callbkMap.put(id, orderNotifyCallbk);
		}
	}

	public Integer getState(int id) {
		// Copied to a local so a concurrent release cannot null the field between the check and
		// the get.
		Map<Integer, Integer> states = stateMap;
		return states != null ? states.get(id) : null;
	}

	public void addState(int id, int state) {
		if (stateMap != null) {
			stateMap.put(id, state);
		}
	}

	public Integer removeState(int id) {
		return stateMap != null ? stateMap.remove(id) : null;
	}

	public void addThread(int id, Thread t) {
		if (threadMap != null) {
			threadMap.put(id, t);
		}
	}

	public Thread removeThread(int id) {
		return threadMap != null ? threadMap.remove(id) : null;
	}

	public Thread getThread(int id) {
		return threadMap != null ? threadMap.get(id) : null;
	}

	/**
	 * Timeouts are static, shared by every instance and read on each poll pass, so a change also
	 * affects loops already running.
	 */
	public static void setSearchApTimeout(int searchApTimeout) {
		ApConfigureClient.searchApTimeout = searchApTimeout;
	}

	public static void setConnectApTimeout(int connectApTimeout) {
		ApConfigureClient.connectApTimeout = connectApTimeout;
	}

	public static void setReconnectNormalTimeout(int reconnectNormalTimeout) {
		ApConfigureClient.reconnectNormalTimeout = reconnectNormalTimeout;
	}

	public static void setSocketRevTimeout(int socketRevTimeout) {
		ApConfigureClient.socketRevTimeout = socketRevTimeout;
	}

	public static void setSocketConnTimeout(int socketConnTimeout) {
		ApConfigureClient.socketConnTimeout = socketConnTimeout;
	}

	/**
	 * Shared counter behind generateId; in this file it is read and written only inside that
	 * synchronized method.
	 */
	static int increment_id = 0;

	/**
	 * short转byte数组
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] int2byte(short data) {
		// Writes the low byte first. Example: 8080 (0x1F90) gives {0x90, 0x1F}; a port above 32767
		// turns negative as a short, but the same two low bytes are kept.
		byte[] b = new byte[2];
		for (int i = 0; i < b.length; i++) {
			b[i] = new Integer(data & 0xff).byteValue();
			data = (short) (data >> 8);
		}
		return b;
	}
}
