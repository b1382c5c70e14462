package com.prirolia.protocol.object;

/**
 * 改版后的通用虚拟副系统用户信息
 * 
 */
public class VUserInfo extends ProtocolObject {

	/**
	 * The serial id is fixed at 1. Changing it breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 副系统用户ID **/
	private String vuser_id;
	/** 所属用户ID **/
	private String userid;
	/** 全局安全级别 **/
	private String global_role;
	/** 虚拟副系统用户名称 **/
	private String vuser_name;
	/** 虚拟副系统所属家庭ID **/
	private String vgroup_id;
	
	/**
	 * @return the vuser_id
	 */
	public String getVuser_id() {
		return vuser_id;
	}
	/**
	 * @param vuser_id the vuser_id to set
	 */
	public void setVuser_id(String vuser_id) {
		this.vuser_id = vuser_id;
	}
	/**
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}
	/**
	 * @param userid the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}
	/**
	 * @return the global_role
	 */
	public String getGlobal_role() {
		return global_role;
	}
	/**
	 * @param global_role the global_role to set
	 */
	public void setGlobal_role(String global_role) {
		this.global_role = global_role;
	}
	/**
	 * @return the vuser_name
	 */
	public String getVuser_name() {
		return vuser_name;
	}
	/**
	 * @param vuser_name the vuser_name to set
	 */
	public void setVuser_name(String vuser_name) {
		this.vuser_name = vuser_name;
	}
	/**
	 * @return the vgroup_id
	 */
	public String getVgroup_id() {
		return vgroup_id;
	}
	/**
	 * @param vgroup_id the vgroup_id to set
	 */
	public void setVgroup_id(String vgroup_id) {
		this.vgroup_id = vgroup_id;
	}
	
}
