/*
 * Shows a full-width popup of four device-type images and reports the chosen type to a
 * CallBackListener as an integer code. The constructor inflates the type layout, registers this
 * class as the click listener of each image, and applies the same bottom animation, focus and
 * translucent background as the other popups. Unlike the key popups, each choice closes the window
 * right after the callback fires. A touch that lifts above the title view also closes it.
 */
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
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jiachang.smart.R;

public class SelectPicPopupWindowOmnipotentType extends PopupWindow implements
		OnClickListener {

	ImageView img_tv, img_box, img_air, img_network_box;
	View mMenuView;
	Activity context;
	public CallBackListener callBackListener;

	public SelectPicPopupWindowOmnipotentType(
			final Activity context, CallBackListener callBackListener) {
		super(context);
		this.context = context;
		// Called from onClick with no null check, so it must be set before any image is tapped.
		this.callBackListener = callBackListener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the popup's size comes from the setWidth and setHeight calls
		// below.
		mMenuView = inflater.inflate(R.layout.pop_dialog_omnipotent_type, null);
		img_tv = (ImageView) mMenuView.findViewById(R.id.img_tv);
		img_box = (ImageView) mMenuView.findViewById(R.id.img_box);
		img_air = (ImageView) mMenuView.findViewById(R.id.img_air);
		img_network_box = (ImageView) mMenuView
				.findViewById(R.id.img_network_box);

		img_network_box.setOnClickListener(this);
		img_tv.setOnClickListener(this);
		img_box.setOnClickListener(this);
		img_air.setOnClickListener(this);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽

		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击

		this.setFocusable(true);

		// 设置SelectPicPopupWindow弹出窗体动画效果

		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明

		ColorDrawable dw = new ColorDrawable(0xa0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景

		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The title view's top is the dismiss boundary here, unlike the panel view used by
				// the key popups; a release at y=25 with the title top at 100 closes the popup.
				int height = mMenuView.findViewById(R.id.txt).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returns true so every touch on the root is consumed, including touches between
				// the images.
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Each image sends its fixed integer code first and then dismisses, so the listener runs
		// while the window is still showing.
		switch (v.getId()) {
		case R.id.img_tv:// TV
			// 把TV传入交互层
			callBackListener.CallBack(2);
			dismiss();
			break;
		case R.id.img_box:// box
			// 把机顶盒传入交互层
			callBackListener.CallBack(1);
			dismiss();
			break;
		case R.id.img_air:// air
			// 把空调传入交互层
			callBackListener.CallBack(7);
			dismiss();
			break;
		case R.id.img_network_box:// network_box
			callBackListener.CallBack(10);
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Implemented by the caller to receive one of the codes 2, 1, 7 or 10 sent by onClick.
	 */
	public interface CallBackListener {
		public void CallBack(int type);

	}
}
