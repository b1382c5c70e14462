/*
 * Connects a command-level API to a LAN device link. Outgoing ClientCommand objects are dispatched
 * on their command byte to the matching NettyLanSocketClient send method. Frames arriving through
 * the SocketListener callbacks are parsed by the code at byte 10 into ServerCommand objects and
 * handed to the LANCommandListener. One Packet instance is passed to every send and also receives
 * key bytes from the login reply. A timer sends an idle frame 40 seconds after the last received
 * frame and every 40 seconds after that. connect must run before send, which uses the client that
 * connect creates.
 */
package com.prirolia.protocol.lan;

import com.prirolia.protocol.PacketDecoder;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.client.CMD60_SetMatchStatus;
import com.prirolia.protocol.cmd.client.CMDConfig;
import com.prirolia.protocol.cmd.client.CMDFE_Idle;
import com.prirolia.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD61_ServerBeginMatchStatus;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.cmd.server.CMD_ServerConfig;
import com.prirolia.protocol.lan.codec.DeviceCodec;
import com.prirolia.protocol.lan.codec.Packet;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LanSocket implements PacketDecoder.SocketListener{
	private NettyLanSocketClient nettyLanSocketClient;

	private LANCommandListener listener;
	/**
	 * Shared frame builder: it is passed into every send and updated with key bytes in checkCmd
	 * when a login reply arrives.
	 */
	private Packet cmdFactory = new Packet();
	private CMDFE_Idle cmdfe_Idle = new CMDFE_Idle();
	/**
	 * Device type of the last control command sent. checkCmd uses it to type a reply whose first
	 * MAC byte, read as the type, is zero.
	 */
	private int sendType;
	
	private String host;
	private int port;

	/**
	 * Null when no idle schedule is active. cancelIdleTimer discards the Timer, so each restart
	 * creates a new one.
	 */
	private Timer idleTimer;

	public LanSocket(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void setCommandListener(LANCommandListener listener) {
	    this.listener = listener;
	}

	public String getHost() {
	    return host;
	}
	
	public void setHost(String host) {
	    this.host = host;
	}
	
	public int getPort() {
	    return port;
	}
	
	public void setPort(int port) {
	    this.port = port;
	}

	/**
	 * The client object is reused across calls, but each call opens a new connection. The call
	 * blocks until that connection closes, because the client waits on the channel's close future.
	 */
	public synchronized void connect() throws Throwable{
		if(nettyLanSocketClient == null){
			nettyLanSocketClient = new NettyLanSocketClient();
			nettyLanSocketClient.setListener(this);
		}
		
		nettyLanSocketClient.connect(host, port);
	}

	public void close(){
		if(nettyLanSocketClient != null){
			nettyLanSocketClient.close();
		}
	}
	
	public boolean isConnected(){
		return nettyLanSocketClient == null ? false : nettyLanSocketClient.isConnected();
	}
	
	/**
	 * Picks the frame by command byte. Any command other than 0x60, 0xFE or 0x08 is cast to
	 * CMDConfig, so other types throw ClassCastException. The idle timer thread calls this too.
	 */
	public void send(final ClientCommand clientCommand){ 
		if(LogUtil.debug(2)){
			LogUtil.log(getClass().getSimpleName() + "Lan sending " + clientCommand.getClass().getSimpleName() + " command", 2);
			LogUtil.log(ByteUtils.toDebugString(clientCommand), 2);
		}
		if(clientCommand.CMDByte == 0x60){
			CMD60_SetMatchStatus cmd60 = (CMD60_SetMatchStatus) clientCommand;
			nettyLanSocketClient.sendMatchStatus(cmdFactory, cmd60.getSn(), new byte[]{(byte)cmd60.getMask()});
		}else if((clientCommand.CMDByte & 0xFF) == 0xFE){
			nettyLanSocketClient.sendIdle(cmdFactory);
		}else if(clientCommand.CMDByte == 0x08){
			CMD08_ControlDevice cmd08 = (CMD08_ControlDevice) clientCommand;
			// Remembered so that checkCmd can type a control result whose type byte is zero.
			sendType = cmd08.getStatus().getType();
			nettyLanSocketClient.sendControl(cmdFactory, cmd08.getStatus().getId(), DeviceCodec.getControlData(cmd08.getStatus()));
		}else {
			CMDConfig cmdConfig = (CMDConfig) clientCommand;
			nettyLanSocketClient.sendConfig(cmdFactory, cmdConfig.getHost(), cmdConfig.getPort());
		}
		if(LogUtil.debug(2)){
			LogUtil.log(getClass().getSimpleName() + "Lan send " + clientCommand.getClass().getSimpleName() + " command successfully", 2);
		}
	}
	
	@Override
	public void onSocketConnected(){
		startIdleTimer();
		if(listener != null){
			listener.onLANSocketConnected();
		}
	}

	@Override
	public void onSocketClosed(){
		cancelIdleTimer();
		if(listener != null) {
			listener.onLANSocketClosed();
		}
	}

	@Override
	public void onSocketReceiveData(byte[] data){
		// Cancelling and then starting restarts the 40-second idle countdown from each received
		// frame and leaves only one idle task scheduled.
		cancelIdleTimer();
		startIdleTimer();
		// With no listener, frames are not parsed at all, so login key bytes are not captured
		// either.
		if(listener != null) {
			ServerCommand cmd = checkCmd(data);
			if(cmd != null && LogUtil.debug(2)){
				LogUtil.log(getClass().getSimpleName() + "Lan read " + cmd.getClass().getSimpleName() + " command success", 2);
				LogUtil.log(ByteUtils.toDebugString(cmd), 2);
			}
			
			if(cmd != null){
				listener.onLANReceiveCommand(cmd);
			}
		}
	}

	// data[10] holds the command code of the received frame
	private ServerCommand checkCmd(byte[] data){
		ServerCommand command = null;
		byte[] macs = new byte[7];
		String mac = "";
		int type;
		// Anything shorter than 11 bytes has no command code. Unknown codes and payloads that are
		// too short also give null, which the caller drops.
		if(data == null || data.length < 11){
			return null;
		}
		switch (data[10]) {
		// Login reply: it needs bytes 11..14, and the resulting permit carries this socket's host
		// as its IP.
		case 0:
			if(data.length < 15){
				break;
			}
			
			// bytes 11..14 of the login reply are kept in the packet factory
			cmdFactory.checksumKey[0] = data[11];
			cmdFactory.checksumKey[1] = data[12];
			cmdFactory.checksumKey[2] = data[13];
			cmdFactory.checksumKey[3] = data[14];
			
			CMD01_ServerLoginPermit s00 = new CMD01_ServerLoginPermit();
			command = s00;
			s00.setIp(host);
			
			break;
		// Control result. The type comes from the first MAC byte, and zero falls back to sendType
		// from the last CMD08 sent.
		case 10:
			if(!hasDeviceData(data)){
				break;
			}
			System.arraycopy(data, 11, macs, 0, 7);
			type = macs[0] & 0xFF;
			if(type == 0){
				type = sendType;
			}
			mac = Packet.bytesToHex(macs);
			// Example: with data[19] = 3, bytes 20..22 are copied as device data; hasDeviceData
			// has already checked that the frame holds them.
			byte[] devdatas = new byte[data[19]];
			int online = data[18];
			System.arraycopy(data, 20, devdatas, 0, data[19]);
			CMD09_ServerControlResult s08 = new CMD09_ServerControlResult();
			command = s08;
			
			s08.setStatus(DeviceCodec.createDevice(type,devdatas, mac,online));
			break;
		// Online notification with the same byte layout as code 10, delivered as a one-device
		// list.
		case 11:
			if(!hasDeviceData(data)){
				break;
			}
			System.arraycopy(data, 11, macs, 0, 7);
			type = macs[0] & 0xFF;
			mac = Packet.bytesToHex(macs);
			if(type == 0){
				type = sendType;
			}
			online = data[18];
			byte[] devda = new byte[data[19]];
			System.arraycopy(data, 20, devda, 0, data[19]);
			CMDFC_ServerNotifiOnline sfc = new CMDFC_ServerNotifiOnline();
			command = sfc;
		
			List<Device> list = new ArrayList<Device>();
			
			list.add(DeviceCodec.createDevice(type, devda, mac, online));
			sfc.setDeviceList(list);
			break;
		case 16:
			// Config reply; none of its payload bytes are read.
			command =  new CMD_ServerConfig();

			break;
		case 18:
			if(data.length < 12){
				break;
			}
			CMD61_ServerBeginMatchStatus s13 = new CMD61_ServerBeginMatchStatus();
			command = s13;
			// This case reads no MAC bytes, so sn gets the mac local's initial value.
			s13.setSn(mac);
			s13.setMask(data[11]);
			s13.setSuccess(true);
			break;
		default:
			break;
		}
		return command;
	}
	
	// mac at 11..17, online at 18, length at 19, device data from 20
	private static boolean hasDeviceData(byte[] data){
		// The length byte is signed, so values above 127 read as negative and are rejected.
		// Example: data[19] = 5 needs a frame of at least 25 bytes.
		return data.length >= 20 && data[19] >= 0 && data.length >= 20 + data[19];
	}
	
	private void startIdleTimer(){
		if(idleTimer == null){
			idleTimer = new Timer();
		}

		TimerTask idleTask = new TimerTask(){
			@Override
			public void run(){
				send(cmdfe_Idle);
			}
		};

		// The first idle frame goes out after 40 s and then every 40 s. The task runs send on the
		// Timer's own thread.
		idleTimer.schedule(idleTask, 40000 , 40000);
	}
	
	private void cancelIdleTimer(){
		if(idleTimer != null){
			// Timer.cancel stops the timer's thread and its pending tasks, so the field is nulled
			// and the next start builds a fresh Timer.
			idleTimer.cancel();
			idleTimer = null;
		}
	}
	
	/**
	 * The owner implements this to get parsed commands and connection state changes, relayed here
	 * from the socket callbacks.
	 */
	public interface LANCommandListener{
		void onLANReceiveCommand(ServerCommand command);
		void onLANSocketConnected();
		void onLANSocketClosed();
	}
}
