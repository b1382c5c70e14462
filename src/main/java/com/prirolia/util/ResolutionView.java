package com.prirolia.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;

/**
 * The resolution picker shown in the given layout over the video: high ("max", 0), standard
 * ("middle", 2) and fast ("vga1", 4), the current one selected. A choice is reported through
 * CallBack and closes the picker; a tap beside it closes it too.
 */
public class ResolutionView {

	Activity activity;
	RelativeLayout layout;
	boolean max, middle, vga1;
	String did;
	CallBaclListener listener;

	public ResolutionView(Activity activity, RelativeLayout layout, boolean max, boolean middle, boolean vga1,
			String did, CallBaclListener listener) {
		this.activity = activity;
		this.layout = layout;
		this.max = max;
		this.middle = middle;
		this.vga1 = vga1;
		this.did = did;
		this.listener = listener;
	}

	public void show() {
		layout.removeAllViews();
		View view = LayoutInflater.from(activity).inflate(R.layout.view_resolution, layout, false);
		layout.addView(view);
		choice(view, R.id.txt_max, max, "max", 0);
		choice(view, R.id.txt_middle, middle, "middle", 2);
		choice(view, R.id.txt_vga1, vga1, "vga1", 4);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	private void choice(View view, int id, boolean selected, final String mess, final int resolution) {
		TextView txt = (TextView) view.findViewById(id);
		txt.setSelected(selected);
		txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.CallBack(mess, true, resolution);
				close();
			}
		});
	}

	private void close() {
		layout.removeAllViews();
		listener.Close();
	}

	public interface CallBaclListener {
		void CallBack(String mess, boolean isfast, int resolution);

		void Close();
	}
}
