/*
 * Edits one schedule entry packed into a single int: the low 11 bits hold the start minute of the
 * day, bits 12 to 22 the end minute, and bits 24 to 30 the selected weekdays. init either shows
 * defaults for a new entry or decodes the view's value into time labels, hour and minute pickers
 * and weekday checks. save builds a new int from the pickers and the view's weekday set through
 * SensorTimeUtil, writes it into the view's list at the edited position and persists the list
 * through the model, while delete drops the entry instead. Both finish by handing the list back
 * through close.
 */
package com.prirolia.activities.camera2.presenter;

import android.content.Context;

import com.jiachang.smart.R;
import com.prirolia.activities.camera2.model.ICameraPlanSettingModelImpl;
import com.prirolia.activities.camera2.model.m.ICameraPlanSettingModel;
import com.prirolia.activities.camera2.view.ICameraPlanSettingView;
import com.prirolia.camera_config.SensorTimeUtil;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

public class CameraPlanSettingPresenter {

    /**
     * Start and end minutes of the day decoded from the existing entry; only set when editing, so
     * they stay zero for a new one.
     */
    int bStarttime;
    int bEndTime;
    Context context;
    /**
     * Minutes computed from the pickers during save.
     */
    int passStartTime;
    int passEndTime;
    /**
     * Selected weekdays; getWeek replaces this with the view's set, so the descending comparator
     * from init only applies until the first save.
     */
    TreeSet<Integer> dateset;
    ICameraPlanSettingView iCameraPlanSettingView;
    ICameraPlanSettingModel iCameraPlanSettingModel;
    public CameraPlanSettingPresenter(Context context, ICameraPlanSettingView iCameraPlanSettingView){
        this.context = context;
        this.iCameraPlanSettingView = iCameraPlanSettingView;
        iCameraPlanSettingModel = new ICameraPlanSettingModelImpl();
    }

    public void init(){
        if(iCameraPlanSettingView.isNew()){
            iCameraPlanSettingView.setStartTime("00:00");
            iCameraPlanSettingView.setEndTime("00:00");
            iCameraPlanSettingView.hideDeleteBtn();
        }else{
            // 0x7ff keeps 11 bits, a range of 0 to 2047 minutes; e.g. a start field of 90 gives
            // hour 1, minute 30 and the label 01:30.
            bStarttime = iCameraPlanSettingView.getValue()&0x7ff;
            bEndTime = (iCameraPlanSettingView.getValue()>>12)&0x7ff;
            setTime();
            iCameraPlanSettingView.showDeleteBtn();
            iCameraPlanSettingView.setStartHour(getTimeHour(bStarttime));
            iCameraPlanSettingView.setStartMinute(getTimeMinute(bStarttime));
            iCameraPlanSettingView.setEndtHour(getTimeHour(bEndTime));
            iCameraPlanSettingView.setEndtMinute(getTimeMinute(bEndTime));
            getWeekPlan(iCameraPlanSettingView.getValue());
        }
        dateset = new TreeSet<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1>o2?-1:(o1.equals(o2)?0:1);
            }
        });
    }

    public void setStartTimer(){
        // Rebuilds the start label straight from the pickers; nothing is stored until save.
        iCameraPlanSettingView.setStartTime(getTime2(iCameraPlanSettingView.getStartHour(),iCameraPlanSettingView.getStartMinute()));
    }

    public void setEndTimer(){
        iCameraPlanSettingView.setEndTime(getTime2(iCameraPlanSettingView.getEndHour(),iCameraPlanSettingView.getEndMinute()));
    }

    public void setTime(){
        iCameraPlanSettingView.setStartTime(getTime(bStarttime));
        iCameraPlanSettingView.setEndTime(getTime(bEndTime));
    }

    public void getWeek(){
        dateset = iCameraPlanSettingView.getWeek();
    }

    public void save(){
        passStartTime = SensorTimeUtil.getPassMinutes(iCameraPlanSettingView.getStartHour(),iCameraPlanSettingView.getStartMinute());
        passEndTime = 0;
        int endtimeH = iCameraPlanSettingView.getEndHour();
        int endtimeM = iCameraPlanSettingView.getEndMinute();
        // An end of 00:00 is converted with hour 24 instead of 0, so midnight as an end is passed
        // on as the end of the day rather than minute 0.
        if(endtimeH==0&&endtimeM==0){
            passEndTime = SensorTimeUtil.getPassMinutes(24,0);
        }else{
            passEndTime = SensorTimeUtil.getPassMinutes(endtimeH,endtimeM);
        }
        getWeek();
        // With no weekday selected only a toast is shown: nothing is written, saved or closed.
        if(dateset.size()==0){
            Util.showToast(context,context.getResources().getString(R.string.please_select_week));
        }else{
            String weeks="0000000";
            if(dateset.size()!=0){
                Iterator iterator = dateset.iterator();
                while (iterator.hasNext()){
                    int weekday = (Integer) iterator.next();
                    // Weekday n goes to position 6 - n of the seven-character string, so weekday 0
                    // lands at position 6 and weekday 6 at position 0.
                    weeks = SensorTimeUtil.replaceIndex(6-weekday, weeks);
                }
            }
            String minutesString = SensorTimeUtil.getMinutesString(passEndTime,passStartTime);
            // The leading "0", the weekday string and the minutes string are combined, and
            // string32toInt turns the result into the stored int.
            String weekString = SensorTimeUtil.get2Strings("0",weeks,minutesString);
            int timeValue = SensorTimeUtil.string32toInt(weekString);
            ArrayList<Integer> datas = iCameraPlanSettingView.getDatas_result();
            // Overwrites the entry at the edited position; List.set throws if that position is not
            // already in the list, so the view's list must have a slot there.
            datas.set(iCameraPlanSettingView.getPoistion(),timeValue);
            // Type 0 saves the list as the video plan and any other type as the detection plan,
            // together with the view's switch bean.
            if(iCameraPlanSettingView.getType()==0){
                iCameraPlanSettingModel.saveVideo(iCameraPlanSettingView.getUID(),datas, iCameraPlanSettingView.getSwitchBean());
            }else{
                iCameraPlanSettingModel.saveDetection(iCameraPlanSettingView.getUID(),datas,iCameraPlanSettingView.getSwitchBean());
            }
            iCameraPlanSettingView.close(datas);
        }
    }

    public void delete(){
        ArrayList<Integer> datas= iCameraPlanSettingView.getDatas_result();
        // After the edited entry is removed, -1 is appended so the list keeps the same number of
        // slots, with the free slot at the end.
        datas.remove(iCameraPlanSettingView.getPoistion());
        datas.add(-1);
        if(iCameraPlanSettingView.getType()==0){
            iCameraPlanSettingModel.saveVideo(iCameraPlanSettingView.getUID(),datas, iCameraPlanSettingView.getSwitchBean());
        }else{
            iCameraPlanSettingModel.saveDetection(iCameraPlanSettingView.getUID(),datas, iCameraPlanSettingView.getSwitchBean());
        }
        iCameraPlanSettingView.close(datas);
    }

    private void getWeekPlan(int value){
        // Bit 24 maps to view index 6 and bits 25 to 30 to indices 0 to 5; e.g. a value with bits
        // 24 and 25 set checks indices 6 and 0 and unchecks the rest.
        for (int i = 24; i < 31; i++) {
            int bit = (value >> i) & 1;
            switch (i) {
                case 30:
                    if (bit == 1) {
                        iCameraPlanSettingView.setWeekPlan(5,true);
                    }else{
                        iCameraPlanSettingView.setWeekPlan(5,false);
                    }
                    break;
                case 29:
                    if (bit == 1) {
                        iCameraPlanSettingView.setWeekPlan(4,true);
                    }else{
                        iCameraPlanSettingView.setWeekPlan(4,false);
                    }
                    break;
                case 28:
                    if (bit == 1) {
                        iCameraPlanSettingView.setWeekPlan(3,true);
                    }else{
                        iCameraPlanSettingView.setWeekPlan(3,false);
                    }
                    break;
                case 27:
                    if (bit == 1) {
                        iCameraPlanSettingView.setWeekPlan(2,true);
                    }else{
                        iCameraPlanSettingView.setWeekPlan(2,false);
                    }
                    break;
                case 26:
                    if (bit == 1) {
                        iCameraPlanSettingView.setWeekPlan(1,true);
                    }else{
                        iCameraPlanSettingView.setWeekPlan(1,false);
                    }
                    break;
                case 25:
                    if (bit == 1) {
                        iCameraPlanSettingView.setWeekPlan(0,true);
                    }else{
                        iCameraPlanSettingView.setWeekPlan(0,false);
                    }
                    break;
                case 24:
                    if (bit == 1) {
                        iCameraPlanSettingView.setWeekPlan(6,true);
                    }else{
                        iCameraPlanSettingView.setWeekPlan(6,false);
                    }
                    break;
            }
        }
    }



    /**
     * Same as minute % 60 for non-negative input; e.g. 545 gives 5.
     */
    private int getTimeMinute(int minute){
        int minute2;
        if (minute >= 60) {
            int hour = minute / 60;
            minute2 = minute - hour * 60;
        } else {
            minute2 = minute;
        }
        return minute2;
    }

    /**
     * Whole hours in the minute count; e.g. 545 gives 9.
     */
    private int getTimeHour(int minute){
        if (minute < 60) {
            return 0;
        } else {
            return minute / 60;
        }
    }

    /**
     * Pads hour and minute to two digits; e.g. 545 gives hour 9 and minute 5, so "09:05", and 1440
     * gives "24:00".
     */
    private String getTime(int time) {
        String str;
        if (time < 60) {
            if (time < 10) {
                str = "00:" + "0" + time;
            } else {
                str = "00:" + time;
            }
        } else {
            int hour = time / 60;
            int minute = time - hour * 60;
            if (hour < 10 && minute < 10) {
                str = "0" + hour + ":" + "0" + minute;
            } else if (hour > 9 && minute < 10) {
                str = hour + ":" + "0" + minute;
            } else if (hour < 10 && minute > 9) {
                str = "0" + hour + ":" + minute;
            } else {
                str = hour + ":" + minute;
            }
        }
        return str;
    }

    /**
     * Formats an hour and a minute taken directly from the pickers, with the same padding; e.g. 14
     * and 7 give "14:07".
     */
    private String getTime2(int statr,int end) {
        String str;
        int hour = statr;
        int minute = end;
        if (hour < 10 && minute < 10) {
            str = "0" + hour + ":" + "0" + minute;
        } else if (hour > 9 && minute < 10) {
            str = hour + ":" + "0" + minute;
        } else if (hour < 10 && minute > 9) {
            str = "0" + hour + ":" + minute;
        } else {
            str = hour + ":" + minute;
        }
        return str;
    }
}
