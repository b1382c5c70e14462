/*
 * Opens and closes the gateway socket through the shared PublicCmdHelper singleton and sends an
 * add-device command for a MAC address. connectSocket sets the close tag to 1 and starts the
 * connection on a new thread, while closeSocket sets the tag to 0 and then closes. addDevice sends
 * at once when a connection exists; otherwise it tries once more after five seconds on a
 * background thread.
 */
package com.prirolia.activities.apconfig.model;

import com.prirolia.activities.apconfig.model.m.IAPConfigModel;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD0C_AddMasterDevice;

public class IAPConfigModelImpl implements IAPConfigModel {
	@Override
	public void connectSocket() {
		PublicCmdHelper.getInstance().setCloseSocketTag(1);
		// The connection blocks its thread while it is open, so it runs off the caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PublicCmdHelper.getInstance().initConnected();
			}
		}).start();
	}

	@Override
	public void closeSocket() {
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();

	}

	@Override
	public void addDevice(final String mac, final String devicename, final String roomId, final String roomName) {
		// Colons are stripped, so "AA:BB:CC:DD:EE:F1" becomes "AABBCCDDEEF1". The name suffix is
		// the last three characters in upper case, giving for example "device-EF1".
		final String MAC = mac.replace(":", "");
		if (PublicCmdHelper.getInstance().isConnected()) {
			PublicCmdHelper.getInstance().sendCmd(new CMD0C_AddMasterDevice("123", MAC, devicename + "-" + MAC.toUpperCase().substring(MAC.length() - 3, MAC.length()), roomName, roomId));
		} else {
			// Not connected yet: wait for the socket before sending
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Waits five seconds for the connection started by connectSocket. It then
						// sends only if the MAC, room name and room id are all non-null, and
						// otherwise prints which value was missing.
						Thread.sleep(5000);
						if (mac == null) {
							System.out.println("mac =null");
						} else {
							if (roomName == null) {
								System.out.println("roomName =null");
							} else {
								if (roomId == null) {
									System.out.println("roomId =null");
								} else {
									PublicCmdHelper.getInstance().sendCmd(new CMD0C_AddMasterDevice("123", MAC, devicename + "-" + MAC.toUpperCase().substring(MAC.length() - 3, MAC.length()), roomName, roomId));
								}
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}).start();
		}

	}
}
