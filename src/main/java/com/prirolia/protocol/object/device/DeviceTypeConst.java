/*
 * Gathers the int device type codes that the device classes pass to setType. Every value is
 * distinct, so a code alone identifies the kind. The declarations are not in numeric order, so a
 * new code must be checked against the whole list, not just its neighbours.
 */
package com.prirolia.protocol.object.device;

public class DeviceTypeConst {
	public final static int TYPE_DEVICE = 3;
	public final static int TYPE_LIGHTC = 4;
	public final static int TYPE_AIRCONDITION = 5;
	public final static int TYPE_RGB1 = 6;
	public final static int TYPE_RGB2 = 11;
	public static final int TYPE_CENTER = 9;
	public final static int TYPE_RGB3 = 12;
	public final static int TYPE_LIGHTCW = 13;
	public final static int TYPE_AIRCONDITION_A = 10;
	public final static int TYPE_CENTERAIR = 20;// 中央空调
	public final static int TYPE_LOCKDOOR = 21;// 门锁
	public final static int TYPE_SMOKEDETECTOR = 22;// 烟雾报警器
	public final static int TYPE_WATERHEATER = 23;// 热水器
	public final static int TYPE_RGB4 = 15;// 可调彩灯
	public final static int TYPE_GATE_LOCK= 25;//门禁
	public final static int TYPE_SAFE = 26;//保险柜
	public final static int TYPE_CAMERA = 255;
	public final static int TYPE_SINGLEDEVICE = 254;// 单品设备
}
