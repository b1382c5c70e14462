/*
 * Shows a centered, untitled dialog for editing a number stored through SharePreferenceUtil's
 * getVoiceVadeos and setgetVoiceVadeos. Cancel only closes it; enter closes it and then either
 * saves the typed text or shows the tip45 toast.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.jiachang.smart.R;
import com.prirolia.util.SharePreferenceUtil;
import com.prirolia.util.Util;

public class DialogWithChangeVoiceBackTimeOut {

	Context context;
	Dialog dialog;
	String content;
	SharePreferenceUtil sPreferenceUtil;
	
	public DialogWithChangeVoiceBackTimeOut(Context context,SharePreferenceUtil sPreferenceUtil) {
		this.context = context;
		this.sPreferenceUtil=sPreferenceUtil;
	}

	public void show() {

		dialog = new Dialog(context, R.style.dialog);
    	// Must run before setContentView below, since Android rejects window feature requests once
    	// content has been set.
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		
		dialog.setContentView(R.layout.dialog_change_voice_back_time_out);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btn_enter = (Button) dialog.findViewById(R.id.btn_enter);
		final EditText editText=(EditText) dialog.findViewById(R.id.editText);
		editText.setText(sPreferenceUtil.getVoiceVadeos());
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
			}
		});
		
		btn_enter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog closes before validation, so a rejected entry is reported by toast
				// after the dialog is already gone.
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				// non-numeric or empty input is treated as out of range
				int value;
				try {
					value = Integer.parseInt(editText.getText().toString());
				} catch (NumberFormatException e) {
					value = -1;
				}
				// Accepts 0 to 10000 inclusive: "10000" is saved, "10001" gets the toast. The raw
				// text is stored rather than the parsed number, so "007" is saved as "007".
				if(value<=10000&&value>=0){
					sPreferenceUtil.setgetVoiceVadeos(editText.getText().toString());
				}else{
					Util.showToast(context,context.getResources().getString(R.string.tip45));
				}
			}
		});

		if(Build.VERSION.SDK_INT >= 14){
			try {
				// The title divider is looked up by name at runtime and painted transparent if
				// present; any exception is ignored so the dialog is still shown.
				int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
				View divider = dialog.findViewById(divierId);
				if (divider != null) {
					divider.setBackgroundColor(Color.parseColor("#00000000"));
				}
			}catch (Exception e){
			}
		}

		// Outside taps do not close it; the back key still can, since a Dialog is cancelable by
		// default.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}
