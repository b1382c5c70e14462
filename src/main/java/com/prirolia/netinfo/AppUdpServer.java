/*
 * Waits on UDP port 54530 for one datagram from any sender, stores the sender's IP address, then
 * posts COMMAND_IPADDRESS to the set Handler. startUdp runs a ReceiveThread that holds a Wi-Fi
 * multicast lock while listening, and stopUpd drops the handler and detaches the thread. The first
 * packet ends listening but leaves receiveThread set, so stopUpd must run before startUdp will
 * listen again.
 */
package com.prirolia.netinfo;

import android.net.wifi.WifiManager;
import android.os.Handler;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class AppUdpServer {

	private WifiManager wifiManager;
	private ReceiveThread receiveThread;
	private Boolean isThreadDisable = false;
	private static final int PORT = 54530;
	public static final int COMMAND_IPADDRESS = 1001;
	private String ipAddress;
	public static AppUdpServer instance;
	private Handler handler;

	private AppUdpServer(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	
	/**
	 * Later calls ignore their wifiManager argument and return the first instance.
	 */
	public  synchronized static AppUdpServer getInstance(WifiManager wifiManager) {
		if (instance == null) {
			instance = new AppUdpServer(wifiManager);
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public String getIpAddress() {
		return ipAddress;
	}
	
	/**
	 * Clearing receiveThread is what stops the loop, which checks receiveThread == this; with
	 * handler already null, a packet arriving meanwhile is not reported.
	 */
	public void stopUpd() {

		handler = null;

		if (receiveThread != null) {
			receiveThread.interrupt();
			receiveThread = null;
		}

	}
	
	public void startUdp() {

		isThreadDisable = false;
		if (receiveThread == null) {
			receiveThread = new ReceiveThread();
			receiveThread.start();
		}
	}
	
	class ReceiveThread extends Thread {
		private WifiManager.MulticastLock lock;

		public ReceiveThread() {

			lock = wifiManager.createMulticastLock("UDPwifi");
		}

		@Override
		public void run() {
			super.run();
			lock.acquire();
			StartListen();
			lock.release();
		}
		
		private void StartListen() {

			byte[] message = new byte[100];

			try {
				// Created unbound so reuse-address applies before bind; a bind failure closes the
				// socket and goes to the outer catch.
				DatagramSocket datagramSocket = new DatagramSocket(null);
				try {
					datagramSocket.setReuseAddress(true);
					datagramSocket.bind(new InetSocketAddress(PORT));
				} catch (SocketException e) {
					datagramSocket.close();
					throw e;
				}
				datagramSocket.setBroadcast(true);
				// The one-second timeout lets the loop recheck its exit conditions.
				datagramSocket.setSoTimeout(1000);
				DatagramPacket datagramPacket = new DatagramPacket(message,
						message.length);

				try {
					// A stopped thread leaves at its next timeout.
					while (!isThreadDisable && receiveThread == this) {
						try {
							datagramSocket.receive(datagramPacket);
							// Written on this thread and read through getIpAddress, so the handler
							// message is the cue that it is set.
							ipAddress = datagramPacket.getAddress()
									.getHostAddress();
							// The first packet ends the loop; closing again after the loop has no
							// further effect.
							isThreadDisable = true;
							datagramSocket.close();
							Handler currentHandler = handler;
							if (currentHandler != null)
								currentHandler.sendEmptyMessage(COMMAND_IPADDRESS);
						} catch (SocketTimeoutException e) {
						}
					}
					datagramSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (SocketException e) {
				e.printStackTrace();
			}

		}
	}

}
