/*
 * Request to delete one device by ID, with a flag to force the deletion.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

public class DeleteDevice extends ProtocolObject {

    private static final long serialVersionUID = -9137967911514205503L;

    public String devid;

    /**
     * 是否强制删除
     */
    public boolean force;

    public DeleteDevice() {
    }

    public DeleteDevice(String devid, boolean force) {
        this.devid = devid;
        this.force = force;
    }

    @Override
    public String toString() {
        // Only devid is rendered; force is left out.
        return "devid:" + devid;
    }


}
