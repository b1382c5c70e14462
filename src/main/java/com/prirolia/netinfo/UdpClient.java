package com.prirolia.netinfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpClient {

	public static synchronized UdpClient getInstace() {
		if (instance == null) {
			instance = new UdpClient();
		}
		return instance;
	}

	private DatagramSocket socket;
	private UdpClient() {
	}
	
	/**
	 * Socket and address are created once (the address is retried until it resolves), so every
	 * later packet goes to the first resolved ipAdress, port 53540.
	 */
	public void sendData(String ipAdress, byte[] date) {

	if (socket == null || address == null) {
		try {
			if (socket == null) {
				socket = new DatagramSocket();
			}
			address = InetAddress.getByName(ipAdress);
		} catch (SocketException e1) {
			e1.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
	DatagramPacket dp = new DatagramPacket(date, date.length, address, 53540);
	if (sendThread == null) {
		sendThread = new SendThread();
		sendThread.start();
	}
	// Holds one pending packet; a second call before the thread sends replaces the first.
	sendThread.setPacket(dp);
	}

	InetAddress address;
	private static UdpClient instance;
	private SendThread sendThread;

	class SendThread extends Thread {

		private volatile DatagramPacket packet;

		public synchronized void setPacket(DatagramPacket packet) {
			this.packet = packet;
		}

		private synchronized DatagramPacket takePacket() {
			DatagramPacket p = packet;
			packet = null;
			return p;
		}

		@Override
		public void run() {
			super.run();
			// Loops forever, so this thread never ends once started; it naps while nothing is pending.
			while (true) {
				try {
					DatagramPacket p = takePacket();
					if (p != null) {
						socket.send(p);
					} else {
						Thread.sleep(20);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
