/*
 * Builds byte frames for gate commands. Three of the builders share one layout: a command byte,
 * four bytes of sn, and fifteen bytes of a device name padded with '0' characters. Two of those
 * append a length-prefixed password, while canOpenGate builds a short six-byte frame of its own.
 */
package com.prirolia.util;

/**
 * 开门数据工具类
 */
public class GateDataUtils {
/**
 * Shared one-byte buffer: each builder writes its command byte here, then copies it into position
 * 0 of the frame.
 */
public static byte[] head = new byte[]{(byte) 0x00};
	/**
	 * 一键开门 
	 */
	public static byte[] oneShotOpenGate(byte[] sn,String devName){
		// Null or empty names become fifteen '0' characters, and shorter names are right-padded
		// with '0'. Only the first 15 bytes of the encoded name are copied.
		if(devName==null||"".equals(devName)){
			devName="000000000000000";
		}else if(devName.length()<15){
			int leng=devName.length();
			for (int i = 0; i < 15-leng; i++) {
				devName+="0";
			}
		}
		byte[]imeis=devName.getBytes();
		byte[] data =new byte[20];
		head[0] = (byte) 0xA0;
		System.arraycopy(head, 0, data, 0, 1);
		System.arraycopy(sn, 0, data, 1, 4);
		System.arraycopy(imeis, 0, data, 5, 15);
		return data;
	}
	
	/**
	 * 密码开门 
	 */
	public static byte[] remotePasOpenGate(byte[] sn,String pas,String devName){
		if(devName==null||"".equals(devName)){
			devName="000000000000000";
		}else if(devName.length()<15){
			int leng=devName.length();
			for (int i = 0; i < 15-leng; i++) {
				devName+="0";
			}
		}
		byte[]imeis=devName.getBytes();
		byte[] pasword=pas.getBytes();
		head[0] = (byte) 0xA1;
		// Byte 20 holds the password byte count, so a four-byte password gives a 25-byte frame.
		byte[] data =new byte[21+pasword.length];
		System.arraycopy(head, 0, data, 0, 1);
		System.arraycopy(sn, 0, data, 1, 4);
		System.arraycopy(imeis, 0, data, 5, 15);
		data[20]=(byte)pasword.length;
		System.arraycopy(pasword, 0, data, 21, pasword.length);
		return data;
	}
	
	/**
	 * 设置密码 
	 */
	public static byte[] setChangePas(byte[] sn,String pas,String devName){
		if(devName==null||"".equals(devName)){
			devName="000000000000000";
		}else if(devName.length()<15){
			int leng=devName.length();
			for (int i = 0; i < 15-leng; i++) {
				devName+="0";
			}
		}
		byte[]imeis=devName.getBytes();
		byte[] pasword=pas.getBytes();
		head[0] = (byte) 0xA2;
		byte[] data =new byte[21+pasword.length];
		System.arraycopy(head, 0, data, 0, 1);
		System.arraycopy(sn, 0, data, 1, 4);
		System.arraycopy(imeis, 0, data, 5, 15);
		data[20]=(byte)pasword.length;
		System.arraycopy(pasword, 0, data, 21, pasword.length);
		return data;
	}
	
	/**
	 * A3命令：sn后接cmd
	 */
	public static byte[] canOpenGate(byte cmd, byte[] sn){
		byte[] data =new byte[]{
				(byte) 0xA3,
				sn[0],
				sn[1],
				sn[2],
				sn[3],
				cmd,
			};
		
		return data;
	}
	
}
