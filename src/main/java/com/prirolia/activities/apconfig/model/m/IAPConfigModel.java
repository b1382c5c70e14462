package com.prirolia.activities.apconfig.model.m;

/**
 * The cloud side of AP configuration: the command socket, and adding the configured gateway.
 */
public interface IAPConfigModel {
	void connectSocket();

	void closeSocket();

	void addDevice(String mac, String devicename, String roomId, String roomName);
}
