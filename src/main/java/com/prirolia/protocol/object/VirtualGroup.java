/*
 * Holds one virtual group record for a user: an owner id, a group id, a name and a sort index,
 * each stored and returned as given through plain accessors with no validation.
 */
package com.prirolia.protocol.object;

public class VirtualGroup extends ProtocolObject {

	private static final long serialVersionUID = 1L;

	private String userid;
	/**
	 * The accessor names keep the underscore, as getVgroup_id and setVgroup_id.
	 */
	private String vgroup_id;
	private String group_name;
	private int sort_idx;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getVgroup_id() {
		return vgroup_id;
	}

	public void setVgroup_id(String vgroup_id) {
		this.vgroup_id = vgroup_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public int getSort_idx() {
		return sort_idx;
	}

	public void setSort_idx(int sort_idx) {
		this.sort_idx = sort_idx;
	}

}
