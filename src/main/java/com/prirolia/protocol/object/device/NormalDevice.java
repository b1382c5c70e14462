/*
 * Pairs a device id with an int order as a small ProtocolObject record. The no-arg constructor
 * leaves devid null and order 0. toString prints only these two fields and skips the parent's
 * text, e.g. "(devid:d1, order:2)".
 */
package com.prirolia.protocol.object.device;

import com.prirolia.protocol.object.ProtocolObject;

public class NormalDevice extends ProtocolObject {

	private static final long serialVersionUID = 7257960291650120390L;

	private String devid;
	private int order;

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public NormalDevice() {

	}

	public NormalDevice(String devid, int order) {
		this.devid = devid;
		this.order = order;
	}

	@Override
	public String toString() {
		StringBuilder sbuilder = new StringBuilder();
		sbuilder.append("(");
		sbuilder.append("devid:").append(devid);
		sbuilder.append(", order:").append(order);

		sbuilder.append(")");

		return sbuilder.toString();
	}
}
