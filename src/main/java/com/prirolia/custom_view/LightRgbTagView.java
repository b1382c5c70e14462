/*
 * Two inflated text tabs whose selected flags follow isLeftSelect. init selects the left tab,
 * setSelect only updates the flags, and onClick compares the tapped tab with isLeftSelect, so a
 * tap on the selected tab does nothing and the listener hears only real changes.
 */
package com.prirolia.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;

/**
 * Two tabs side by side, one of them selected (the left one at first). A tap on the other tab
 * selects it and tells the listener; setSelect changes the tabs without telling it.
 */
public class LightRgbTagView extends LinearLayout implements View.OnClickListener {

	public interface OnTagChangeListener {
		void tagChange(View view, boolean isLeftSelect);
	}

	private TextView txt_tag_left, txt_tag_right;
	/**
	 * Kept in step with the tabs' selected flags by setSelect; onClick reads it to ignore repeat
	 * taps.
	 */
	private boolean isLeftSelect = true;
	private OnTagChangeListener onTagChangeListener;

	public LightRgbTagView(Context context) {
		super(context);
		init(context);
	}

	public LightRgbTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		// Attaching to this layout adds the inflated children here, so the lookups below find the
		// two tabs.
		LayoutInflater.from(context).inflate(R.layout.view_light_rgb_tag, this, true);
		txt_tag_left = (TextView) findViewById(R.id.txt_tag_left);
		txt_tag_right = (TextView) findViewById(R.id.txt_tag_right);
		txt_tag_left.setOnClickListener(this);
		txt_tag_right.setOnClickListener(this);
		setSelect(true);
	}

	public void setLeftText(String text) {
		txt_tag_left.setText(text);
	}

	public void setRightText(String text) {
		txt_tag_right.setText(text);
	}

	public void setSelect(boolean isLeftSelect) {
		this.isLeftSelect = isLeftSelect;
		txt_tag_left.setSelected(isLeftSelect);
		txt_tag_right.setSelected(!isLeftSelect);
	}

	public void setOnTagChangeListener(OnTagChangeListener onTagChangeListener) {
		this.onTagChangeListener = onTagChangeListener;
	}

	@Override
	public void onClick(View v) {
		// Only the two tabs carry this listener, so any view other than the left tab is the right
		// one.
		boolean left = v == txt_tag_left;
		if (left != isLeftSelect) {
			// The tabs are updated before the listener runs, so it sees the new selection.
			setSelect(left);
			if (onTagChangeListener != null) {
				onTagChangeListener.tagChange(this, left);
			}
		}
	}
}
