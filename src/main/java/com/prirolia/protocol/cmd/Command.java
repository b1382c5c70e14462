/*
 * Base command holding a one-byte opcode in CMDByte plus a protocol version and serial number;
 * subclasses set the opcode and override getBytes and fromBytes.
 */
package com.prirolia.protocol.cmd;

public class Command {
	public static final byte Command = (byte) 0X00;
	
	private short SerNum = 0;
	
	private byte protocolVer = 0;
	
	public byte CMDByte=0;

	public Command() {
	}
	
	public Command fromBytes(byte[] bytes) {
		return this;
	}
	
	/**
	 * Encodes only the opcode byte; version and serial number are not written.
	 */
	public byte[] getBytes() {
		return new byte[]{CMDByte};
	}
	
	public byte getProtocolVer() {
		return protocolVer;
	}

	public void setProtocolVer(byte protocolVer) {
		this.protocolVer = protocolVer;
	}

	
	public Command setVerAndSerNum(byte protocolVer,short serNum) {
		this.protocolVer=protocolVer;
		this.setSerNum(serNum);
		return this;
	}
	
	public short getSerNum() {
		return SerNum;
	}

	public Command setSerNum(short serNum) {
		SerNum = serNum;
		return this;
	}
	
	
}
