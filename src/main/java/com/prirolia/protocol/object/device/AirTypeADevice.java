/*
 * Extends AirDevice with five float values and stamps the instance with TYPE_AIRCONDITION_A. The
 * constructor body runs after the implicit super() call into AirDevice. toString wraps the
 * parent's text and appends the five values.
 */
package com.prirolia.protocol.object.device;

public class AirTypeADevice extends AirDevice {

	private static final long serialVersionUID = 1L;

	/**
	 * All five floats start at 0.0 and are stored exactly as passed; nothing checks sign or range.
	 */
	private float ttpower;

	private float kw;

	private float voltage;

	private float coeff;

	private float current;

	public float getTtpower() {
		return ttpower;
	}

	public void setTtpower(float ttpower) {
		this.ttpower = ttpower;
	}

	public float getKw() {
		return kw;
	}

	public void setKw(float kw) {
		this.kw = kw;
	}

	public float getVoltage() {
		return voltage;
	}

	public void setVoltage(float voltage) {
		this.voltage = voltage;
	}

	public float getCoeff() {
		return coeff;
	}

	public void setCoeff(float coeff) {
		this.coeff = coeff;
	}

	public float getCurrent() {
		return current;
	}

	public void setCurrent(float current) {
		this.current = current;
	}

	/**
	 * The type is set after the AirDevice constructor has run, so it wins over any type set there.
	 */
	public AirTypeADevice() {
		setType(DeviceTypeConst.TYPE_AIRCONDITION_A);
	}

	@Override
	public String toString() {
		StringBuilder sbuilder = new StringBuilder();

		// With nothing set, the result reads "(" + parent text + ", ttpower:0.0, kw:0.0,
		// voltage:0.0, coeff:0.0, current:0.0)".
		sbuilder.append("(").append(super.toString());

		sbuilder.append(", ttpower:").append(ttpower);
		sbuilder.append(", kw:").append(kw);
		sbuilder.append(", voltage:").append(voltage);
		sbuilder.append(", coeff:").append(coeff);
		sbuilder.append(", current:").append(current);
		sbuilder.append(")");

		return sbuilder.toString();
	}
}
