package com.prirolia.activities.camera2.model.m;

import com.prirolia.bean.AlermBean;

/**
 * A camera's alarm values: init asks for them, save writes a whole AlermBean.
 */
public interface ICameraAlarmSettingModel {
    void init(String did);
    void save(String did, AlermBean alermBean);
}
