/*
 * Describes one camera preset slot by id, str_uid, num and place, with an isset flag and a
 * snapshot kept as text rather than a link.
 */
package com.prirolia.bean;

//摄像头预置位
public class PlaceholderBean {
	String id;
	//是否已设置
	boolean isset;
	String str_uid;
	int num;
	int place;
	//预置位截图，Base64文本
	String img_url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The getter is named isIsset because the field is named isset and the bean getter adds "is"
	 * in front.
	 */
	public boolean isIsset() {
		return isset;
	}

	public void setIsset(boolean isset) {
		this.isset = isset;
	}

	public String getStr_uid() {
		return str_uid;
	}

	public void setStr_uid(String str_uid) {
		this.str_uid = str_uid;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getPlace() {
		return place;
	}

	public void setPlace(int place) {
		this.place = place;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
