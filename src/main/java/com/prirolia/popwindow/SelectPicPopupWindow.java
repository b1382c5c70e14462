package com.prirolia.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.global.GlobalData;

/**
 * Bottom choice popup. PIC (room picture): tv_camera takes a photo, tv_photo picks one from the
 * gallery. CONIFGF (configure a device): tv_camera Wi-Fi set-up, tv_rebot the robot, tv_photo
 * scan a code. The items report to the caller's listener; cancel and a touch above close it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	TextView tv_camera, tv_photo, tv_rebot, tv_cancel;
	View mMenuView;

	public SelectPicPopupWindow(Activity context, GlobalData.ChoosePicOrCon choosePicOrCon, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_dialog_select_pic, null);
		tv_camera = (TextView) mMenuView.findViewById(R.id.tv_camera);
		tv_photo = (TextView) mMenuView.findViewById(R.id.tv_photo);
		tv_rebot = (TextView) mMenuView.findViewById(R.id.tv_rebot);
		tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
		if (choosePicOrCon == GlobalData.ChoosePicOrCon.CONIFGF) {
			tv_camera.setText(R.string.config_wifi_device);
			tv_rebot.setText(R.string.config_robot);
			tv_photo.setText(R.string.scan_code);
			tv_rebot.setVisibility(View.VISIBLE);
		} else {
			tv_camera.setText(R.string.take_photo);
			tv_photo.setText(R.string.choose_from_album);
			tv_rebot.setVisibility(View.GONE);
		}
		tv_camera.setOnClickListener(itemsOnClick);
		tv_photo.setOnClickListener(itemsOnClick);
		tv_rebot.setOnClickListener(itemsOnClick);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xa0000000));
		// A touch released above the menu closes it.
		mMenuView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < height) {
					dismiss();
				}
				return true;
			}
		});
	}
}
