/*
 * Parameters for changing a password, bundling the user's information with a verification code. No
 * constructor is declared beyond the implicit default, so both fields stay null until their
 * setters are called.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;
import com.prirolia.protocol.object.UserInfo;

/**修改密码**/
public class ChangePwd extends ProtocolObject{
	private static final long serialVersionUID = 1L;
	/**用户信息**/
	private UserInfo userInfo;
	/**验证码**/
	private String valicode;
	public String getValicode() {
		return valicode;
	}
	public void setValicode(String valicode) {
		this.valicode = valicode;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
