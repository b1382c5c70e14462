/*
 * Adds nothing to Switch; each constructor only passes its arguments on, so XML attributes and
 * styles behave as for Switch.
 */
package com.prirolia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off slide switch (a CompoundButton: setChecked, isChecked, OnCheckedChangeListener).
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
