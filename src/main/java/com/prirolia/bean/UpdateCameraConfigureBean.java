/*
 * Holds camera settings as int fields for resolution, brightness, contrast, ir, flip, hue,
 * saturation and mode, together with isLoading and isFinished flags, all read and written directly
 * through getters and setters. Every field starts at 0 or false, whether initialised explicitly or
 * by default, so a fresh object cannot tell an unset setting from one set to 0. No method links
 * the flags to each other or to the settings; callers must update them.
 */
package com.prirolia.bean;

import java.io.Serializable;

public class UpdateCameraConfigureBean implements Serializable {

    //是否在加载
    boolean isLoading = false;
    //是否结束了
    boolean isFinished = false;

    //分辨率
    int int_resolution = 0;
    //亮度
    int int_brightness = 0;
    //对比度
    int int_contrast = 0;
    //红外灯
    int int_ir = 0;
    //翻转
    int int_flip = 0;

    //色相
    int int_hue;
    //饱和度
    int int_saturation;
    //模式
    int int_mode;

    /**
     * The loading and finished flags are independent: neither setter clears the other, so both can
     * be true at once.
     */
    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public int getInt_brightness() {
        return int_brightness;
    }

    public void setInt_brightness(int int_brightness) {
        this.int_brightness = int_brightness;
    }

    public int getInt_contrast() {
        return int_contrast;
    }

    public void setInt_contrast(int int_contrast) {
        this.int_contrast = int_contrast;
    }

    public int getInt_ir() {
        return int_ir;
    }

    public void setInt_ir(int int_ir) {
        this.int_ir = int_ir;
    }

    public int getInt_flip() {
        return int_flip;
    }

    public void setInt_flip(int int_flip) {
        this.int_flip = int_flip;
    }

    /**
     * No range check is made; any int, including negatives, is stored and returned as given.
     */
    public int getInt_resolution() {
        return int_resolution;
    }

    public void setInt_resolution(int int_resolution) {
        this.int_resolution = int_resolution;
    }

    public int getInt_hue() {
        return int_hue;
    }

    public void setInt_hue(int int_hue) {
        this.int_hue = int_hue;
    }

    public int getInt_saturation() {
        return int_saturation;
    }

    public void setInt_saturation(int int_saturation) {
        this.int_saturation = int_saturation;
    }

    public int getInt_mode() {
        return int_mode;
    }

    public void setInt_mode(int int_mode) {
        this.int_mode = int_mode;
    }
}
