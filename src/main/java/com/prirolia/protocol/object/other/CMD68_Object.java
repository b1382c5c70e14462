package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;
import com.prirolia.protocol.object.GroupInfo;
import java.util.List;

/** Body of CMD68/CMD69: an action on groups (rooms) and the groups. */
public class CMD68_Object extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	public String act;
	public List<GroupInfo> groups;

	public CMD68_Object(String act, List<GroupInfo> groups) {
		this.act = act;
		this.groups = groups;
	}
}
