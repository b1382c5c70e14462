package com.prirolia.camera_config;

/**
 * One buffered audio chunk; head.length bytes of data are valid.
 */
public class CustomBufferData {
	public CustomBufferHead head;
	public byte[] data;
}
