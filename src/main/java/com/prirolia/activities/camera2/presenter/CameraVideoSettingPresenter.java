/*
 * Reads and writes a camera's recording settings. init registers this presenter for the bridge's
 * record callbacks and requests type 12, and callBackRecordParams copies the three values into the
 * view on the main looper. Each setter sends one field by itself through send, which adds the
 * login pair and calls TransferMessage on a new thread. A toggle or a new length is therefore
 * written at once, and no reply is awaited here.
 */
package com.prirolia.activities.camera2.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jiachang.smart.R;
import com.prirolia.activities.camera2.view.ICameraVideoSettingView;
import com.prirolia.camera_config.BridgeService;

import vstc2.nativecaller.NativeCaller;

/**
 * Presenter for a camera's recording settings: plan recording on/off, loop recording (overwrite the
 * oldest files) on/off, and the length of each file in minutes (5 to 180).
 */
public class CameraVideoSettingPresenter implements BridgeService.RecordInterface {

    Context context;
    ICameraVideoSettingView iCameraVideoSettingView;
    Handler handler = new Handler(Looper.getMainLooper());

    public CameraVideoSettingPresenter(Context context, ICameraVideoSettingView iCameraVideoSettingView) {
        this.context = context;
        this.iCameraVideoSettingView = iCameraVideoSettingView;
    }

    public void init() {
        BridgeService.setRecordInterface(this);
        iCameraVideoSettingView.showProgress(context.getResources().getString(R.string.isgetting));
        final String did = iCameraVideoSettingView.getUID();
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.PPPPGetSystemParams(did, 12);
            }
        }).start();
    }

    public void setTimeEnable(boolean enable) {
        // true sends plan_enable=1 and false sends plan_enable=0; setCoverEnable does the same for
        // cover_enable.
        send("plan_enable=" + (enable ? 1 : 0));
    }

    public void setCoverEnable(boolean enable) {
        send("cover_enable=" + (enable ? 1 : 0));
    }

    /** Sends the typed length, kept within 5 to 180; an empty field sends nothing. */
    public void setTime() {
        String text = iCameraVideoSettingView.getTime();
        if (text == null || text.length() == 0) {
            return;
        }
        // The text must hold an integer, because parseInt throws otherwise. The value is then
        // clamped, so 3 sends 5, 200 sends 180, and 60 is sent as it is.
        int time = Math.max(5, Math.min(180, Integer.parseInt(text)));
        send("record_time=" + time);
    }

    @Override
    public void callBackRecordParams(String did, final int plan_enable, final int cover_enable, final int record_time) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                iCameraVideoSettingView.setPlanVideo(plan_enable == 1);
                iCameraVideoSettingView.setLoopnVideo(cover_enable == 1);
                iCameraVideoSettingView.setRecordTimer(record_time);
                iCameraVideoSettingView.hideProgress(0);
            }
        });
    }

    private void send(String params) {
        // The id is read at send time, so it follows whichever camera the view reports then.
        final String did = iCameraVideoSettingView.getUID();
        final String cgi = "set_record.cgi?" + params + "&loginuse=admin&loginpas=888888";
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.TransferMessage(did, cgi, 1);
            }
        }).start();
    }
}
