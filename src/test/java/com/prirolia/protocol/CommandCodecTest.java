/*
 * Checks the command codec and the client helper together: building a packet, parsing it back, and
 * validating it with a session key. Both are singletons, and the codec uses the key the helper
 * holds, so each test sets that key before doing anything. A CMD01 permit received by the helper
 * replaces the key, and later replies are then checked and decoded under the new one.
 */
package com.prirolia.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.CommandCodec;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD02_Login;
import com.prirolia.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.prirolia.protocol.cmd.server.CMD03_ServerLoginRespond;
import com.prirolia.protocol.error.ProtocolException;
import com.prirolia.protocol.object.AppEnv;
import com.prirolia.protocol.object.UserInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CommandCodecTest {
	private final CommandCodec codec = CommandCodec.getInstance();
	private final ClientCMDHelper helper = ClientCMDHelper.getInstance();

	/**
	 * Sequence number 7 is set so the parsed copy can show it survived the round trip.
	 */
	private byte[] loginPacket() {
		CMD02_Login login = new CMD02_Login("13800000000%10020", "secret", 0,
				new AppEnv("Android%10035", "10035", 10035, null, null, null, null));
		login.setSerNum((short) 7);
		return codec.buildPacket(login);
	}

	@Test
	public void clientCommandRoundTripsThroughTheServerParser() throws Exception {
		// The key is set before the packet is built, because packets are built and parsed under
		// the helper's current key.
		helper.setKey("K1");
		CMD02_Login back = (CMD02_Login) codec.parseClientCommand(loginPacket());
		assertEquals("13800000000%10020", back.getUsername());
		assertEquals("secret", back.getPassword());
		assertEquals(10035, back.getEnv().getAppver());
		assertEquals(7, back.getSerNum());
	}

	@Test
	public void clientTakesTheSessionKeyFromCmd01AndDecodesLaterReplies() {
		final List<ServerCommand> received = new ArrayList<ServerCommand>();
		helper.setCommandListener(new ClientCMDHelper.CommandListener() {
			public void onReceiveCommand(ServerCommand cmd) {
				received.add(cmd);
			}

			public void onSocketConnected() {
			}

			public void onSocketClosed() {
			}
		});
		// Reset so the key checked afterwards can only have come from the CMD01 packet, not from
		// an earlier test.
		helper.setKey("");
		helper.onSocketReceiveData(codec.buildPacket(new CMD01_ServerLoginPermit("session-key", "127.0.0.1", true, null)));
		assertEquals("session-key", helper.getKey());

		UserInfo info = new UserInfo("13800000000%10020", "secret", "u1", null, null, 0, null);
		CMD03_ServerLoginRespond reply = new CMD03_ServerLoginRespond(true, info);
		reply.setSerNum((short) 3);
		// Built after the key change, so this reply is checked under "session-key"; it is index 1
		// because the permit itself was delivered first.
		helper.onSocketReceiveData(codec.buildPacket(reply));

		CMD03_ServerLoginRespond got = (CMD03_ServerLoginRespond) received.get(1);
		assertTrue(got.isResult());
		assertEquals("u1", got.getInfo().getUserid());
		assertEquals(3, got.getSerNum());
	}

	@Test
	public void tamperedOrWronglyKeyedPacketIsRejected() throws Exception {
		helper.setKey("K1");
		byte[] packet = loginPacket();
		byte[] tampered = packet.clone();
		// Flipping one bit of the last byte is enough to make the packet invalid.
		tampered[tampered.length - 1] ^= 0x01;
		assertFalse(codec.isValidPacket(tampered));
		try {
			codec.parseClientCommand(tampered);
			fail();
		} catch (ProtocolException e) {
			// A rejected packet is reported by ProtocolException with code -1.
			assertEquals(-1, e.code);
		}
		helper.setKey("K2");
		// The untouched packet also fails once the key changes, so validity depends on the key
		// used to build it.
		assertFalse(codec.isValidPacket(packet));
	}
}
