/*
 * The presenter uses this contract to get the device id and to push a title, temperature, five
 * switch states and the online flag. It also uses it to transmit a changed device.
 */
package com.prirolia.activities.bathheater.view;

import com.prirolia.protocol.object.device.Device;

public interface BathheaterView {
	public String getDevice_id();

	public void setTitle(String title);
	
	public void setTemp(String temp);

	public void setWarmOne(boolean ison);

	public void setWarmTwo(boolean ison);

	public void setVentilation(boolean ison);

	public void setBlow(boolean ison);

	public void setLight(boolean ison);

	public void setOnline(boolean isOnline);

	public void sendCMD(Device device);
}
