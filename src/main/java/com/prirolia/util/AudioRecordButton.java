/*
 * Shows a VoiceView while the button is pressed and drives recording through an AudioManager,
 * reporting open and close as VoiceEvents on the default EventBus. On ACTION_DOWN it builds the
 * view over the layout given to setLayout, gets a manager for a folder on external storage and
 * posts "open". A long click then asks the manager to prepare audio. The manager's wellPrepared
 * callback goes through the handler, which sets isRecording and starts a thread that triggers a
 * voice-level refresh every 100 ms. ACTION_UP or ACTION_CANCEL cancels the recording, removes the
 * view, posts "close" and resets the state.
 */
package com.prirolia.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.prirolia.event.VoiceEvent;

import de.greenrobot.event.EventBus;

public class AudioRecordButton extends Button implements AudioManager.AudioStageListener {
	private RelativeLayout layout;

	public void setLayout(RelativeLayout layout) {
		this.layout = layout;
	}

	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;

	private int mCurrentState = STATE_NORMAL;
	/**
	 * Set on the handler's thread and read by the polling thread; reset clears it, which ends that
	 * thread's loop after at most about one 100 ms sleep.
	 */
	private boolean isRecording = false;
	private AudioManager mAudioManager;
	private VoiceView voiceView;

	public AudioRecordButton(Context context) {
		this(context, null);
	}

	/**
	 * Runs on each change into recording, so every press creates a new VoiceView and registers the
	 * long-click listener again; returning false leaves the long click unconsumed.
	 */
	private void showMyDialog() {
		voiceView = new VoiceView(this.getContext(), layout);
		String dir = Environment.getExternalStorageDirectory()
				+ "/nickming_recorder_audios";
		mAudioManager = AudioManager.getInstance(dir);
		mAudioManager.setOnAudioStageListener(this);
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mAudioManager.prepareAudio();
				return false;
			}
		});
		voiceView.show();
	}

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static final int MSG_AUDIO_PREPARED = 0x110;
	private static final int MSG_VOICE_CHANGE = 0x111;
	private static final int MSG_DIALOG_DIMISS = 0x112;

	@Override
	public boolean onPreDraw() {
		return false;
	}

	@Override
	public void wellPrepared() {
		mhandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
	}

	@SuppressLint("HandlerLeak")
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_AUDIO_PREPARED:
				isRecording = true;
				new Thread(mGetVoiceLevelRunnable).start();
				break;
			case MSG_VOICE_CHANGE:
				if (voiceView != null)
					voiceView.updateVoiceLevel(mAudioManager.getVoiceLevel(5));
				break;
			case MSG_DIALOG_DIMISS:
				if (voiceView != null)
					voiceView.remove();
				mAudioManager.release();
				break;
			}
		};
	};
	private Runnable mGetVoiceLevelRunnable = new Runnable() {
		@Override
		public void run() {
			// An interrupt is only logged; the loop keeps going until isRecording is false.
			while (isRecording) {
				try {
					Thread.sleep(100);
					mhandler.sendEmptyMessage(MSG_VOICE_CHANGE);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			changeState(STATE_RECORDING);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Uses the manager and view created by the ACTION_DOWN of the same gesture.
			mAudioManager.cancel();
			voiceView.remove();
			VoiceEvent bevent = new VoiceEvent("close");
			EventBus.getDefault().post(bevent);
			reset();
			break;
		}
		// Passing the event on to Button keeps its own long-click detection, and that is what
		// reaches prepareAudio.
		return super.onTouchEvent(event);
	}

	private void reset() {
		isRecording = false;
		// changeState has no case for STATE_NORMAL, so this only records the state, and the next
		// press opens the view again.
		changeState(STATE_NORMAL);
	}

	private void changeState(int state) {
		if (mCurrentState != state) {
			mCurrentState = state;
			switch (mCurrentState) {
			case STATE_RECORDING:
				showMyDialog();
				VoiceEvent bevent = new VoiceEvent("open");
				EventBus.getDefault().post(bevent);
				if (isRecording) {
					voiceView.recording();
				}
				break;
			}
		}
	}

}
