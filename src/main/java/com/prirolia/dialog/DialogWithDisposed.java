/*
 * Shows a cancelable confirmation dialog with an image, a title, a message, caller-chosen button
 * labels and an optional text input. The confirm button passes the trimmed input text to
 * UpDataListener.callbacks and then dismisses. Cancel, the back key and outside touches close it
 * without any callback. The handlers read updataListener when tapped, so a listener set with the
 * setter before the tap replaces the one given to the constructor.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;

public class DialogWithDisposed {

	Context context;
	Dialog dialog;
	String msg;
	String title;
	String str_R;
	String str_L;
	int pic;
	boolean isInput = false;
	/**
	 * pic is a drawable resource id; str_L labels the cancel button and str_R labels the confirm
	 * button.
	 */
	public DialogWithDisposed(Context context, String title, String msg, int pic, String str_L, String str_R, boolean isInput, UpDataListener updataListener) {
		this.context = context;
		this.updataListener = updataListener;
		this.title = title;
		this.msg = msg;
		this.pic = pic;
		this.str_L = str_L;
		this.str_R = str_R;
		this.isInput = isInput;
	}

	public void show() {
		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());

		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_disposed, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		TextView txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		final EditText edit_content = (EditText) view.findViewById(R.id.edit_content);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_enter = (Button) view.findViewById(R.id.btn_enter);

		img.setImageResource(pic);
		txt_title.setText(title);
		txt_msg.setText(msg);
		btn_cancel.setText(str_L);
		btn_enter.setText(str_R);

		// Hiding the field does not stop the confirm handler from reading it, so callbacks still
		// receives its text, which is trimmed and may be empty.
		if (isInput) {
			edit_content.setVisibility(View.VISIBLE);
		} else {
			edit_content.setVisibility(View.GONE);
		}

		btn_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The callback runs before dismiss; if it throws, the dialog stays open.
				updataListener.callbacks(edit_content.getText().toString().trim());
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
		// Cancelling this way skips callbacks entirely, just like the cancel button.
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
	 * Must be non-null by the time confirm is tapped, because the handler calls it directly.
	 */
	public UpDataListener updataListener;

	public UpDataListener getUpdataListener() {
		return updataListener;
	}

	public void setUpdataListener(UpDataListener updataListener) {
		this.updataListener = updataListener;
	}

	/**
	 * content is the trimmed text of the input field, whether or not that field is visible.
	 */
	public interface UpDataListener {

		void callbacks(String content);

	}

}
