/*
 * Serializable bean with an ir value and six name/icon pairs. All fields carry @Expose, so Gson
 * includes them even when it is built to skip fields without that annotation. Numbers default to
 * -1 and names to an empty string.
 */
package com.prirolia.config.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class T17Extra implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	public int ir = -1;
	@Expose
	public String name0 = "";
	@Expose
	public String name1 = "";
	@Expose
	public String name2 = "";
	@Expose
	public String name3 = "";
	@Expose
	public String name4 = "";
	@Expose
	public String name5 = "";
	/**
	 * Icon slots pair with name0-name5 by their digit; -1 is the default when no value has been
	 * set.
	 */
	@Expose
	public int icon0 = -1;
	@Expose
	public int icon1 = -1;
	@Expose
	public int icon2 = -1;
	@Expose
	public int icon3 = -1;
	@Expose
	public int icon4 = -1;
	@Expose
	public int icon5 = -1;

	/**
	 * Builds a new instance field by field rather than through Object.clone. A name that is null
	 * in the source stays "" in the copy instead of becoming null, so the copy never holds null
	 * names.
	 */
	public T17Extra clone() {
		T17Extra dt = new T17Extra();
		if (this.name0 != null)
			dt.name0 = this.name0.substring(0);
		if (this.name1 != null)
			dt.name1 = this.name1.substring(0);
		if (this.name2 != null)
			dt.name2 = this.name2.substring(0);
		if (this.name3 != null)
			dt.name3 = this.name3.substring(0);
		if (this.name4 != null)
			dt.name4 = this.name4.substring(0);
		if (this.name5 != null)
			dt.name5 = this.name5.substring(0);
		dt.icon0 = this.icon0;
		dt.icon1 = this.icon1;
		dt.icon2 = this.icon2;
		dt.icon3 = this.icon3;
		dt.icon4 = this.icon4;
		dt.icon5 = this.icon5;
		dt.ir = ir;
		return dt;
	}
}
