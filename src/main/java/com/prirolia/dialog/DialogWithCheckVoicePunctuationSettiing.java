/*
 * Shows a dialog with two rows for whether voice punctuation is on, stored through
 * SharePreferenceUtil as "1" or "0". show checks the button matching the stored value, and each
 * row click sets both buttons and saves at once, leaving the dialog open with no confirm step.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.jiachang.smart.R;
import com.prirolia.util.SharePreferenceUtil;

/**
 * 语音标点方式对话框
 */
public class DialogWithCheckVoicePunctuationSettiing {

	Context context;
	Dialog dialog;
	SharePreferenceUtil sPreferenceUtil;

	public DialogWithCheckVoicePunctuationSettiing(Context context,SharePreferenceUtil sPreferenceUtil) {
		this.context = context;
		this.sPreferenceUtil=sPreferenceUtil;
	}

	public void show() {

		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		// Must come before setContentView below, since Android rejects feature requests after
		// content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());

		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_check_voice_punctuation_setting, null);
		RelativeLayout layout_has=(RelativeLayout) view.findViewById(R.id.layout_has);
		RelativeLayout layout_not=(RelativeLayout) view.findViewById(R.id.layout_not);

		final RadioButton radioButton_has=(RadioButton)view.findViewById(R.id.radioButton_has);
		final RadioButton radioButton_not=(RadioButton)view.findViewById(R.id.radioButton_not);

		// Only an exact "1" selects the first row; "0" or any other value shows the second.
		if (sPreferenceUtil.getVoicePunc().equals("1")) {
			radioButton_has.setChecked(true);
			radioButton_not.setChecked(false);
		}else{
			radioButton_has.setChecked(false);
			radioButton_not.setChecked(true);
		}

		// Clicks are handled on the row, and both buttons are set explicitly so that only one is
		// checked.
		layout_has.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				radioButton_has.setChecked(true);
				radioButton_not.setChecked(false);
				sPreferenceUtil.setVoicePunc("1");
			}
		});

		layout_not.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				radioButton_has.setChecked(false);
				radioButton_not.setChecked(true);
				sPreferenceUtil.setVoicePunc("0");
			}
		});

		window.setContentView(view);
		// The back key closes the dialog; any choice is already stored.
		dialog.setCancelable(true);

		if(Build.VERSION.SDK_INT >= 14){
			try {
				// Looks up the title divider by name at runtime and paints it transparent if
				// found; exceptions are ignored and the dialog is shown regardless.
				int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
				View divider = dialog.findViewById(divierId);
				if (divider != null) {
					divider.setBackgroundColor(Color.parseColor("#00000000"));
				}
			}catch (Exception e){
			}
		}

		dialog.show();
	}

}
