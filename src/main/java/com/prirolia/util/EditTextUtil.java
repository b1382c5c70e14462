package com.prirolia.util;

import android.text.TextUtils;
import android.widget.EditText;

public class EditTextUtil {

	/**
	 * True when the field holds nothing but blanks.
	 */
	public static boolean isEditEmpt(EditText editText) {
		return TextUtils.isEmpty(editText.getText().toString().trim());
	}
}
