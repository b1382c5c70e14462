/*
 * Singleton that waits on a UDP port for one datagram and then fires a listener. setUdpSenderInfo
 * sets the port and setCallBackListener the listener, both before createUdpReceiver is called.
 * That call blocks until a packet arrives, runs the listener on the calling thread and closes the
 * socket, so each call handles one packet.
 */
package com.prirolia.config_ap;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

public class ApConfigureUdpReceiver{
	DatagramSocket datagramSocket;
	int port;
	DatagramPacket datagramPacket;
	static ApConfigureUdpReceiver instance = null;
	ApConfigureUdpReceiverCallBackListener callBackListener;
	
	public interface ApConfigureUdpReceiverCallBackListener {
		public void CallBack();
	}
	
	public void setCallBackListener(ApConfigureUdpReceiverCallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}
	
	private ApConfigureUdpReceiver() {
	}
	
	public static synchronized ApConfigureUdpReceiver getInstance() {
		if (instance == null) {
			instance = new ApConfigureUdpReceiver();
		}
		return instance;
	}
	
	public void setUdpSenderInfo(int port) {
		this.port = port;
	}
	
	public void createUdpReceiver() {
		try {
			// Created unbound so that address reuse can be switched on before binding; the option
			// must be set before bind to take effect.
			datagramSocket = new DatagramSocket(null);
			// The hotspot listens on the same port, so both may be bound on one machine.
			datagramSocket.setReuseAddress(true);
			datagramSocket.bind(new InetSocketAddress(port));
			byte[] buf = new byte[1024];
			datagramPacket = new DatagramPacket(buf, 0, buf.length);
			// Only the arrival matters: the payload is never read, and a datagram longer than 1024
			// bytes is truncated.
			datagramSocket.receive(datagramPacket);
			System.out.println("收到数据");
			if (callBackListener == null) {
				System.out.println("callBackListener == null");
			} else {
				callBackListener.CallBack();
			}
			close();
		} catch (Exception e) {
			e.printStackTrace();
			if (datagramSocket != null) {
				close();
			}
		}
	}

	/**
	 * The field is nulled after closing, so the catch block's null check skips a second close.
	 */
	public void close() {
		datagramSocket.close();
		datagramSocket = null;
	}

}
