package com.prirolia.protocol.object;

/**
 * A group (room) of the account, CMD68/CMD69.
 */
public class GroupInfo extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	/** Given by the server; null in an "add" request. */
	private String groupid;
	private String name;
	/** Sort index of the room. */
	private int sortidx;

	public GroupInfo(String groupid, String name, int sortidx) {
		this.groupid = groupid;
		this.name = name;
		this.sortidx = sortidx;
	}

	public String getGroupid() {
		return groupid;
	}

	public String getName() {
		return name;
	}

	public int getSortidx() {
		return sortidx;
	}

	@Override
	public String toString() {
		return "(groupid:" + groupid + ", name:" + name + ", sortidx:" + sortidx + ")";
	}
}
