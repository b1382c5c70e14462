/*
 * Holds one history row carrying a single int watervolume; toString prints it as watervolume:N,
 * e.g. watervolume:120.
 */
package com.prirolia.protocol.history.object;

public class BabyMilk extends RowData{

	private static final long serialVersionUID = 1L;
	
	private int watervolume;

	public int getWatervolume() {
		return watervolume;
	}

	public void setWatervolume(int watervolume) {
		this.watervolume = watervolume;
	}
	
	public BabyMilk(int watervolume){
		this.watervolume = watervolume;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("watervolume:").append(watervolume);
		return sb.toString();
	}
}
