/*
 * Writes a camera's plan list. saveVideo sends it as type 0 and saveDetection as type 1, and both
 * go through one private save that builds a set_plan.cgi query and passes it to TransferMessage on
 * its own thread.
 */
package com.prirolia.activities.camera2.model;

import com.prirolia.activities.camera2.model.m.ICameraPlanSettingModel;
import com.prirolia.bean.SwitchBean;

import java.util.ArrayList;

import vstc2.nativecaller.NativeCaller;

/**
 * Sends the whole slot list (plan0, plan1, ...; -1 for a free slot) on a new thread.
 */
public class ICameraPlanSettingModelImpl implements ICameraPlanSettingModel {
    @Override
    public void saveVideo(String did, ArrayList<Integer> datas, SwitchBean switchBean) {
        save(did, 0, datas);
    }

    @Override
    public void saveDetection(String did, ArrayList<Integer> datas, SwitchBean switchBean) {
        save(did, 1, datas);
    }

    private void save(final String did, int type, ArrayList<Integer> datas) {
        // Each entry becomes plan<i> in list order. For example, type 0 with [5, 7, -1] gives
        // type=0&plan0=5&plan1=7&plan2=-1 before the login pair, and an empty list sends only the
        // type.
        StringBuilder cgi = new StringBuilder("set_plan.cgi?type=" + type);
        for (int i = 0; i < datas.size(); i++) {
            cgi.append("&plan").append(i).append('=').append(datas.get(i));
        }
        cgi.append("&loginuse=admin&loginpas=888888");
        final String command = cgi.toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.TransferMessage(did, command, 1);
            }
        }).start();
    }
}
