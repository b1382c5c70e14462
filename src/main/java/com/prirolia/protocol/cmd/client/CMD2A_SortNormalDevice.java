/*
 * Sends an ordered list of NormalDevice entries as a JSON array after command byte 0x2A. getBytes
 * serializes the list directly, and fromBytes rebuilds it from the bytes after the first. The
 * array elements follow the list's iteration order, so the order on the wire is the order of the
 * list.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.NormalDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 排序普通设备
 * </pre>
 */
public class CMD2A_SortNormalDevice extends ClientCommand {
	public static final byte Command = 0x2A;

	private List<NormalDevice> devices;

	public CMD2A_SortNormalDevice() {
		CMDByte = Command;
		// Starts with an empty list so a default-built command is non-null and serializes as [].
		devices = new ArrayList<NormalDevice>();
	}

	public CMD2A_SortNormalDevice(List<NormalDevice> devices) {
		CMDByte = Command;
		// Keeps the caller's list reference, so later changes by the caller show up in the next
		// getBytes.
		this.devices = devices;
	}

	public List<NormalDevice> getDevices() {
		return devices;
	}

	public void setDevices(List<NormalDevice> devices) {
		this.devices = devices;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		String con = gson.toJson(this.devices);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + con, 0);
		}
		return ByteUtils.packData(CMDByte, con);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		CMDByte = bytes[0];
		String con = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + con, 0);
		}
		Gson gson = ByteUtils.getGson();
		// The TypeToken is needed because generics are erased at runtime; decoding to a plain List
		// would give Gson no element type, and the entries would not become NormalDevice objects.
		// The decoded list replaces the old one.
		this.devices = gson.fromJson(con, new TypeToken<List<NormalDevice>>(){}.getType());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("devices:").append(devices);
		return builder.toString();
	}

}
