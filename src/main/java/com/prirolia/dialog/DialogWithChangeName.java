/*
 * Shows a centered, untitled text-input dialog prefilled with an old value and reports the entered
 * text through a callback. Construction only stores the title, old value and listener; show()
 * builds a fresh Dialog each time it is called. Cancel just closes the dialog, while confirm
 * closes it and then calls back, so the listener must be set before confirm is tapped.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jiachang.smart.R;

public class DialogWithChangeName {

	TextView txt_title;
	Dialog change_timerDialog;
	Button btn_cancel, btn_enter;
	EditText tv_change_name;
	Context context;
	String str_title;
	String oldcontent;
	/**
	 * Last accepted input; it starts null and is overwritten only by non-empty text.
	 */
	String content;
	public CallBackListener_ callbacklistener_;

	public DialogWithChangeName(Context mContext, String str_title,
			String oldcontent, CallBackListener_ callbacklistener_) {
		context = mContext;
		this.str_title = str_title;
		this.oldcontent = oldcontent;
		this.callbacklistener_ = callbacklistener_;

	}

	public void show() {
		change_timerDialog = new Dialog(context, R.style.dialog);
		change_timerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = change_timerDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		change_timerDialog.setContentView(R.layout.change_name_dialog);
		txt_title = (TextView) change_timerDialog
				.findViewById(R.id.tv_change_name_title);
		btn_cancel = (Button) change_timerDialog.findViewById(R.id.btn_cancel);
		btn_enter = (Button) change_timerDialog.findViewById(R.id.btn_enter);
		tv_change_name = (EditText) change_timerDialog
				.findViewById(R.id.tv_change_name);
		tv_change_name.setText(oldcontent);
		txt_title.setText(str_title);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (change_timerDialog != null && change_timerDialog.isShowing()){
					change_timerDialog.dismiss();
				}
				
			}
		});
		// 点击确定后回调输入的名称
		btn_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (change_timerDialog != null && change_timerDialog.isShowing()){
					change_timerDialog.dismiss();}
				// Empty input keeps the previous content, so a first confirm with an empty field
				// passes null, and a later one repeats the last non-empty name.
				if (tv_change_name.getText().toString().length() > 0) {
					content = tv_change_name.getText().toString();
				}
				callbacklistener_.callback(content);

			}
		});
		// Hides the platform title divider by looking it up by name and making it transparent; any
		// exception is ignored.
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			try {
				int divierId = context.getResources().getIdentifier(
						"android:id/titleDivider", null, null);
				View divider = change_timerDialog.findViewById(divierId);
				if (divider != null) {
					divider.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} catch (Exception e) {

			}
		}
		// Touching outside does not close the dialog, but the back key still can, since cancelable
		// is left at its default of true.
		change_timerDialog.setCanceledOnTouchOutside(false);
		change_timerDialog.show();
		

	}

	public CallBackListener_ getCallbacklistener() {
		return callbacklistener_;
	}

	public void setCallbacklistener(CallBackListener_ callbacklistener_) {
		this.callbacklistener_ = callbacklistener_;
	}

	public interface CallBackListener_ {
		public void callback(String content);
	}

}
