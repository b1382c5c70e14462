/*
 * Shows a cancelable dialog for choosing a whole number of hours with plus and minus images. It
 * shows the chosen count and a clock time equal to the current hour plus that count, keeping the
 * current minutes. setMsg recomputes the message from the system clock on every change, so the
 * time shown moves forward with the real time. Confirm reports the count through CallBackListener
 * and dismisses, while cancel and the back key just close the dialog. show() must run before
 * setMsg because it assigns txt_time and txt_msg.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;

import java.util.Date;

public class DialogWithOmnipotentTime {
	Context context;
	Dialog dialog;
	TextView txt_msg;
	TextView txt_time;
	Date curDate;
	/**
	 * The constructor always overwrites this default. The value is not clamped there, so a value
	 * outside 0 to 12 is shown as given until plus or minus brings it into range.
	 */
	int time = 1;
	String str_title, str_left, str_right;
	public CallBackListener callBackListener;

	public DialogWithOmnipotentTime(Context context, String str_title, String str_left, String str_right, int time, CallBackListener callBackListener) {
		this.context = context;
		this.str_title = str_title;
		this.str_left = str_left;
		this.str_right = str_right;
		this.time = time;
		this.callBackListener = callBackListener;
	}

	public void show() {
		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());

		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_omnipotent_time, null);
		ImageView img_plus = (ImageView) view.findViewById(R.id.img_plus);
		ImageView img_reduce = (ImageView) view.findViewById(R.id.img_reduce);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_enter = (Button) view.findViewById(R.id.btn_enter);
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_time = (TextView) view.findViewById(R.id.txt_time);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);

		txt_title.setText(str_title);
		btn_cancel.setText(str_left);
		btn_enter.setText(str_right);

		// Called after the lookups above because it writes to txt_time and txt_msg.
		setMsg();

		img_plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Plus stops at 12 and minus stops at 0, so button taps keep time between 0 and
				// 12.
				if (time < 12) {
					time = time + 1;
					setMsg();
				}
			}
		});

		img_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (time > 0) {
					time = time - 1;
					setMsg();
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
		btn_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// time is reported as currently shown, which is 0 to 12 unless the constructor
				// passed a value outside that range.
				callBackListener.CallBack(time);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

		});

		window.setContentView(view);
		dialog.setCancelable(true);
		if (Build.VERSION.SDK_INT >= 14) {
			try {// 去掉系统自带的分割线
				int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
				View divider = dialog.findViewById(divierId);
				if (divider != null) {
					divider.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} catch (Exception e) {

			}
		}
		dialog.show();
	}

	public void setMsg() {
		curDate = new Date(System.currentTimeMillis());
		// getHours gives the local hour, 0 to 23, so with time from 0 to 12 the sum is 0 to 35.
		int last = curDate.getHours() + time;
		// Wraps past midnight: 22 + 5 = 27 becomes 3.
		if (last >= 24) {
			last = last - 24;
		} else if (last <= 0) {
			last = 24 + last;
		}
		txt_time.setText(time + "");

		// Only the minutes are padded: 9 hours and 7 minutes show as "9:07". The clock time sits
		// between the will_be_in and off2 strings.
		txt_msg.setText(context.getResources().getString(R.string.will_be_in) + last + ":" + (curDate.getMinutes() < 10 ? "0" : "") + curDate.getMinutes() + context.getResources().getString(R.string.off2) + context.getResources().getString(R.string.your_air_conditioning));

	}

	public CallBackListener getCallBackListener() {
		return callBackListener;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	/**
	 * time is the hour count shown in txt_time.
	 */
	public interface CallBackListener {

		void CallBack(int time);
	}
}
