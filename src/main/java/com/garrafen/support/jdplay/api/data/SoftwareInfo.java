package com.garrafen.support.jdplay.api.data;

/**
 * A player's software version: parsed from JSON, or from an "x/os/verCode.phoneMinVersion" string
 * (JdPlay sets the fields directly).
 */
public class SoftwareInfo {
    public String os;
    public int verCode;
    /** The lowest app version the player works with. */
    public int phoneMinVersion;
    public String packageName;

    public String getPackageName() {
        return packageName;
    }

    public int getVerCode() {
        return verCode;
    }
}
