/*
 * Reads and writes a status report as a run of variable-length device records. fromData walks the
 * bytes record by record, and each 9-byte header's last byte gives that record's status length.
 * getData writes the same layout from the list.
 */
package com.prirolia.server.protocol.command.client;

import com.prirolia.server.protocol.command.DeviceCommand;
import com.prirolia.server.protocol.command.model.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gateway reports the state of its sub-devices: per device sno(7), idx(1), status length(1),
 * status bytes.
 */
public class StatusReportCommand extends DeviceCommand {
	public static final int CODE = 2;
	private final List<DeviceInfo> devices;

	public StatusReportCommand(List<DeviceInfo> devices) {
		this.devices = devices;
	}

	public static StatusReportCommand fromData(byte[] data) {
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		int i = 0;
		// Stops once fewer than 9 bytes remain, so a trailing partial header is dropped. Example:
		// 12 bytes with length byte 2 give one record with 2 status bytes; i becomes 11, and
		// 11+9>12 ends the loop.
		while (i + 9 <= data.length) {
			// Masking reads the length as 0–255. A length past the end makes copyOfRange pad the
			// status with zeros.
			int len = data[i + 8] & 0xff;
			list.add(new DeviceInfo(Arrays.copyOfRange(data, i, i + 7), data[i + 7],
					Arrays.copyOfRange(data, i + 9, i + 9 + len)));
			i += 9 + len;
		}
		return new StatusReportCommand(list);
	}

	@Override
	public int getCode() {
		return CODE;
	}

	@Override
	public byte[] getData() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (DeviceInfo d : devices) {
			// sno needs at least 7 bytes, else write throws.
			out.write(d.getSno(), 0, 7);
			out.write(d.getIdx());
			// write(int) keeps only the low 8 bits, so the layout holds a status of at most 255
			// bytes.
			out.write(d.getStatus().length);
			out.write(d.getStatus(), 0, d.getStatus().length);
		}
		return out.toByteArray();
	}

	@Override
	public String toString() {
		return "status" + devices;
	}
}
