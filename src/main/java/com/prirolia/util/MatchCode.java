package com.prirolia.util;

/**
 * Infrared code groups tried while matching a remote: row i holds the codes of brand i of the
 * matching brand list (R.array.air_brand, tv_brand, province_brand), so each table has as many
 * rows as its list has names.
 */
public class MatchCode {

	public static int[][] air_type = new int[][] {
			{ 1, 2, 3, 4, 5, 6 },
			{ 7, 8, 9, 10 },
			{ 11, 12, 13, 14, 15 } };

	public static int[][] tv_type = new int[][] {
			{ 101, 102, 103, 104 },
			{ 105, 106, 107 },
			{ 108, 109, 110, 111 } };

	public static int[][] dvb_type = new int[][] {
			{ 201, 202, 203 },
			{ 204, 205 },
			{ 206, 207, 208 } };
}
