package com.prirolia.server.protocol.command.model;

import com.prirolia.protocol.lan.codec.Packet;

/**
 * State of one sub-device in a status report: 7-byte address, index and status bytes.
 */
public class DeviceInfo {
	private final byte[] sno;
	private final byte idx;
	private final byte[] status;

	public DeviceInfo(byte[] sno, byte idx, byte[] status) {
		this.sno = sno;
		this.idx = idx;
		this.status = status;
	}

	public byte[] getSno() {
		return sno;
	}

	public byte getIdx() {
		return idx;
	}

	public byte[] getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "(sno:" + Packet.bytesToHex(sno) + ", idx:" + idx + ", status:" + Packet.bytesToHex(status) + ")";
	}
}
