/*
 * Parameters for an operation on virtual users: an operation type string, the target virtual group
 * ID, and the list of virtual user records it applies to.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;
import com.prirolia.protocol.object.VUserInfo;

import java.util.List;

/**虚拟用户操作**/
public class CMD6E_Object extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	/**操作类型**/
	public String act;
	/**虚拟组id**/
	public String vgroupid;
	/**虚拟用户信息列表**/
	public List<VUserInfo> vuser_list;
	public CMD6E_Object(String act, String vgroupid, List<VUserInfo> vuser_list) {
		this.act = act;
		this.vgroupid = vgroupid;
		this.vuser_list = vuser_list;
	}
}
