/*
 * setUdpSenderInfo and createUdpSender must come before send. The socket is made once, with
 * broadcast on, and reused by every later send, while the target and data can be replaced between
 * sends. Without them, send fails inside its try and only prints the error.
 */
package com.prirolia.config_ap;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Singleton; sends one set-up frame to the device's hotspot address. Errors are only printed.
 */
public class ApConfigureUdpSender {
	DatagramSocket datagramSocket;
	String ip;
	int port;
	byte[] data;
	static ApConfigureUdpSender instance = null;

	private ApConfigureUdpSender() {
	}

	public static synchronized ApConfigureUdpSender getInstance() {
		if (instance == null) {
			instance = new ApConfigureUdpSender();
		}
		return instance;
	}

	public void setUdpSenderInfo(String ip, int port, byte[] data) {
		this.ip = ip;
		this.port = port;
		this.data = data;
	}

	public void createUdpSender() {
		try {
			if (datagramSocket == null) {
				datagramSocket = new DatagramSocket();
				datagramSocket.setBroadcast(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void send() {
		try {
			// The host is resolved again on every send.
			datagramSocket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port));
			System.out.println("发送成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
