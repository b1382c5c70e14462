/*
 * AudioPlayStart spawns one thread that opens an AudioTrack stream and drains CustomBuffer chunk
 * by chunk, waiting 10 ms whenever the queue is empty. AudioPlayStop clears the volatile flag and
 * interrupts the thread. The thread then stops and releases the track in its finally block.
 */
package com.prirolia.camera_config;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the camera's sound (8 kHz mono 16-bit PCM) taken from a CustomBuffer, on its own thread.
 */
public class AudioPlayer {

	private static final int SAMPLE_RATE = 8000;

	private final CustomBuffer buffer;
	private volatile boolean playing = false;
	private Thread thread;

	public AudioPlayer(CustomBuffer buffer) {
		this.buffer = buffer;
	}

	public boolean isAudioPlaying() {
		return playing;
	}

	public synchronized void AudioPlayStart() {
		if (playing) {
			return;
		}
		playing = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// At 8 kHz, 16-bit mono, the 1280-byte floor is 640 samples, or 80 ms of sound.
				int size = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT), 1280);
				AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
				try {
					track.play();
					while (playing) {
						CustomBufferData data = buffer.RemoveData();
						if (data == null) {
							Thread.sleep(10);
						} else {
							// The min keeps the write within the array when head.length is larger
							// than it.
							track.write(data.data, 0, Math.min(data.head.length, data.data.length));
						}
					}
				} catch (InterruptedException e) {
					// stopped
				} finally {
					track.stop();
					track.release();
				}
			}
		}, "camera-audio");
		thread.start();
	}

	public synchronized void AudioPlayStop() {
		playing = false;
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}
}
