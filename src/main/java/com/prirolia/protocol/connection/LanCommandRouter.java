/*
 * Keeps a local device list in step with server control results and online notices, and routes
 * outgoing commands either over a LAN socket to a device on the same router or through the server
 * client. The static merge methods lock the list, find a local device by id, and usually replace
 * it at the same index with the incoming object after copying local fields onto it. For commands 8
 * and 96, sendControlCommand asks RouterDeviceFinder for a device on routerMac and gets or creates
 * its socket through connectLanSocket and LanSocketRegistry, falling back to the server. A command
 * parked in pendingCommand is sent when the socket this router last looked up receives command 1.
 */
package com.prirolia.protocol.connection;

import com.prirolia.protocol.ClientCMDHelper;
import com.prirolia.protocol.task.ConnectTask;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.client.CMD60_SetMatchStatus;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.protocol.network.NetWorkHelper;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.TranDevice;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 局域网通讯家用命令路由器
 *
 */
public final class LanCommandRouter {

	/**
	 * 当前局域网 socket
	 */
	private LanSocket lanSocket;

	/**
	 * 要进行传输的命令
	 */
	private ClientCommand pendingCommand;

	/**
	 * 当前路由器的 mac 地址
	 */
	private String routerMac;

	/**
	 * 局域网收到的命令回调给此监听
	 */
	private NetWorkHelper.NetWorkListener netWorkListener;

	public NetWorkHelper.NetWorkListener getNetWorkListener() {
		return netWorkListener;
	}

	public void setNetWorkListener(NetWorkHelper.NetWorkListener netWorkListener) {
		this.netWorkListener = netWorkListener;
	}

	public String getRouterMac() {
		return routerMac;
	}

	public void setRouterMac(String routerMac) {
		this.routerMac = routerMac;
	}

	/**
	 * 合并服务器返回的控制结果以及当前本地的数据
	 *
	 */
	public static void mergeControlResult(ServerCommand sCmd, List<Device> devices) {
		// sCmd must be a CMD09 result, or the cast throws ClassCastException. The other static
		// methods here also lock the list they are given, so merges on the same list run one at a
		// time.
		CMD09_ServerControlResult cmd = (CMD09_ServerControlResult) sCmd;
		synchronized (devices) {
			for (int i = 0; i < devices.size(); i++) {
				Device src = devices.get(i);
				// Type 254 is checked first and keeps the incoming type and subtype; the other
				// branches take the local ones. No branch here copies netinfo, so the incoming
				// object's netinfo is kept. Only the first id match changes, because every branch
				// ends in break.
				if (src.getId().equals(cmd.getStatus().getId())
						&& cmd.getStatus().getType() == 254) {
					TranDevice ttD = (TranDevice) cmd.getStatus();
					ttD.setPid(src.getPid());
					ttD.setName(src.getName());
					ttD.setPlace(src.getPlace());
					ttD.setFirmver(src.getFirmver());
					ttD.setGroupid(src.getGroupid());
					devices.remove(i);
					devices.add(i, ttD);
					break;
				}
				if (src.getId().equals(cmd.getStatus().getId())) {
					if (cmd.getStatus().getType() == 5) {
						AirType5Device dAC5D = (AirType5Device) cmd.getStatus();
						dAC5D.setPid(src.getPid());
						dAC5D.setName(src.getName());
						dAC5D.setPlace(src.getPlace());
						dAC5D.setFirmver(src.getFirmver());
						dAC5D.setGroupid(src.getGroupid());
						dAC5D.setType(src.getType());
						dAC5D.setSubtype(src.getSubtype());
						devices.remove(i);
						devices.add(i, dAC5D);
					} else if (cmd.getStatus().getType() == 10) {
						AirTypeADevice dACAD = (AirTypeADevice) cmd.getStatus();
						dACAD.setPid(src.getPid());
						dACAD.setName(src.getName());
						dACAD.setPlace(src.getPlace());
						dACAD.setFirmver(src.getFirmver());
						dACAD.setGroupid(src.getGroupid());
						dACAD.setType(src.getType());
						dACAD.setSubtype(src.getSubtype());
						devices.remove(i);
						devices.add(i, dACAD);
					} else {
						Device dTemp = cmd.getStatus();
						dTemp.setPid(src.getPid());
						dTemp.setName(src.getName());
						dTemp.setPlace(src.getPlace());
						dTemp.setFirmver(src.getFirmver());
						dTemp.setGroupid(src.getGroupid());
						dTemp.setType(src.getType());
						dTemp.setSubtype(src.getSubtype());
						// The check runs after setType, so it tests the local type: an incoming
						// status of type 3 on a local device of type 25 takes the lock path, and
						// both objects must then be LockDoorDevice instances or the casts fail.
						if (dTemp.getType() == 25 || dTemp.getType() == 21) {
							LockDoorDevice dTemp2 = (LockDoorDevice) dTemp;
							LockDoorDevice dTemp3 = (LockDoorDevice) src;
							dTemp2.setAlarmconfig(dTemp3.getAlarmconfig());
							devices.remove(i);
							devices.add(i, dTemp2);
						} else {
							devices.remove(i);
							devices.add(i, dTemp);
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * 处理设备在线通知
	 *
	 * @return 是否有状态变化
	 */
	public static boolean applyOnlineNotify(ServerCommand sCmd, List<Device> devices) {
		// Walks the notified devices in order.
		CMDFC_ServerNotifiOnline cFC = (CMDFC_ServerNotifiOnline) sCmd;
		// Becomes true when an online flag flips, and also for every child marked offline under an
		// offline type 9, even if that child was already offline.
		boolean isChange = false;
		synchronized (devices) {
			for (Device currentNotifyDevice : cFC.getDeviceList()) {
				// An offline type 9 marks offline every local device whose pid is its id, then
				// moves on. An online type 9 falls through to the id match below.
				if (currentNotifyDevice.getType() == 9
						&& !currentNotifyDevice.isOnline()) {
					for (int i = 0; i < devices.size(); i++) {
						Device oldDevice = devices.get(i);
						if (oldDevice.getPid() == null || !oldDevice.getPid().equals(currentNotifyDevice.getId())) {
							continue;
						}
						oldDevice.setOnline(false);
						isChange = true;
					}
					continue;
				}
				// An id match first records whether the flag differs, then writes it; only matches
				// that end up online reach the type cases below.
				for (int i = 0; i < devices.size(); i++) {
					Device oldDevice = devices.get(i);
					if (!currentNotifyDevice.getId().equals(oldDevice.getId())) {
						continue;
					}
					if (oldDevice.isOnline() != currentNotifyDevice.isOnline()) {
						isChange = true;
					}
					oldDevice.setOnline(currentNotifyDevice.isOnline());
					// An offline device keeps its old object and moves on to the next notify entry.
					if (!oldDevice.isOnline()) {
						break;
					}
					// An online type 9 keeps the local object and only rewrites its flag and puts
					// it back at the same index.
					if (currentNotifyDevice.getType() == 9) {
						oldDevice.setOnline(currentNotifyDevice.isOnline());
						devices.remove(i);
						devices.add(i, oldDevice);
					} else if (currentNotifyDevice.getType() == 254) {
						// Unlike mergeControlResult, every replacing branch here also copies type,
						// subtype and netinfo from the local device.
						TranDevice currentDevice = (TranDevice) currentNotifyDevice;
						currentDevice.setPid(oldDevice.getPid());
						currentDevice.setName(oldDevice.getName());
						currentDevice.setPlace(oldDevice.getPlace());
						currentDevice.setFirmver(oldDevice.getFirmver());
						currentDevice.setGroupid(oldDevice.getGroupid());
						currentDevice.setType(oldDevice.getType());
						currentDevice.setSubtype(oldDevice.getSubtype());
						devices.remove(i);
						devices.add(i, currentDevice);
					} else if (currentNotifyDevice.getType() == 5) {
						AirType5Device ac5D = (AirType5Device) currentNotifyDevice;
						ac5D.setPid(oldDevice.getPid());
						ac5D.setName(oldDevice.getName());
						ac5D.setPlace(oldDevice.getPlace());
						ac5D.setFirmver(oldDevice.getFirmver());
						ac5D.setGroupid(oldDevice.getGroupid());
						ac5D.setType(oldDevice.getType());
						ac5D.setSubtype(oldDevice.getSubtype());
						ac5D.setNetinfo(oldDevice.getNetinfo());
						devices.remove(i);
						devices.add(i, ac5D);
					} else if (currentNotifyDevice.getType() == 10) {
						AirTypeADevice acaD = (AirTypeADevice) currentNotifyDevice;
						acaD.setPid(oldDevice.getPid());
						acaD.setName(oldDevice.getName());
						acaD.setPlace(oldDevice.getPlace());
						acaD.setFirmver(oldDevice.getFirmver());
						acaD.setGroupid(oldDevice.getGroupid());
						acaD.setType(oldDevice.getType());
						acaD.setSubtype(oldDevice.getSubtype());
						acaD.setNetinfo(oldDevice.getNetinfo());
						devices.remove(i);
						devices.add(i, acaD);
					} else {
						Device currentDevice = currentNotifyDevice;
						currentDevice.setPid(oldDevice.getPid());
						currentDevice.setName(oldDevice.getName());
						currentDevice.setPlace(oldDevice.getPlace());
						currentDevice.setFirmver(oldDevice.getFirmver());
						currentDevice.setGroupid(oldDevice.getGroupid());
						currentDevice.setType(oldDevice.getType());
						currentDevice.setSubtype(oldDevice.getSubtype());
						currentDevice.setNetinfo(oldDevice.getNetinfo());
						// Tests the local type copied just above, as in mergeControlResult.
						if (currentDevice.getType() == 25 || currentDevice.getType() == 21) {
							LockDoorDevice dTemp2 = (LockDoorDevice) currentDevice;
							LockDoorDevice dTemp3 = (LockDoorDevice) oldDevice;
							dTemp2.setAlarmconfig(dTemp3.getAlarmconfig());
							devices.remove(i);
							devices.add(i, dTemp2);
						} else {
							devices.remove(i);
							devices.add(i, currentDevice);
						}
					}
					break;
				}
			}
		}
		// False only when no flag flipped and no child of an offline type 9 was found, for example
		// when every notified id is missing from the list.
		return isChange;
	}

	/**
	 * 更新设备的状态
	 *
	 */
	public static void updateDeviceStatus(ServerCommand sCmd, List<Device> cur_devices) {
		// Same merge as mergeControlResult, except that type 9 only copies the online flag and
		// every replacing branch also copies type, subtype and netinfo. The incoming type chooses
		// the cast: an incoming type 5 must be an AirType5Device. With no id match the list is
		// left as it was.
		CMD09_ServerControlResult cmd = (CMD09_ServerControlResult) sCmd;
		synchronized (cur_devices) {
			Device de = cmd.getStatus();
			for (int i = 0; i < cur_devices.size(); i++) {
				Device src = cur_devices.get(i);
				if (!de.getId().equals(src.getId())) {
					continue;
				}
				// Type 9 keeps the local object in place, so nothing is removed or inserted.
				if (de.getType() == 9) {
					src.setOnline(de.isOnline());
				} else if (de.getType() == 254) {
					TranDevice dTemp = (TranDevice) de;
					dTemp.setPid(src.getPid());
					dTemp.setName(src.getName());
					dTemp.setPlace(src.getPlace());
					dTemp.setFirmver(src.getFirmver());
					dTemp.setGroupid(src.getGroupid());
					dTemp.setType(src.getType());
					dTemp.setSubtype(src.getSubtype());
					dTemp.setNetinfo(src.getNetinfo());
					cur_devices.remove(i);
					cur_devices.add(i, dTemp);
				} else if (de.getType() == 5) {
					AirType5Device dTemp = (AirType5Device) de;
					dTemp.setPid(src.getPid());
					dTemp.setName(src.getName());
					dTemp.setPlace(src.getPlace());
					dTemp.setFirmver(src.getFirmver());
					dTemp.setGroupid(src.getGroupid());
					dTemp.setType(src.getType());
					dTemp.setSubtype(src.getSubtype());
					dTemp.setNetinfo(src.getNetinfo());
					cur_devices.remove(i);
					cur_devices.add(i, dTemp);
				} else if (de.getType() == 10) {
					AirTypeADevice dTemp = (AirTypeADevice) de;
					dTemp.setPid(src.getPid());
					dTemp.setName(src.getName());
					dTemp.setPlace(src.getPlace());
					dTemp.setFirmver(src.getFirmver());
					dTemp.setGroupid(src.getGroupid());
					dTemp.setType(src.getType());
					dTemp.setSubtype(src.getSubtype());
					dTemp.setNetinfo(src.getNetinfo());
					cur_devices.remove(i);
					cur_devices.add(i, dTemp);
				} else {
					Device dTemp = de;
					de.setPid(src.getPid());
					dTemp.setName(src.getName());
					dTemp.setPlace(src.getPlace());
					dTemp.setFirmver(src.getFirmver());
					dTemp.setGroupid(src.getGroupid());
					dTemp.setType(src.getType());
					dTemp.setSubtype(src.getSubtype());
					dTemp.setNetinfo(src.getNetinfo());
					// Tests the local type, as in the other merge methods.
					if (dTemp.getType() == 25 || dTemp.getType() == 21) {
						LockDoorDevice dTemp2 = (LockDoorDevice) dTemp;
						LockDoorDevice dTemp3 = (LockDoorDevice) src;
						dTemp2.setAlarmconfig(dTemp3.getAlarmconfig());
						cur_devices.remove(i);
						cur_devices.add(i, dTemp2);
					} else {
						cur_devices.remove(i);
						cur_devices.add(i, dTemp);
					}
				}
				// Only the first device with a matching id is updated.
				break;
			}
		}
	}

	/**
	 * 同步本地 device 与服务器通知的设备在线状态
	 *
	 * @return 是否有设备的在线状态发生了变化
	 */
	public static boolean syncOnlineNotify(ServerCommand sCmd, List<Device> cur_devices) {
		// Unlike applyOnlineNotify, a type 9 entry always skips the id match here, online or not,
		// after updating the children of an offline one.
		CMDFC_ServerNotifiOnline cFC = (CMDFC_ServerNotifiOnline) sCmd;
		// Becomes true on each flipped flag and on every child of an offline type 9 that is marked
		// offline.
		boolean isChange = false;
		synchronized (cur_devices) {
			for (Device nDe : cFC.getDeviceList()) {
				if (nDe.getType() == 9) {
					if (!nDe.isOnline()) {
						for (int i = 0; i < cur_devices.size(); i++) {
							Device src = cur_devices.get(i);
							if (src.getPid() == null || !src.getPid().equals(nDe.getId())) {
								continue;
							}
							src.setOnline(false);
							isChange = true;
						}
					}
					continue;
				}
				for (int i = 0; i < cur_devices.size(); i++) {
					Device src = cur_devices.get(i);
					if (!nDe.getId().equals(src.getId()))
						continue;
					// The flag is written only on change. A device that is offline after this moves
					// on to the next notify entry.
					if (src.isOnline() != nDe.isOnline()) {
						isChange = true;
						src.setOnline(nDe.isOnline());
					}
					if (!src.isOnline()) {
						break;
					}
					if (nDe.getType() == 9) {
						src.setOnline(nDe.isOnline());
					} else if (nDe.getType() == 254) {
						// As in applyOnlineNotify, each replacing branch copies pid, name, place,
						// firmware, group, type, subtype and netinfo from the local device.
						TranDevice dTemp = (TranDevice) nDe;
						dTemp.setPid(src.getPid());
						dTemp.setName(src.getName());
						dTemp.setPlace(src.getPlace());
						dTemp.setFirmver(src.getFirmver());
						dTemp.setGroupid(src.getGroupid());
						dTemp.setType(src.getType());
						dTemp.setSubtype(src.getSubtype());
						dTemp.setNetinfo(src.getNetinfo());
						cur_devices.remove(i);
						cur_devices.add(i, dTemp);
					} else if (nDe.getType() == 5) {
						AirType5Device ac5D = (AirType5Device) nDe;
						ac5D.setPid(src.getPid());
						ac5D.setName(src.getName());
						ac5D.setPlace(src.getPlace());
						ac5D.setFirmver(src.getFirmver());
						ac5D.setGroupid(src.getGroupid());
						ac5D.setType(src.getType());
						ac5D.setSubtype(src.getSubtype());
						ac5D.setNetinfo(src.getNetinfo());
						cur_devices.remove(i);
						cur_devices.add(i, ac5D);
					} else if (nDe.getType() == 10) {
						AirTypeADevice acaD = (AirTypeADevice) nDe;
						acaD.setPid(src.getPid());
						acaD.setName(src.getName());
						acaD.setPlace(src.getPlace());
						acaD.setFirmver(src.getFirmver());
						acaD.setGroupid(src.getGroupid());
						acaD.setType(src.getType());
						acaD.setSubtype(src.getSubtype());
						acaD.setNetinfo(src.getNetinfo());
						cur_devices.remove(i);
						cur_devices.add(i, acaD);
					} else {
						Device dTemp = nDe;
						dTemp.setPid(src.getPid());
						dTemp.setName(src.getName());
						dTemp.setPlace(src.getPlace());
						dTemp.setFirmver(src.getFirmver());
						dTemp.setGroupid(src.getGroupid());
						dTemp.setType(src.getType());
						dTemp.setSubtype(src.getSubtype());
						dTemp.setNetinfo(src.getNetinfo());
						if (dTemp.getType() == 25 || dTemp.getType() == 21) {
							LockDoorDevice dTemp2 = (LockDoorDevice) dTemp;
							LockDoorDevice dTemp3 = (LockDoorDevice) src;
							dTemp2.setAlarmconfig(dTemp3.getAlarmconfig());
							cur_devices.remove(i);
							cur_devices.add(i, dTemp2);
						} else {
							cur_devices.remove(i);
							cur_devices.add(i, dTemp);
						}
					}
					break;
				}
			}
		}
		return isChange;
	}

	/**
	 * Returns true once command 8 or 96 has been handed to the LAN socket or the server by any
	 * path, true for other commands only when the server client is connected, and false when any
	 * exception is thrown. Command 8 looks up the LAN device from the status object inside the
	 * command; command 96 first finds the local device whose id equals the command's sn.
	 */
	public boolean sendControlCommand(ClientCommand cc, ClientCMDHelper mClient, List<Device> cur_devices) {
		// Never set to true; it is only the value returned from the catch block.
		boolean send = false;
		try {
			if (cc.CMDByte == 8) {
				CMD08_ControlDevice cmd = (CMD08_ControlDevice) cc;
				// 查找当前路由器下的设备，经局域网发送
				Device target = RouterDeviceFinder.findRouterDevice(routerMac, cmd.getStatus(), cur_devices);
				if (target != null) {
					// Parked before connecting; connectLanSocket creates and registers a socket
					// only if none is kept for the target's id.
					pendingCommand = cmd;
					// 建立局域网连接
					connectLanSocket(target);
					// connectLanSocket has just registered a socket under this id, so this reads
					// it back. A connected socket sends at once; one not yet connected sends
					// through the server instead, and with pendingCommand cleared a later command
					// 1 finds nothing to send.
					lanSocket = LanSocketRegistry.getSockets().get(target.getId());
					if (lanSocket != null) {
						if (lanSocket.isConnected()) {
							pendingCommand = null;
							lanSocket.send(cmd);
						} else {
							// Cleared on this path too, so the command goes only through the
							// server.
							pendingCommand = null;
							mClient.sendCMD(cmd);

						}
					}

				} else {
					// No device on this router, so the server client gets the command without an
					// isConnected check.
					pendingCommand = null;
					mClient.sendCMD(cc);
				}
				return true;
			} else if (cc.CMDByte == 96) {

				CMD60_SetMatchStatus cmd = (CMD60_SetMatchStatus) cc;
				Device target = null;
				// 未找到对应 sn 时 target 为 null，命令交由服务器处理
				for (int i = 0; i < cur_devices.size(); i++) {
					if (cur_devices.get(i).getId().equals(cmd.getSn())) {
						target = cur_devices.get(i);
						break;
					}
				}

				// 查找当前路由器下的设备，经局域网发送
				if (target != null) {
					// A matched device with a pid is swapped for its parent; one without a pid is
					// kept only if its own apmac equals routerMac.
					target = RouterDeviceFinder.findRouterDevice(routerMac, target, cur_devices);
				}
				if (target != null) {
					pendingCommand = cmd;
					// 建立局域网连接
					connectLanSocket(target);
					lanSocket = LanSocketRegistry.getSockets().get(target.getId());
					if (lanSocket != null) {
						if (lanSocket.isConnected()) {
							pendingCommand = null;
							lanSocket.send(cmd);
						} else {
							pendingCommand = null;
							mClient.sendCMD(cc);

						}
					}

				} else {
					pendingCommand = null;
					mClient.sendCMD(cc);
				}
				return true;

			} else {
				// 其他的命令都交由服务器处理
				if (mClient.isConnected()) {
					mClient.sendCMD(cc);
					return true;
				}

				return false;
			}
		} catch (Exception e1) {
			// Lookup, cast, connect and send failures all land here and make the method return
			// false.
			e1.printStackTrace();

			return send;
		}
	}

	/**
	 * Routes like the command 8 branch of sendControlCommand, but exceptions reach the caller, and
	 * on a socket not yet connected pendingCommand stays set after the server send, so a later
	 * command 1 on that socket also sends it over the LAN.
	 */
	private void sendControlDevice(ClientCommand cc, ClientCMDHelper mClient, List<Device> cur_devices) throws Exception {

		CMD08_ControlDevice cmd = (CMD08_ControlDevice) cc;

		// 查找当前路由器下的设备，经局域网发送
		Device target = RouterDeviceFinder.findRouterDevice(routerMac, cmd.getStatus(), cur_devices);
		if (target != null) {
			pendingCommand = cmd;
			// 建立局域网连接
			connectLanSocket(target);
			lanSocket = LanSocketRegistry.getSockets().get(target.getId());
			if (lanSocket != null) {
				if (lanSocket.isConnected()) {
					pendingCommand = null;
					lanSocket.send(cmd);
				} else {
					mClient.sendCMD(cmd);

				}
			}

		} else {
			pendingCommand = null;
			mClient.sendCMD(cc);
		}

	}

	/**
	 * 发送设置对码状态命令
	 *
	 */
	private void sendSetMatchStatus(ClientCommand cc, ClientCMDHelper mClient, List<Device> cur_devices) throws Exception {

		// On an empty list target stays null and the findRouterDevice call throws
		// NullPointerException to the caller. As in sendControlDevice, a socket not yet connected
		// leaves pendingCommand set.
		CMD60_SetMatchStatus cmd = (CMD60_SetMatchStatus) cc;
		Device target = null;
		// 未找到对应 sn 时 target 停留在列表最后一个设备
		for (int i = 0; i < cur_devices.size(); i++) {
			target = cur_devices.get(i);
			if (target.getId().equals(cmd.getSn())) {
				break;
			}
		}

		// 查找当前路由器下的设备，经局域网发送
		target = RouterDeviceFinder.findRouterDevice(routerMac, target, cur_devices);
		if (target != null) {
			pendingCommand = cmd;
			// 建立局域网连接
			connectLanSocket(target);
			lanSocket = LanSocketRegistry.getSockets().get(target.getId());
			if (lanSocket != null) {
				if (lanSocket.isConnected()) {
					pendingCommand = null;
					lanSocket.send(cmd);
				} else {
					mClient.sendCMD(cc);

				}
			}

		} else {
			pendingCommand = null;
			mClient.sendCMD(cc);
		}
	}

	/**
	 * Reuses the socket registered under target's id, or builds one to the device IP in target's
	 * netinfo on port 220, registers it and hands a ConnectTask to the shared pool. Connecting
	 * runs in the background, so a new socket may not be connected yet when this returns. Throws
	 * NullPointerException if target has no netinfo and no socket is registered for it.
	 */
	public void connectLanSocket(Device target) {
		// 先从注册表中取已有的套接字
		lanSocket = LanSocketRegistry.getSockets().get(target.getId());
		if (lanSocket == null) {
			lanSocket = new LanSocket(target.getNetinfo().getDevip(), 220);
			// Holds this socket for the callbacks, because the lanSocket field may later point to
			// another device's socket.
			final LanSocket created = lanSocket;
			lanSocket.setCommandListener(new LanSocket.LANCommandListener() {

				@Override
				public void onLANSocketConnected() {

				}

				@Override
				public void onLANSocketClosed() {
					// Removes only the socket that closed from the registry.
					Iterator<Map.Entry<String, LanSocket>> iterable = LanSocketRegistry.getSockets().entrySet().iterator();
					while (iterable.hasNext()) {
						Map.Entry<String, LanSocket> lanSocket = iterable.next();
						LanSocket lanSocketClient = lanSocket.getValue();
						// The identity check leaves other devices' entries alone, and a socket
						// that reports itself connected stays registered.
						if (lanSocketClient == created && !lanSocketClient.isConnected()) {
							iterable.remove();
						}
					}
				}

				@Override
				public void onLANReceiveCommand(ServerCommand sCmd) {
					// Command 1 may flush the pending command first; every command, 1 included,
					// then goes to the listener.
					switch (sCmd.CMDByte) {
					case 1:
						// Sends only when the router's current lanSocket field, set together with
						// the pending command, is this socket.
						if (pendingCommand != null && lanSocket == created) {
							created.send(pendingCommand);
							pendingCommand = null;
						}
						break;
					}
					if (netWorkListener != null) {
						netWorkListener.cmdRecevice(sCmd, true);
					}
				}

			});
			// Registered before the connect task runs, so a second call for the same id reuses
			// this socket instead of opening another.
			LanSocketRegistry.getSockets().put(target.getId(), lanSocket);
			// If the pool is full, execute throws RejectedExecutionException after the socket has
			// already been registered.
			TaskExecutor.getInstance().execute(new ConnectTask(lanSocket));
		}
	}
}
