/*
 * Reassembles length-prefixed packets from Netty reads and hands each complete packet to a
 * SocketListener; it also lets callers send raw bytes and close the channel. channelRead passes
 * every ByteBuf to processData. processData either delivers a whole read, starts buffering a
 * partial packet, or appends to one already buffered, and handleReceived splits data that holds
 * more than one packet. The fields datas, receivedLength and packetLength carry the partial packet
 * from one read to the next. The listener must be set before the channel becomes active, since
 * every event dereferences it.
 */
package com.prirolia.protocol;

import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.serializer.ByteUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;

public final class PacketDecoder extends ChannelHandlerAdapter {
	private SocketListener listener;
	private ChannelHandlerContext context;
	private boolean connected;
	/**
	 * Bytes of the packet being assembled; an empty array means nothing is pending. Once the
	 * length is known it is sized to the whole packet, before that only to the bytes received.
	 */
	private byte[] datas = new byte[0];
	/**
	 * Total length of the current packet, read from offsets 3 to 6 of its header, so it counts the
	 * header bytes too.
	 */
	private int packetLength;
	/**
	 * Bytes of the current packet received so far; meaningful only while datas is non-empty.
	 */
	private int receivedLength;

	public interface SocketListener {
		void onSocketClosed();

		void onSocketConnected();

		void onSocketReceiveData(byte[] data);
	}

	public final void setSocketListener(SocketListener socketListener) {
		this.listener = socketListener;
	}

	public final boolean isConnected() {
		return this.connected;
	}

	public final void setConnected(boolean isConnected) {
		this.connected = isConnected;
	}

	@Override
	public final void channelActive(ChannelHandlerContext ctx)
			throws Exception {
		// Kept so that send and close can reach the channel later.
		this.context = ctx;
		this.connected = true;
		this.listener.onSocketConnected();
		super.channelActive(ctx);
	}

	/**
	 * Returns null for a null or empty array; otherwise gives two uppercase hex digits per byte,
	 * zero-padded, so {0x0A, 0xFF} gives 0AFF.
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder builder = new StringBuilder("");
		if ((bytes == null) || (bytes.length <= 0))
			return null;
		for (int i = 0;; i++) {
			if (i >= bytes.length)
				return builder.toString().toUpperCase();
			int value = 0xFF & bytes[i];
			String hex = Integer.toHexString(value);
			if (hex.length() < 2)
				builder.append(0);
			builder.append(hex);
		}
	}

	@Override
	public final void channelRead(ChannelHandlerContext ctx, Object msg)
			throws Exception {
		// processData reads every readable byte, so the message passed on next has nothing left to
		// read.
		processData(msg);
		super.channelRead(ctx, msg);
	}

	private synchronized void processData(Object msg) {
		synchronized (this.datas) {
			ByteBuf m = (ByteBuf) msg;
			byte[] req = new byte[m.readableBytes()];
			m.readBytes(req);
			// An 18-byte read whose first four bytes are zero discards any partial packet and is
			// reported to the listener as an empty array.
			if (req.length == 18 && req[0] == 0 && req[1] == 0 && req[2] == 0
					&& req[3] == 0) {
				datas = new byte[0];
				this.listener.onSocketReceiveData(datas);
				return;
			}
			if (datas.length == 0) {
				// Reads under two bytes skip the header check, which indexes bytes 0 and 1; a read
				// with a bad header is dropped and leaves the state unchanged.
				boolean check = req.length < 2 || PacketDecoder.checkHeader(req);
				if (!check) {
					if (LogUtil.debug(1))
						LogUtil.log(
								new StringBuilder(String.valueOf(getClass()
										.getSimpleName())).append(
										"Header is illegal, ignore!")
										.toString(), 1);
				} else {
					// The length field ends at offset 6, so a read of fewer than 7 bytes is only
					// stored until more arrives.
					if (req.length < 7) {
						receivedLength = req.length;
						datas = new byte[receivedLength];
						System.arraycopy(req, 0, datas, 0, receivedLength);
						return;
					} else {
						packetLength = ByteUtils.bytesToInt(new byte[] { req[3], req[4],
								req[5], req[6] });
					}
					if (!isLengthLegal(packetLength)) {
						datas = new byte[0];
						receivedLength = 0;
						return;
					}
					// A read holding exactly one packet is delivered as is; otherwise datas is
					// sized to the packet and handleReceived copies the read in or splits it.
					// Example: a 10-byte read announcing 25 leaves receivedLength at 10 and waits
					// for 15 more bytes.
					if (req.length == packetLength) {
						this.listener.onSocketReceiveData(req);
					} else {
						datas = new byte[packetLength];
						receivedLength = req.length;
						handleReceived(req);
					}
				}
			} else {
				// A packet is already pending; len is the byte count after this read is appended.
				int len = receivedLength + req.length;
				// With fewer than 7 bytes buffered the length field is not known yet, so it is
				// read from the buffered prefix joined with this read.
				if (receivedLength < 7) {
					byte[] bufferData = new byte[receivedLength];
					System.arraycopy(datas, 0, bufferData, 0, receivedLength);
					if (len < 7) {
						datas = new byte[len];
						System.arraycopy(bufferData, 0, datas, 0,
								receivedLength);
						System.arraycopy(req, 0, datas, receivedLength,
								req.length);
						receivedLength = len;
						return;
					} else {
						// the length field ends in this read
						packetLength = ByteUtils.bytesToInt(ByteUtils.subBytes(
								ByteUtils.concat(bufferData, req), 3, 4));
					}
					if (!isLengthLegal(packetLength)) {
						datas = new byte[0];
						receivedLength = 0;
						return;
					}
					// Example: 4 buffered bytes plus a 6-byte read announcing 10 give len 10, so
					// the packet is delivered at once. A larger len means the read also starts the
					// next packet, so the bytes go to handleReceived.
					if (len <= packetLength) {
						datas = new byte[packetLength];
						System.arraycopy(bufferData, 0, datas, 0,
								receivedLength);
						System.arraycopy(req, 0, datas, receivedLength,
								req.length);
						receivedLength = len;
						if (receivedLength == packetLength) {
							this.listener.onSocketReceiveData(datas);
							datas = new byte[0];
						}
					} else {
						datas = new byte[len];
						System.arraycopy(bufferData, 0, datas, 0,
								receivedLength);
						System.arraycopy(req, 0, datas, receivedLength,
								req.length);
						receivedLength = len;
						handleReceived(datas);
					}
				} else {
					// The length is already known, so the buffer and the read are joined and
					// handleReceived delivers, splits or keeps them.
					byte[] bufferData = new byte[len];
					System.arraycopy(datas, 0, bufferData, 0, receivedLength);
					System.arraycopy(req, 0, bufferData, receivedLength,
							req.length);
					receivedLength = len;
					handleReceived(bufferData);
				}
			}
		}

	}

	/**
	 * Expects req to hold receivedLength bytes from offset 0, with packetLength set for its first
	 * packet. Surplus bytes after a packet are handled recursively, one packet per call.
	 */
	private void handleReceived(byte[] req) {
		int count = 0;
		if (receivedLength > packetLength) {
			byte[] datas = new byte[packetLength];
			System.arraycopy(req, 0, datas, 0, packetLength);
			// Handle Data
			listener.onSocketReceiveData(datas);
			// Example: 30 bytes with packetLength 20 deliver bytes 0 to 19 and leave 10 bytes from
			// offset 20; the next packet's length is read at offsets 23 to 26.
			count = packetLength;
			receivedLength -= count;
			if (receivedLength >= 7) {
				packetLength = ByteUtils.bytesToInt(new byte[] { req[count + 3],
						req[count + 4], req[count + 5], req[count + 6] });
				if (!isLengthLegal(packetLength)) {
					this.datas = new byte[0];
					receivedLength = 0;
					return;
				}
				if (receivedLength > packetLength) {
					datas = new byte[receivedLength];
					System.arraycopy(req, count, datas, 0, receivedLength);
					handleReceived(datas);
				} else {
					this.datas = new byte[packetLength];
					System.arraycopy(req, count, this.datas, 0, receivedLength);
					boolean check = PacketDecoder.checkHeader(this.datas);
					if (!check) {
						if (LogUtil.debug(1))
							LogUtil.log(
									new StringBuilder(String.valueOf(getClass()
											.getSimpleName())).append(
											"Header is illegal, ignore!")
											.toString(), 1);
					} else {
						if (receivedLength == packetLength) {
							listener.onSocketReceiveData(this.datas);
							this.datas = new byte[0];
							receivedLength = 0;
						}
					}
				}
			} else {
				// With fewer than 7 bytes left the next length is unknown, so they stay buffered
				// and the next read takes the receivedLength < 7 path.
				this.datas = new byte[receivedLength];
				System.arraycopy(req, count, this.datas, 0, receivedLength);
			}
		} else {
			// Here receivedLength does not exceed packetLength, and the caller has sized datas to
			// packetLength; the packet is delivered only when it is complete.
			System.arraycopy(req, 0, datas, 0, receivedLength);
			boolean check = PacketDecoder.checkHeader(datas);
			if (!check) {
				if (LogUtil.debug(1))
					LogUtil.log(
							new StringBuilder(String.valueOf(getClass()
									.getSimpleName())).append(
									"Header is illegal, ignore!").toString(), 1);
			} else {
				if (receivedLength == packetLength) {
					listener.onSocketReceiveData(datas);
					this.datas = new byte[0];
					receivedLength = 0;
				}
			}
		}
	}

	@Override
	public final void channelUnregistered(ChannelHandlerContext ctx)
			throws Exception {
		// connected is cleared before the listener is called, so isConnected already reports false
		// inside onSocketClosed.
		this.connected = false;
		this.listener.onSocketClosed();
		if (LogUtil.debug(1))
			LogUtil.log(
					new StringBuilder(String.valueOf(getClass().getSimpleName()))
							.append("close!").toString(), 1);
		super.channelUnregistered(ctx);
	}

	@Override
	public final void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
			throws Exception {
		ctx.close();
		cause.printStackTrace();
		super.exceptionCaught(ctx, cause);
	}

	public final void send(byte[] bytes) {
		// The bytes are copied into a new buffer; if there is no context yet, nothing is written.
		ByteBuf message = Unpooled.buffer(bytes.length);
		message.writeBytes(bytes);
		if (context != null) {
			this.context.writeAndFlush(message);
		}
	}

	public final void close() {
		if (this.context != null)
			this.context.close();
	}

	/**
	 * 7 is the smallest length that covers the header up to the end of the length field; shorter
	 * lengths are logged and rejected, and callers then reset the buffer.
	 */
	private boolean isLengthLegal(int length) {
		if (length < 7) {
			if (LogUtil.debug(1))
				LogUtil.log(
						new StringBuilder(String.valueOf(getClass()
								.getSimpleName())).append(
								"Packet length is illegal, ignore!").toString(), 1);
			return false;
		}
		return true;
	}

	/**
	 * Needs at least two bytes; both must equal a fixed marker byte, and a mismatch is logged with
	 * the two bytes in hex.
	 */
	private static boolean checkHeader(byte[] bytes) {
		boolean success = true;
		if ((bytes[0] != -86) || (bytes[1] != -86)) {
			if (LogUtil.debug(1)) {
				LogUtil.log(
						"Packet header is illegal for :"
								+ ByteUtils.toHex(new byte[] { bytes[0],
										bytes[1] }), 1);
			}
			success = false;
		}
		return success;
	}
}
