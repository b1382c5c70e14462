package com.garrafen.support.jdplay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrafen.support.jdplay.api.JdPlay;

/**
 * Registered by JdPlay.start() for connectivity changes; tells JdPlay so the native layer learns
 * when the Wi-Fi goes down or changes.
 */
public class NetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JdPlay.getInstance().onNetChange();
    }
}
