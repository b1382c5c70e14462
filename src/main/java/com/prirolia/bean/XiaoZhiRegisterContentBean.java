package com.prirolia.bean;

import java.io.Serializable;

/**
 * The "content" object of XiaoZhiRegisterBean, sent empty ({}).
 */
public class XiaoZhiRegisterContentBean implements Serializable {
}
