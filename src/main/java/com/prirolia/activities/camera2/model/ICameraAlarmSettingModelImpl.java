/*
 * Reads and writes a camera's alarm settings through NativeCaller for the camera id did. init asks
 * for parameter type 3, and save turns every field of the AlermBean into one set_alarm.cgi query
 * that it sends with TransferMessage. Neither method waits for an answer or returns one.
 */
package com.prirolia.activities.camera2.model;

import com.prirolia.activities.camera2.model.m.ICameraAlarmSettingModel;
import com.prirolia.bean.AlermBean;

import vstc2.nativecaller.NativeCaller;

/**
 * Each call returns at once and does its native work on a new thread. The camera answers a read with
 * BridgeService.AlarmInterface.callBackAlarmParams and a save with callBackSetSystemParamsResult.
 */
public class ICameraAlarmSettingModelImpl implements ICameraAlarmSettingModel {
    @Override
    public void init(final String did) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.PPPPGetSystemParams(did, 3);
            }
        }).start();
    }

    @Override
    public void save(final String did, AlermBean bean) {
        // The query is built on the calling thread, so it holds the bean's values as they were at
        // the call, even if the bean changes before the thread runs.
        final String cgi = "set_alarm.cgi?motion_armed=" + bean.getMotion_armed()
                + "&motion_sensitivity=" + bean.getMotion_sensitivity()
                + "&input_armed=" + bean.getInput_armed()
                + "&ioin_level=" + bean.getIoin_level()
                + "&iolinkage=" + bean.getIolinkage()
                + "&ioout_level=" + bean.getIoout_level()
                + "&alarmpresetsit=" + bean.getAlermpresetsit()
                + "&mail=" + bean.getMail()
                + "&snapshot=" + bean.getSnapshot()
                + "&record=" + bean.getRecord()
                + "&upload_interval=" + bean.getUpload_interval()
                + "&alarm_audio=" + bean.getAlarm_audio()
                + "&schedule_enable=" + bean.getSchedule_enable()
                + "&loginuse=admin&loginpas=888888";
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.TransferMessage(did, cgi, 1);
            }
        }).start();
    }
}
