/*
 * Turns device commands into frames and frames back into commands. encode builds a frame through a
 * fresh Packet with the key set as its checksum key. receive checks the start bytes and the length
 * byte, chooses the command class by the code byte, and parses the bytes after the 11-byte header.
 * The single shared instance is made on first use under the class lock.
 */
package com.prirolia.server.protocol;

import com.prirolia.protocol.error.ErrorMessages;
import com.prirolia.protocol.error.ProtocolException;
import com.prirolia.protocol.lan.codec.Packet;
import com.prirolia.server.protocol.command.DeviceCommand;
import com.prirolia.server.protocol.command.client.DeviceRegisterCommand;
import com.prirolia.server.protocol.command.client.StatusReportCommand;
import com.prirolia.server.protocol.command.common.HeartbeatCommand;

import java.util.Arrays;

/**
 * Encodes and decodes device-side commands in the LAN frame format (lan.codec.Packet): the
 * 2-byte serial goes in the ID and package id bytes, the 4-byte key into the checksum. send and
 * receive print the frames.
 */
public class CommandFactory {
	private static CommandFactory instance;

	public static synchronized CommandFactory getInstance() {
		if (instance == null) {
			instance = new CommandFactory();
		}
		return instance;
	}

	/**
	 * serno needs at least two bytes; only the first two are used.
	 */
	public byte[] encode(DeviceCommand command, byte[] serno, byte[] key) {
		Packet packet = new Packet();
		packet.checksumKey = key;
		return packet.buildFrame(serno[0], serno[1], command.getCode(), command.getData());
	}

	public void send(byte[] frame) {
		System.out.println("send    " + Packet.bytesToHex(frame));
	}

	public DeviceCommand receive(byte[] frame) throws ProtocolException {
		System.out.println("receive " + Packet.bytesToHex(frame));
		// Rejects a frame that is shorter than the 11-byte header, lacks the two 0xFF start bytes,
		// or has a length byte at index 3 that differs from the real length modulo 256. For
		// example, a 300-byte frame must carry 44.
		if (frame.length < 11 || frame[0] != (byte) 0xFF || frame[1] != (byte) 0xFF
				|| (frame[3] & 0xff) != (frame.length & 0xff)) {
			throw new ProtocolException(-1, ErrorMessages.getMessage(-1));
		}
		// The data starts after the header; byte 10 holds the command code.
		byte[] data = Arrays.copyOfRange(frame, 11, frame.length);
		DeviceCommand command;
		switch (frame[10] & 0xff) {
		case DeviceRegisterCommand.CODE:
			command = DeviceRegisterCommand.fromData(data);
			break;
		case StatusReportCommand.CODE:
			command = StatusReportCommand.fromData(data);
			break;
		case HeartbeatCommand.CODE:
			command = new HeartbeatCommand();
			break;
		default:
			// An unknown code gives error -2; bad framing above gives -1.
			throw new ProtocolException(-2, ErrorMessages.getMessage(-2));
		}
		System.out.println("        " + command);
		return command;
	}
}
