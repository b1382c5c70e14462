/*
 * Holds a camera's alarm settings as plain int fields with getters and setters and no checks, so
 * any value is stored as given. It carries the same values as the parameters of
 * BridgeService.AlarmInterface.callBackAlarmParams from did through schedule_enable, with
 * alarm_audio placed later. It has none of the per-day schedule slots, only the schedule_enable
 * flag.
 */
package com.prirolia.bean;

//摄像头的报警设置，开关1为开0为关
public class AlermBean {
	/**
	 * The camera id, the same did the alarm callback carries.
	 */
	String did;
	int motion_armed;
	int motion_sensitivity;
	int input_armed;
	int ioin_level;
	int iolinkage;
	int ioout_level;
	int alermpresetsit;
	int mail;
	int snapshot;
	int record;
	int upload_interval;
	int alarm_audio;
	int schedule_enable;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public int getMotion_armed() {
		return motion_armed;
	}

	public void setMotion_armed(int motion_armed) {
		this.motion_armed = motion_armed;
	}

	public int getMotion_sensitivity() {
		return motion_sensitivity;
	}

	public void setMotion_sensitivity(int motion_sensitivity) {
		this.motion_sensitivity = motion_sensitivity;
	}

	public int getInput_armed() {
		return input_armed;
	}

	public void setInput_armed(int input_armed) {
		this.input_armed = input_armed;
	}

	public int getIoin_level() {
		return ioin_level;
	}

	public void setIoin_level(int ioin_level) {
		this.ioin_level = ioin_level;
	}

	public int getIolinkage() {
		return iolinkage;
	}

	public void setIolinkage(int iolinkage) {
		this.iolinkage = iolinkage;
	}

	public int getIoout_level() {
		return ioout_level;
	}

	public void setIoout_level(int ioout_level) {
		this.ioout_level = ioout_level;
	}

	public int getAlermpresetsit() {
		return alermpresetsit;
	}

	public void setAlermpresetsit(int alermpresetsit) {
		this.alermpresetsit = alermpresetsit;
	}

	public int getMail() {
		return mail;
	}

	public void setMail(int mail) {
		this.mail = mail;
	}

	public int getSnapshot() {
		return snapshot;
	}

	public void setSnapshot(int snapshot) {
		this.snapshot = snapshot;
	}

	public int getRecord() {
		return record;
	}

	public void setRecord(int record) {
		this.record = record;
	}

	public int getUpload_interval() {
		return upload_interval;
	}

	public void setUpload_interval(int upload_interval) {
		this.upload_interval = upload_interval;
	}

	public int getAlarm_audio() {
		return alarm_audio;
	}

	public void setAlarm_audio(int alarm_audio) {
		this.alarm_audio = alarm_audio;
	}

	public int getSchedule_enable() {
		return schedule_enable;
	}

	public void setSchedule_enable(int schedule_enable) {
		this.schedule_enable = schedule_enable;
	}
}
