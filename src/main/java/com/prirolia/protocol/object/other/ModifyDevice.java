/*
 * Request to change a device's name and place, identified by device ID. The no-argument
 * constructor leaves all three fields null so they can be filled in directly.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

public class ModifyDevice extends ProtocolObject {

    private static final long serialVersionUID = -2931150774147053463L;

    /**设备id**/
    public String devid;
    /**新名称**/
    public String name;
    /**新地点**/
    public String place;

    public ModifyDevice() {
    }

    public ModifyDevice(String devid, String name, String place) {
        this.devid = devid;
        this.name = name;
        this.place = place;
    }

    @Override
    public String toString() {
        return "devid:" + devid + ", name" + name + ", place:" + place;
    }

}
