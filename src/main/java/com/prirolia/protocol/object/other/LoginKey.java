/*
 * Login response holding the token key issued by the server, an IP address, a validity flag and a
 * list of server entries, each giving an address and ports.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

import java.util.List;

public class LoginKey extends ProtocolObject {
    private static final long serialVersionUID = -2493712108340538903L;

    /**
     * 服务器返回的token码
     */
    public String key;

    /**
     * IP地址
     */
    public String ip;

    /**
     * true:有效，false：无效
     */
    public boolean isvalid;

    /**
     * 服务器信息
     */
    public List<Server> servers;

    public LoginKey() {
    }

    public LoginKey(String key, String ip, boolean isvalid, List<Server> servers) {
        this.key = key;
        this.ip = ip;
        this.isvalid = isvalid;
        this.servers = servers;
    }

    @Override
    public String toString() {
        // The validity flag is appended last, without a label.
        return "key:" + key + ", ip:" + ip + ", servers:[" + servers + "], " + isvalid;
    }

}
