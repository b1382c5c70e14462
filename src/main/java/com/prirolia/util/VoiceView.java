/*
 * Inflates the overlay once in the constructor and keeps it. show attaches it centered if it is
 * not already in the layout, then resets the text and level. recording and updateVoiceLevel switch
 * it to the recording text, and remove detaches it so a later show can add it again.
 */
package com.prirolia.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;

/**
 * The overlay of the press-to-talk buttons: a box in the middle of the given layout saying whether
 * it records, with the voice level (1-5).
 */
public class VoiceView {
	private final RelativeLayout layout;
	private final View view;
	private final TextView txt_voice_state;
	private final ProgressBar progress_voice_level;

	public VoiceView(Context context, RelativeLayout layout) {
		this.layout = layout;
		view = LayoutInflater.from(context).inflate(R.layout.view_voice_record, layout, false);
		txt_voice_state = (TextView) view.findViewById(R.id.txt_voice_state);
		progress_voice_level = (ProgressBar) view.findViewById(R.id.progress_voice_level);
	}

	public void show() {
		// Guards against adding the same view twice, which would throw because it already has a
		// parent.
		if (view.getParent() == null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(view, params);
		}
		txt_voice_state.setText(R.string.voice_hold_to_talk);
		progress_voice_level.setProgress(0);
	}

	public void recording() {
		txt_voice_state.setText(R.string.voice_recording);
	}

	public void updateVoiceLevel(int level) {
		// Also sets the recording text, so level updates alone mark recording.
		recording();
		progress_voice_level.setProgress(level);
	}

	public void remove() {
		layout.removeView(view);
	}
}
