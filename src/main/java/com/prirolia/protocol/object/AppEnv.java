/*
 * Holds a description of the client app's environment: platform, OS version, app version, phone
 * brand and model, language and screen resolution. The values are set through the constructor or
 * the setters, and toString renders them as comma-separated key:value pairs.
 */
package com.prirolia.protocol.object;

/**
 * APP环境配置类
 */
public class AppEnv extends ProtocolObject {
	/**
	 * Fixed value, so serialized instances stay compatible while this class's field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 701757920395379066L;
	/** 操作系统平台 **/
	private String os;
	/** 操作系统版本信息 **/
	private String osver;
	/** 应用版本信息 **/
	private int appver;
	/** 手机品牌 **/
	private String brand;
	/** 手机型号 **/
	private String model;
	/** 语言版本 **/
	private String lang;
	/** 屏幕分辨率 **/
	private String res;
	
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public String getOsver() {
		return osver;
	}
	public void setOsver(String osver) {
		this.osver = osver;
	}
	public int getAppver() {
		return appver;
	}
	public void setAppver(int appver) {
		this.appver = appver;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getLang() {
		return lang;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	public String getRes() {
		return res;
	}
	public void setRes(String res) {
		this.res = res;
	}

	/**
	 * Every field is taken from the arguments in order; appver is the only int, and the rest are
	 * strings stored as given.
	 */
	public AppEnv( String os, String osver,int appver, String brand, String model, String lang,
			String res) {
		this.os = os;
		this.osver = osver;
		this.appver = appver;
		this.brand = brand;
		this.model = model;
		this.lang = lang;
		this.res = res;
	}
	/**
	 * Fields print in declaration order, so new AppEnv("a","b",3,"c","d","e","f") gives "os:a,
	 * osver:b, appver:3, brand:c, model:d, lang:e, res:f"; a null string prints as "null".
	 */
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("os").append(":").append(os).append(", ");
		builder.append("osver").append(":").append(osver).append(", ");
		builder.append("appver").append(":").append(appver).append(", ");
		builder.append("brand").append(":").append(brand).append(", ");
		builder.append("model").append(":").append(model).append(", ");
		builder.append("lang").append(":").append(lang).append(", ");
		builder.append("res").append(":").append(res);
		return builder.toString();
	}
}
