/*
 * Callback that receives a data buffer with its used length, an index, a type and a stream index.
 */
package com.prirolia.camera_config;

public interface VideoRecorder {
	public void VideoRecordData(int index, byte[] data, int len, int type, int streamIndex);
}
