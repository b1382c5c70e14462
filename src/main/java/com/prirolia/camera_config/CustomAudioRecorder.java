/*
 * StartRecord spawns one thread that opens the microphone, reads fixed-size chunks in a loop and
 * passes each chunk to the AudioRecordResult on that thread. StopRecord clears both the flag and
 * the thread field. The loop also checks that it is still the thread held in that field, so a
 * quick stop and start sends the old thread out of its loop instead of leaving it feeding the
 * result alongside the new one.
 */
package com.prirolia.camera_config;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone for the camera intercom (8 kHz mono 16-bit PCM) on its own thread and hands
 * each chunk to AudioRecordResult.
 */
public class CustomAudioRecorder {

	private static final int SAMPLE_RATE = 8000;
	/**
	 * 640 bytes is 320 16-bit samples, or 40 ms at 8 kHz; the record buffer is at least four
	 * chunks, 2560 bytes.
	 */
	private static final int CHUNK = 640;

	private final AudioRecordResult result;
	private volatile boolean recording = false;
	private volatile Thread thread;

	public CustomAudioRecorder(AudioRecordResult result) {
		this.result = result;
	}

	public synchronized void StartRecord() {
		if (recording) {
			return;
		}
		recording = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT), CHUNK * 4);
				AudioRecord record = null;
				try {
					record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
							AudioFormat.ENCODING_PCM_16BIT, size);
					record.startRecording();
					while (recording && thread == Thread.currentThread()) {
						// A fresh array for each chunk, so the receiver may keep it without the
						// next read overwriting it.
						byte[] data = new byte[CHUNK];
						int len = record.read(data, 0, CHUNK);
						if (len > 0) {
							result.AudioRecordData(data, len);
						} else {
							// A read of 0 or an error code waits 20 ms and tries again instead of
							// spinning.
							Thread.sleep(20);
						}
					}
				} catch (Exception e) {
					// no microphone, or stopped
					e.printStackTrace();
				} finally {
					if (record != null) {
						try {
							record.stop();
						} catch (IllegalStateException e) {
							// never started
						}
						record.release();
					}
				}
			}
		}, "camera-talk");
		thread.start();
	}

	public synchronized void StopRecord() {
		recording = false;
		thread = null;
	}

	public interface AudioRecordResult {
		void AudioRecordData(byte[] data, int len);
	}
}
