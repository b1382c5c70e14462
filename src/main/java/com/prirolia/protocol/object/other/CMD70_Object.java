/*
 * Parameters for an operation on virtual group categories: an operation type string, the parent
 * category ID, and the list of category entries it applies to.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.CategoryInfo;
import com.prirolia.protocol.object.ProtocolObject;

import java.util.List;

/**虚拟组类型**/
public class CMD70_Object extends ProtocolObject{
	private static final long serialVersionUID = 1L;
	/**操作类型**/
	public String act;
	/**父类型id**/
	public String parent_catid;
	/**虚拟组类型**/
	public List<CategoryInfo> cat_list;
	public CMD70_Object(String act, String parent_catid, List<CategoryInfo> cat_list) {
		this.act = act;
		this.parent_catid = parent_catid;
		this.cat_list = cat_list;
	}
}
