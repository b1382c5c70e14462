/*
 * Shows a cancelable dialog with a title, a message and two caller-labelled buttons. Only the
 * right-hand confirm button reports back, through UpDataListener.Callback, and then dismisses. The
 * left button, the back key and outside touches just close it. The listener is read at tap time,
 * so the setter can replace the constructor's listener while the dialog is open.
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
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jiachang.smart.R;

public class DialogWithOkAndCancel {

	Context context;
	Dialog dialog;
	String msg;
	String title;
	String right;
	String left;

	/**
	 * left labels the cancel button and right labels the confirm button.
	 */
	public DialogWithOkAndCancel(Context context, String title, String msg, String left, String right, UpDataListener upDataListener){
		this.context = context;
		this.upDataListener = upDataListener;
		this.msg = msg;
		this.title = title;
		this.left = left;
		this.right = right;
	}

	public void show() {
		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());

		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_ok_and_cancel_tip, null);
		TextView txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_enter = (Button) view.findViewById(R.id.btn_enter);

		txt_title.setText(title);
		txt_msg.setText(msg);
		btn_cancel.setText(left);
		btn_enter.setText(right);
		
		btn_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Runs before dismiss, so an exception in the callback leaves the dialog showing.
				upDataListener.Callback();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});

		window.setContentView(view);
		// Closing by back key or outside touch never reaches Callback.
		dialog.setCancelable(true);
		if (Build.VERSION.SDK_INT >= 14) {
			try {//去掉系统自带的分割线
				int divierId = context.getResources().getIdentifier( "android:id/titleDivider",null, null );
				View divider = dialog.findViewById( divierId );
				if(divider != null){
					divider.setBackgroundColor( Color.parseColor("#00000000") );
				}
			} catch (Exception e) {  
				
			}  
		}
		dialog.show();
	}

	/**
	 * Must be non-null when confirm is tapped, because the handler calls it without a check.
	 */
	public UpDataListener upDataListener;

	public UpDataListener getUpDataListener() {
		return upDataListener;
	}

	public void setUpDataListener(UpDataListener upDataListener) {
		this.upDataListener = upDataListener;
	}

	public interface UpDataListener {

		void Callback();
	}
}
