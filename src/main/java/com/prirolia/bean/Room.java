/*
 * Describes a room as an id, a name, a resource id, an optional Bitmap picture, a device list and
 * a flag marking rooms created by default, each with a getter and setter. The three-argument
 * constructor keeps the empty ArrayList from the field initializer, and the five-argument one
 * keeps it when given null, so both start with a non-null list. toString walks that list, so it
 * needs the list to be non-null.
 */
package com.prirolia.bean;

import android.graphics.Bitmap;

import com.prirolia.protocol.object.device.Device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Room implements Serializable {

    /**
     * Fixed serial version, so serialized Room instances keep the same stream identity as long as
     * this number is unchanged.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Leaves id, name and bitmap null, resId 0, the flag false and the device list empty.
     */
    public Room() {

    }

    public Room(int resId, Bitmap roomBitmap, String roomName) {
        super();
        this.resId = resId;
        this.roomBitmap = roomBitmap;
        this.roomName = roomName;
    }

    /**
     * Only a non-null devices list replaces the empty default; it is stored by reference, so later
     * changes the caller makes to that list show up in this room.
     */
    public Room(int resId, Bitmap roomBitmap, String roomName, List<Device> devices, boolean isInitialRoom) {
        super();
        this.resId = resId;
        this.roomBitmap = roomBitmap;
        this.roomName = roomName;
        if (devices != null) {
            this.deviceList = devices;
        }
        this.setInitialRoom(isInitialRoom);
    }

    /**
     * 房间ID
     */
    private String id;

    /**
     * 房间图片Bitmap
     */
    private Bitmap roomBitmap;

    /**
     * 房间名称
     */
    private String roomName;

    /**
     * 房间名称resId
     */
    private int resId;

    /**
     * 房间包含的设备列表
     */
    private List<Device> deviceList = new ArrayList<Device>();

    /**
     * 是否是默认创建的房间
     */
    private boolean isInitialRoom;

    /**
     * 获取房间ID
     *
     * @return 房间ID
     */
    public String getId() {
        return id;
    }

    /**
     * 设置房间ID
     *
     * @param id 房间ID
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取房间图片
     *
     * @return 房间图片
     */
    public Bitmap getRoomBitmap() {
        return roomBitmap;
    }

    /**
     * 设置房间图片
     *
     * @param roomBitmap 房间图片
     */
    public void setRoomBitmap(Bitmap roomBitmap) {
        this.roomBitmap = roomBitmap;
    }

    /**
     * 获取房间名称
     *
     * @return 房间名称
     */
    public String getRoomName() {
        return roomName;
    }

    /**
     * 设置房间名称
     *
     * @param roomName 房间名称
     */
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * 获取设备列表
     *
     * @return 设备列表
     */
    public List<Device> getDeviceList() {
        return deviceList;
    }

    /**
     * 设置设备列表
     *
     * @param deviceList 设备列表
     */
    public void setDeviceList(List<Device> deviceList) {
        // Stores the given list by reference with no null check.
        this.deviceList = deviceList;
    }


    /**
     * Joins the parts with no separators, e.g. name "Kitchen", no bitmap and devices A and B give
     * "roomName:KitchenroomPic is nulldevices:{A;B;}"; each device contributes its own toString,
     * and id, resId and the flag are left out.
     */
    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("roomName:" + roomName);
        if (roomBitmap != null) {
            str.append("roomPic:" + roomBitmap.toString());
        } else {
            str.append("roomPic is null");
        }
        str.append("devices:{");
        for (Device s : deviceList) {
            str.append(s + ";");
        }
        str.append("}");
        return str.toString();

    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isInitialRoom() {
        return isInitialRoom;
    }

    public void setInitialRoom(boolean isInitialRoom) {
        this.isInitialRoom = isInitialRoom;
    }
}
