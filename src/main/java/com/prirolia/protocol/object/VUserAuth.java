package com.prirolia.protocol.object;

/**
 * Only the implicit no-arg constructor exists, so every field is null until its setter runs.
 */
public class VUserAuth extends ProtocolObject {

	private static final long serialVersionUID = 1L;
	
	/** 分类ID **/
	private String catid;
	/** 认证级别 **/
	private String auth_role;
	/** 用户ID **/
	private String vuser_id;
	
	/**
	 * @return catid 分类ID
	 */
	public String getCatid() {
		return catid;
	}
	/**
	 * @param catid 分类ID
	 */
	public void setCatid(String catid) {
		this.catid = catid;
	}
	/**
	 * @return auth_role 认证级别
	 */
	public String getAuth_role() {
		return auth_role;
	}
	/**
	 * @param auth_role 认证级别
	 */
	public void setAuth_role(String auth_role) {
		this.auth_role = auth_role;
	}
	/**
	 * @return vuser_id 用户ID
	 */
	public String getVuser_id() {
		return vuser_id;
	}
	/**
	 * @param vuser_id 用户ID
	 */
	public void setVuser_id(String vuser_id) {
		this.vuser_id = vuser_id;
	}
	
}
