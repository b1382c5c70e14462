package com.prirolia.ykan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The IR code of one key, as hex text. */
public class KeyCode {
	@Expose
	@SerializedName("src")
	private String srcCode;

	public String getSrcCode() {
		return srcCode;
	}
}
