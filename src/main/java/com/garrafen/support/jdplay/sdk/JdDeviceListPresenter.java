package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrafen.support.jdplay.api.IJdPlayDeviceListener;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the view each new list of players (and the list found so far at once), and selects the
 * player the user picks.
 */
public class JdDeviceListPresenter implements JdDeviceListContract.Presenter, IJdPlayDeviceListener {
    private final JdDeviceListContract.View mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public JdDeviceListPresenter(Context context, JdDeviceListContract.View view) {
        mView = view;
        // The application may still be starting the SDK on its own thread.
        JdPlayManager.getInstance().initialize(context);
        if (JdPlayManager.getInstance().isInitialized()) {
            JdPlay.getInstance().addDeviceListener(this);
            List<JdDeviceInfo> devices = JdPlay.getInstance().getJdDeviceInfo();
            if (devices != null) {
                onDevicesStateChange(devices);
            }
        }
    }

    /** Stops the updates to the view; called when its screen is destroyed. */
    public void destroy() {
        JdPlay.getInstance().removeDeviceListener(this);
    }

    @Override
    public int selectDevice(String uuid) {
        if (!JdPlayManager.getInstance().isInitialized()) {
            return -1;
        }
        return JdPlay.getInstance().selectDevice(uuid);
    }

    @Override
    public void onDevicesStateChange(List<JdDeviceInfo> devices) {
        if (devices == null) {
            return;
        }
        final List<JdDeviceInfo> list = new ArrayList<>(devices);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.onJdDeviceInfoChange(list);
            }
        });
    }

    @Override
    public void onCreateGroup(int type, String ip, String port) {
    }

    @Override
    public void onLeaveGroup(int type, int count, String ip, String port) {
    }

    @Override
    public String onJoinGroup(int type, int count, String ip, String port) {
        return null;
    }
}
