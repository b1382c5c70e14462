/*
 * Parameters for an operation on virtual group permissions within one category. It holds an
 * operation type, the category ID, and two separate authorisation lists, one per virtual user and
 * one per virtual group.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;
import com.prirolia.protocol.object.VGroupAuth;
import com.prirolia.protocol.object.VUserAuth;

import java.util.List;

/**虚拟组权限信息**/
public class CMD74_Object extends ProtocolObject{
	private static final long serialVersionUID = 1L;
	/**操作类型**/
	public String act;
	/**虚拟组类型id**/
	public String catid;
	/***虚拟用户授权列表***/
	public List<VUserAuth> vuser_auth_list;
	/***虚拟组授权列表***/
	public List<VGroupAuth> vgroup_auth_list;
	public CMD74_Object(String act, String catid, List<VUserAuth> vuser_auth_list, List<VGroupAuth> vgroup_auth_list) {
		this.act = act;
		this.catid = catid;
		this.vuser_auth_list = vuser_auth_list;
		this.vgroup_auth_list = vgroup_auth_list;
	}
}
