/*
 * Holds appId, rootId, protocolVersion and a nested XiaoZhiRegisterContentBean content, read and
 * written through plain getters and setters, and every field starts null. Because the class is
 * Serializable, Java serialization of an instance with content set also needs that content type to
 * be serializable.
 */
package com.prirolia.bean;

import java.io.Serializable;

public class XiaoZhiRegisterBean implements Serializable {
    /**
     * appId :
     * rootId :
     * protocolVersion :
     * content : {}
     */
    //特征值
    String appId;
    String rootId;
    String protocolVersion;
    XiaoZhiRegisterContentBean content;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public XiaoZhiRegisterContentBean getContent() {
        return content;
    }

    public void setContent(XiaoZhiRegisterContentBean content) {
        this.content = content;
    }
}
