package com.prirolia.server.protocol.command;

/**
 * A command of the device (gateway) side, carried in a LAN frame (lan.codec.Packet):
 * its frame code and payload.
 */
public abstract class DeviceCommand {

	public abstract int getCode();

	public abstract byte[] getData();
}
