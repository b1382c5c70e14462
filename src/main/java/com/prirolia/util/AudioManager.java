package com.prirolia.util;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.util.UUID;

/**
 * Records the microphone into a new .amr file in one folder, for the press-to-talk buttons, and
 * reports the level while recording. Not android.media.AudioManager.
 */
public class AudioManager {
	private static final String TAG = "AudioManager";

	private static AudioManager mInstance;

	private MediaRecorder mRecorder;
	private String mDirString;
	private String mCurrentFilePathString;
	private boolean isPrepared;
	private AudioStageListener mListener;

	/** Told when recording has started. */
	public interface AudioStageListener {
		void wellPrepared();

		boolean onPreDraw();
	}

	private AudioManager(String dir) {
		mDirString = dir;
	}

	/** One recorder for the process; the folder given on each call is the one used. */
	public static synchronized AudioManager getInstance(String dir) {
		if (mInstance == null) {
			mInstance = new AudioManager(dir);
		}
		mInstance.mDirString = dir;
		return mInstance;
	}

	public void setOnAudioStageListener(AudioStageListener listener) {
		mListener = listener;
	}

	/** Starts recording into a new file; a failure leaves nothing recording. */
	public void prepareAudio() {
		try {
			isPrepared = false;
			File dir = new File(mDirString);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, UUID.randomUUID().toString() + ".amr");
			mCurrentFilePathString = file.getAbsolutePath();
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mCurrentFilePathString);
			mRecorder.prepare();
			mRecorder.start();
			isPrepared = true;
			if (mListener != null) {
				mListener.wellPrepared();
			}
		} catch (Exception e) {
			Log.e(TAG, "cannot record", e);
			release();
		}
	}

	/** The level from 1 to maxLevel while recording, else 1. */
	public int getVoiceLevel(int maxLevel) {
		if (isPrepared) {
			try {
				return Math.min(maxLevel, maxLevel * mRecorder.getMaxAmplitude() / 32768 + 1);
			} catch (Exception e) {
				Log.w(TAG, "no level", e);
			}
		}
		return 1;
	}

	/** Stops recording and keeps the file. */
	public void release() {
		isPrepared = false;
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (Exception e) {
				// stopped before anything was recorded
			}
			mRecorder.release();
			mRecorder = null;
		}
	}

	/** Stops recording and deletes the file. */
	public void cancel() {
		release();
		if (mCurrentFilePathString != null) {
			new File(mCurrentFilePathString).delete();
			mCurrentFilePathString = null;
		}
	}
}
