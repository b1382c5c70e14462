package com.prirolia.config.oneshotconfig;

import android.content.Context;
import android.os.Handler;

import com.prirolia.util.SharePreferenceUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * One-shot Wi-Fi set-up. Broadcasts the router's SSID and password to the device waiting to be set
 * up (UDP port 50001, a 0xEE 0xEE frame as in config_ap) every 0.5 s and listens on the same socket
 * for the device's answer: the 32-byte 0xEE 0xEE 0x00 0x20 announcement the LAN code reads (MAC at
 * 11..16, IP at 18..21). Posts what=1000 when it answers, 1001 when none did within 120 s.
 */
public class SmartConfig {
	public static final int CONFIG_SUCCESS = 1000;
	public static final int CONFIG_TIMEOUT = 1001;
	static final int PORT = 50001;
	static final int INTERVAL = 500;
	static int timeout = 120 * 1000;

	private Context context;
	private Handler handler;
	private volatile Thread thread;
	private volatile DatagramSocket socket;
	private String mac, ip;

	public SmartConfig(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Stops any run in progress and starts a new one.
	 */
	public void startConfig(String ssid, String pwd) {
		stopConfig();
		mac = null;
		ip = null;
		final byte[] frame = buildFrame(ssid, pwd);
		final String host = new SharePreferenceUtil(context).getSetupHost("255.255.255.255");
		Thread t = new Thread() {
			public void run() {
				config(this, frame, host);
			}
		};
		thread = t;
		t.start();
	}

	/**
	 * After this no message is posted.
	 */
	public void stopConfig() {
		thread = null;
		DatagramSocket s = socket;
		if (s != null) {
			s.close();
		}
	}

	/**
	 * The answering device's MAC, 12 upper-case hex digits.
	 */
	public String getMac() {
		return mac;
	}

	public String getIp() {
		return ip;
	}

	private void config(Thread me, byte[] frame, String host) {
		DatagramSocket s = null;
		try {
			s = new DatagramSocket();
			s.setBroadcast(true);
			s.setSoTimeout(INTERVAL);
			socket = s;
			InetAddress to = InetAddress.getByName(host);
			long end = System.currentTimeMillis() + timeout;
			byte[] buf = new byte[64];
			while (thread == me && System.currentTimeMillis() < end) {
				try {
					s.send(new DatagramPacket(frame, frame.length, to, PORT));
					DatagramPacket answer = new DatagramPacket(buf, buf.length);
					s.receive(answer);
					if (readAnswer(answer.getData(), answer.getLength())) {
						if (thread == me) {
							handler.sendEmptyMessage(CONFIG_SUCCESS);
						}
						return;
					}
				} catch (SocketTimeoutException e) {
				} catch (IOException e) {
					// No route yet (Wi-Fi coming back): try again on the next round.
					if (thread != me) {
						return;
					}
					Thread.sleep(INTERVAL);
				}
			}
			if (thread == me) {
				handler.sendEmptyMessage(CONFIG_TIMEOUT);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (thread == me) {
				handler.sendEmptyMessage(CONFIG_TIMEOUT);
			}
		} finally {
			if (s != null) {
				s.close();
			}
		}
	}

	/**
	 * 0xEE 0xEE, version, length, serial 00 01, checksum 00 00 00 00, coding, then the SSID and
	 * the password each after a one-byte length.
	 */
	static byte[] buildFrame(String ssid, String pwd) {
		byte[] s = ssid.getBytes();
		byte[] p = pwd.getBytes();
		byte[] bytes = new byte[11 + 1 + s.length + 1 + p.length];
		bytes[0] = (byte) 0xEE;
		bytes[1] = (byte) 0xEE;
		bytes[3] = (byte) (bytes.length & 0xFF);
		bytes[5] = 0x01;
		bytes[11] = (byte) s.length;
		System.arraycopy(s, 0, bytes, 12, s.length);
		bytes[12 + s.length] = (byte) p.length;
		System.arraycopy(p, 0, bytes, 13 + s.length, p.length);
		return bytes;
	}

	/**
	 * Takes MAC and IP from a device announcement; false for anything else.
	 */
	boolean readAnswer(byte[] data, int len) {
		if (len < 32 || (data[0] & 0xFF) != 0xEE || (data[1] & 0xFF) != 0xEE || data[2] != 0 || data[3] != 0x20) {
			return false;
		}
		StringBuilder m = new StringBuilder();
		for (int i = 11; i < 17; i++) {
			m.append(String.format("%02X", data[i]));
		}
		mac = m.toString();
		ip = (data[18] & 0xFF) + "." + (data[19] & 0xFF) + "." + (data[20] & 0xFF) + "." + (data[21] & 0xFF);
		return true;
	}
}
