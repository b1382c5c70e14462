/*
 * Serializable holder of five strings that are read and written as-is through getters and setters.
 * Every field starts non-null: id, type and code_version hold "00", code_sign holds "0000" and
 * state is empty, so a fresh instance can be read without null checks.
 */
package com.prirolia.bean;

import java.io.Serializable;

public class OmnipotentDean implements Serializable {
	//房间ID
	String id = "00";
	//房间类型
	String type = "00";
	//第三方红外电器id
	String code_sign = "0000";
	//第三方红外电器型号编号版本
	String code_version = "00";
	//状态
	String state = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCode_sign() {
		return code_sign;
	}

	public void setCode_sign(String code_sign) {
		this.code_sign = code_sign;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCode_version() {
		return code_version;
	}

	public void setCode_version(String code_version) {
		this.code_version = code_version;
	}
}
