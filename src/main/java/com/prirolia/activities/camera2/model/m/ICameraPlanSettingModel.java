package com.prirolia.activities.camera2.model.m;

import com.prirolia.bean.SwitchBean;

import java.util.ArrayList;

/**
 * Writes every slot of a camera's video or detection plan.
 */
public interface ICameraPlanSettingModel {
    void saveVideo(String did, ArrayList<Integer> datas, SwitchBean switchBean);
    void saveDetection(String did, ArrayList<Integer> datas, SwitchBean switchBean);
}
