/*
 * Shows a centered dialog that cannot be cancelled and has only two controls, a return image and a
 * text button, both of which simply dismiss it. Nothing is reported back to the caller, so the
 * dialog only shows information. show() inflates the layout, wires both handlers and sets the
 * content. It then clears the title divider and finally shows the window.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;

public class DialogWithConfigureRebot {

	Context context;
	Dialog dialog;
	View view;
	ImageView img_return;
	TextView txt_config_flash_btn;

	/**
	 * Only the context is stored; every view is created later in show().
	 */
	public DialogWithConfigureRebot(Context context) {
		this.context = context;
	}

	public void show() {
		dialog = new Dialog(context, R.style.myDialogTheme);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());

		view = LayoutInflater.from(context).inflate(R.layout.view_dialog_configure_rebot, null);
		txt_config_flash_btn = (TextView) view.findViewById(R.id.txt_config_flash_btn);
		img_return = (ImageView) view.findViewById(R.id.img_return);

		img_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The check keeps a second tap from dismissing a dialog that has already closed.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		txt_config_flash_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		window.setContentView(view);
		// Because the dialog cannot be cancelled, the back key does nothing and these two views
		// are the only way to close it.
		dialog.setCancelable(false);
		if (Build.VERSION.SDK_INT >= 14) {
			try {//去掉系统自带的分割线
				// Any failure while clearing the divider is ignored, so the dialog is shown either
				// way.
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
}
