/*
 * Takes each decoded server command, branches on its command byte, updates the shared device,
 * user, scene, timer, room and serial-number state in GlobalData, and then tells every Handler in
 * Notification.callbackHandlers with a Message whose arg1 names the reply. Most bytes are passed
 * on unchanged as arg1, while the negative bytes -1, -4 and -3 go out as 255, 252 and 253. Some
 * replies start follow-up commands through PublicCmdHelper: the login offset reset,
 * additional-info loads, scene and normal-device queries, and a re-sort of normal devices. Several
 * device-list edits run inside a synchronized block on that list, and handler fan-out runs inside
 * a lock on the handler list.
 */
package com.prirolia.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prirolia.activities.other.Device_MatchActivity;
import com.prirolia.bean.DeviceSN;
import com.prirolia.bean.DeviceSNID;
import com.prirolia.bean.Room;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD14_ModifyUserInfo;
import com.prirolia.protocol.cmd.client.CMD2A_SortNormalDevice;
import com.prirolia.protocol.cmd.client.CMD2C_QueryNormalDevice;
import com.prirolia.protocol.cmd.client.CMD34_QuerySceneList;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD03_ServerLoginRespond;
import com.prirolia.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.prirolia.protocol.cmd.server.CMD07_ServerRespondDeviceStatus;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD0B_ServerRegisterResult;
import com.prirolia.protocol.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.prirolia.protocol.cmd.server.CMD0F_ServerAddSlaveDeviceResult;
import com.prirolia.protocol.cmd.server.CMD11_ServerDelDeviceResult;
import com.prirolia.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.prirolia.protocol.cmd.server.CMD15_ServerModifyUserResult;
import com.prirolia.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.prirolia.protocol.cmd.server.CMD2D_ServerQueryNormalDevices;
import com.prirolia.protocol.cmd.server.CMD2F_ServerAddSceneResult;
import com.prirolia.protocol.cmd.server.CMD35_ServerQuerySceneListResult;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD69_ServerEditGroup;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.CameraDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.protocol.object.device.TranDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CMDReceiveListenerImpl implements PublicCmdHelper.CMDReceiveListener {

    /**
     * Id of the logged-in user, written on each successful login reply and set to null when that
     * reply carries no user info; being static, it is shared by all instances.
     */
    public static String user_id;

    @Override
    public void receiveCMD(ServerCommand mCommand) {
        // The negative cases are reported to handlers as their unsigned byte values, for example
        // -1 + 256 = 255 and -4 + 256 = 252.
        switch (mCommand.CMDByte) {
            case -1: {
                CMDFF_ServerException cmd = (CMDFF_ServerException) mCommand;
                // The exception reply object itself goes out as msg.obj with arg1 255.
                sendResult2Handler(255, cmd);
                break;
            }
            case 1: {
                // Only the code 1 is sent; msg.obj stays null.
                sendResult2Handler(1);
                break;
            }
            case 3: {
                CMD03_ServerLoginRespond cmd = (CMD03_ServerLoginRespond) mCommand;
                if (cmd.isResult()) {
                    // Success sets the global flag, the user id and the stored user info, all from
                    // the same reply info.
                    GlobalData.isAllRight = true;
                    user_id = cmd.getInfo() != null ? cmd.getInfo().getUserid() : null;
                    GlobalData.userInfo = cmd.getInfo();

                    // A non-zero offset in the login user info is cleared on the server by sending
                    // a modify-user command with the same info and offset 0. It is sent on a new
                    // thread, so the login result below reaches handlers without waiting for that
                    // send.
                    if (cmd.getInfo() != null && cmd.getInfo().getOffset() != 0) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                CMD14_ModifyUserInfo cmd14 = new CMD14_ModifyUserInfo();
                                cmd14.setChangepass(false);
                                // The password is not being changed, so the stored password is
                                // given as the old one.
                                cmd14.setOldpass(GlobalData.userInfo.getPass());
                                UserInfo userInfo = GlobalData.userInfo;
                                // userInfo refers to the same object as GlobalData.userInfo, so
                                // the stored offset becomes 0 as well.
                                userInfo.setOffset(0);
                                cmd14.setInfo(userInfo);
                                PublicCmdHelper.getInstance().sendCmd(cmd14);
                            }
                        }).start();
                    }
                    sendResult2Handler(3);
                } else {
                    GlobalData.isAllRight = false;
                    // A failed login is reported as -3 with no object, after the global flag is
                    // cleared.
                    sendResult2Handler(-3);
                }
                break;
            }
            case 5: {
                CMD05_ServerRespondAllDeviceList cmd = (CMD05_ServerRespondAllDeviceList) mCommand;
                List<Device> list = cmd.getDeviceList();
                int num = 0;
                // The device list is rebuilt from scratch on each full list reply; earlier entries
                // are dropped before the loop.
                GlobalData.clearDeviceInfos();
                for (Device dInfo : list) {
                    // Type 25 devices, and type 0xFF cameras with an empty serial, get a load
                    // request for their additional info by device id. These requests go out while
                    // the list is still being built, and the device is still added below.
                    if (dInfo.getType() == 25) {
                        CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
                        cmd66.setAct("load");
                        cmd66.setId(dInfo.getId());
                        PublicCmdHelper.getInstance().sendCmd(cmd66);
                    } else if (dInfo.getType() == 0xFF) {
                        CameraDevice cameraDevice = (CameraDevice) dInfo;
                        if (cameraDevice.getSn().equals("") || cameraDevice.getSn().length() == 0) {
                            CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
                            cmd66.setAct("load");
                            cmd66.setId(dInfo.getId());
                            PublicCmdHelper.getInstance().sendCmd(cmd66);
                        }
                    }
                    // Type 9 devices are kept towards the end of the list, the others are inserted before them
                    if (dInfo.getType() == 9) {
                        // num counts the type 9 devices added so far, which is the size of the
                        // tail block the other devices are placed in front of.
                        num++;
                        GlobalData.addInfo(dInfo);
                    } else {
                        // The first device, and any device while no type 9 has been seen, is
                        // simply appended.
                        if (GlobalData.getInfos().size() == 0) {
                            GlobalData.addInfo(dInfo);
                        } else {
                            if (num > 0) {
                                // size() - num inserts this device num places from the end, in
                                // front of the entries counted as type 9. Arrival order A9, B, C9,
                                // D ends as B, D, A9, C9.
                                GlobalData.addInfoAtIndex(GlobalData.getInfos().size() - num, dInfo);
                            } else {
                                GlobalData.addInfo(dInfo);
                            }
                        }
                    }
                }
                // Once the list is built, the scene list and the normal devices are queried.
                PublicCmdHelper.getInstance().sendCmd(new CMD34_QuerySceneList());
                PublicCmdHelper.getInstance().sendCmd(new CMD2C_QueryNormalDevice());
                // Code 5 goes out with arg2 -1 and no object.
                sendResult2Handler(5, -1);
                break;
            }
            case 7: {
                // A status reply replaces the entry with the same id by the received status object
                // at the same position, and handlers get that index as a string in msg.obj, for
                // example "3". An unknown id changes nothing and sends no message.
                synchronized (GlobalData.getInfos()) {
                    CMD07_ServerRespondDeviceStatus cmd = (CMD07_ServerRespondDeviceStatus) mCommand;
                    for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                        if (GlobalData.getInfos().get(i).getId().equals(cmd.getStatus().getId())) {
                            GlobalData.getInfos().remove(i);
                            GlobalData.getInfos().add(i, cmd.getStatus());
                            sendResult2Handler(7, i + "");
                            break;
                        }
                    }
                    break;
                }
            }
            case 9: {
                // While pairing is in progress, control results are ignored: the list is not
                // updated and no handler message is sent.
                if (!Device_MatchActivity.is_pairing) {
                    CMD09_ServerControlResult cmd = (CMD09_ServerControlResult) mCommand;
                    synchronized (GlobalData.getInfos()) {
                        for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                            Device dInfo = GlobalData.get(i);
                            // For a type 254 status, the new TranDevice takes the stored entry's
                            // pid, name, place, firmware and group. It keeps its own type and
                            // subtype and takes the stored entry's index.
                            if (dInfo.getId().equals(cmd.getStatus().getId()) && cmd.getStatus().getType() == 254) {
                                TranDevice devInfo = (TranDevice) cmd.getStatus();
                                devInfo.setPid(dInfo.getPid());
                                devInfo.setName(dInfo.getName());
                                devInfo.setPlace(dInfo.getPlace());
                                devInfo.setFirmver(dInfo.getFirmver());
                                devInfo.setGroupid(dInfo.getGroupid());
                                GlobalData.removeInfos(i);
                                GlobalData.addInfoAtIndex(i, devInfo);
                                break;
                            } else if (dInfo.getId().equals(cmd.getStatus().getId())) {
                                // For the other types the stored type and subtype are copied as
                                // well, because the received status object replaces the stored
                                // one.
                                if (cmd.getStatus().getType() == 5) {
                                    AirType5Device devInfo = (AirType5Device) cmd.getStatus();
                                    devInfo.setPid(dInfo.getPid());
                                    devInfo.setName(dInfo.getName());
                                    devInfo.setPlace(dInfo.getPlace());
                                    devInfo.setFirmver(dInfo.getFirmver());
                                    devInfo.setGroupid(dInfo.getGroupid());
                                    devInfo.setType(dInfo.getType());
                                    devInfo.setSubtype(dInfo.getSubtype());
                                    GlobalData.removeInfos(i);
                                    GlobalData.addInfoAtIndex(i, devInfo);
                                } else if (cmd.getStatus().getType() == 10) {
                                    AirTypeADevice devInfo = (AirTypeADevice) cmd.getStatus();
                                    devInfo.setPid(dInfo.getPid());
                                    devInfo.setName(dInfo.getName());
                                    devInfo.setPlace(dInfo.getPlace());
                                    devInfo.setFirmver(dInfo.getFirmver());
                                    devInfo.setGroupid(dInfo.getGroupid());
                                    devInfo.setType(dInfo.getType());
                                    devInfo.setSubtype(dInfo.getSubtype());
                                    GlobalData.removeInfos(i);
                                    GlobalData.addInfoAtIndex(i, devInfo);
                                } else {
                                    Device devInfo = cmd.getStatus();
                                    devInfo.setPid(dInfo.getPid());
                                    devInfo.setName(dInfo.getName());
                                    devInfo.setPlace(dInfo.getPlace());
                                    devInfo.setGroupid(dInfo.getGroupid());
                                    devInfo.setFirmver(dInfo.getFirmver());
                                    devInfo.setType(dInfo.getType());
                                    devInfo.setSubtype(dInfo.getSubtype());
                                    // This tests the type just copied from the stored entry. For
                                    // types 25 and 21 the stored alarm config is carried into the
                                    // new object before it is put in place.
                                    if (devInfo.getType() == 25 || devInfo.getType() == 21) {
                                        LockDoorDevice log = (LockDoorDevice) devInfo;
                                        LockDoorDevice oldLog = (LockDoorDevice) dInfo;
                                        log.setAlarmconfig(oldLog.getAlarmconfig());
                                        GlobalData.removeInfos(i);
                                        GlobalData.addInfoAtIndex(i, (Device) log);
                                    } else {
                                        GlobalData.removeInfos(i);
                                        GlobalData.addInfoAtIndex(i, devInfo);
                                    }
                                }
                                // Only the first entry with a matching id is replaced.
                                break;
                            }
                        }
                        // The home list redraws the devices in refreshfInfos: this reply's device.
                        GlobalData.refreshfInfos.clear();
                        GlobalData.addRefreshfInfos(cmd.getStatus());
                        // The refresh list and the handler message are set even when no stored
                        // entry matched the id.
                        sendResult2Handler(9, cmd);
                        break;
                    }
                }
                break;
            }
            case 11: {
                CMD0B_ServerRegisterResult cmd = (CMD0B_ServerRegisterResult) mCommand;
                // Only the boolean result goes out as msg.obj.
                sendResult2Handler(11, cmd.isResult());
                break;
            }
            case 13: {
                CMD0D_ServerAddMasterDeviceResult cmd = (CMD0D_ServerAddMasterDeviceResult) mCommand;
                sendResult2Handler(13, cmd);
                break;
            }
            case 15: {
                synchronized (GlobalData.getInfos()) {
                    CMD0F_ServerAddSlaveDeviceResult cmd = (CMD0F_ServerAddSlaveDeviceResult) mCommand;
                    if (cmd.isResult()) {
                        // A successful add appends the reported device at the very end, after any
                        // type 9 entries, without the ordering used for full lists.
                        GlobalData.getInfos().add(cmd.getStatus());
                    }
                    // Handlers get the reply even when the add failed.
                    sendResult2Handler(15, cmd);
                    break;
                }
            }
            case 17: {
                synchronized (GlobalData.infos) {
                    CMD11_ServerDelDeviceResult cmd = (CMD11_ServerDelDeviceResult) mCommand;
                    if (cmd.isResult()) {
                        Device pdinfo = null;
                        boolean isCenter = false;
                        int i = 0;
                        // Linear search by id: on a match the entry is removed and the loop stops.
                        // With no match the list is unchanged and isCenter stays false.
                        while (i < GlobalData.getInfos().size()) {

                            pdinfo = GlobalData.get(i);
                            if (pdinfo.getId().equals(cmd.getStatus().getId())) {
                                GlobalData.removeInfos(i);
                                // A null or empty pid marks a top-level device.
                                if (pdinfo.getPid() == null || "".equals(pdinfo.getPid())) {
                                    isCenter = true;
                                }
                                break;
                            } else {
                                i++;
                            }
                        }
                        // A deleted device without parent also takes its child devices with it
                        if (isCenter) {
                            for (int j = 0; j < GlobalData.getInfos().size(); j++) {
                                Device cinfo = GlobalData.get(j);
                                if (cinfo.getPid() != null && !"".equals(cinfo.getPid())) {
                                    if (cinfo.getPid().equals(pdinfo.getId())) {
                                        GlobalData.removeInfos(j);
                                        // Step back after a removal so the element that moved into
                                        // index j is also checked. Example: [X(pid C), Y(pid C)]
                                        // once C is gone: j=0 removes X, j becomes -1 and then 0,
                                        // and Y is removed next.
                                        j--;
                                    }
                                }
                            }
                        }
                    }
                    sendResult2Handler(17, cmd);
                    break;
                }
            }
            case 19: {
                synchronized (GlobalData.infos) {
                    CMD13_ServerModifyDeviceResult cmd = (CMD13_ServerModifyDeviceResult) mCommand;
                    if (cmd.isResult()) {
                        for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                            if (GlobalData.getInfos().get(i).getId().equals(cmd.getStatus().getId())) {
                                GlobalData.removeInfos(i);
                                // The device returned by the server replaces the stored one at the
                                // same index. Handlers are told even when the change failed.
                                GlobalData.addInfoAtIndex(i, cmd.getStatus());
                                break;
                            }
                        }
                    }
                    sendResult2Handler(19, cmd);
                    break;
                }
            }
            case 21: {
                CMD15_ServerModifyUserResult cmd = (CMD15_ServerModifyUserResult) mCommand;
                // The stored user info is replaced only on success with non-null info; handlers
                // get the reply either way.
                if (cmd.isResult() && cmd.getInfo() != null) {
                    GlobalData.userInfo = cmd.getInfo();
                }
                sendResult2Handler(21, mCommand);
                break;
            }
            case 23: {
                // Replies with no local state to update are forwarded as they are, with arg1 equal
                // to the command byte and the command as msg.obj.
                sendResult2Handler(23, mCommand);
                break;
            }
            case 25: {
                sendResult2Handler(25, mCommand);
                break;
            }
            case 33: {
                sendResult2Handler(33, mCommand);
                break;
            }
            case 35: {
                sendResult2Handler(35, mCommand);
                break;
            }
            case 37: {
                CMD25_ServerQueryTimerResult cmd = (CMD25_ServerQueryTimerResult) mCommand;
                // A timer list is stored under the control id of its first timer, with every timer
                // in the list filed under that one id. A null or empty list stores nothing, but
                // handlers are still told.
                if (cmd.getTimerList() != null && cmd.getTimerList().size() >= 1) {
                    TimerInfo timerInfo = cmd.getTimerList().get(0);
                    GlobalData.timerMap.put(timerInfo.getCtrlinfo().getId(), cmd.getTimerList());
                }
                sendResult2Handler(37, cmd);
                break;
            }
            case 39: {
                sendResult2Handler(39, mCommand);
                break;
            }
            case 41: {
                sendResult2Handler(41, mCommand);
                break;
            }
            case 45: {
                CMD2D_ServerQueryNormalDevices cmd = (CMD2D_ServerQueryNormalDevices) mCommand;
                List<NormalDevice> ndlist = cmd.getDevices();

                ArrayList<NormalDevice> array_device = (ArrayList<NormalDevice>) ndlist;
                GlobalData.normalList.clear();
                boolean isChange = false;
                // Each order is rewritten to the device's position in the reply. Example: orders
                // 0, 2, 5 become 0, 1, 2, and isChange is set.
                for (int i = 0; i < array_device.size(); i++) {
                    NormalDevice device = array_device.get(i);
                    if (device.getOrder() != i) {
                        isChange = true;
                        device.setOrder(i);
                    }
                    GlobalData.normalList.add(device);
                }
                if (isChange) {
                    // The corrected sequence is sent back to the server only when at least one
                    // order was rewritten.
                    PublicCmdHelper.getInstance().sendCmd(new CMD2A_SortNormalDevice(GlobalData.normalList));
                }
                sendResult2Handler(45, cmd);
                break;
            }
            case 47: {
                CMD2F_ServerAddSceneResult cmd = (CMD2F_ServerAddSceneResult) mCommand;
                // The new scene is appended to the current scene list.
                GlobalData.sceneModes.add(cmd.getScene());
                sendResult2Handler(47, cmd);
                break;
            }
            case 49: {
                sendResult2Handler(49, mCommand);
                break;
            }
            case 51: {
                sendResult2Handler(51, mCommand);
                break;
            }
            case 53: {
                CMD35_ServerQuerySceneListResult cmd = (CMD35_ServerQuerySceneListResult) mCommand;
                // The whole scene list is replaced by the list from the reply.
                GlobalData.sceneModes = cmd.getSceneList();
                sendResult2Handler(53, mCommand);
                break;
            }
            case 55: {
                sendResult2Handler(55, mCommand);
                break;
            }
            case 57: {
                sendResult2Handler(57, mCommand);
                break;
            }
            case 59: {
                sendResult2Handler(59, mCommand);
                break;
            }
            case 61: {
                sendResult2Handler(61, mCommand);
                break;
            }
            case 69: {
                sendResult2Handler(69, mCommand);
                break;
            }
            case 71: {
                sendResult2Handler(71, mCommand);
                break;
            }
            case 73: {
                sendResult2Handler(73, mCommand);
                break;
            }
            case 75: {
                sendResult2Handler(75, mCommand);
                break;
            }
            case 77: {
                sendResult2Handler(77, mCommand);
                break;
            }
            case 79: {
                sendResult2Handler(79, mCommand);
                break;
            }
            case 81: {
                sendResult2Handler(81, mCommand);
                break;
            }
            case 95: {
                sendResult2Handler(95, mCommand);
                break;
            }
            case 97: {
                sendResult2Handler(97, mCommand);
                break;
            }
            case 101: {
                sendResult2Handler(101, mCommand);
                break;
            }
            case -4: {
                // Online notifications are also ignored during pairing: nothing is stored and no
                // message is sent.
                if (!Device_MatchActivity.is_pairing) {
                    CMDFC_ServerNotifiOnline onlineCmd = (CMDFC_ServerNotifiOnline) mCommand;
                    int reset = 0;
                    // refreshfInfos is emptied and then holds only the first device of the
                    // notification, if it has one.
                    GlobalData.refreshfInfos.clear();
                    if (!onlineCmd.getDeviceList().isEmpty())
                        GlobalData.addRefreshfInfos(onlineCmd.getDeviceList().get(0));
                    synchronized (GlobalData.getInfos()) {
                        for (Device change : onlineCmd.getDeviceList()) {
                            // An offline type 9 device marks every stored device whose pid is its
                            // id as offline. This sets reset even if those devices were already
                            // offline.
                            if (change.getType() == 9 && change.isOnline() == false) {
                                for (int j = 0; j < GlobalData.getInfos().size(); j++) {
                                    Device dInfo = GlobalData.get(j);
                                    if (dInfo.getPid() != null && dInfo.getPid().equals(change.getId())) {
                                        dInfo.setOnline(false);
                                        reset = 1;
                                    }
                                }
                            }

                            for (int j = 0; j < GlobalData.getInfos().size(); j++) {
                                Device dInfo = GlobalData.get(j);
                                // The device's own stored entry is found by id; reset becomes 1
                                // when its online state differs from the notification.
                                if (change.getId().equals(dInfo.getId())) {
                                    if (dInfo.isOnline() != change.isOnline()) {
                                        reset = 1;
                                    }
                                    dInfo.setOnline(change.isOnline());

                                    // When the device is back online, the stored entry is replaced
                                    // by the received object, with the stored metadata copied
                                    // over. Going offline only flips the flag on the stored entry.
                                    if (dInfo.isOnline()) {
                                        // For type 9 the stored object itself is kept at its
                                        // index.
                                        if (change.getType() == 9) {
                                            dInfo.setOnline(change.isOnline());
                                            GlobalData.getInfos().remove(j);
                                            GlobalData.getInfos().add(j, dInfo);
                                        } else if (change.getType() == 254) {
                                            TranDevice devInfo = (TranDevice) change;
                                            devInfo.setPid(dInfo.getPid());
                                            devInfo.setName(dInfo.getName());
                                            devInfo.setPlace(dInfo.getPlace());
                                            devInfo.setFirmver(dInfo.getFirmver());
                                            devInfo.setGroupid(dInfo.getGroupid());
                                            // Unlike the control-result path, type and subtype are
                                            // copied here for type 254 too, but netinfo is not.
                                            devInfo.setType(dInfo.getType());
                                            devInfo.setSubtype(dInfo.getSubtype());
                                            GlobalData.removeInfos(j);
                                            GlobalData.addInfoAtIndex(j, devInfo);
                                        } else if (change.getType() == 5) {

                                            AirType5Device devInfo = (AirType5Device) change;
                                            devInfo.setPid(dInfo.getPid());
                                            devInfo.setName(dInfo.getName());
                                            devInfo.setPlace(dInfo.getPlace());
                                            devInfo.setFirmver(dInfo.getFirmver());
                                            devInfo.setGroupid(dInfo.getGroupid());
                                            devInfo.setType(dInfo.getType());
                                            devInfo.setSubtype(dInfo.getSubtype());
                                            devInfo.setNetinfo(dInfo.getNetinfo());
                                            GlobalData.removeInfos(j);
                                            GlobalData.addInfoAtIndex(j, devInfo);
                                        } else if (change.getType() == 10) {
                                            AirTypeADevice devInfo = (AirTypeADevice) change;
                                            devInfo.setPid(dInfo.getPid());
                                            devInfo.setName(dInfo.getName());
                                            devInfo.setPlace(dInfo.getPlace());
                                            devInfo.setFirmver(dInfo.getFirmver());
                                            devInfo.setGroupid(dInfo.getGroupid());
                                            devInfo.setType(dInfo.getType());
                                            devInfo.setSubtype(dInfo.getSubtype());
                                            devInfo.setNetinfo(dInfo.getNetinfo());
                                            GlobalData.removeInfos(j);
                                            GlobalData.addInfoAtIndex(j, devInfo);
                                        } else {
                                            Device devInfo = change;
                                            devInfo.setPid(dInfo.getPid());
                                            devInfo.setName(dInfo.getName());
                                            devInfo.setPlace(dInfo.getPlace());
                                            devInfo.setGroupid(dInfo.getGroupid());
                                            devInfo.setFirmver(dInfo.getFirmver());
                                            devInfo.setType(dInfo.getType());
                                            devInfo.setSubtype(dInfo.getSubtype());
                                            devInfo.setNetinfo(dInfo.getNetinfo());
                                            // This tests the stored type just copied over. For
                                            // lock types 25 and 21 the stored alarm config is
                                            // carried into the new object.
                                            if (devInfo.getType() == 25 || devInfo.getType() == 21) {
                                                LockDoorDevice log = (LockDoorDevice) devInfo;
                                                LockDoorDevice oldLog = (LockDoorDevice) dInfo;
                                                log.setAlarmconfig(oldLog.getAlarmconfig());
                                                GlobalData.removeInfos(j);
                                                GlobalData.addInfoAtIndex(j, (Device) log);
                                            } else {
                                                GlobalData.removeInfos(j);
                                                GlobalData.addInfoAtIndex(j, devInfo);
                                            }
                                        }
                                    }
                                    // Only the first stored entry with this id is handled for each
                                    // notified device.
                                    break;
                                }
                            }
                        }
                        // arg2 tells handlers whether any online state changed (1) or not (0).
                        sendResult2Handler(252, onlineCmd, reset);
                        break;
                    }
                }
                break;
            }
            case -3: {
                // 0xFD replies are forwarded as 253 with the command as msg.obj.
                sendResult2Handler(253, mCommand);
                break;
            }
            case 103: {
                CMD67_ServerEditAdditionalInfo cmd67 = (CMD67_ServerEditAdditionalInfo) mCommand;
                if (cmd67 != null) {
                    Map<String, String> info = cmd67.getInfo();
                    // Each key is sorted by prefix. SN/sn keys become DeviceSN entries and ID/id
                    // keys become DeviceSNID entries, each with id = device id + key and the map
                    // value as name. Example: device d1 with key SN2 gives id d1SN2.
                    Iterator<Map.Entry<String, String>> it = info.entrySet().iterator();
                    List<DeviceSN> sns = new ArrayList<DeviceSN>();
                    List<DeviceSNID> snids = new ArrayList<DeviceSNID>();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        String key = entry.getKey();
                        if (key.startsWith("SN") || key.startsWith("sn")) {
                            DeviceSN sn = new DeviceSN();
                            sn.setDevice_id(cmd67.getId());
                            sn.setId(cmd67.getId() + key);
                            sn.setSn(key);
                            sn.setName(entry.getValue());
                            sns.add(sn);
                        }
                        if (key.startsWith("ID") || key.startsWith("id")) {
                            DeviceSNID sn = new DeviceSNID();
                            sn.setId(cmd67.getId() + key);
                            sn.setSnId(key);
                            sn.setDevice_id(cmd67.getId());
                            sn.setName(entry.getValue());
                            snids.add(sn);
                        }
                        if (key.startsWith("CameraSn")) {
                            // CameraSn keys are filed by what follows the 8-letter prefix, so
                            // CameraSnX is stored under X with its value unchanged.
                            GlobalData.CameraSN.put(entry.getKey().substring(8, entry.getKey().length()), entry.getValue());
                        }
                    }
                    // Both lists for this device id are replaced on each reply, even with empty
                    // lists.
                    GlobalData.SN.put(cmd67.getId(), sns);
                    GlobalData.SNID.put(cmd67.getId(), snids);
                }
                sendResult2Handler(103, mCommand);
                break;
            }
            case 105: {
                CMD69_ServerEditGroup cmd = (CMD69_ServerEditGroup) mCommand;
                List<GroupInfo> groupList = cmd.getGroups();
                // The act list replaces both room maps, add and modify write entries, and delete
                // removes them. Any other act changes nothing, but handlers are still told.
                if (cmd.getAct().equals("list")) {
                    GlobalData.roomHashMap.clear();
                    GlobalData.roomInfoMap.clear();
                    for (GroupInfo groupInfo : groupList) {
                        GlobalData.roomInfoMap.put(groupInfo.getGroupid(), groupInfo);
                        GlobalData.roomHashMap.put(groupInfo.getGroupid(), newRoom(groupInfo));
                    }
                } else if (cmd.getAct().equals("add")) {
                    for (GroupInfo groupInfo : groupList) {
                        GlobalData.roomInfoMap.put(groupInfo.getGroupid(), groupInfo);
                        GlobalData.roomHashMap.put(groupInfo.getGroupid(), newRoom(groupInfo));
                    }
                } else if (cmd.getAct().equals("delete")) {
                    for (GroupInfo groupInfo : groupList) {
                        GlobalData.roomInfoMap.remove(groupInfo.getGroupid());
                        GlobalData.roomHashMap.remove(groupInfo.getGroupid());
                    }
                } else if (cmd.getAct().equals("modify")) {
                    for (GroupInfo groupInfo : groupList) {
                        GlobalData.roomInfoMap.put(groupInfo.getGroupid(), groupInfo);
                        // modify renames the existing Room object in place rather than building a
                        // new one, so that group id must already be in roomHashMap.
                        GlobalData.roomHashMap.get(groupInfo.getGroupid()).setRoomName(groupInfo.getName());
                    }
                }
                sendResult2Handler(105, mCommand);
                break;
            }

            // Unknown bytes are dropped without any message.
            default:
                break;
        }
    }

    /** A room with the group's id and name (the device-room repair on CA05 reads them). */
    private static Room newRoom(GroupInfo groupInfo) {
        Room room = new Room();
        room.setId(groupInfo.getGroupid());
        room.setRoomName(groupInfo.getName());
        return room;
    }

    /**
     * Sends only arg1, with no object, to each registered handler.
     */
    private void sendResult2Handler(int result) {
        // the screens add and remove their handlers on the main thread meanwhile
        synchronized (Notification.callbackHandlers) {
            // A fresh Message is built for each handler, since an Android Message cannot be queued
            // twice. Handlers are walked from the last to the first.
            for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
                Message msg = new Message();
                msg.arg1 = result;
                Handler handler = Notification.callbackHandlers.get(i);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Same fan-out as above, with the reply carried as msg.obj.
     */
    private void sendResult2Handler(int result, Object obj) {
        // the screens add and remove their handlers on the main thread meanwhile
        synchronized (Notification.callbackHandlers) {
            for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
                Message msg = new Message();
                Log.e("XX1", "Handler发送msg:" + msg.hashCode());
                msg.arg1 = result;
                msg.obj = obj;
                Handler handler = Notification.callbackHandlers.get(i);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Same fan-out with both arg1 and arg2 set and an object attached; the online notification
     * uses it to pass the reset flag.
     */
    private void sendResult2Handler(int arg1, Object obj, int arg2) {
        // the screens add and remove their handlers on the main thread meanwhile
        synchronized (Notification.callbackHandlers) {
            for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
                Message msg = new Message();
                Log.e("XX1", "Handler发送msg:" + msg.hashCode());
                msg.arg1 = arg1;
                msg.obj = obj;
                msg.arg2 = arg2;
                Handler handler = Notification.callbackHandlers.get(i);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Same fan-out with two integers and no object, as used by the full device list reply.
     */
    private void sendResult2Handler(int arg1, int arg2) {
        // the screens add and remove their handlers on the main thread meanwhile
        synchronized (Notification.callbackHandlers) {
            for (int i = Notification.callbackHandlers.size() - 1; i >= 0; i--) {
                Message msg = new Message();
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                Handler handler = Notification.callbackHandlers.get(i);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void errorMessage(final int cmd) {
        // Any error is reported to all handlers as arg1 -1; the failing command code is not passed
        // on.
        sendResult2Handler(-1);
    }

    /**
     * Logs msg under a fixed tag at the level chosen by type: e, d, w, i or v, while any other
     * char logs at info level.
     */
    public static void logPrint(String msg, char type) {
        String TAG = "CMDReceiveListenerImpl";
        switch (type) {
            case 'e':
                Log.e(TAG, msg);
                break;
            case 'd':
                Log.d(TAG, msg);
                break;
            case 'w':
                Log.w(TAG, msg);
                break;
            case 'i':
                Log.i(TAG, msg);
                break;
            case 'v':
                Log.v(TAG, msg);
                break;

            default:
                Log.i(TAG, msg);
                break;
        }
    }

}
