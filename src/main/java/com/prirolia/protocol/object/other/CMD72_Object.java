/*
 * Parameters for an operation on virtual groups, carrying only an operation type string and the
 * list of groups it applies to.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;
import com.prirolia.protocol.object.VirtualGroup;

import java.util.List;

/**虚拟组**/
public class CMD72_Object extends ProtocolObject{
	private static final long serialVersionUID = 1L;
	/**操作类型**/
	public String act;
	/**虚拟组**/
	public List<VirtualGroup> group_list;
	public CMD72_Object(String act, List<VirtualGroup> group_list) {
		this.act = act;
		this.group_list = group_list;
	}
}
