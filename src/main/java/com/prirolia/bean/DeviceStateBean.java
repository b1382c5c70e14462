/*
 * Carries what a device row displays: the status text, the power and online flags, and the list of
 * states of the timer's items.
 */
package com.prirolia.bean;

import java.util.List;

//设备状态的显示内容
public class DeviceStateBean {
	//状态文字
	String state;
	boolean power;
	boolean online;
	//定时中各项状态
	List<String> list;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean getPower() {
		return power;
	}

	public void setPower(boolean power) {
		this.power = power;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}
}
