/*
 * Lets ImageView measure normally, then overrides only the width with the resulting height, so the
 * layout's height rules set both sides.
 */
package com.prirolia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView kept square: its width follows its measured height.
 */
public class SquaredHImageView extends ImageView {

	public SquaredHImageView(Context context) {
		super(context);
	}

	public SquaredHImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquaredHImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs first so getMeasuredHeight below returns this pass's height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
	}
}
