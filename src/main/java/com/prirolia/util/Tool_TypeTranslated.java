package com.prirolia.util;

/**
 * Hex text to bits and back, four bits a hex digit: "A5" is "10100101".
 */
public class Tool_TypeTranslated {

	public static String hexString2binaryString(String hexString) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hexString.length(); i++) {
			String bits = Integer.toBinaryString(Integer.parseInt(hexString.substring(i, i + 1), 16));
			sb.append("0000".substring(bits.length())).append(bits);
		}
		return sb.toString();
	}

	/**
	 * Upper-case hex; a length that is not a multiple of 4 is padded with leading zeros.
	 */
	public static String binaryString2hexString(String binaryString) {
		StringBuilder bits = new StringBuilder(binaryString);
		while (bits.length() % 4 != 0) {
			bits.insert(0, '0');
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bits.length(); i += 4) {
			sb.append(Integer.toHexString(Integer.parseInt(bits.substring(i, i + 4), 2)).toUpperCase());
		}
		return sb.toString();
	}
}
