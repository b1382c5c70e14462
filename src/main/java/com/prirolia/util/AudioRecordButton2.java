/*
 * Press-to-record button that works like the EventBus variant but reports through an optional
 * CallBackListener instead. ACTION_DOWN shows a VoiceView over the layout from setLayout, gets an
 * AudioManager for a folder on external storage and calls the listener with true. A long click
 * then asks the manager to prepare. When the manager reports it is ready, the handler sets
 * isRecording and starts a thread that refreshes the voice level every 100 ms. ACTION_UP or
 * ACTION_CANCEL cancels the recording, removes the view, calls the listener with false and resets.
 * With no listener set, opening and closing are reported nowhere.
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

public class AudioRecordButton2 extends Button implements AudioManager.AudioStageListener {
	private RelativeLayout layout;

	public void setLayout(RelativeLayout layout) {
		this.layout = layout;
	}

	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;
	private int mCurrentState = STATE_NORMAL;
	private boolean isRecording = false;
	private AudioManager mAudioManager;
	private VoiceView voiceView;

	public AudioRecordButton2(Context context) {
		this(context, null);
	}

	/**
	 * Called on each change into recording, so each press builds a new VoiceView and registers the
	 * manager listener again; the long-click handler returns false, so the click is not consumed.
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

	public AudioRecordButton2(Context context, AttributeSet attrs) {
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
			// Checks the flag after each 100 ms sleep; an interrupt is only logged and the loop
			// continues.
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
			// Depends on the manager and view set up by the ACTION_DOWN of the same gesture.
			mAudioManager.cancel();
			voiceView.remove();
			if (callBackListener != null) {
				callBackListener.CallBack(false);
			}
		
			reset();
			break;
		}
		return super.onTouchEvent(event);
	}

	private void reset() {
		isRecording = false;
		// No case handles STATE_NORMAL, so this only records the state and lets the next press
		// reopen the view.
		changeState(STATE_NORMAL);
	}

	private void changeState(int state) {
		if (mCurrentState != state) {
			mCurrentState = state;
			switch (mCurrentState) {
			case STATE_RECORDING:
				showMyDialog();
				if (callBackListener != null) {
					callBackListener.CallBack(true);
				}
				if (isRecording) {
					voiceView.recording();
				}
				break;
			}
		}
	}

	/**
	 * Optional: both call sites check for null, so a button without a listener still records.
	 */
	private CallBackListener callBackListener;

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	/**
	 * Receives true when the view opens on a press and false when it closes on release or cancel.
	 */
	public interface CallBackListener {

		public void CallBack(boolean open);
	}

}
