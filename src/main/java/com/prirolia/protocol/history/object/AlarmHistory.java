/*
 * Holds one alarm history row: a sequence number, an alert value and a device data string. The
 * constructor sets all three, and setters can change each of them later.
 */
package com.prirolia.protocol.history.object;

public class AlarmHistory extends RowData {
	
	private static final long serialVersionUID = 1L;
	
	private int seq;
	private int alert;
	private String devdata;
	
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public int getAlert() {
		return alert;
	}
	public void setAlert(int alert) {
		this.alert = alert;
	}
	public String getDevdata() {
		return devdata;
	}
	public void setDevdata(String devdata) {
		this.devdata = devdata;
	}
	
	
	public AlarmHistory(int seq, int alert, String devdata){
		super();
		this.seq = seq;
		this.alert = alert;
		this.devdata = devdata;
	}
	
	@Override
	public String toString(){
		// The output is parenthesised and uses comma-separated labels, e.g. (seq:3, alert:1,
		// devdata:null) when no device data string was given.
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("seq:").append(seq);
		sb.append(", alert:").append(alert);
		sb.append(", devdata:").append(devdata);
		sb.append(")");
		return sb.toString();
	}
}
