package com.prirolia.custom_view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password field of the gateway set-up dialog: the text is shown as dots.
 */
public class OldPwdEditText extends EditText {

	public OldPwdEditText(Context context) {
		super(context);
		init();
	}

	public OldPwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
