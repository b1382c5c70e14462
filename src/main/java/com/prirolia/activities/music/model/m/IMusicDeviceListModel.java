/*
 * Music device list model interface; it declares no methods.
 */
package com.prirolia.activities.music.model.m;

public interface IMusicDeviceListModel
{


}
