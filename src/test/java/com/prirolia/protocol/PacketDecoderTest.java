/*
 * Feeds built packets into the app's PacketDecoder through a Netty EmbeddedChannel, in reads cut
 * at chosen points, and records what it hands to its listener. The decoder has to buffer partial
 * input and deliver only whole packets, each byte for byte equal to the one that was built. The
 * helper sets the shared key before any packet is built.
 */
package com.prirolia.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.prirolia.protocol.cmd.CommandCodec;
import com.prirolia.protocol.cmd.client.CMD46_ForgetPass;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

public class PacketDecoderTest {

	@Test
	public void packetSplitAcrossReadsIsDeliveredWhole() {
		List<byte[]> delivered = new ArrayList<byte[]>();
		EmbeddedChannel channel = decoderDeliveringTo(delivered);
		byte[] packet = CommandCodec.getInstance().buildPacket(new CMD46_ForgetPass("user%10020", "a@b.c", "zh_cn"));

		// Two reads, of 5 and then 15 bytes, are not a whole packet, so nothing may be delivered
		// yet.
		channel.writeInbound(Unpooled.wrappedBuffer(Arrays.copyOfRange(packet, 0, 5)));
		channel.writeInbound(Unpooled.wrappedBuffer(Arrays.copyOfRange(packet, 5, 20)));
		assertEquals(0, delivered.size());
		channel.writeInbound(Unpooled.wrappedBuffer(Arrays.copyOfRange(packet, 20, packet.length)));

		assertEquals(1, delivered.size());
		assertArrayEquals(packet, delivered.get(0));
	}

	@Test
	public void packetWhoseFirstSevenBytesEndARead() {
		List<byte[]> delivered = new ArrayList<byte[]>();
		EmbeddedChannel channel = decoderDeliveringTo(delivered);
		byte[] first = CommandCodec.getInstance().buildPacket(new CMD46_ForgetPass("user%10020", "a@b.c", "zh_cn"));
		byte[] second = CommandCodec.getInstance().buildPacket(new CMD46_ForgetPass("user%10020", "someone.else@example.com", "zh_cn"));

		// One read holds the whole first packet plus the first seven bytes of the second; the
		// decoder must keep those seven bytes and join them with the next read.
		byte[] read = Arrays.copyOf(first, first.length + 7);
		System.arraycopy(second, 0, read, first.length, 7);
		channel.writeInbound(Unpooled.wrappedBuffer(read));
		channel.writeInbound(Unpooled.wrappedBuffer(Arrays.copyOfRange(second, 7, second.length)));

		assertEquals(2, delivered.size());
		assertArrayEquals(first, delivered.get(0));
		assertArrayEquals(second, delivered.get(1));
	}

	/** A channel through the app's decoder that adds each packet it delivers to the list. */
	private static EmbeddedChannel decoderDeliveringTo(final List<byte[]> delivered) {
		PacketDecoder decoder = new PacketDecoder();
		decoder.setSocketListener(new PacketDecoder.SocketListener() {
			public void onSocketClosed() {
			}

			public void onSocketConnected() {
			}

			public void onSocketReceiveData(byte[] data) {
				delivered.add(data);
			}
		});
		// Set before the test builds its packets, so they are built under key K, the key held
		// while the channel is decoding.
		ClientCMDHelper.getInstance().setKey("K");
		return new EmbeddedChannel(decoder);
	}
}
