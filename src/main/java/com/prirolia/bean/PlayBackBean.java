/*
 * TFVideoAdapter shows path as the row text and drops beans whose path is null or empty.
 */
package com.prirolia.bean;

//摄像头SD卡中的一个录像文件
public class PlayBackBean {
	String did;
	String path;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
