/*
 * Models a light with brightness, colour temperature and a mode, all plain ints stored unchecked
 * and defaulting to 0. Both constructors stamp TYPE_LIGHTCW, 13, and toString appends the three
 * values after the parent's text.
 */
package com.prirolia.protocol.object.device;

public class LightCWDevice extends Device {
	private static final long serialVersionUID = 1L;

	private int brightness;
	private int colortemp;
	private int mode;

	/**
	 * Both constructors set the type. The four-argument form never calls setOnline.
	 */
	public LightCWDevice() {
		setType(DeviceTypeConst.TYPE_LIGHTCW);
	}

	/**
	 * id, pid, name and place go through the inherited setters; online keeps whatever the Device
	 * constructor leaves.
	 */
	public LightCWDevice(String id, String pid, String name, String place) {
		setType(DeviceTypeConst.TYPE_LIGHTCW);
		setId(id);
		setPid(pid);
		setName(name);
		setPlace(place);
	}

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getColortemp() {
		return colortemp;
	}

	public void setColortemp(int colortemp) {
		this.colortemp = colortemp;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public String toString() {
		StringBuilder sbuilder = new StringBuilder();

		sbuilder.append("(").append(super.toString());
		sbuilder.append(", brightness:").append(brightness);
		sbuilder.append(", colortemp:").append(colortemp);
		sbuilder.append(", mode:").append(mode);

		sbuilder.append(")");

		return sbuilder.toString();
	}
}
