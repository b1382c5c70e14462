/*
 * Plain holder for one candidate remote code: rid, version, rmodel, zip, the key name kn and
 * srcCode, stored as given with no checks.
 */
package com.prirolia.bean;

//匹配时试用的一个遥控器编码
public class OmnipotentCodeDean {
	String rid;
	int version;
	String rmodel;
	String zip;
	//按键名
	String kn;
	/**
	 * srcCode is kept as text; nothing here parses it.
	 */
	String srcCode;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getRmodel() {
		return rmodel;
	}

	public void setRmodel(String rmodel) {
		this.rmodel = rmodel;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setKn(String kn) {
		this.kn = kn;
	}

	public String getSrcCode() {
		return srcCode;
	}

	public void setSrcCode(String srcCode) {
		this.srcCode = srcCode;
	}
}
