/*
 * Connects application code to the socket client in both directions. Outbound commands get the
 * next sequence number, are packed by CommandCodec and written through NettyClient. Inbound bytes
 * arrive through the PacketDecoder callbacks, where they are validated, decrypted and turned into
 * a typed server command chosen by the command byte, then passed to the CommandListener. The
 * sequence counter is shared by the sending thread and the receive callback under one lock: sends
 * increment it and received packets overwrite it. The key is cleared on every connect and replaced
 * when a 0x01 login permit arrives, and later payloads are decrypted with it.
 */
package com.prirolia.protocol;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.CommandCodec;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMD01_ServerLoginPermit;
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
import com.prirolia.protocol.cmd.server.CMD17_ServerQueryUserResult;
import com.prirolia.protocol.cmd.server.CMD19_ServerAddTimerResult;
import com.prirolia.protocol.cmd.server.CMD21_ServerModifyTimerResult;
import com.prirolia.protocol.cmd.server.CMD23_ServerDelTimerResult;
import com.prirolia.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.prirolia.protocol.cmd.server.CMD27_ServerAddNormalDeviceResult;
import com.prirolia.protocol.cmd.server.CMD29_ServerDelNormalDeviceResult;
import com.prirolia.protocol.cmd.server.CMD2B_ServerSortNormalDeviceResult;
import com.prirolia.protocol.cmd.server.CMD2D_ServerQueryNormalDevices;
import com.prirolia.protocol.cmd.server.CMD2F_ServerAddSceneResult;
import com.prirolia.protocol.cmd.server.CMD31_ServerDelSceneResult;
import com.prirolia.protocol.cmd.server.CMD33_ServerModifySceneResult;
import com.prirolia.protocol.cmd.server.CMD35_ServerQuerySceneListResult;
import com.prirolia.protocol.cmd.server.CMD37_ServerAddSceneDeviceResult;
import com.prirolia.protocol.cmd.server.CMD39_ServerDelSceneDeviceResult;
import com.prirolia.protocol.cmd.server.CMD3B_ServerModifySceneDeviceResult;
import com.prirolia.protocol.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.prirolia.protocol.cmd.server.CMD45_ServerSortModeResult;
import com.prirolia.protocol.cmd.server.CMD47_ServerForgetPassResult;
import com.prirolia.protocol.cmd.server.CMD49_ServerRegisterWithMethodResult;
import com.prirolia.protocol.cmd.server.CMD4B_ServerRegisterWithCodeResult;
import com.prirolia.protocol.cmd.server.CMD4D_ServerCheckEmaiOrPhone;
import com.prirolia.protocol.cmd.server.CMD4F_ServerSubmitCodeResult;
import com.prirolia.protocol.cmd.server.CMD51_ServerModifyPassWithCodeResult;
import com.prirolia.protocol.cmd.server.CMD5F_ServerQueryHisrotyResult;
import com.prirolia.protocol.cmd.server.CMD61_ServerBeginMatchStatus;
import com.prirolia.protocol.cmd.server.CMD65_ServerAddHistroy;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD69_ServerEditGroup;
import com.prirolia.protocol.cmd.server.CMDFA_ServerQueryNotification;
import com.prirolia.protocol.cmd.server.CMDFB_ServerIdle;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.cmd.server.CMDFD_ServerIdleSucc;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.cmd.server.CMD_Idle;
import com.prirolia.protocol.error.ErrorMessages;
import com.prirolia.protocol.error.ProtocolException;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.serializer.ByteUtils;

public class ClientCMDHelper implements PacketDecoder.SocketListener {
	/**
	 * Created lazily by getInstance(); the receive path reads and stores the key through this
	 * shared instance.
	 */
	private static ClientCMDHelper instance;
	private String host;
	private int port;
	/**
	 * Session key used to decrypt inbound payloads; reset by both connectToServer overloads and
	 * set from the 0x01 login permit.
	 */
	private String key;

	/**
	 * Built once in the constructor; each connect creates a new decoder and event loop group
	 * inside it.
	 */
	private NettyClient nettyClient;
	/**
	 * May be null, in which case received commands and socket events are dropped.
	 */
	private CommandListener listener;

	/** 序列号 */
    private short SerNum = 0;
    /** 针对SerNum操作的同步锁 */
    private Object lock = new Object();

	/**
	 * Synchronized so concurrent first calls create a single instance; the log level is set to 2
	 * only on that first creation.
	 */
	public static synchronized ClientCMDHelper getInstance() {
		if (instance == null) {
			instance = new ClientCMDHelper();
			LogUtil.Default_LogLevel = 2;
		}
		return instance;
	}
	
	/**
	 * Returns false until a connect call has created a decoder inside the client.
	 */
	public boolean isConnected() {
	    return nettyClient.isConnected();
	}

	/**
	 * 构造函数,初始化网络通讯组件
	 */
	public ClientCMDHelper() {
		nettyClient = new NettyClient(this);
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
	 * Stores the target, clears the key so no earlier session's key is used, and then blocks,
	 * because NettyClient.connect waits until the channel closes before returning.
	 */
	public void connectToServer(String host, int port) {
		this.host = host;
		this.port = port;
		this.key = "";
		nettyClient.connect(host, port);
	}
	
	/**
	 * Uses the host and port stored by the setters or by an earlier connect; like the other
	 * overload it blocks until the connection ends.
	 */
	public void connectToServer() {
		this.key = "";
		nettyClient.connect(host, port);
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
	
	/**
	 * Shuts down the client's event loop group, which ends the connection that a blocking connect
	 * call is waiting on.
	 */
	public void closeServer() {
		nettyClient.shutdown();
	}

	/**
	 * <p>
	 * <br>
	 * 功 能： 发送报文<br>
	 * <p>
	 *
	 * @param command - 报文
	 */
	public void sendCMD(ClientCommand command) throws Exception {
		// Delegates unchanged to sendCMDByNetwork; that method declares no checked exception of
		// its own.
		sendCMDByNetwork(command);
	}

	/**
	 * <p>
	 * <br>
	 * 功 能： </br> 通过服务器发送报文<br>
	 * <p>
	 *
	 * @param command - 报文
	 */
	public void sendCMDByNetwork(ClientCommand command) {

		if (LogUtil.debug(2)) {
			LogUtil.log(getClass().getSimpleName() + "sending "
							+ command.getClass().getSimpleName() + " command",
					2);
			LogUtil.log(ByteUtils.toDebugString(command), 2);
		}


		// 更新序列号
		short serNum;
		// The lock is needed because onSocketReceiveData also writes SerNum; as a short, 32767
		// incremented wraps to -32768.
		synchronized (lock) {
			SerNum++;
			serNum = SerNum;
		}
		// The number must be set before buildPacket so it is written into the packet header.
		command.setSerNum(serNum);

		// 打包并发送到服务器
		byte[] buffer = CommandCodec.getInstance().buildPacket(command);
		// If connect has never been called, NettyClient.send finds no decoder and the bytes are
		// dropped without an error.
		nettyClient.send(buffer);

		if (LogUtil.debug(2)) {
			LogUtil.log(getClass().getSimpleName()
					+ "send "
							+ command.getClass().getSimpleName() + " command successfully", 2);
		}
	}

	/**
	 * <p>
	 * <br>
	 * 功 能： 获得报文的字节数组<br>
	 * <p>
	 * 
	 * @param command
	 *            - 报文
	 * @return 报文的字节数组
	 */
	public byte[] getCommandBytes(ClientCommand command) {
		// Packs the command without assigning a sequence number and without sending, so the header
		// carries whatever number the command already holds.
		return CommandCodec.getInstance().buildPacket(command);
	}

	/**
	 * 设置收到报文的事件
	 * 
	 * @param listener
	 *            - Command收到事件对象
	 */
	public void setCommandListener(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSocketConnected() {
		// Forwarded only when a listener has been set.
		if (listener != null) {
			listener.onSocketConnected();
		}
	}

	@Override
	public void onSocketClosed() {
		if (listener != null) {
			listener.onSocketClosed();
		}
	}

	// - Tcp Socket事件

	@Override
	public void onSocketReceiveData(byte[] data) {
		// Stays null whenever any step below throws, which sends control to the failure branch
		// after the catch.
		ServerCommand response = null;

		try {
			// 1. 解析报文
			CommandCodec codec = CommandCodec.getInstance();
			// An empty array is treated as a heartbeat and skips validation and decryption
			// entirely.
			if (data.length == 0) {
				// 收到空报文，表示心跳
				response = new CMD_Idle();
			} else {
				// 校验报文
				if (!codec.isValidPacket(data)) {
					// Invalid packets throw error -1, which the catch below logs; the sequence
					// counter is left unchanged because the later validity check also fails.
					if (LogUtil.debug(4)) {
						LogUtil.log("Illegal data, ignore it!", 4);
					}
					throw new ProtocolException(
							-1, ErrorMessages
									.getMessage(-1));
				}

				// 提取协议头部的版本号、序列号
				byte ver = data[2];
				// The version byte at index 2 and this header sequence number are attached to
				// whichever command object is built below.
				short serNum = CommandCodec.getSerNum(data);

				// 提取命令，根据命令构建具体问答对象
				byte command = data[17];

				// Key reads and writes below go through the shared instance, so the key a 0x01
				// permit stores is the one later packets use.
				ClientCMDHelper clientCMDHelper = ClientCMDHelper.getInstance();

				// 解密，得到真正的报文数据
				byte[] commandData = new byte[] {
		                command
		        };
		        // The encrypted payload starts at index 18; an 18-byte packet carries only the
		        // command byte, so commandData stays one byte long. A 30-byte packet gives a
		        // 12-byte cipher block covering indices 18 to 29.
		        if (data.length >= 19) {
		            byte[] cipherData = ByteUtils.subBytes(data, 18, data.length - 18);
		            // 报文头部第9~12字节参与生成密钥
		            byte[] keySeed = new byte[4];
		            // Copies header bytes 9, 10, 11 and 12 (i + 9 for i = 0..3) as the seed mixed
		            // with the session key.
		            for (int i = 0; i < 4; i++) {
		                keySeed[i] = data[i + 9];
		            }
		            // Mixes the key with the seed, derives the cipher key, decrypts, removes
		            // padding, and puts the command byte back at index 0, so each fromBytes gets
		            // the command followed by the plain payload.
		            commandData = ByteUtils.concat(commandData, ByteUtils.unpad(ByteUtils.decrypt(cipherData,
		                    ByteUtils.deriveDesKey(ByteUtils.mix(clientCMDHelper.getKey(), keySeed)))));
		        }

				// 根据命令构建实体类
				switch (commandData[0]) {
				// The cast restores the concrete type so getKey can be read; storing it here means
				// every following packet is decrypted with the key this permit supplies.
				case (byte) 0x01:
					CMD01_ServerLoginPermit cmd = (CMD01_ServerLoginPermit) new CMD01_ServerLoginPermit()
							.fromBytes(commandData).setVerAndSerNum(ver, serNum);
					clientCMDHelper.setKey(cmd.getKey());
					response = cmd;
					break;
				// Each remaining case follows the same pattern: parse commandData, attach the
				// header version and sequence number, and keep the result as the response.
				case (byte) 0x03:
					response = new CMD03_ServerLoginRespond().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x05:
					response = new CMD05_ServerRespondAllDeviceList()
							.fromBytes(commandData)
							.setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x07:
					response = new CMD07_ServerRespondDeviceStatus()
							.fromBytes(commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x09:
					response = new CMD09_ServerControlResult().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x0B:
					response = new CMD0B_ServerRegisterResult().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x0D:
					response = new CMD0D_ServerAddMasterDeviceResult()
							.fromBytes(commandData).setVerAndSerNum(ver,
									serNum);
					break;
				case (byte) 0x0F:
					response = new CMD0F_ServerAddSlaveDeviceResult()
							.fromBytes(commandData).setVerAndSerNum(ver,
									serNum);
					break;
				case (byte) 0x11:
					response = new CMD11_ServerDelDeviceResult().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x13:
					response = new CMD13_ServerModifyDeviceResult().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x15:
					response = new CMD15_ServerModifyUserResult().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x17:
					response = new CMD17_ServerQueryUserResult().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x19:
					response = new CMD19_ServerAddTimerResult().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x21:
					response = new CMD21_ServerModifyTimerResult().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x23:
					response = new CMD23_ServerDelTimerResult().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x25:
					response = new CMD25_ServerQueryTimerResult().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x27:
					response = new CMD27_ServerAddNormalDeviceResult()
							.fromBytes(commandData)
							.setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x29:
					response = new CMD29_ServerDelNormalDeviceResult()
							.fromBytes(commandData)
							.setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x2B:
					response = new CMD2B_ServerSortNormalDeviceResult()
							.fromBytes(commandData)
							.setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x2D:
					response = new CMD2D_ServerQueryNormalDevices()
							.fromBytes(commandData)
							.setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x2F:
					response = new CMD2F_ServerAddSceneResult().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x31:
					response = new CMD31_ServerDelSceneResult().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x33:
					response = new CMD33_ServerModifySceneResult().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x35:
					response = new CMD35_ServerQuerySceneListResult()
							.fromBytes(commandData)
							.setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x37:
					response = new CMD37_ServerAddSceneDeviceResult()
							.fromBytes(commandData)
							.setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x39:
					response = new CMD39_ServerDelSceneDeviceResult()
							.fromBytes(commandData)
							.setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x3B:
					response = new CMD3B_ServerModifySceneDeviceResult()
							.fromBytes(commandData)
							.setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x3D:
					response = new CMD3D_ServerQuerySceneModeDevicesResult()
							.fromBytes(commandData)
							.setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x45:
					response = new CMD45_ServerSortModeResult().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x47:
					response = new CMD47_ServerForgetPassResult().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x49:
					response = new CMD49_ServerRegisterWithMethodResult()
							.fromBytes(commandData)
							.setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x4B:
					response = new CMD4B_ServerRegisterWithCodeResult()
							.fromBytes(commandData)
							.setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x4D:
					response = new CMD4D_ServerCheckEmaiOrPhone().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x4F:
					response = new CMD4F_ServerSubmitCodeResult().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				case (byte) 0x51:
					response = new CMD51_ServerModifyPassWithCodeResult()
							.fromBytes(commandData)
							.setVerAndSerNum(ver, serNum);
					break;
				

				// Command bytes 0x53 to 0x5D and 0x63 have no case and reach the default branch.
				case (byte) 0x5F:
		            response = new CMD5F_ServerQueryHisrotyResult()
		                    .fromBytes(commandData).setVerAndSerNum(ver,
		                            serNum);
		            break;
				case (byte) 0x61:
		            response = new CMD61_ServerBeginMatchStatus()
		                    .fromBytes(commandData).setVerAndSerNum(ver,
		                            serNum);
		            break;
				case (byte) 0x65:
		            response = new CMD65_ServerAddHistroy()
		                    .fromBytes(commandData).setVerAndSerNum(ver,
		                            serNum);
		            break;
				case (byte) 0x67:
		            response = new CMD67_ServerEditAdditionalInfo()
		                    .fromBytes(commandData).setVerAndSerNum(ver,
		                            serNum);
		            break;
				case (byte) 0x69:
		            response = new CMD69_ServerEditGroup()
		                    .fromBytes(commandData).setVerAndSerNum(ver,
		                            serNum);
		            break;
			
				// The 0xFA to 0xFD commands are built from the decrypted payload like the others,
				// unlike the empty-packet heartbeat above.
				case (byte) 0xFA:
		            response = new CMDFA_ServerQueryNotification()
		                    .fromBytes(commandData).setVerAndSerNum(ver,
		                            serNum);
		            break;
				case (byte) 0xFB:
		            response = new CMDFB_ServerIdle()
		                    .fromBytes(commandData).setVerAndSerNum(ver,
		                            serNum);
		            break;
				case (byte) 0xFC:
		            response = new CMDFC_ServerNotifiOnline()
		                    .fromBytes(commandData).setVerAndSerNum(ver,
		                            serNum);
		            break;		                    
				case (byte) 0xFD:
		            response = new CMDFD_ServerIdleSucc()
		                    .fromBytes(commandData).setVerAndSerNum(ver,
		                            serNum);
		            break;
				

					
				// 0xFF is parsed into an exception command and delivered to the listener like a
				// normal response, not thrown.
				case (byte) 0xFF:
					response = new CMDFF_ServerException().fromBytes(
							commandData).setVerAndSerNum(ver, serNum);
					break;
				// An unknown command byte throws error -2 after logging a hex dump of the whole
				// raw packet at level 1.
				default:
					if (LogUtil.debug(4)) {
						LogUtil.log("Parse error, unkonwn command!",
								4);
					}
					if (LogUtil.debug(1)) {
						LogUtil.log("Unable to parse command from the bytes: "
								+ "\n " + ByteUtils.toHex(data),
								1);
					}
					throw new ProtocolException(
							-2, ErrorMessages
									.getMessage(-2));
				}
			} // end else: size > 0
		} catch (Exception e) {
			// Catches every failure, including decryption, padding and fromBytes errors, and logs
			// at level 1 without a debug check, so no exception leaves this callback.
			LogUtil.log(getClass().getSimpleName() + "parse command error: " + e, 1);
		} // end try..catch

		if (response != null) {
			synchronized (lock) {
				// Adopts the server's number so the next send continues from it: a response
				// numbered 41 makes the next outgoing command 42.
				SerNum = response.getSerNum();				
			}
			
			if (LogUtil.debug(2)) {
				LogUtil.log(getClass().getSimpleName() + "read "
								+ response.getClass().getSimpleName() + " command success", 2);
				LogUtil.log(ByteUtils.toDebugString(response), 2);
			}
			
			// The listener is called synchronously inside this socket callback.
			if (listener != null) {							
				listener.onReceiveCommand(response);				
			}

		} else {
			if (LogUtil.debug(4)) {
				LogUtil.log(getClass().getSimpleName() + "read command fail", 4);
			}
			// A packet that passed validation but failed later, such as an unknown command, still
			// resynchronizes the counter from its header.
			if (CommandCodec.getInstance().isValidPacket(data)) {
				short serNum = CommandCodec.getSerNum(data);
				synchronized (lock) {
					SerNum = serNum;
				}
			}
		}
	}

	// -- Inner Class

	/**
	 * 服务器响应事件监听器
	 */
	public interface CommandListener {
		
		/**
		 * 通过Socket接收到数据后激励此事件
		 * 
		 * @param cmd - 问答报文
		 */
		void onReceiveCommand(ServerCommand cmd);

		/**
		 * socket连接成功时调用此事件
		 */
		void onSocketConnected();

		/**
		 * socket关闭时调用此事件
		 */
		void onSocketClosed();
	}
}
