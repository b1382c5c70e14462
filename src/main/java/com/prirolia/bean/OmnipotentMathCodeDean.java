/*
 * Serializable record of an infrared remote model: its rid, rmodel, version and zip name, followed
 * by paired key fields for six keys. Getters and setters pass values straight through with no
 * parsing, trimming or validation, so the format of every string is set by whoever fills the
 * object.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * Each key (on, ok, vol, ch, power, back) has a _kn field and a _srcCode field; order_no is the
 * one old number. rid has a default, and each _srcCode starts empty, so a key the remote lacks
 * is sent with no code; all other strings start null.
 */
public class OmnipotentMathCodeDean implements Serializable {
    //房间ID
    String rid = "00";
    //房间型号
    String rmodel;
    //版本号
    int version;
    //压缩包名称（等同于显示出来的型号名称）
    String zip;

    //红外开机码老编号
    String order_no;
    //红外开机码新编号
    String on_kn;
    //红外开机码老编号对应的规则编号
    String on_srcCode = "";
    //红外确认码新编号
    String ok_kn;
    //红外确认码老编号对应的规则编号
    String ok_srcCode = "";
    //红外音量加码新编号
    String vol_kn;
    //红外音量加码老编号对应的规则编号
    String vol_srcCode = "";
    //红外频道加码新编号
    String ch_kn;
    //红外频道加码老编号对应的规则编号
    String ch_srcCode = "";

    //红外电源码新编号
    String power_kn;
    //红外电源码老编号对应的规则编号
    String power_srcCode = "";

    //红外返回码新编号
    String back_kn;
    //红外返回码老编号对应的规则编号
    String back_srcCode = "";

    /**
     * rmodel starts null and nothing in this class fills it, so callers must set it before relying
     * on it.
     */
    public String getRmodel() {
        return rmodel;
    }

    public void setRmodel(String rmodel) {
        this.rmodel = rmodel;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * version is a primitive int, so a fresh instance reports 0 rather than null when no version
     * was ever set.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * zip starts null; the setter stores whatever name it is given without checking it.
     */
    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    /**
     * on_kn starts null while on_srcCode starts empty, so a caller that only tests a _srcCode for
     * emptiness can still meet null in the matching _kn.
     */
    public String getOn_kn() {
        return on_kn;
    }

    public void setOn_kn(String on_kn) {
        this.on_kn = on_kn;
    }

    public String getOn_srcCode() {
        return on_srcCode;
    }

    /**
     * Passing null here replaces the empty-string default, so later reads can return null; the
     * same holds for every _srcCode setter below.
     */
    public void setOn_srcCode(String on_srcCode) {
        this.on_srcCode = on_srcCode;
    }

    public String getOk_kn() {
        return ok_kn;
    }

    public void setOk_kn(String ok_kn) {
        this.ok_kn = ok_kn;
    }

    public String getOk_srcCode() {
        return ok_srcCode;
    }

    public void setOk_srcCode(String ok_srcCode) {
        this.ok_srcCode = ok_srcCode;
    }

    public String getVol_kn() {
        return vol_kn;
    }

    public void setVol_kn(String vol_kn) {
        this.vol_kn = vol_kn;
    }

    public String getVol_srcCode() {
        return vol_srcCode;
    }

    public void setVol_srcCode(String vol_srcCode) {
        this.vol_srcCode = vol_srcCode;
    }

    public String getCh_kn() {
        return ch_kn;
    }

    public void setCh_kn(String ch_kn) {
        this.ch_kn = ch_kn;
    }

    public String getCh_srcCode() {
        return ch_srcCode;
    }

    public void setCh_srcCode(String ch_srcCode) {
        this.ch_srcCode = ch_srcCode;
    }

    public String getPower_kn() {
        return power_kn;
    }

    /**
     * Like every _kn setter, this stores the value only; it does not update power_srcCode, so the
     * two halves of a pair must be set separately.
     */
    public void setPower_kn(String power_kn) {
        this.power_kn = power_kn;
    }

    public String getPower_srcCode() {
        return power_srcCode;
    }

    public void setPower_srcCode(String power_srcCode) {
        this.power_srcCode = power_srcCode;
    }

    public String getBack_kn() {
        return back_kn;
    }

    public void setBack_kn(String back_kn) {
        this.back_kn = back_kn;
    }

    public String getBack_srcCode() {
        return back_srcCode;
    }

    public void setBack_srcCode(String back_srcCode) {
        this.back_srcCode = back_srcCode;
    }
}
