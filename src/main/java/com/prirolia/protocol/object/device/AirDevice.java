/*
 * Extends Device with sixteen int fields of air conditioner state. Each field is read and written
 * through a plain getter and setter with no range checks. toString puts Device's text first and
 * then every field in declaration order inside one pair of parentheses.
 */
package com.prirolia.protocol.object.device;

/**
 * Air conditioner (types 5 and 10); way 0 of the power list is its power. Field order follows
 * the LAN status bytes (DeviceCodec).
 */
public class AirDevice extends Device {
	/**
	 * An explicit UID keeps Java serialization from deriving one from the class shape, so adding a
	 * field does not break reading older serialized copies.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * This int group is separate from the String groupid inherited from Device.
	 */
	private int group;
	private int mode;
	private int temp;
	private int speed;
	private int direct;
	private int adirect;
	private int mdirect;
	private int ckhour;
	private int ckminute;
	private int timeon;
	private int timeoff;
	private int keyval;
	private int sysflag;
	/**
	 * tmstate7 and tmstate3 are independent ints; setting one leaves the other as it was.
	 */
	private int tmstate7;
	private int tmstate3;
	/**
	 * roomtemp is kept apart from temp; neither is converted or checked here.
	 */
	private int roomtemp;

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getTemp() {
		return temp;
	}

	/**
	 * Stores any int as given, so keeping the value within what the device accepts is up to the
	 * caller.
	 */
	public void setTemp(int temp) {
		this.temp = temp;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getDirect() {
		return direct;
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}

	public int getAdirect() {
		return adirect;
	}

	public void setAdirect(int adirect) {
		this.adirect = adirect;
	}

	public int getMdirect() {
		return mdirect;
	}

	public void setMdirect(int mdirect) {
		this.mdirect = mdirect;
	}

	public int getCkhour() {
		return ckhour;
	}

	public void setCkhour(int ckhour) {
		this.ckhour = ckhour;
	}

	public int getCkminute() {
		return ckminute;
	}

	public void setCkminute(int ckminute) {
		this.ckminute = ckminute;
	}

	public int getTimeon() {
		return timeon;
	}

	public void setTimeon(int timeon) {
		this.timeon = timeon;
	}

	public int getTimeoff() {
		return timeoff;
	}

	public void setTimeoff(int timeoff) {
		this.timeoff = timeoff;
	}

	public int getKeyval() {
		return keyval;
	}

	public void setKeyval(int keyval) {
		this.keyval = keyval;
	}

	public int getSysflag() {
		return sysflag;
	}

	public void setSysflag(int sysflag) {
		this.sysflag = sysflag;
	}

	public int getTmstate7() {
		return tmstate7;
	}

	public void setTmstate7(int tmstate7) {
		this.tmstate7 = tmstate7;
	}

	public int getTmstate3() {
		return tmstate3;
	}

	public void setTmstate3(int tmstate3) {
		this.tmstate3 = tmstate3;
	}

	public int getRoomtemp() {
		return roomtemp;
	}

	public void setRoomtemp(int roomtemp) {
		this.roomtemp = roomtemp;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// super.toString() adds the base fields without brackets, giving (id:..., power:[...],
		// group:..., roomtemp:...).
		sb.append("(").append(super.toString());
		sb.append(", group:").append(group);
		sb.append(", mode:").append(mode);
		sb.append(", temp:").append(temp);
		sb.append(", speed:").append(speed);
		sb.append(", direct:").append(direct);
		sb.append(", adirect:").append(adirect);
		sb.append(", mdirect:").append(mdirect);
		sb.append(", ckhour:").append(ckhour);
		sb.append(", ckminute:").append(ckminute);
		sb.append(", timeon:").append(timeon);
		sb.append(", timeoff:").append(timeoff);
		sb.append(", keyval:").append(keyval);
		sb.append(", sysflag:").append(sysflag);
		sb.append(", tmstate7:").append(tmstate7);
		sb.append(", tmstate3:").append(tmstate3);
		sb.append(", roomtemp:").append(roomtemp);
		sb.append(")");
		return sb.toString();
	}
}
