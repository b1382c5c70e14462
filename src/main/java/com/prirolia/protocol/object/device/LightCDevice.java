/*
 * A device record for the dimmable light kind, adding a brightness value to the common device
 * fields and fixing its type tag in both constructors.
 */
package com.prirolia.protocol.object.device;

import com.prirolia.protocol.object.Power;

import java.util.List;

/**
 * Dimmable light (type 4): way 0 is on/off, light the brightness.
 */
public class LightCDevice extends Device {
	private static final long serialVersionUID = 1L;
	/**
	 * Brightness is stored as given; neither the constructor nor setLight checks its range.
	 */
	private int light;

	public LightCDevice() {
		// The type is set here and again in the full constructor, so every instance carries the
		// dimmable-light type whichever constructor made it.
		setType(DeviceTypeConst.TYPE_LIGHTC);
	}

	public LightCDevice(String id, String pid, String name, String place, boolean online, List<Power> power,
			int light) {
		super(id, pid, name, place, online, power);
		setType(DeviceTypeConst.TYPE_LIGHTC);
		this.light = light;
	}

	public int getLight() {
		return light;
	}

	public void setLight(int light) {
		this.light = light;
	}

	@Override
	public String toString() {
		// Wraps the base text in parentheses and appends the brightness, e.g. "(<base text>,
		// light:50)".
		return "(" + super.toString() + ", light:" + light + ")";
	}
}
