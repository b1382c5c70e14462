package com.garrafen.support.jdplay.api;

import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

import java.util.List;

/**
 * Device list and multiroom group changes, forwarded by JdPlay.
 */
public interface IJdPlayDeviceListener {

    /** The players found now (JdPlay passes on null when the list could not be read). */
    void onDevicesStateChange(List<JdDeviceInfo> devices);

    void onCreateGroup(int type, String ip, String port);

    void onLeaveGroup(int type, int count, String ip, String port);

    String onJoinGroup(int type, int count, String ip, String port);
}
