/*
 * VoiceAdapter returns type as the view type; any value other than 1 gets the robot layout.
 */
package com.prirolia.bean;

//语音对话中的一条：type 0为机器人，1为用户
public class VoiceBean {
	int type;
	String data;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
