/*
 * Shows a centered, untitled dialog with two title lines and an edit field prefilled with the
 * given text, and returns the confirmed text through a callback. The constructor only stores the
 * titles, text and listener; show() builds and fills a new Dialog on each call. Confirm dismisses
 * first and then calls the listener; cancel only dismisses.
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

public class DialogWithChangeName_Tip {

	TextView txt_title , txt_title2;
	Dialog change_timerDialog;
	Button btn_cancel, btn_enter;
	EditText tv_change_name;
	Context context;
	/**
	 * content starts as the caller's text and doubles as the value returned on confirm.
	 */
	String str_title,str_title2 ,content;
	public CallBackListener_ callbacklistener_;

	public DialogWithChangeName_Tip(Context mContext, String str_title , String title2,
			String con,CallBackListener_ callbacklistener_) {
		context = mContext;
		this.str_title = str_title;
		this.str_title2 = title2;
		this.content = con;
		this.callbacklistener_ = callbacklistener_;

	}

	public void show() {
		change_timerDialog = new Dialog(context, R.style.dialog);
		change_timerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = change_timerDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		change_timerDialog.setContentView(R.layout.dialog_change_name_tip);
		txt_title = (TextView) change_timerDialog
				.findViewById(R.id.tv_change_name_title);
		txt_title2 = (TextView) change_timerDialog.findViewById(R.id.txt_title_2);
		btn_cancel = (Button) change_timerDialog.findViewById(R.id.btn_cancel);
		btn_enter = (Button) change_timerDialog.findViewById(R.id.btn_enter);
		tv_change_name = (EditText) change_timerDialog.findViewById(R.id.tv_change_name);
		txt_title.setText(str_title);
		txt_title2.setText(str_title2);
		// Because accepted text is stored back into content, a later show() prefills the last
		// confirmed text instead of the original.
		tv_change_name.setText(content);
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
				// Empty input falls back to the stored content, so with starting text "Room" and a
				// cleared field the callback still gets "Room"; a null starting text gives null.
				if (tv_change_name.getText().toString().length() > 0) {
					content = tv_change_name.getText().toString();
				}
				callbacklistener_.callback(content);

			}
		});
		// Makes the platform title divider transparent if it can be found by name; errors are
		// swallowed.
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
		// Outside touches are ignored, so only the buttons or the back key close the dialog.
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
