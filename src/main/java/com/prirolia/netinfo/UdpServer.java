/*
 * Listens on UDP port 50006, finds a fixed four-byte header in each short packet, and copies two
 * six-byte hardware addresses, as hex strings, and an IPv4 address into private fields. startUdp
 * binds one shared socket and starts a ReceiveThread over it; stopUpd sets isStop, closes the
 * socket and drops the thread. Unlike AppUdpServer, it keeps listening after a match and sends no
 * Handler message, so each matching packet overwrites mac, ipAddress and apmac.
 */
package com.prirolia.netinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.prirolia.global.GlobalData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UdpServer {

	private WifiManager wifiManager;
	private ReceiveThread receiveThread;
	private static final int PORT = 50006;
	private String ipAddress;
	private String mac;
	private String apmac;
	public static UdpServer instance;
	private Handler handler;
	private DatagramSocket datagramSocket;
	private boolean isStop;

	/**
	 * Later calls ignore their argument and return the first instance.
	 */
	public synchronized static UdpServer getInstance(WifiManager wifiManager) {
		if (instance == null) {
			instance = new UdpServer(wifiManager);
		}
		return instance;
	}

	private UdpServer(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	public void setHandler(Handler handler, Context context) {
		this.handler = handler;
	}

	/**
	 * Binds only when no socket exists, so repeated startUdp calls reuse it; on failure the field
	 * is reset to null, and startUdp then starts no thread.
	 */
	private void createSocket() {

		try {
			if (datagramSocket == null) {
				datagramSocket = new DatagramSocket(null);
				datagramSocket.bind(new InetSocketAddress(PORT));
				datagramSocket.setBroadcast(true);
			}

		} catch (SocketException e) {
			e.printStackTrace();
			if (datagramSocket != null) {
				datagramSocket.close();
				datagramSocket = null;
			}
		}

	}

	/**
	 * Closing the socket makes a blocked receive throw, and the thread ends in its IOException
	 * catch.
	 */
	public void stopUpd() {
		handler = null;
		isStop = true;

		if (datagramSocket != null) {
			datagramSocket.close();
			datagramSocket = null;
		}
		if (receiveThread != null) {
			receiveThread.interrupt();
			receiveThread = null;
		}

	}

	/**
	 * The thread is handed the socket before start, so it has it on its first pass.
	 */
	public void startUdp() {

		isStop = false;
		createSocket();
		if (receiveThread == null && datagramSocket != null) {
			receiveThread = new ReceiveThread();
			receiveThread.setDatagramSokcet(datagramSocket);
			receiveThread.start();
		}
	}

	@SuppressLint("DefaultLocale")
	public String bytesToHexString(byte[] src) {
		if (src == null || src.length <= 0) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < src.length; i++) {
			String hv = Integer.toHexString(src[i] & 0xff);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString().toUpperCase();
	}

	@SuppressLint("DefaultLocale")
	class ReceiveThread extends Thread {
		private WifiManager.MulticastLock lock;
		private DatagramSocket datagramSocket;

		public ReceiveThread() {

			lock = wifiManager.createMulticastLock("UDPwifi");
		}

		public void setDatagramSokcet(DatagramSocket datagramSocket) {
			this.datagramSocket = datagramSocket;
		}

		@Override
		public void run() {

			// Datagrams longer than 50 bytes are cut to 50, so their length fails the len < 50
			// test and they are skipped.
			byte[] recvBuf = new byte[50];
			String strMsg = "";
			DatagramPacket recvPacket = new DatagramPacket(recvBuf,
					recvBuf.length);

			try {
				while (!interrupted()) {
					// Checked only between receives; a stop during a blocked receive relies on
					// stopUpd closing the socket.
					if (isStop) {
						if (lock.isHeld()) {
							lock.release();
						}
						return;
					}
					if (datagramSocket != null) {
						if (recvPacket != null) {
							// The multicast lock is held only while blocked in receive, and
							// finally releases it even when the socket is closed.
							lock.acquire();
							try {
								datagramSocket.receive(recvPacket);
							} finally {
								lock.release();
							}
							int len = recvPacket.getLength();
							byte[] bytes = recvPacket.getData();
							int i;
							boolean isOK = false;
							if (len < 50) {
								// Look for the 0xEE 0xEE 0x00 0x20 packet header
								for (i = 0; i < bytes.length - 4; i++) {

									if (((int) bytes[i] & 0xff) == 0xee
											&& ((int) bytes[i + 1] & 0xff) == 0xee
											&& ((int) bytes[i + 2] & 0xff) == 0
											&& ((int) bytes[i + 3] & 0xff) == 0x20) {
										isOK = true;
										break;
									}
								}

								// The header must start at least 32 bytes before the end of the
								// received data, so every offset read below lies inside the
								// packet; with len 40, i must be 8 or less.
								if (i <= len - 32 && isOK == true) {

									strMsg = "";
									// Bytes i+11 to i+16 give 12 hex digits; bytes i+22 to i+27
									// are read the same way below.
									for (int j = i + 11; j < i + 17; j++) {
										strMsg = strMsg
												+ String.format("%02x",
														bytes[j]);
									}
									mac = strMsg.toUpperCase();

									// Bytes i+18 to i+21 become dotted decimal, each masked to 0
									// to 255.
									ipAddress = ((int) bytes[i + 18] & 0xff)
											+ "."
											+ ((int) bytes[i + 19] & 0xff)
											+ "."
											+ ((int) bytes[i + 20] & 0xff)
											+ "."
											+ ((int) bytes[i + 21] & 0xff);

									strMsg = "";
									for (int j = i + 22; j < i + 28; j++) {
										strMsg = strMsg
												+ String.format("%02x",
														bytes[j]);
									}
									apmac = strMsg.toUpperCase();
									// Firmware version check; neither result triggers any action
									if (((int) bytes[i + 28] & 0xff) == (((int) GlobalData.HARD_VERSION[3]) & 0xff)) {
										if (((int) bytes[i + 29] & 0xff) == (((int) GlobalData.HARD_VERSION[2]) & 0xff)) {}
										else{
										 
 										}

									}
								}
							}
						}
					}

				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after an interrupt or an IOException; the isStop path returns before this.
			super.run();
		}
	}

}
