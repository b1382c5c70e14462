/*
 * Lets a presenter edit one plan slot through its screen. It reads the camera id, plan type,
 * packed value, position, new flag and slot list. It sets start and end times as text and as hours
 * and minutes, ticks week days and toggles delete, and close returns the list.
 */
package com.prirolia.activities.camera2.view;

import com.prirolia.bean.SwitchBean;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Edits one plan slot. getWeek gives the chosen days, 0 Sunday to 6 Saturday; setWeekPlan takes
 * 0 Monday to 6 Sunday.
 */
public interface ICameraPlanSettingView {
    String getUID();
    int getType();
    int getValue();
    int getPoistion();
    boolean isNew();
    ArrayList<Integer> getDatas_result();
    SwitchBean getSwitchBean();
    void setStartTime(String string);
    void setEndTime(String string);
    void setStartHour(int i);
    Integer getStartHour();
    void setStartMinute(int i);
    Integer getStartMinute();
    void setEndtHour(int i);
    Integer getEndHour();
    void setEndtMinute(int i);
    Integer getEndMinute();
    void setWeekPlan(int pos, boolean isCheck);
    void showDeleteBtn();
    void hideDeleteBtn();
    TreeSet<Integer> getWeek();
    void close(ArrayList<Integer> datas);
}
