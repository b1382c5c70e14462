/*
 * Turns a gateway registration payload into a command and back. fromData cuts the bytes at fixed
 * offsets, and getData writes the fields back at the same offsets, so the two round-trip.
 */
package com.prirolia.server.protocol.command.client;

import com.prirolia.protocol.lan.codec.Packet;
import com.prirolia.server.protocol.command.DeviceCommand;

import java.util.Arrays;

/**
 * Gateway registers at the server: payload mac(6), type(1), ip(4), info(rest).
 */
public class DeviceRegisterCommand extends DeviceCommand {
	public static final int CODE = 1;
	private final byte[] mac;
	private final byte type;
	private final byte[] ip;
	private final byte[] info;

	public DeviceRegisterCommand(byte[] mac, byte type, byte[] ip, byte[] info) {
		this.mac = mac;
		this.type = type;
		this.ip = ip;
		this.info = info;
	}

	public static DeviceRegisterCommand fromData(byte[] data) {
		// Needs at least 11 bytes: fewer makes data[6] or copyOfRange throw. With exactly 11
		// bytes, info is empty.
		return new DeviceRegisterCommand(Arrays.copyOfRange(data, 0, 6), data[6], Arrays.copyOfRange(data, 7, 11),
				Arrays.copyOfRange(data, 11, data.length));
	}

	@Override
	public int getCode() {
		return CODE;
	}

	@Override
	public byte[] getData() {
		// Only the first 6 mac bytes and 4 ip bytes are copied, and shorter arrays make arraycopy
		// throw.
		byte[] data = new byte[11 + info.length];
		System.arraycopy(mac, 0, data, 0, 6);
		data[6] = type;
		System.arraycopy(ip, 0, data, 7, 4);
		System.arraycopy(info, 0, data, 11, info.length);
		return data;
	}

	@Override
	public String toString() {
		// Masking prints the type as 0–255 instead of a negative byte.
		return "register(mac:" + Packet.bytesToHex(mac) + ", type:" + (type & 0xff) + ", ip:" + Packet.bytesToHex(ip)
				+ ", info:" + Packet.bytesToHex(info) + ")";
	}
}
