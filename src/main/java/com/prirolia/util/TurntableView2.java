package com.prirolia.util;

import android.content.Context;
import android.util.AttributeSet;

import com.prirolia.custom_view.RotatView;

/**
 * The central air conditioner's temperature dial: the same knob as RotatView.
 */
public class TurntableView2 extends RotatView {

	public TurntableView2(Context context) {
		super(context);
	}

	public TurntableView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TurntableView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
