package com.prirolia.ykan.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** One brand of the IR code cloud (c=f). */
public class Brand implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	private int bid;
	@Expose
	private String name;

	public int getBid() {
		return bid;
	}

	public String getName() {
		return name;
	}
}
