/*
 * Bottom popup menu over an activity that offers four actions plus cancel. The caller's click
 * listener receives the four action buttons and must tell them apart by view. Cancel only
 * dismisses. A touch released above the menu's content area also closes the popup.
 */
package com.prirolia.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jiachang.smart.R;

public class DialogWithCenterContralSelector extends PopupWindow {

	Button btn_onekey ,btn_ap,btn_scan,btn_rebot,btn_cancel;
	LinearLayout popLayout,rebotL;
	Activity context;
	View mMenuView;
	
	public DialogWithCenterContralSelector(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_dialog_cneter_contral, null);
		btn_onekey = (Button) mMenuView.findViewById(R.id.btn_onekey);
		btn_ap = (Button) mMenuView.findViewById(R.id.btn_ap);
		btn_scan = (Button) mMenuView.findViewById(R.id.btn_scan);
		btn_rebot = (Button) mMenuView.findViewById(R.id.btn_rebot);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// One shared listener serves all four action buttons and does not dismiss the popup, so
		// the caller decides whether to close it.
		btn_onekey.setOnClickListener(itemsOnClick);
		btn_ap.setOnClickListener(itemsOnClick);
		btn_scan.setOnClickListener(itemsOnClick);
		btn_rebot.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
												
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take focus while shown, so touches and keys go to it rather
		// than to the activity.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xa0000000);
		this.setBackgroundDrawable(dw);
		// Dismiss when touching above the popup content
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Only a release (ACTION_UP) whose y lies above pop_layout's top dismisses; e.g.
				// with top 300, a release at y 120 closes the popup and one at y 400 does not.
				// Returning true consumes every touch on mMenuView.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

}
