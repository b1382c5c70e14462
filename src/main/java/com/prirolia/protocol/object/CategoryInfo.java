/*
 * Holds one category record: owner user id, its own id, parent id, display name and sort index,
 * through final accessors that store values unchecked. It is a final class and, unlike
 * VirtualGroup, does not extend ProtocolObject.
 */
package com.prirolia.protocol.object;

public final class CategoryInfo {
	private String userid;
	private String catid;
	private String parentCatid;
	private String catName;
	/**
	 * Starts at 0 until setSortIdx is called.
	 */
	private int sortIdx;

	public final String getUserid() {
		return userid;
	}

	public final void setUserid(String userid) {
		this.userid = userid;
	}

	public final String getCatid() {
		return catid;
	}

	public final void setCatid(String catid) {
		this.catid = catid;
	}

	public final String getParentCatid() {
		return parentCatid;
	}

	public final void setParentCatid(String parent_catid) {
		this.parentCatid = parent_catid;
	}

	public final String getCatName() {
		return catName;
	}

	public final void setCatName(String cat_name) {
		this.catName = cat_name;
	}

	public final int getSortIdx() {
		return sortIdx;
	}

	public final void setSortIdx(int sort_idx) {
		this.sortIdx = sort_idx;
	}
}
