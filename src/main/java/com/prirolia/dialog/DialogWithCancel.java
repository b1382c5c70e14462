/*
 * Builds and immediately shows a centered, untitled dialog with a message and one button that
 * closes it. Both constructors run the build, so creating the object is enough to display the
 * dialog. The message-less constructor leaves the layout's own text in place.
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

public class DialogWithCancel {

	Context context;
	Dialog dialog;
	private String msg;

	public DialogWithCancel(Context mcontext, String msg) {
		this.context = mcontext;
		this.msg = msg;
		dialogWithlockOne();
	}

	public DialogWithCancel(Context mcontext) {
		this.context = mcontext;
		dialogWithlockOne();
	}

	public void dialogWithlockOne() {
		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_dialog_with_ok_and_cancel_close, null);
		TextView tView = (TextView) view.findViewById(R.id.txt_msg);
		// A null message, as from the one-argument constructor, leaves the text from the layout
		// unchanged.
		if (msg != null) {
			tView.setText(msg);
		}
		Button btn_enter = (Button) view.findViewById(R.id.btn_enter);
		btn_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The null and showing checks make a repeat tap after dismissal do nothing.
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		window.setContentView(view);
		dialog.setCancelable(true);
		// Looks up the platform title divider by name and paints it transparent; any failure of
		// the lookup or the color is silently ignored.
		if (Build.VERSION.SDK_INT >= 14) {
			try {
				int divierId = context.getResources().getIdentifier(
						"android:id/titleDivider", null, null);
				View divider = dialog.findViewById(divierId);
				if (divider != null) {
					divider.setBackgroundColor(Color.parseColor("#00000000"));
				}
			} catch (Exception e) {
			}
		}
		dialog.show();
	}
}
