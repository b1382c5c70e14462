package com.prirolia.protocol.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.prirolia.protocol.cmd.Command;
import com.prirolia.protocol.history.object.GateHistory;
import com.prirolia.protocol.history.object.RowData;
import com.prirolia.protocol.history.object.SafeKindInfo;
import com.prirolia.protocol.object.device.Device;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Byte and JSON helpers of the packet codec (CommandCodec).
 * <p/>
 * Keys: mix(key, timestamp) gives the packet's intermediate key (MD5 of key text + the 4
 * timestamp bytes). mix(packet, intermediate key) gives the checksum (MD5 of both, first 4
 * bytes used). deriveDesKey takes the first 8 bytes as the DES key of the body.
 */
public final class ByteUtils {
	private static final Gson CLEAN_GSON = new Gson();
	private static final Gson GSON = new GsonBuilder()
			.registerTypeAdapter(Device.class, new DeviceJsonAdapter())
			// History data: lock and sensor records carry devdata, door and gas states a status.
			.registerTypeAdapter(RowData.class, new JsonDeserializer<RowData>() {
				@Override
				public RowData deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
					return context.deserialize(json, json.getAsJsonObject().has("devdata") ? GateHistory.class : SafeKindInfo.class);
				}
			}).create();
	private static final Gson EXPOSE_GSON = new GsonBuilder()
			.excludeFieldsWithoutExposeAnnotation().create();

	/** Gson that decodes a Device into its subclass by "type". */
	public static Gson getGson() {
		return GSON;
	}

	/** Plain Gson, for DeviceJsonAdapter itself. */
	public static Gson getCleanGson() {
		return CLEAN_GSON;
	}

	/** Gson that reads and writes only @Expose fields. */
	public static Gson getExposeGson() {
		return EXPOSE_GSON;
	}

	/** Command body: the command byte followed by the JSON text. */
	public static byte[] packData(byte cmd, String json) {
		return concat(new byte[] { cmd }, json.getBytes(StandardCharsets.UTF_8));
	}

	public static byte[] subBytes(byte[] src, int off, int len) {
		byte[] out = new byte[len];
		System.arraycopy(src, off, out, 0, len);
		return out;
	}

	public static byte[] concat(byte[] a, byte[] b) {
		byte[] out = new byte[a.length + b.length];
		System.arraycopy(a, 0, out, 0, a.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	/** Session key + timestamp bytes -> intermediate key (16 bytes). A null key counts as "". */
	public static byte[] mix(String key, byte[] timeStamp) {
		return md5(concat((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), timeStamp));
	}

	/** Packet + intermediate key -> checksum (16 bytes; the packet carries the first 4). */
	public static byte[] mix(byte[] packet, byte[] midKey) {
		return md5(concat(midKey, packet));
	}

	/** Intermediate key -> 8-byte DES key. */
	public static byte[] deriveDesKey(byte[] midKey) {
		return subBytes(midKey, 0, 8);
	}

	/** PKCS#5 padding to a multiple of 8 bytes. */
	public static byte[] pad(byte[] data) {
		int n = 8 - data.length % 8;
		byte[] out = new byte[data.length + n];
		System.arraycopy(data, 0, out, 0, data.length);
		for (int i = data.length; i < out.length; i++) {
			out[i] = (byte) n;
		}
		return out;
	}

	public static byte[] unpad(byte[] data) {
		int n = data.length == 0 ? 0 : data[data.length - 1] & 0xff;
		if (n < 1 || n > 8 || n > data.length) {
			throw new IllegalArgumentException("Bad padding");
		}
		return subBytes(data, 0, data.length - n);
	}

	public static byte[] encrypt(byte[] data, byte[] key) {
		return des(Cipher.ENCRYPT_MODE, data, key);
	}

	public static byte[] decrypt(byte[] data, byte[] key) {
		return des(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] des(int mode, byte[] data, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(key, "DES"));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static byte[] md5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Little-endian: byte 0 is the lowest. */
	public static byte[] longToBytes(long value) {
		byte[] out = new byte[8];
		for (int i = 0; i < 8; i++) {
			out[i] = (byte) (value >>> (8 * i));
		}
		return out;
	}

	/** Little-endian int of 4 bytes, as CommandCodec writes the length. */
	public static int bytesToInt(byte[] b) {
		return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
	}

	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X ", b & 0xff));
		}
		return sb.toString().trim();
	}

	public static String toDebugString(Command cmd) {
		return cmd.getClass().getSimpleName() + "{" + cmd + "}";
	}
}
