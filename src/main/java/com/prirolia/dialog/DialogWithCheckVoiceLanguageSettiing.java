/*
 * Shows a dialog with two rows, Mandarin and Cantonese, acting as a single choice for the voice
 * language kept in SharePreferenceUtil. show checks the radio button matching the stored value,
 * and each row click checks its own button, clears the other and writes "mandarin" or "cantonese"
 * at once. The dialog stays open after a choice; there is no confirm step.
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
 * 语音语言选择方式对话框
 */
public class DialogWithCheckVoiceLanguageSettiing {

	Context context;
	Dialog dialog;
	SharePreferenceUtil sPreferenceUtil;

	public DialogWithCheckVoiceLanguageSettiing(Context context,SharePreferenceUtil sPreferenceUtil) {
		this.context = context;
		this.sPreferenceUtil=sPreferenceUtil;
	}

	public void show() {

		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		// Requested before setContentView below, which Android requires for window features.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());

		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_check_voice_language_setting, null);
		RelativeLayout layout_mandarin=(RelativeLayout) view.findViewById(R.id.layout_mandarin);
		RelativeLayout layout_cantonese=(RelativeLayout) view.findViewById(R.id.layout_cantonese);

		final RadioButton radioButton_mandarin=(RadioButton)view.findViewById(R.id.radioButton_mandarin);
		final RadioButton radioButton_cantonese=(RadioButton)view.findViewById(R.id.radioButton_cantonese);

		// A substring test: any stored value containing "cantonese" selects Cantonese, and any
		// other value falls back to Mandarin.
		if (sPreferenceUtil.getVoiceLanguage().contains("cantonese")) {
			radioButton_cantonese.setChecked(true);
			radioButton_mandarin.setChecked(false);
		}else{
			radioButton_cantonese.setChecked(false);
			radioButton_mandarin.setChecked(true);
		}

		// The click is taken on the whole row, and both buttons are set by hand so that exactly
		// one stays checked.
		layout_mandarin.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				radioButton_cantonese.setChecked(false);
				radioButton_mandarin.setChecked(true);
				sPreferenceUtil.setVoiceLanguage("mandarin");
			}
		});

		layout_cantonese.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				radioButton_cantonese.setChecked(true);
				radioButton_mandarin.setChecked(false);
				sPreferenceUtil.setVoiceLanguage("cantonese");
			}
		});

		window.setContentView(view);
		// The back key closes it; the choice has already been saved by then.
		dialog.setCancelable(true);

		if(Build.VERSION.SDK_INT >= 14){
			try {
				// The title divider is found by name at runtime and made transparent if present;
				// any exception is ignored so the dialog still shows.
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
