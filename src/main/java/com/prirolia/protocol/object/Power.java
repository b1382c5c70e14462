package com.prirolia.protocol.object;

/**
 * On/off state of one way (channel) of a device; way 0 is the first.
 */
public class Power extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	private int way;
	private boolean on;

	public Power() {
	}

	public Power(int way, boolean on) {
		this.way = way;
		this.on = on;
	}

	public int getWay() {
		return way;
	}

	public void setWay(int way) {
		this.way = way;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	@Override
	public String toString() {
		return "(way:" + way + ", on:" + on + ")";
	}
}
