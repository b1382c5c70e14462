package com.garrafen.support.jdplay.api.data;

/**
 * A player's hardware version, parsed from JSON (empty when the player sends plain text).
 */
public class HardwareInfo {
    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
