/*
 * A plain data holder for one listed player: its identity, its online status, the two raw version
 * strings and the objects parsed from them. No constructor fills anything and the setters check
 * nothing, so any field stays null or zero until something sets it.
 */
package com.garrafen.support.jdplay.api.data;

/**
 * One player as the native layer lists it (JdPlay.getDevicesInfo()). The two version strings are
 * parsed by JdPlay into softwareInfo and hardwareInfo.
 */
public class JdDeviceInfo {
    private String uuid;
    private String name;
    /** Above 0 means online. */
    private int onlineStatus;
    /**
     * The raw text as the native layer gives it; softwareInfo holds what was parsed from it.
     */
    private String softwareVersion;
    /**
     * The raw hardware text; when it is not JSON, hardwareInfo ends up with no serial number.
     */
    private String hardwareVersion;
    /**
     * Stays null until setSoftwareInfo is called, so readers must check it before use.
     */
    private SoftwareInfo softwareInfo;
    private HardwareInfo hardwareInfo;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public SoftwareInfo getSoftwareInfo() {
        return softwareInfo;
    }

    public void setSoftwareInfo(SoftwareInfo softwareInfo) {
        this.softwareInfo = softwareInfo;
    }

    public HardwareInfo getHardwareInfo() {
        return hardwareInfo;
    }

    public void setHardwareInfo(HardwareInfo hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }
}
