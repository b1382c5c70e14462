package com.prirolia.ykan.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/** Reply of c=f: the brands of one appliance type. */
public class BrandResult implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	private List<Brand> rs;

	public List<Brand> getRs() {
		return rs;
	}
}
