/*
 * Checks that a LAN frame is decoded into a device state. A frame with code 10 carrying a
 * three-way switch is built and handed straight to LanSocket, which passes the resulting
 * CMD09_ServerControlResult to its listener. Each way read back must match what was encoded.
 */
package com.prirolia.protocol.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.lan.codec.DeviceCodec;
import com.prirolia.protocol.lan.codec.Packet;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.serializer.ByteUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LanFrameTest {

	@Test
	public void controlResultFrameDecodesToTheDeviceState() {
		List<Power> ways = Arrays.asList(new Power(0, true), new Power(1, false), new Power(2, true));
		Device sw = new Device("02A1B2C3D4E5F6", "", "", "", true, ways);
		sw.setType(2);
		// code 10: address, online, then the same count + state bytes a control frame carries
		byte[] payload = ByteUtils.concat(ByteUtils.concat(Packet.hexToBytes(sw.getId()), new byte[] { 1 }),
				DeviceCodec.getControlData(sw));
		byte[] frame = new Packet().buildFrame(10, payload);

		final List<ServerCommand> received = new ArrayList<ServerCommand>();
		LanSocket socket = new LanSocket("127.0.0.2", 220);
		socket.setCommandListener(new LanSocket.LANCommandListener() {
			public void onLANReceiveCommand(ServerCommand command) {
				received.add(command);
			}

			public void onLANSocketConnected() {
			}

			public void onLANSocketClosed() {
			}
		});
		// Calling the receive path directly tests decoding without opening a socket.
		socket.onSocketReceiveData(frame);
		socket.onSocketClosed();

		Device back = ((CMD09_ServerControlResult) received.get(0)).getStatus();
		assertEquals("02A1B2C3D4E5F6", back.getId());
		assertEquals(2, back.getType());
		assertEquals(3, back.getPower().size());
		assertTrue(back.getPower().get(0).isOn());
		assertFalse(back.getPower().get(1).isOn());
		assertTrue(back.getPower().get(2).isOn());
	}
}
