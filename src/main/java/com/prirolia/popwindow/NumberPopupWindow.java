/*
 * Inflates the number pad and routes all ten digit buttons and the close view to one onClick. A
 * digit is turned into a key string by finding its id in IDS and taking the KEYS entry at the same
 * index. The window fills the width and wraps its height. It closes through the close view or a
 * release above the pad, and a digit tap leaves it open.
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
import android.widget.PopupWindow;

import com.jiachang.smart.R;
import com.prirolia.ykan.enums.Omnipotent_TV_DVB_Enum;

/**
 * Bottom number pad of the TV / set-top box remote. Each digit passes its
 * Omnipotent_TV_DVB_Enum key to the callback; the pad stays open for the next digit.
 */
public class NumberPopupWindow extends PopupWindow implements OnClickListener {

	/**
	 * Parallel to KEYS: entry i of each array is digit i, so both must keep the same length and
	 * order.
	 */
	private static final int[] IDS = { R.id.btn_num_0, R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3,
			R.id.btn_num_4, R.id.btn_num_5, R.id.btn_num_6, R.id.btn_num_7, R.id.btn_num_8, R.id.btn_num_9 };
	private static final Omnipotent_TV_DVB_Enum[] KEYS = { Omnipotent_TV_DVB_Enum.NUM_0,
			Omnipotent_TV_DVB_Enum.NUM_1, Omnipotent_TV_DVB_Enum.NUM_2, Omnipotent_TV_DVB_Enum.NUM_3,
			Omnipotent_TV_DVB_Enum.NUM_4, Omnipotent_TV_DVB_Enum.NUM_5, Omnipotent_TV_DVB_Enum.NUM_6,
			Omnipotent_TV_DVB_Enum.NUM_7, Omnipotent_TV_DVB_Enum.NUM_8, Omnipotent_TV_DVB_Enum.NUM_9 };

	View mMenuView;
	/**
	 * Called directly on each digit tap, so it must be non-null by then.
	 */
	public CallBackListener callBackListener;

	/**
	 * type (1 set-top box, 2 TV, 10 net box) is the opening screen's; the pad is the same for all.
	 */
	public NumberPopupWindow(final Activity context, int type, CallBackListener callBackListener) {
		super(context);
		this.callBackListener = callBackListener;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_dialog_omnipotent_number, null);
		for (int id : IDS) {
			mMenuView.findViewById(id).setOnClickListener(this);
		}
		mMenuView.findViewById(R.id.view_close).setOnClickListener(this);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xa0000000));
		// A release above the pad closes it.
		mMenuView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The pad container's top within the content view; a release with a smaller y lies
				// above the pad.
				int height = mMenuView.findViewById(R.id.layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < height) {
					dismiss();
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.view_close) {
			dismiss();
			return;
		}
		// Linear search by id; e.g. btn_num_7 matches at i 7 and sends NUM_7's key. An id not in
		// IDS sends nothing.
		for (int i = 0; i < IDS.length; i++) {
			if (v.getId() == IDS[i]) {
				// No dismiss here, so several digits can be entered in a row.
				callBackListener.CallBack(KEYS[i].getKey());
				break;
			}
		}
	}

	public interface CallBackListener {
		void CallBack(String content);
	}
}
