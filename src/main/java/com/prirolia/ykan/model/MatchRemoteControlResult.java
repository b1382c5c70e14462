package com.prirolia.ykan.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/** Reply of c=l: sm candidates in rs. */
public class MatchRemoteControlResult {
	@Expose
	private int sm;
	@Expose
	private List<MatchRemoteControl> rs;

	public int getSm() {
		return sm;
	}

	public List<MatchRemoteControl> getRs() {
		return rs;
	}
}
