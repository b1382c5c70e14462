package com.prirolia.ykan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One entry of the c=d reply: the full key set, as JSON text {"key":{"src":"hex"},...}. */
public class RemoteControl {
	@Expose
	private int version;
	@Expose
	@SerializedName("rc_command")
	private String rcCommand;

	public int getVersion() {
		return version;
	}

	public String getRcCommand() {
		return rcCommand;
	}
}
