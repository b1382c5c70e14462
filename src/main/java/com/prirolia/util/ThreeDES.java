package com.prirolia.util;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class ThreeDES {

	/**
	 * Triple DES in ECB mode with PKCS5 padding, as Base64 text on one line. The first 24 bytes of
	 * the key are used; a shorter key throws.
	 */
	public static String encryptThreeDESECB(String src, String key) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(key.getBytes("UTF-8"));
		Key secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(spec);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		byte[] encrypted = cipher.doFinal(src.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
