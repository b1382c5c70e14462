/*
 * Shows a cancelable list dialog of Power rows and reports the row the user picked as a single-bit
 * mask. The adapter shares the isChoose array and reports each tapped position through its own
 * callback. show() turns that position into one bit of an 8-bit value. The save button passes the
 * mask to MultiplexListener and closes the dialog, but only after a row from 0 to 7 has been
 * picked.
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
import android.widget.ListView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.adapter.CheckMultiplexAdapter;
import com.prirolia.protocol.object.Power;

import java.util.List;

public class DialogWithMultiplex {
	Context context;
	Dialog dialog;
	TextView txt_title;
	ListView listView;
	Button btn_enter;
	Button btn_cancel;
	String msg;
	CheckMultiplexAdapter adapter;
	List<Power> datas;
	/**
	 * Sized to datas in the constructor and handed to the adapter, which tracks the checked rows
	 * in it; a null list fails in the constructor.
	 */
	boolean[] isChoose;
	/**
	 * 0 means nothing has been picked yet. Each tap replaces the value rather than OR-ing into it,
	 * so only the last tapped row counts.
	 */
	int mask = 0;
	public MultiplexListener multiplexListener;

	public DialogWithMultiplex(Context context, String msg, List<Power> datas, MultiplexListener multiplexListener) {
		this.context = context;
		this.msg = msg;
		this.datas = datas;
		this.multiplexListener = multiplexListener;
		isChoose = new boolean[datas.size()];
	}

	public void show() {
		dialog = new Dialog(context);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable());

		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_check_multiplex, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		listView = (ListView) view.findViewById(R.id.listView);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_enter = (Button) view.findViewById(R.id.btn_enter);

		txt_title.setText(msg);
		btn_enter.setText(context.getResources().getString(R.string.save));
		adapter = new CheckMultiplexAdapter(context, datas, isChoose);
		listView.setAdapter(adapter);

		// 每一路对应一个位掩码，第一路为最高位
		adapter.setCallBackListener(new CheckMultiplexAdapter.CallBackListener() {

			@Override
			public void CallBack(int position) {
				// Equivalent to 1 << (7 - position): position 2 gives 32, binary 00100000.
				// Positions 8 and above fall to default and leave the previous mask unchanged.
				switch (position) {
				case 0:
					mask = 128;
					break;
				case 1:
					mask = 64;
					break;
				case 2:
					mask = 32;
					break;
				case 3:
					mask = 16;
					break;
				case 4:
					mask = 8;
					break;
				case 5:
					mask = 4;
					break;
				case 6:
					mask = 2;
					break;
				case 7:
					mask = 1;
					break;

				default:
					break;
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
				// With nothing picked, the save button does nothing and the dialog stays open.
				if (mask != 0) {
					multiplexListener.CallBack(mask);

					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}

			}
		});

		window.setContentView(view);
		// Closing by back key or outside touch, like the cancel button, never calls the listener.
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

	/**
	 * mask always has exactly one bit set, from 128 for the first row down to 1 for the eighth.
	 */
	public interface MultiplexListener {

		public void CallBack(int mask);
	}
}
