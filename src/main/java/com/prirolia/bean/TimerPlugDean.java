/*
 * Holds one plug timer entry as strings for hour, minute, num, timer_mode and timer_time, plus the
 * flags no_Timer and is_Open, with plain getters and setters. The strings start null and the flags
 * false, and nothing here converts the hour or minute to numbers or checks their range.
 */
package com.prirolia.bean;

import java.io.Serializable;

//单一插座定时数据
public class TimerPlugDean implements Serializable {
    //小时
    String hour;
    //分钟
    String minute;
    //第几个
    String num;
    //星期几
    String timer_mode;
    //这个定时任务是什么类型的
    String timer_time;
    //这个星期是不是没有定时任务
    boolean no_Timer;
    //定时任务开关状态
    boolean is_Open;
    /**
     * num is kept as a String like the other fields, so any sorting or indexing by it needs the
     * caller to parse it first.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getTimer_mode() {
        return timer_mode;
    }

    public void setTimer_mode(String timer_mode) {
        this.timer_mode = timer_mode;
    }

    public String getTimer_time() {
        return timer_time;
    }

    public void setTimer_time(String timer_time) {
        this.timer_time = timer_time;
    }

    public boolean isNo_Timer() {
        return no_Timer;
    }

    public void setNo_Timer(boolean no_Timer) {
        this.no_Timer = no_Timer;
    }

    /**
     * The boolean getter is is_Open() while its setter is setIs_Open(boolean), so bean-style tools
     * may not pair them as one property.
     */
    public boolean is_Open() {
        return is_Open;
    }

    public void setIs_Open(boolean is_Open) {
        this.is_Open = is_Open;
    }
}
