/*
 * Request to look up a single device by its ID; toString renders only that ID.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

public class QueryDevice extends ProtocolObject {

    private static final long serialVersionUID = -9137967911514205503L;

    public String devid;

    public QueryDevice() {
    }

    public QueryDevice(String devid) {
        this.devid = devid;
    }

    @Override
    public String toString() {
        return "devid:" + devid;
    }


}
