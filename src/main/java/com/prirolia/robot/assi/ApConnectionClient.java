package com.prirolia.robot.assi;

import android.content.Context;

import com.prirolia.config_ap.ApConfigureClient;
import com.prirolia.config_ap.util.WifiUtils;
import com.prirolia.robot.TranSportInfo;
import com.prirolia.util.SharePreferenceUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Sets up the robot box: finds and joins its hotspot (as ApConfigureClient does for the gateway),
 * hands it the home Wi-Fi over TCP, and after the phone is back home finds it on the LAN by UDP.
 * Frames are the box's 0xAA 0xAA ones: start, total length, command, data length, data, checksum 0.
 * Events, on the main thread: 1/2 hotspot found/not, 4/5 joined/timed out, 6/7/8 rejoin failed/done/
 * timed out, 9 box answered (a TranSportInfo with its SN), 10 no connection, 11 no answer, 12 bad
 * answer, 13 connection lost, 14 box online (its SN), 15 check failed, 16 check timed out, 17 bad
 * check answer.
 */
public class ApConnectionClient extends ApConfigureClient {

	public interface ApConnectionNotifyCallbk extends com.prirolia.config_ap.ApConnectionNotifyCallbk {
	}

	static final String BOX_AP_SSID = "Robot_AP";
	static final String BOX_AP_PASSWORD = "12345678";
	/** The box's port, TCP on its hotspot and UDP on the LAN. */
	static final int BOX_PORT = 53540;
	static final byte CMD_FIND = 0x02;
	static final byte CMD_WIFI = 0x03;
	static int checkTimeout = 60 * 1000;

	Context context;
	String lanHost;

	public ApConnectionClient(Context context) {
		super(context);
		this.context = context;
		SharePreferenceUtil sp = new SharePreferenceUtil(context);
		setAPInfo(BOX_AP_SSID, BOX_AP_PASSWORD, sp.getSetupHost("192.168.1.100"), BOX_PORT);
		lanHost = sp.getSetupHost("255.255.255.255");
	}

	public int sendWifiInfoToBox(final TranSportInfo info, ApConnectionNotifyCallbk notifyCallbk) {
		final int requestId = generateId();
		addCallBack(requestId, notifyCallbk);
		Thread t = new Thread() {
			public void run() {
				Socket socket = new Socket();
				try {
					try {
						socket.connect(new InetSocketAddress(AP_HOT_IP, AP_HOT_PORT), socketConnTimeout);
					} catch (IOException e) {
						notifyUpLayer(requestId, 10, null);
						return;
					}
					socket.setSoTimeout(socketRevTimeout);
					OutputStream out = socket.getOutputStream();
					out.write(buildWifiFrame(info));
					out.flush();
					DataInputStream in = new DataInputStream(socket.getInputStream());
					byte[] head = new byte[3];
					in.readFully(head);
					byte[] frame = new byte[Math.max(head[2] & 0xFF, 3)];
					System.arraycopy(head, 0, frame, 0, 3);
					in.readFully(frame, 3, frame.length - 3);
					String sn = readSn(frame, frame.length, CMD_WIFI);
					if (sn == null) {
						notifyUpLayer(requestId, 12, null);
					} else {
						info.setBoxSn(sn);
						notifyUpLayer(requestId, 9, info);
					}
				} catch (SocketTimeoutException e) {
					notifyUpLayer(requestId, 11, null);
				} catch (IOException e) {
					// EOF or reset: the box dropped the connection
					notifyUpLayer(requestId, 13, null);
				} finally {
					try {
						socket.close();
					} catch (IOException e) {
					}
				}
			}
		};
		addThread(requestId, t);
		t.start();
		return requestId;
	}

	/**
	 * Leaves the hotspot and asks to rejoin the old network, reporting nothing.
	 */
	public void reConnectNormalWifiNotCheck(String ssid, int netWorkId) {
		WifiUtils.getInstace().removeWifiConfiguration(context, AP_HOT_SSID);
		WifiUtils.getInstace().connectToConfigredWifi(context, ssid, netWorkId);
	}

	/**
	 * Asks the LAN every 2 s for boxes until the one with this SN answers.
	 */
	public int checkBoxConnectWifiState(final String sn, ApConnectionNotifyCallbk notifyCallbk) {
		final int requestId = generateId();
		addCallBack(requestId, notifyCallbk);
		addState(requestId, 1);
		Thread t = new Thread() {
			public void run() {
				DatagramSocket socket = null;
				try {
					socket = new DatagramSocket();
					socket.setBroadcast(true);
					socket.setSoTimeout(2000);
					InetAddress to = InetAddress.getByName(lanHost);
					byte[] query = new byte[] { (byte) 0xAA, (byte) 0xAA, 7, CMD_FIND, 1, (byte) 0xFF, 0 };
					byte[] buf = new byte[256];
					long start = System.currentTimeMillis();
					while (ApConnectionClient.this.getState(requestId) != null) {
						if (System.currentTimeMillis() - start > checkTimeout) {
							notifyUpLayer(requestId, 16, null);
							return;
						}
						socket.send(new DatagramPacket(query, query.length, to, BOX_PORT));
						try {
							DatagramPacket answer = new DatagramPacket(buf, buf.length);
							socket.receive(answer);
							String boxSn = readSn(answer.getData(), answer.getLength(), CMD_FIND);
							if (boxSn == null) {
								notifyUpLayer(requestId, 17, null);
								return;
							}
							if (boxSn.equals(sn)) {
								notifyUpLayer(requestId, 14, boxSn);
								return;
							}
						} catch (SocketTimeoutException e) {
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					notifyUpLayer(requestId, 15, null);
				} finally {
					if (socket != null) {
						socket.close();
					}
				}
			}
		};
		addThread(requestId, t);
		t.start();
		return requestId;
	}

	/**
	 * Command 0x03: SSID, password, phone and user id each after a one-byte length, then the
	 * security type.
	 */
	static byte[] buildWifiFrame(TranSportInfo info) {
		byte[][] fields = { info.getSSID().getBytes(), info.getPassword().getBytes(),
				info.getPhoneNumber().getBytes(), info.getUserId().getBytes() };
		int dataLength = 1;
		for (byte[] f : fields) {
			dataLength += 1 + f.length;
		}
		byte[] data = new byte[5 + dataLength + 1];
		data[0] = (byte) 0xAA;
		data[1] = (byte) 0xAA;
		data[2] = (byte) (data.length & 0xFF);
		data[3] = CMD_WIFI;
		data[4] = (byte) (dataLength & 0xFF);
		int i = 5;
		for (byte[] f : fields) {
			data[i++] = (byte) f.length;
			System.arraycopy(f, 0, data, i, f.length);
			i += f.length;
		}
		data[i] = (byte) info.getEncryptType();
		return data;
	}

	/**
	 * The SN in a box answer to cmd (data: SN after a one-byte length), or null when the frame is
	 * not one.
	 */
	static String readSn(byte[] data, int len, byte cmd) {
		if (len < 7 || (data[0] & 0xFF) != 0xAA || (data[1] & 0xFF) != 0xAA || (data[2] & 0xFF) != len
				|| data[3] != cmd) {
			return null;
		}
		int snLength = data[5] & 0xFF;
		if (snLength == 0 || 6 + snLength > len - 1) {
			return null;
		}
		return new String(data, 6, snLength);
	}
}
