package com.garrafen.support.jdplay.sdk;

import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

import java.util.List;

/**
 * The music player list: the view shows the players found, the presenter selects one.
 */
public interface JdDeviceListContract {

    interface View {
        /** On the main thread, never with null. */
        void onJdDeviceInfoChange(List<JdDeviceInfo> list);
    }

    interface Presenter {
        /** @return 0 when the player is selected */
        int selectDevice(String uuid);
    }
}
