/*
 * Models a colour light with two brightness channels, colour temperature, frequency, mode, r, g, b
 * and a reserve value, all ints stored without range checks. Unlike its sibling classes, which fix
 * their code, it can take the type as a constructor argument, so one class serves several RGB
 * codes. toString appends every field after the parent's text.
 */
package com.prirolia.protocol.object.device;

public class LightRGBDevice extends Device {
	private static final long serialVersionUID = 1L;

	private int brightness1;
	private int colortemp;
	private int brightness2;
	private int freq;
	private int mode;
	private int r;
	private int g;
	private int b;
	private int reserve;

	/**
	 * The no-arg form defaults to DeviceTypeConst.TYPE_RGB1.
	 */
	public LightRGBDevice() {
		setType(DeviceTypeConst.TYPE_RGB1);
	}

	/**
	 * type is stored as passed with no check that it names an RGB code: passing
	 * DeviceTypeConst.TYPE_RGB2 gives 11, but any int, even TYPE_CAMERA, is accepted. online is
	 * never set here.
	 */
	public LightRGBDevice(String id, String pid, String name, String place, int type) {
		setType(type);
		setId(id);
		setPid(pid);
		setName(name);
		setPlace(place);
	}

	public int getBrightness1() {
		return brightness1;
	}

	public void setBrightness1(int brightness1) {
		this.brightness1 = brightness1;
	}

	public int getColortemp() {
		return colortemp;
	}

	public void setColortemp(int colortemp) {
		this.colortemp = colortemp;
	}

	public int getBrightness2() {
		return brightness2;
	}

	public void setBrightness2(int brightness2) {
		this.brightness2 = brightness2;
	}

	public int getFreq() {
		return freq;
	}

	public void setFreq(int freq) {
		this.freq = freq;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getR() {
		return r;
	}

	public void setR(int r) {
		this.r = r;
	}

	public int getG() {
		return g;
	}

	public void setG(int g) {
		this.g = g;
	}

	public int getB() {
		return b;
	}

	public void setB(int b) {
		this.b = b;
	}

	public int getReserve() {
		return reserve;
	}

	public void setReserve(int reserve) {
		this.reserve = reserve;
	}

	@Override
	public String toString() {
		StringBuilder sbuilder = new StringBuilder();

		// Fields print in declaration order, so a fresh instance ends ", brightness1:0,
		// colortemp:0, ..., reserve:0)".
		sbuilder.append("(").append(super.toString());
		sbuilder.append(", brightness1:").append(brightness1);
		sbuilder.append(", colortemp:").append(colortemp);
		sbuilder.append(", brightness2:").append(brightness2);
		sbuilder.append(", freq:").append(freq);
		sbuilder.append(", mode:").append(mode);
		sbuilder.append(", r:").append(r);
		sbuilder.append(", g:").append(g);
		sbuilder.append(", b:").append(b);
		sbuilder.append(", reserve:").append(reserve);

		sbuilder.append(")");

		return sbuilder.toString();
	}
}
