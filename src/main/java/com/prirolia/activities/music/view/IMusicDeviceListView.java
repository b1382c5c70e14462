/*
 * View callback that receives each refreshed device list for its adapter.
 */
package com.prirolia.activities.music.view;

import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

import java.util.List;

public interface IMusicDeviceListView
{

    public void setRefreshAdapter(List<JdDeviceInfo> jdDeviceInfos);
}
