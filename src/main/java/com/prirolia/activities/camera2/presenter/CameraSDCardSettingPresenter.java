/*
 * Reads and formats a camera's SD card. init registers this presenter for the bridge's SD-card
 * callbacks, shows progress and requests type 11 on a new thread. callBackSDCardParams then fills
 * in the sizes and state on the main looper and hides progress. formatSD sends set_formatsd.cgi on
 * a new thread and waits for no reply here.
 */
package com.prirolia.activities.camera2.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jiachang.smart.R;
import com.prirolia.activities.camera2.view.ICameraSDCardSettingView;
import com.prirolia.camera_config.BridgeService;

import vstc2.nativecaller.NativeCaller;

/**
 * Presenter for a camera's SD-card screen: reads total, free space and state, and formats the card.
 */
public class CameraSDCardSettingPresenter implements BridgeService.SDCardInterface {

    Context context;
    ICameraSDCardSettingView iCameraSDCardSettingView;
    Handler handler = new Handler(Looper.getMainLooper());

    public CameraSDCardSettingPresenter(Context context, ICameraSDCardSettingView iCameraSDCardSettingView) {
        this.context = context;
        this.iCameraSDCardSettingView = iCameraSDCardSettingView;
    }

    public void init() {
        BridgeService.setSDCardInterface(this);
        iCameraSDCardSettingView.showProgress(context.getResources().getString(R.string.isgetting));
        final String did = iCameraSDCardSettingView.getDID();
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.PPPPGetSystemParams(did, 11);
            }
        }).start();
    }

    /** The screen reports the outcome itself a few seconds later. */
    public void formatSD() {
        iCameraSDCardSettingView.showProgress(context.getResources().getString(R.string.sdcard_format));
        final String did = iCameraSDCardSettingView.getDID();
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.TransferMessage(did, "set_formatsd.cgi?loginuse=admin&loginpas=888888", 1);
            }
        }).start();
    }

    /** Sizes in MB; state 0 no card, 1 ready, 2 formatting. */
    @Override
    public void callBackSDCardParams(String did, final int total, final int remain, final int state) {
        // The view is touched only inside the posted runnable, so the update runs on the main
        // looper whichever thread the bridge calls from.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Sizes are shown as whole numbers with M appended, so 7580 becomes 7580M.
                iCameraSDCardSettingView.setTotal(total + "M");
                iCameraSDCardSettingView.setRemain(remain + "M");
                // Only 0 and 2 get their own text; 1 and any other value show as ready. For
                // example, state 2 shows the formatting text.
                int text = state == 0 ? R.string.sdcard_state_none
                        : state == 2 ? R.string.sdcard_state_formatting : R.string.sdcard_state_ready;
                iCameraSDCardSettingView.setState(context.getResources().getString(text));
                iCameraSDCardSettingView.hideProgress(0);
            }
        });
    }
}
