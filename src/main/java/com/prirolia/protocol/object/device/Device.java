/*
 * Carries a device's identity, room, type and online fields plus a list of Power entries, one per
 * way. isPower and setPower(boolean) both find the way-0 entry through getWay0 and treat it as the
 * device's main switch. setPower creates the list and the entry when missing, so a following
 * isPower sees the new value.
 */
package com.prirolia.protocol.object.device;

import com.prirolia.protocol.object.NetInfo;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.ProtocolObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A device of the account. The JSON "type" picks the subclass (DeviceJsonAdapter); types 1-3, 9
 * and 16 stay plain Devices whose ways are in the power list.
 */
public class Device extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	/** Device address (hex), unique. */
	private String id;
	/** Id of the parent (gateway) device. */
	private String pid;
	private String name;
	/** Room name. */
	private String place;
	/** Room (GroupInfo) id. */
	private String groupid;
	private int type;
	private int subtype;
	private int firmver;
	private boolean online;
	/** True for a gateway. */
	private boolean iscenter;
	private NetInfo netinfo;
	/** One entry per way (channel). */
	private List<Power> power;

	public Device() {
	}

	/**
	 * Sets six fields; groupid, type, subtype, firmver, iscenter and netinfo stay null, 0 or
	 * false.
	 */
	public Device(String id, String pid, String name, String place, boolean online, List<Power> power) {
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.online = online;
		this.power = power;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSubtype() {
		return subtype;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public int getFirmver() {
		return firmver;
	}

	public void setFirmver(int firmver) {
		this.firmver = firmver;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	/**
	 * iscenter has no setter; nothing in this class assigns it.
	 */
	public boolean isIscenter() {
		return iscenter;
	}

	public NetInfo getNetinfo() {
		return netinfo;
	}

	public void setNetinfo(NetInfo netinfo) {
		this.netinfo = netinfo;
	}

	public List<Power> getPower() {
		return power;
	}

	/**
	 * Replaces the list reference; later setPower(boolean) calls change entries of the list given
	 * here.
	 */
	public void setPower(List<Power> power) {
		this.power = power;
	}

	/** State of way 0. */
	public boolean isPower() {
		// A null list, a missing way-0 entry and an off way-0 entry all read as false.
		Power way0 = getWay0();
		return way0 != null && way0.isOn();
	}

	/** Sets way 0, adding it when the list has none. */
	public void setPower(boolean on) {
		// An existing way-0 entry is changed in place, so the list size stays the same.
		Power way0 = getWay0();
		if (way0 != null) {
			way0.setOn(on);
			return;
		}
		if (power == null) {
			power = new ArrayList<Power>();
		}
		// The new entry is inserted at index 0, ahead of other ways: [way 1 on] becomes [way 0
		// off, way 1 on] after setPower(false).
		power.add(0, new Power(0, on));
	}

	private Power getWay0() {
		if (power != null) {
			// Returns the first entry with way 0 in list order, so a later duplicate way-0 entry
			// is never read or written by isPower or setPower.
			for (Power p : power) {
				if (p.getWay() == 0) {
					return p;
				}
			}
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("id:").append(id);
		sb.append(", pid:").append(pid);
		sb.append(", name:").append(name);
		sb.append(", place:").append(place);
		sb.append(", groupid:").append(groupid);
		sb.append(", type:").append(type);
		sb.append(", subtype:").append(subtype);
		sb.append(", firmver:").append(firmver);
		sb.append(", online:").append(online);
		sb.append(", iscenter:").append(iscenter);
		sb.append(", netinfo:").append(netinfo);
		// Each entry prints as (way:0, on:true); a null list prints as null.
		sb.append(", power:").append(power);
		return sb.toString();
	}
}
