/*
 * Shows a full-width, bottom-anchored popup of extra set-top-box keys and reports the key the user
 * taps as a string from Omnipotent_TV_DVB_Enum. The constructor inflates the layout and points
 * every button at this class's onClick. It then sets size, focus, the slide animation and a
 * translucent background. A touch listener on the root view closes the popup when a finger lifts
 * above the visible panel. The calling Activity supplies the listener and decides what each key
 * string does.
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

public class SelectPicPopupWindowOmnipotentDVBMore extends PopupWindow
		implements OnClickListener {

	Button btn_page_up, btn_love, btn_page_down, btn_news, btn_channel,
			btn_information;
	View mMenuView;
	Activity context;
	/**
	 * Receives every key string, and onClick calls it with no null check, so a null listener makes
	 * any mapped button tap throw NullPointerException.
	 */
	public CallBackListener callBackListener;
	/** 回调的内容 */
	String content;

	public SelectPicPopupWindowOmnipotentDVBMore(
			final Activity context, CallBackListener callBackListener) {
		super(context);
		this.context = context;
		this.callBackListener = callBackListener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's own layout params are not applied; the width and
		// height set below decide the popup's size.
		mMenuView = inflater.inflate(R.layout.pop_dialog_omnipotent_more_dvb,
				null);
		btn_page_up = (Button) mMenuView.findViewById(R.id.btn_page_up);
		btn_love = (Button) mMenuView.findViewById(R.id.btn_love);
		btn_channel = (Button) mMenuView.findViewById(R.id.btn_channel);
		btn_page_down = (Button) mMenuView.findViewById(R.id.btn_page_down);
		btn_news = (Button) mMenuView.findViewById(R.id.btn_news);
		btn_information = (Button) mMenuView.findViewById(R.id.btn_information);
		// 设置按钮监听
		btn_page_up.setOnClickListener(this);
		btn_love.setOnClickListener(this);
		btn_channel.setOnClickListener(this);
		btn_page_down.setOnClickListener(this);
		btn_news.setOnClickListener(this);
		btn_information.setOnClickListener(this);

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

				// The panel's top edge is in the root view's coordinates, as is event.getY(); with
				// the panel top at 120, a release at y=40 dismisses and a release at y=200 does
				// not.
				int height = mMenuView.findViewById(R.id.layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root, including touches on the panel
				// that miss a button.
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// One shared handler switches on the tapped view's id; key cases leave the popup open, so
		// several keys can be sent in a row.
		switch (v.getId()) {
		case R.id.btn_page_up:
			callBackListener.CallBack(Omnipotent_TV_DVB_Enum.PRE.getKey());
			break;
		case R.id.btn_love:
			callBackListener
					.CallBack(Omnipotent_TV_DVB_Enum.FAVOURITE.getKey());
			break;
		case R.id.btn_channel:
			callBackListener.CallBack(Omnipotent_TV_DVB_Enum.BRACK.getKey());
			break;
		case R.id.btn_page_down:
			callBackListener.CallBack(Omnipotent_TV_DVB_Enum.NEXT.getKey());
			break;
		case R.id.btn_information:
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
	 * Implemented by the caller to receive the key string of the tapped button.
	 */
	public interface CallBackListener {
		public void CallBack(String key);

	}
}
