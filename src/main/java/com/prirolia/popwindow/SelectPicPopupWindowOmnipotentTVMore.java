/*
 * Shows a full-width popup of extra television keys such as sleep, input signal, sound and picture
 * mode, and hands the chosen key string from Omnipotent_TV_DVB_Enum to a CallBackListener.
 * Construction inflates the TV layout, binds the eight buttons to one click handler, and then
 * configures width, height, focus, bottom animation and a half-transparent black background.
 * Tapping above the inner panel closes the window, while key buttons leave it open for further
 * presses. All key meanings live in the enum; this class only maps view ids to enum entries.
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
import android.widget.Button;
import android.widget.PopupWindow;

import com.jiachang.smart.R;
import com.prirolia.ykan.enums.Omnipotent_TV_DVB_Enum;

public class SelectPicPopupWindowOmnipotentTVMore extends PopupWindow
		implements OnClickListener {

	Button btn_sleep, btn_av_tv, btn_nicam, btn_standard, btn_sound,
			btn_painted, btn_normal, btn_screen_display;
	View mMenuView;
	Activity context;
	public CallBackListener callBackListener;
	/** 回调的内容 */
	String content;

	public SelectPicPopupWindowOmnipotentTVMore(
			final Activity context, CallBackListener callBackListener) {
		super(context);
		this.context = context;
		// Stored for onClick, which calls it with no null check on each mapped button press.
		this.callBackListener = callBackListener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so only the setWidth and setHeight calls below control the
		// window's dimensions.
		mMenuView = inflater.inflate(R.layout.pop_dialog_omnipotent_more_tv,
				null);
		btn_sleep = (Button) mMenuView.findViewById(R.id.btn_sleep);
		btn_av_tv = (Button) mMenuView.findViewById(R.id.btn_av_tv);
		btn_nicam = (Button) mMenuView.findViewById(R.id.btn_nicam);
		btn_sound = (Button) mMenuView.findViewById(R.id.btn_sound);
		btn_painted = (Button) mMenuView.findViewById(R.id.btn_painted);
		btn_standard = (Button) mMenuView.findViewById(R.id.btn_standard);
		btn_normal = (Button) mMenuView.findViewById(R.id.btn_normal);
		btn_screen_display = (Button) mMenuView
				.findViewById(R.id.btn_screen_display);
		// 设置按钮监听
		btn_sleep.setOnClickListener(this);
		btn_av_tv.setOnClickListener(this);
		btn_nicam.setOnClickListener(this);
		btn_sound.setOnClickListener(this);
		btn_painted.setOnClickListener(this);
		btn_standard.setOnClickListener(this);
		btn_normal.setOnClickListener(this);
		btn_screen_display.setOnClickListener(this);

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

				// Looked up on each touch rather than cached, so the boundary follows the panel's
				// current laid-out position; a lift at y=30 with the panel top at 90 closes the
				// popup.
				int height = mMenuView.findViewById(R.id.layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consuming every event means touches on empty parts of the panel go no further.
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Each case forwards the enum's key for that button, and the window stays shown
		// afterwards.
		switch (v.getId()) {
		case R.id.btn_sleep:
			callBackListener.CallBack(Omnipotent_TV_DVB_Enum.SLEEP.getKey());
			break;
		case R.id.btn_av_tv:
			callBackListener.CallBack(Omnipotent_TV_DVB_Enum.SIGNAL.getKey());
			break;
		case R.id.btn_nicam:
			callBackListener.CallBack(Omnipotent_TV_DVB_Enum.NICAM.getKey());
			break;
		case R.id.btn_sound:
			callBackListener.CallBack(Omnipotent_TV_DVB_Enum.SOUND.getKey());
			break;
		case R.id.btn_painted:
			callBackListener.CallBack(Omnipotent_TV_DVB_Enum.IMAGE_MODEL.getKey());
			break;
		case R.id.btn_standard:
			callBackListener.CallBack(Omnipotent_TV_DVB_Enum.TV_SYS.getKey());
			break;
		// Sends the same INFO key as the information button in the DVB popup.
		case R.id.btn_screen_display:
			callBackListener.CallBack(Omnipotent_TV_DVB_Enum.INFO.getKey());
			break;

		case R.id.view_close:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Implemented by the caller to receive the key string chosen in this popup.
	 */
	public interface CallBackListener {
		public void CallBack(String key);

	}
}
