/*
 * Wraps a payload in a command frame and converts between byte arrays and hex strings. buildFrame
 * writes an 11-byte header ahead of the payload, and its four checksum bytes depend on the frame
 * bytes, the package id and this instance's checksumKey. The key must therefore be set before
 * frames are built. The hex helpers are static and are also used by DeviceCodec.
 */
package com.prirolia.protocol.lan.codec;

import java.io.Serializable;

public final class Packet implements Serializable {
    /**
     * The four key bytes mixed into the checksum; they are all zero until a caller assigns them.
     */
    public byte[] checksumKey;

    {
        checksumKey = new byte[4];
    }

    private static final long serialVersionUID = 1L;

    public Packet() {

    }

    public final byte[] buildFrame(int cmd, byte[] datas) {
        return buildFrame(0, 0, cmd, datas);
    }

    /**
     * Layout: bytes 0-1 are 0xFF, byte 2 is zero, byte 3 is the total length (low 8 bits only),
     * byte 4 is id, byte 5 is package id, bytes 6-9 are the checksum, byte 10 is the command, and
     * the payload starts at byte 11.
     */
    public final byte[] buildFrame(int id, int pkgid, int cmd, byte[] datas) {
        int len = 11 + datas.length;
        byte[] senddatas = new byte[len];
        senddatas[0] = (byte) 0xff;// 头
        senddatas[1] = (byte) 0xff;// 头
        senddatas[2] = 0x00;
        senddatas[3] = (byte) (0xff & len);

        senddatas[4] = (byte) id;// ID
        senddatas[5] = (byte) pkgid;// package id

        senddatas[10] = (byte) cmd;// 命令;
        for (int i = 0; i < datas.length; i++) {
            senddatas[11 + i] = datas[i];// 填数据
        }
        // 校验位先清零
        senddatas[9] = 0;
        senddatas[8] = 0;
        senddatas[7] = 0;
        senddatas[6] = 0;

        // sum[i] adds every fourth byte from index i, wrapping as a byte. The checksum bytes must
        // already be zero so they do not feed into their own value.
        byte[] sum = new byte[]{0, 0, 0, 0};
        {
            for (int i = 0; i < 4; i++) {
                for (int j = i; j < len; j = j + 4) {
                    sum[i] += senddatas[j];
                }
            }
        }
        // 根据key值计算校验和并保存
        senddatas[6] = (byte) (sum[0] + senddatas[5] + checksumKey[0]);
        // Each checksum byte also adds the package id, its key byte and the checksum byte before
        // it, so the bytes must be filled in order from 6 to 9.
        senddatas[7] = (byte) (sum[1] + senddatas[5] + checksumKey[1] + senddatas[6]);
        senddatas[8] = (byte) (sum[2] + senddatas[5] + checksumKey[2] + senddatas[7]);
        senddatas[9] = (byte) (sum[3] + senddatas[5] + checksumKey[3] + senddatas[8]);
        return senddatas;
    }

    public static String bytesToHex(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toUpperCase();
    }

    public static byte[] hexToBytes(String hexString) {
        byte[] d = null;
        // Null or empty input returns null. An odd length drops the last character, and a
        // character outside 0-9 or a-f gets -1 from indexOf.
        if (hexString != null && !hexString.equals("")) {
            hexString = hexString.toLowerCase();
            final byte[] byteArray = new byte[hexString.length() / 2];
            int k = 0;
            for (int i = 0; i < byteArray.length; i++) {
                byte high = hexCharToByte(hexString.charAt(k));
                byte low = hexCharToByte(hexString.charAt(k + 1));
                byteArray[i] = (byte) (high << 4 | low);
                k += 2;
            }
            d = byteArray;
        }
        return d;
    }

    private static byte hexCharToByte(char c) {
        return (byte) "0123456789abcdef".indexOf(c);
    }
}
