/*
 * Holds one candidate remote from the match reply as Gson fills it. When the parser is set to
 * require @Expose, only these marked fields are read, and the two snake_case JSON keys map to the
 * camel-case fields through @SerializedName.
 */
package com.prirolia.ykan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/** One candidate remote of c=l, with the few keys used to test it. */
public class MatchRemoteControl {
	@Expose
	private String rid;
	@Expose
	private int version;
	@Expose
	private String rmodel;
	@Expose
	private int zip;
	@Expose
	@SerializedName("order_no")
	private String orderNo;
	/**
	 * Keyed by key name; each value holds that key's IR code as hex text in its src field.
	 */
	@Expose
	@SerializedName("rc_command")
	private HashMap<String, KeyCode> rcCommand;

	public String getRid() {
		return rid;
	}

	public int getVersion() {
		return version;
	}

	public String getRmodel() {
		return rmodel;
	}

	public int getZip() {
		return zip;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public HashMap<String, KeyCode> getRcCommand() {
		return rcCommand;
	}
}
