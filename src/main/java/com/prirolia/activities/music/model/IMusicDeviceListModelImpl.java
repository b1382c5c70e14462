/*
 * Empty class implementing the music device list model interface.
 */
package com.prirolia.activities.music.model;

import com.prirolia.activities.music.model.m.IMusicDeviceListModel;

public class IMusicDeviceListModelImpl implements IMusicDeviceListModel
{

}
