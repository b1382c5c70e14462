/*
 * Loads a camera's plan slots and keeps them for the list screen. load registers this presenter as
 * the bridge's plan receiver, shows progress and asks the camera for type 14 or 15 on a new
 * thread. callBackPlanParams later compacts the returned array and posts it to the view on the
 * main looper. getDatas and setDatas let the screens read the list and replace it.
 */
package com.prirolia.activities.camera2.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jiachang.smart.R;
import com.prirolia.activities.camera2.view.ICameraPlanSettingListView;
import com.prirolia.bean.SwitchBean;
import com.prirolia.camera_config.BridgeService;

import java.util.ArrayList;

import vstc2.nativecaller.NativeCaller;

/**
 * Presenter for the list of a camera's video or detection plan slots. It keeps every slot, used ones
 * first and the free ones (-1) after them, so a row index of the list is also the slot index.
 */
public class CameraPlanSettingListPresenter implements BridgeService.PlanInterface {

    Context context;
    ICameraPlanSettingListView iCameraPlanSettingListView;
    ArrayList<Integer> datas = new ArrayList<Integer>();
    SwitchBean switchBean = new SwitchBean();
    Handler handler = new Handler(Looper.getMainLooper());

    public CameraPlanSettingListPresenter(Context context, ICameraPlanSettingListView iCameraPlanSettingListView) {
        this.context = context;
        this.iCameraPlanSettingListView = iCameraPlanSettingListView;
    }

    public void init_Video() {
        load(14);
    }

    public void init_Detection() {
        load(15);
    }

    private void load(final int type) {
        // Registration comes before the request so that a reply does not arrive while no receiver
        // is set.
        BridgeService.setPlanInterface(this);
        iCameraPlanSettingListView.showProgress(context.getResources().getString(R.string.isgetting));
        final String did = iCameraPlanSettingListView.getUID();
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.PPPPGetSystemParams(did, type);
            }
        }).start();
    }

    @Override
    public void callBackPlanParams(String did, int planType, int[] plan) {
        // Used slots keep their order and free ones are padded at the end, so the length matches
        // the camera's array; for example, [-1, 5, -1, 7] becomes [5, 7, -1, -1].
        final ArrayList<Integer> list = new ArrayList<Integer>();
        for (int value : plan) {
            if (value != -1) {
                list.add(value);
            }
        }
        while (list.size() < plan.length) {
            list.add(-1);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // datas is replaced as a whole on the main thread rather than edited in place, so
                // the view never sees a half-built list.
                datas = list;
                iCameraPlanSettingListView.refresh(datas);
                iCameraPlanSettingListView.hideProgress(0, "");
            }
        });
    }

    public ArrayList<Integer> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<Integer> datas) {
        this.datas = datas;
    }

    public SwitchBean getSwitchBean() {
        return switchBean;
    }
}
