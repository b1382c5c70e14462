package com.prirolia.camera_config;

/**
 * Header of one buffered audio chunk: its length in bytes and a start code marking a valid head.
 */
public class CustomBufferHead {
	public int startcode;
	public int length;
}
