/*
 * Keeps a single shared helper that sends device control commands over the wide-area server
 * connection or hands them to a LAN command router, and reports incoming traffic to one registered
 * NetWorkListener. The constructor registers a callback on the wide-area client driver that
 * forwards connect, close and received commands to that listener, always flagging received
 * commands as not from the LAN. setNetWorkListener and setRouterMac also pass their values to the
 * router, so both paths report to the same listener. Control results from either path are merged
 * into a caller-owned device list under that list's lock. The entry with the matching id is
 * usually replaced at the same index by the reported status object, which takes over pid, name,
 * place, firmware and group from the old entry.
 */
package com.prirolia.protocol.network;

import com.prirolia.protocol.ClientCMDHelper;
import com.prirolia.protocol.task.ConnectTask;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.connection.LanCommandRouter;
import com.prirolia.protocol.connection.LanSocketRegistry;
import com.prirolia.protocol.connection.TaskExecutor;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.TranDevice;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 广域网络工具类
 * 非广域网模式,只用拿他发送控制消息
 */
public class NetWorkHelper {
	/** 广域网客户端驱动 **/
	private ClientCMDHelper helper = ClientCMDHelper.getInstance(); 
	/** 消息监听 **/
	private NetWorkListener netWorkListener;
	/** 服务器地址 **/
	private String host = "203.0.113.10";
	/** 服务器端口 **/
	private final int port = 220;
	/**
	 * Created on first use by getInstance; that method is synchronized, so concurrent first calls
	 * still build only one helper.
	 */
	private static NetWorkHelper instance;
	/** 网关MAC **/
	private String routerMac;
	
	/**
	 * Assigned once in the constructor, so the setters below can forward to it without a null
	 * check.
	 */
	private LanCommandRouter netSocketImpl;
	
	public String getRouterMac() {
		return routerMac;
	}
	
	public void setRouterMac(String routerMac) {
		this.routerMac = routerMac;
		// The router is given the same gateway MAC, so both objects hold the same value.
		netSocketImpl.setRouterMac(routerMac);
	}
	
	public NetWorkListener getNetWorkListener() {
		return netWorkListener;
	}

	public void setNetWorkListener(NetWorkListener netWorkListener) {
		this.netWorkListener = netWorkListener;
		// Passed on to the router as well, so LAN events and wide-area events reach the same
		// listener.
		netSocketImpl.setNetWorkListener(netWorkListener);
	}
	
	private NetWorkHelper() {
		netSocketImpl = new LanCommandRouter();
		// Each callback reads netWorkListener when the event fires, so a listener set after
		// construction still gets events; while it is null, events are dropped.
		helper.setCommandListener(new ClientCMDHelper.CommandListener() {
			
			@Override
			public void onSocketConnected() {
				if (netWorkListener != null) {
					netWorkListener.socketConnect();
				}
			}
			
			@Override
			public void onSocketClosed() {
				if (netWorkListener != null) {
					netWorkListener.socketClose();
				}
			}
			
			@Override
			public void onReceiveCommand(ServerCommand cmd) {
				NetWorkHelper.this.notify(cmd, false);
			}
		});
		
	}
	
	public synchronized static NetWorkHelper getInstance(){
		if(instance==null){
			instance = new NetWorkHelper();
		}
		return instance;
	}
	/**
	 * 广域网模式下连接服务器
	 * @param server 服务器地址
	 */
	public synchronized void starToConnectServer(String server){
		// The host field is stored first because connectoServer reads the field, not the argument.
		this.host = server;
		connectoServer();
	}

	private void connectoServer(){
		// Does nothing when already connected, so a new host or port only takes effect on a later
		// connect.
		if (!isConnected()) {
			helper.setHost(host);
			helper.setPort(port);
			// The connection is opened on the executor's thread; completion is reported later
			// through onSocketConnected.
			TaskExecutor.getInstance().execute(new ConnectTask(helper));
		}
	}
	
	/**
	 * 用于连接条件判断
	 * @return 是否已经连接到广域网
	 */
	public boolean isConnected(){
		return helper.isConnected();
	}
	
	/**
	 * 根据连接状态发送控制消息
	 * @param command 控制消息
	 * @param deviceList 设备列表
	 * @return 是否成功
	 */
	public boolean sendCmd(ClientCommand command ,List<Device> deviceList){
		// A null list sends over the wide area only and returns true even when nothing was sent,
		// because sendCmdByNetwork returns nothing and catches send exceptions itself.
		if (deviceList == null) {
			sendCmdByNetwork(command);
			return true;
		} else {
			// With a list, the router chooses the route and receives the wide-area driver, so it
			// can use that connection as well; its result is returned unchanged.
			return netSocketImpl.sendControlCommand(command, helper, deviceList);
		}
	}
	
	
	/**
	 * 通过广域网发送控制命令
	 * @param command 控制命令
	 */
	public void sendCmdByNetwork(ClientCommand command){
		// When not connected the command is skipped without notice; send exceptions are printed
		// and not passed to the caller.
		if (isConnected()) {
			try {
				helper.sendCMD(command);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void notify(ServerCommand serverCommand,boolean isLan){
		if (netWorkListener != null)
			netWorkListener.cmdRecevice(serverCommand,isLan);
	}
	
	/**
	 * 处理广域网观察控制结果 并维护DeviceList
	 * @param serverCmd 服务器返回
	 * @param deviceList 设备列表
	 */
	public void netReceviceControl(ServerCommand serverCmd,List<Device> deviceList){
		// The caller must pass a control-result command; any other command type fails this cast
		// with ClassCastException.
		CMD09_ServerControlResult result = (CMD09_ServerControlResult)serverCmd;
		int size;
		// Locking the list keeps the remove and add below together for other code that
		// synchronizes on the same list, so it never sees the slot empty.
		synchronized (deviceList) {
			size = deviceList.size();
			for (int i = 0; i < size; i++) {
				Device device = deviceList.get(i);
				// Type 0xfe is tested before the general branch; this entry keeps the reported
				// type and subtype, whereas the other branches copy both from the old entry.
				if(device.getId().equals(result.getStatus().getId())&&result.getStatus().getType() == 0xfe){
					TranDevice trandata = (TranDevice)result.getStatus();
					trandata.setPid(device.getPid());
			        trandata.setName(device.getName());
					trandata.setPlace(device.getPlace());
					trandata.setFirmver(device.getFirmver());
					trandata.setGroupid(device.getGroupid());
					// Removing and re-adding at the same index keeps the list's size and order;
					// the loop breaks right after, so the cached size stays correct.
					deviceList.remove(i);
					deviceList.add(i, trandata);
					break;
				}
				if(device.getId().equals(result.getStatus().getId())){
					// The branch is chosen by the reported status's type, because the old entry's
					// type has not been copied onto it yet.
					if (result.getStatus().getType() == 5) {
						AirType5Device airtype5 = (AirType5Device) result.getStatus();
						airtype5.setPid(device.getPid());
						airtype5.setName(device.getName());
						airtype5.setPlace(device.getPlace());
						airtype5.setFirmver(device.getFirmver());
						airtype5.setGroupid(device.getGroupid());
						airtype5.setType(device.getType());
						airtype5.setSubtype(device.getSubtype());
						deviceList.remove(i);
						deviceList.add(i, airtype5);
					} else if(result.getStatus().getType() == 10){
						AirTypeADevice airTypeA = (AirTypeADevice) result.getStatus();
						airTypeA.setPid(device.getPid());
						airTypeA.setName(device.getName());
						airTypeA.setPlace(device.getPlace());
						airTypeA.setFirmver(device.getFirmver());
						airTypeA.setGroupid(device.getGroupid());
						airTypeA.setType(device.getType());
						airTypeA.setSubtype(device.getSubtype());
						deviceList.remove(i);
						deviceList.add(i, airTypeA);
					}else {
						Device resultDev = result.getStatus();
						resultDev.setPid(device.getPid());
						resultDev.setName(device.getName());
						resultDev.setPlace(device.getPlace());
						resultDev.setFirmver(device.getFirmver());
						resultDev.setGroupid(device.getGroupid());
						resultDev.setType(device.getType());
						resultDev.setSubtype(device.getSubtype());
						
						// This test runs after setType, so it checks the old entry's type; for
						// example, an old entry of type 0x15 makes both objects be cast to
						// LockDoorDevice and its alarm config is carried over.
						if(resultDev.getType() == 0x19 || resultDev.getType() == 0x15){
							LockDoorDevice lockDoor = (LockDoorDevice)resultDev;
							lockDoor.setAlarmconfig(((LockDoorDevice)device).getAlarmconfig());
							deviceList.remove(i);
							deviceList.add(i, lockDoor);
						}else{
							deviceList.remove(i);
							deviceList.add(i, resultDev);
						}
					}
					// Only the first entry with a matching id is updated.
					break;
				 }
			}
		}
	}
	/**
	 * 通过广域网收到通知
	 * @param serverCmd 服务器命令
	 * @param deviceList 设备列表
	 * @return true :已处理完毕
	 */
	public boolean netReceviceFC(ServerCommand serverCmd,List<Device> deviceList){
		// All work is done by the router's static applyOnlineNotify, and its return value is
		// passed back.
		return LanCommandRouter.applyOnlineNotify(serverCmd, deviceList);
	}
	
	/**
	 * 处理通过局域网收到的控制结果并维护DeviceList
	 * @param serverCmd 服务器返回
	 * @param deviceList 设备列表
	 */
	public void lanReceiveControlResult(ServerCommand serverCmd,List<Device> deviceList){
		CMD09_ServerControlResult result = (CMD09_ServerControlResult)serverCmd;
		int size;
		synchronized (deviceList) {
			// The reported status is read once, and list entries are matched against its id.
			Device resultDev = result.getStatus();
			size = deviceList.size();
			for (int i = 0; i < size; i++) {
				Device device  = deviceList.get(i);
				if(resultDev.getId().equals(device.getId())){
					// For type 0x09 only the online flag of the existing entry changes, and that
					// entry object stays in the list.
					if (resultDev.getType() == 0x09) {
						device.setOnline(resultDev.isOnline());
					}else if(resultDev.getType() == 0xfe){
						TranDevice trandata = (TranDevice)resultDev;
						trandata.setPid(device.getPid());
						trandata.setName(device.getName());
						trandata.setPlace(device.getPlace());
						trandata.setFirmver(device.getFirmver());
						trandata.setGroupid(device.getGroupid());
						trandata.setType(device.getType());
						trandata.setSubtype(device.getSubtype());
						// Unlike the wide-area path, the LAN path also copies the old entry's
						// netinfo onto the new object.
						trandata.setNetinfo(device.getNetinfo());
						deviceList.remove(i);
						deviceList.add(i, trandata);
					}else if(resultDev.getType() == 5){
						AirType5Device airtype5 = (AirType5Device) resultDev;
						airtype5.setPid(device.getPid());
						airtype5.setName(device.getName());
						airtype5.setPlace(device.getPlace());
						airtype5.setFirmver(device.getFirmver());
						airtype5.setGroupid(device.getGroupid());
						airtype5.setType(device.getType());
						airtype5.setSubtype(device.getSubtype());
						airtype5.setNetinfo(device.getNetinfo());
						deviceList.remove(i);
						deviceList.add(i, airtype5);
					}else if(resultDev.getType() == 10){
						AirTypeADevice airTypeA = (AirTypeADevice) resultDev;
						airTypeA.setPid(device.getPid());
						airTypeA.setName(device.getName());
						airTypeA.setPlace(device.getPlace());
						airTypeA.setFirmver(device.getFirmver());
						airTypeA.setGroupid(device.getGroupid());
						airTypeA.setType(device.getType());
						airTypeA.setSubtype(device.getSubtype());
						airTypeA.setNetinfo(device.getNetinfo());
						deviceList.remove(i);
						deviceList.add(i, airTypeA);
					}else {
						resultDev.setPid(device.getPid());
						resultDev.setName(device.getName());
						resultDev.setPlace(device.getPlace());
						resultDev.setFirmver(device.getFirmver());
						resultDev.setGroupid(device.getGroupid());
						resultDev.setType(device.getType());
						resultDev.setSubtype(device.getSubtype());
						resultDev.setNetinfo(device.getNetinfo());
						// As in the wide-area path, this test sees the type just copied from the
						// old entry, so both objects are cast to LockDoorDevice.
						if(resultDev.getType() == 0x19||resultDev.getType() == 0x15){
							LockDoorDevice lockDoor = (LockDoorDevice)resultDev;
							lockDoor.setAlarmconfig(((LockDoorDevice)device).getAlarmconfig());
							deviceList.remove(i);
							deviceList.add(i, lockDoor);
						}else{
							deviceList.remove(i);
							deviceList.add(i, resultDev);
						}
					}
					break;
				}
			}
		}
	}
	/**
	 * 处理通过局域网收到的设备状态通知
	 * @param serverCmd 服务器返回通知
	 * @param deviceList 设备列表
	 * @return true:已处理完毕
	 */
	public boolean lanReceiveStatusChangeNotification(ServerCommand serverCmd ,List<Device> deviceList){
		// All work is done by the router's static syncOnlineNotify, and its return value is passed
		// back.
		return LanCommandRouter.syncOnlineNotify(serverCmd, deviceList);
	}

	/**
	 * 关闭广域网TCP连接
	 */
	public void closeSocket(){
		helper.closeServer();
	}
	
	/**
	 * 关闭指定设备局域网连接
	 * @param device 设备信息
	 */
	public void closeLanSocket(Device device) {
		// Looks up the socket by device id in the shared registry; if no socket is found, nothing
		// happens.
		LanSocket lanSocket = LanSocketRegistry.getSockets().get(device.getId());
		if (lanSocket != null) lanSocket.close();
	}
	
	/**
	 * 关闭所有局域网TCP连接
	 */
	public void closeAllLanSocket() {
		// Walks every registry entry but closes only sockets that report connected; entries are
		// not removed from the registry here.
		Iterator<Map.Entry<String, LanSocket>> iter = LanSocketRegistry.getSockets().entrySet().iterator();
		while (iter.hasNext()) {
			 Map.Entry<String, LanSocket> entry = iter.next();
			 LanSocket value = entry.getValue();
			 if (value.isConnected()) value.close();
		}
	}
	/**
	 * The isLan argument is false for commands that come from the wide-area driver's callback.
	 */
	public interface NetWorkListener{
		/**
		 * @param serverCmd 服务器指令
		 * @param isLan 是否来自局域网
		 */
		void cmdRecevice(ServerCommand serverCmd,boolean isLan);
		void socketConnect();
		void socketClose();
	}
}
