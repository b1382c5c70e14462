/*
 * Carries the request parameters for adding a slave device, identified by its serial and product
 * identifier, with password, name, place, group and category. Only an all-fields constructor is
 * declared, so every instance is built with all seven values.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

/**
 * 添加从机的请求参数pojo
 */
public class AddSlaveDevice extends ProtocolObject {
    private static final long serialVersionUID = 479417915278515731L;
    /**密码**/
    public String pass;
    /**从机序列号**/
    public String sn;
    /**产品标识**/
    public String pid;
    /**名字**/
    public String name;
    /**地点**/
    public String place;
    /**虚拟组ID**/
    public String groupid;
    /**所属类型ID**/
    public String catid;

    public AddSlaveDevice(String pass, String sn, String pid, String name, String place, String groupid, String catid) {
        this.pass = pass;
        this.sn = sn;
        this.pid = pid;
        this.name = name;
        this.place = place;
        this.groupid = groupid;
        this.catid = catid;
    }

    @Override
    public String toString() {
        // Lists every field except place.
        return "pass:" + pass + ", sn:" + sn + ", pid:" + pid + ", name:" + name + " ,groupid" + groupid + " ,catid" + catid;
    }
}
