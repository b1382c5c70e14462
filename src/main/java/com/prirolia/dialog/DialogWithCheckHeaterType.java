/*
 * Shows a centered two-button dialog whose title, message, extra text and both button labels all
 * come from the constructor. Each button tells the UpdataListener which side was pressed, "L" for
 * the cancel button and "R" for the enter button, and then closes the dialog. The listener is read
 * from the field at click time, so setUpDataListener can replace it after show.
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
import android.widget.Button;
import android.widget.TextView;

import com.jiachang.smart.R;

/**
 * 对话框
 */
public class DialogWithCheckHeaterType {

	Context context;
	Dialog dialog;
	public UpdataListener upDataListener;
	String title,msg,blood,str_L,str_R;


	public DialogWithCheckHeaterType(Context context,String title, String msg,String blood, String str_L,String str_R, UpdataListener listener) {
		this.context = context;
		upDataListener = listener;
		this.title=title;
		this.msg =msg;
		this.blood=blood;
		this.str_L=str_L;
		this.str_R=str_R;
	}

	public void show() {

		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		// Must be requested before setContentView below; Android rejects feature requests once
		// content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());

		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_check_heater_type, null);
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		TextView txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		TextView txt_blood = (TextView) view.findViewById(R.id.txt_blood);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_enter = (Button) view.findViewById(R.id.btn_enter);

		txt_title.setText(title);
		txt_msg.setText(msg);
		txt_blood.setText(blood);
		btn_cancel.setText(str_L);
		btn_enter.setText(str_R);

		btn_enter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called first, so it runs while the dialog is still open, and the
				// dismiss follows.
				upDataListener.callbacks("R");
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				upDataListener.callbacks("L");
				if (dialog != null && dialog.isShowing()) dialog.dismiss();
			}
		});

		window.setContentView(view);
		// Closing with the back key calls no listener, so the caller then receives neither "L" nor
		// "R".
		dialog.setCancelable(true);

		if(Build.VERSION.SDK_INT >= 14){
			try {
				// Looks up the title divider by name at runtime and paints it transparent when
				// present; an exception here is ignored so the dialog still appears.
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

	public UpdataListener getUpDataListener() {
		return upDataListener;
	}

	public void setUpDataListener(UpdataListener upDataListener) {
		this.upDataListener = upDataListener;
	}

	public interface UpdataListener {
		public void callbacks(String enter);
	}
}
