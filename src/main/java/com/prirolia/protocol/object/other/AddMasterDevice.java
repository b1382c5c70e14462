/*
 * Carries the request parameters for adding a master device: its password, serial, name, place,
 * category and group. Fields are set directly or through the all-fields constructor, and toString
 * renders them as one line.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

/**
 * 添加主机的请求参数pojo
 */
public class AddMasterDevice extends ProtocolObject {
    private static final long serialVersionUID = 7485988411445653408L;
    /**密码**/
    public String pass;
    /**主机序列号**/
    public String mac;
    /**名字**/
    public String name;
    /**地点**/
    public String place;
    /**所属类型ID**/
    public String catid;
    /**是否设置了密码**/
    public boolean reqpass;
    /**虚拟组ID**/
    public String groupid;

    public AddMasterDevice() {
    }

    /**
     * Arguments are positional and differ from field order. reqpass and groupid come before catid,
     * so swapping the last two string arguments puts a group ID into catid.
     */
    public AddMasterDevice(String pass, String mac, String name, String place, boolean reqpass, String groupid, String catid) {
        this.pass = pass;
        this.mac = mac;
        this.name = name;
        this.place = place;
        this.catid = catid;
        this.reqpass = reqpass;
        this.groupid = groupid;
    }

    @Override
    public String toString() {
        return "pass:" + pass + ", mac:" + mac + ", name:" + name + ", place:" + place + ", reqpass :" + reqpass + " ,groupid:" + groupid + ", " + catid;
    }

}
