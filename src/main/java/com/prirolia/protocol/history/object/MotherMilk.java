/*
 * Holds one history row carrying a single int timelast; toString prints it as timelast:N, e.g.
 * timelast:300.
 */
package com.prirolia.protocol.history.object;

public class MotherMilk extends RowData {
	
	private static final long serialVersionUID = 1L;
	
	private int timelast;

	public int getTimelast() {
		return timelast;
	}

	public void setTimelast(int timelast) {
		this.timelast = timelast;
	}
	
	public MotherMilk(int timelast){
		this.timelast = timelast;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("timelast:").append(timelast);
		return sb.toString();
	}
}
