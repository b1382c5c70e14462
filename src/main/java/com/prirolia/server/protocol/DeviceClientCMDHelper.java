/*
 * Hand-run driver that builds a device register command, a status report listing two devices and a
 * heartbeat. Each is encoded through the shared CommandFactory instance with the same two-byte
 * serial and key. The first two frames are passed to send and the last to receive.
 */
package com.prirolia.server.protocol;

import com.prirolia.protocol.error.ProtocolException;
import com.prirolia.server.protocol.command.client.DeviceRegisterCommand;
import com.prirolia.server.protocol.command.client.StatusReportCommand;
import com.prirolia.server.protocol.command.common.HeartbeatCommand;
import com.prirolia.server.protocol.command.model.DeviceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceClientCMDHelper {

	public static void main(String[] args) throws IOException,
			ProtocolException {
		CommandFactory cf = CommandFactory.getInstance();
		byte[] key = new byte[] { 0x00, 0x00, 0x00, 0x00 };
		byte[] serno01 = new byte[2];
		// The serial is reused unchanged for all three encodes.
		serno01[1] = 0x01;

		// 注册命令
		byte[] mac = new byte[6];
		mac[1] = 0x01;
		mac[2] = 0x02;
		mac[3] = 0x03;
		mac[4] = 0x04;
		mac[5] = 0x05;

		byte[] ip = new byte[] { 0x11, 0x22, 0x33, 0x44 };
		byte[] info = new byte[] { 0x07, 0x08, 0x09, 0x10, 0x11, 0x12 };
		DeviceRegisterCommand command01 = new DeviceRegisterCommand(mac,
				(byte) 0x12, ip, info);
		byte[] cmd;

		cmd = cf.encode(command01, serno01, key);
		cf.send(cmd);

		// 状态上报命令
		byte[] sno11 = new byte[7];
		sno11[1] = 0x01;
		sno11[2] = 0x02;
		sno11[3] = 0x03;
		sno11[4] = 0x04;
		sno11[5] = 0x05;
		sno11[6] = 0x06;

		byte[] sno12 = new byte[7];
		sno12[0] = 0x07;
		sno12[1] = 0x08;
		sno12[2] = 0x09;
		sno12[3] = 0x0A;
		sno12[4] = 0x0B;
		sno12[5] = 0x0C;
		sno12[6] = 0x0D;

		byte[] status11 = new byte[1];
		status11[0] = (byte) 0x90;// 144

		byte[] status12 = new byte[4];
		status12[0] = 0x10;
		status12[1] = 0x20;
		status12[2] = 0x30;
		status12[3] = 0x40;

		// The two entries differ in their middle byte and in status length, one byte versus four.
		DeviceInfo deviceInfo11 = new DeviceInfo(sno11, (byte) 0x00, status11);
		DeviceInfo deviceInfo12 = new DeviceInfo(sno12, (byte) 0x01, status12);

		List<DeviceInfo> deviceInfoList = new ArrayList<DeviceInfo>();
		deviceInfoList.add(deviceInfo11);
		deviceInfoList.add(deviceInfo12);
		StatusReportCommand command02 = new StatusReportCommand(deviceInfoList);

		// 测试命令序列号
		cmd = cf.encode(command02, serno01, key);
		// Overwrites the byte at index 7 of the already encoded frame, so the frame that is sent
		// is not the output of encode.
		cmd[7] = 0X52;
		cf.send(cmd);

		HeartbeatCommand command03 = new HeartbeatCommand();

		cmd = cf.encode(command03, serno01, key);
		// The encoded heartbeat goes to receive rather than send.
		cf.receive(cmd);

		System.out.println();
	}

}
