/*
 * Checks each device's room id (groupid) and place name against roomList and
 * GlobalData.roomHashMap. It writes any correction onto the device and sends a CMD12_ModifyDevice
 * through PublicCmdHelper for each correction. A device whose groupid is missing or unknown is
 * matched by place name, and falls back to the first room in roomList when the place is empty, the
 * literal "null" or unmatched. A device in a known room only has its place renamed when the names
 * differ. Every fallback or match needs a non-empty roomList whose ids are keys in roomHashMap.
 */
package com.prirolia.util;

import com.prirolia.bean.Room;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.object.device.Device;

import java.util.List;

public class DetectionDataUtil {
	
	//防止出现没有房间id 又不存在房间名称的情况通过cmd12 重新设置
	public void detection(List<Room> roomList,List<Device>deviceList){
		for (Device device : deviceList) {
			if (device != null) {
				// With no groupid, the place name decides the room: an empty or "null" place goes
				// to the first room, and any other place goes to the room with the same name.
				if (device.getGroupid() == null) {
					if (device.getPlace() == null || "".equals(device.getPlace())|| "null".equals(device.getPlace())) {
						device.setGroupid(GlobalData.roomHashMap.get(roomList.get(0).getId()).getId());
						device.setPlace(GlobalData.roomHashMap.get(roomList.get(0).getId()).getRoomName());
						PublicCmdHelper.getInstance().sendCmd(new CMD12_ModifyDevice(device));
					} else {
						boolean isFalg = false;
						// The loop does not stop at the first match, so if two rooms share the
						// place name, two commands are sent and the later room's id remains.
						for (int j = 0; j < roomList.size(); j++) {
							if (device.getPlace().equals(roomList.get(j).getRoomName())) {
								isFalg = true;
								device.setGroupid(GlobalData.roomHashMap.get(roomList.get(j).getId()).getId());
								device.setPlace(GlobalData.roomHashMap.get(roomList.get(j).getId()).getRoomName());
								PublicCmdHelper.getInstance().sendCmd(new CMD12_ModifyDevice(device));
							}
						}
						// No room carried the place name, so the first room is used; for example,
						// place "Garage" with rooms "Hall" and "Bed" ends up in "Hall".
						if (!isFalg) {
							device.setGroupid(GlobalData.roomHashMap.get(roomList.get(0).getId()).getId());
							device.setPlace(GlobalData.roomHashMap.get(roomList.get(0).getId()).getRoomName());
							PublicCmdHelper.getInstance().sendCmd(new CMD12_ModifyDevice(device));
						}

					}
				} else {
					// roomHashMap is keyed by room id, the same key taken from roomList ids above.
					Room room = GlobalData.roomHashMap.get(device.getGroupid());
					// A groupid that names no known room is handled the same way as a missing one.
					if (room == null) {
						if (device.getPlace() == null || "".equals(device.getPlace()) || "null".equals(device.getPlace())) {
							device.setGroupid(GlobalData.roomHashMap.get(roomList.get(0).getId()).getId());
							device.setPlace(GlobalData.roomHashMap.get(roomList.get(0).getId()).getRoomName());
							PublicCmdHelper.getInstance().sendCmd(new CMD12_ModifyDevice(device));
						} else {
							boolean isFalg = false;
							for (int j = 0; j < roomList.size(); j++) {
								if (device.getPlace().equals(roomList.get(j).getRoomName())) {
									isFalg = true;
									device.setGroupid(GlobalData.roomHashMap.get(roomList.get(j).getId()).getId());
									device.setPlace(GlobalData.roomHashMap.get(roomList.get(j).getId()).getRoomName());
									PublicCmdHelper.getInstance().sendCmd(new CMD12_ModifyDevice(device));
								}
							}
							if (!isFalg) {
								device.setGroupid(GlobalData.roomHashMap.get(roomList.get(0).getId()).getId());
								device.setPlace(GlobalData.roomHashMap.get(roomList.get(0).getId()).getRoomName());
								PublicCmdHelper.getInstance().sendCmd(new CMD12_ModifyDevice(device));
							}

						}

					} else {
						// The room exists, so only the place is synced to the room's name: place
						// "Hall" in room "Bed" becomes "Bed" with one command, and a matching name
						// sends nothing.
						if (room != null && room.getRoomName() != null && device != null&& !room.getRoomName().equals(device.getPlace())) {
							device.setPlace(GlobalData.roomHashMap.get(room.getId()).getRoomName());
							PublicCmdHelper.getInstance().sendCmd(new CMD12_ModifyDevice(device));
						}
					}
				}

			}
		}
		
	}
}
