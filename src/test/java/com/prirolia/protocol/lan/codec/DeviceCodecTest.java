/*
 * Checks DeviceCodec in both directions for each kind of device: getControlData gives a count byte
 * followed by state bytes, and createDevice rebuilds a device from those state bytes. The state
 * helper cuts the state bytes out of the control data so each encoding can be fed back to the
 * decoder. Hex strings are compared through Packet.bytesToHex.
 */
package com.prirolia.protocol.lan.codec;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.TranDevice;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

/** The control data a LAN command carries for each kind of device, and the state read back from it. */
public class DeviceCodecTest {

	private static String hex(byte[] b) {
		return Packet.bytesToHex(b);
	}

	/** The state bytes of a reply: as many bytes as the control data's count byte names, after it. */
	private static byte[] state(byte[] control) {
		// & 0xFF keeps a count byte of 128 or more positive; for "02E040", the count 2 gives the
		// state bytes E0 40.
		return Arrays.copyOfRange(control, 1, 1 + (control[0] & 0xFF));
	}

	@Test
	public void waysAreBitsFromTheTopForSwitchesTvLocksAndCurtains() {
		Device sw = new Device("02000000000002", "", "", "", true,
				Arrays.asList(new Power(0, false), new Power(1, true), new Power(2, false)));
		sw.setType(2);
		// Bits run from the top, way 0 being 0x80: E0 marks all three ways present, and 40 marks
		// way 1 as on.
		assertEquals("02E040", hex(DeviceCodec.getControlData(sw)));
		Device back = DeviceCodec.createDevice(2, state(DeviceCodec.getControlData(sw)), sw.getId(), 1);
		assertEquals(3, back.getPower().size());
		assertTrue(back.getPower().get(1).isOn());
		assertFalse(back.getPower().get(2).isOn());

		sw.setType(7);
		assertEquals("02E040", hex(DeviceCodec.getControlData(sw)));
		// a curtain names only the ways that are on
		sw.setType(16);
		// Both bytes are 40 because a curtain names only way 1, the one that is on.
		assertEquals("024040", hex(DeviceCodec.getControlData(sw)));
		// With no state bytes and 0 as the last argument, the device reads back as offline.
		assertFalse(DeviceCodec.createDevice(2, new byte[0], sw.getId(), 0).isOnline());
	}

	@Test
	public void lightsCarryPowerInTheTopBitAndTheirLevels() {
		LightCDevice c = new LightCDevice("04000000000004", "", "", "", true, Arrays.asList(new Power(0, true)), 9);
		// Count 2, then power on as 0x80, then level 9 as 09.
		assertEquals("028009", hex(DeviceCodec.getControlData(c)));
		LightCDevice cBack = (LightCDevice) DeviceCodec.createDevice(4, state(DeviceCodec.getControlData(c)), c.getId(), 1);
		assertTrue(cBack.isPower());
		assertEquals(9, cBack.getLight());

		LightCWDevice cw = new LightCWDevice("0D00000000000D", "", "", "");
		cw.setPower(false);
		cw.setBrightness(15);
		cw.setColortemp(127);
		// Count 4, then 00 for power off, 0F for brightness 15, 7F for colour temperature 127, and
		// a last 00.
		assertEquals("04000F7F00", hex(DeviceCodec.getControlData(cw)));

		// colour-and-white panel: way 0 (white) on is 0x80, way 1 (colour) on is 0x40
		LightRGBDevice rgb = new LightRGBDevice("06000000000006", "", "", "", 6);
		rgb.setPower(Arrays.asList(new Power(0, false), new Power(1, true)));
		rgb.setBrightness2(12);
		rgb.setR(255);
		rgb.setMode(3);
		rgb.setFreq(5);
		byte[] control = DeviceCodec.getControlData(rgb);
		// Count 0B covers the 11 bytes that follow; 40 is way 1 on, 0C is brightness2 12, FF is
		// red 255, and 03 05 are mode 3 and frequency 5.
		assertEquals("0B034000000CFF0000030500", hex(control));
		LightRGBDevice rgbBack = (LightRGBDevice) DeviceCodec.createDevice(6, state(control), rgb.getId(), 1);
		assertFalse(rgbBack.getPower().get(0).isOn());
		assertTrue(rgbBack.getPower().get(1).isOn());
		assertEquals(255, rgbBack.getR());
		assertEquals(3, rgbBack.getMode());
		// a colour light reads 0x80 as on
		rgb.setType(15);
		rgb.setPower(Arrays.asList(new Power(0, true)));
		// The same 0x80 bit that means white on for type 6 reads as power on for type 15.
		assertTrue(DeviceCodec.createDevice(15, state(DeviceCodec.getControlData(rgb)), rgb.getId(), 1).isPower());
	}

	@Test
	public void airConditionersCarryTheirFieldsWithGroupLowByteFirstAndThePowerFlag() {
		AirTypeADevice a = new AirTypeADevice();
		a.setType(10);
		a.setPower(Arrays.asList(new Power(0, true)));
		a.setRoomtemp(26);
		a.setGroup(0x1234);
		a.setMode(1);
		a.setTemp(13);
		a.setMdirect(4);
		a.setKeyval(6);
		byte[] control = DeviceCodec.getControlData(a);
		// 30 bytes: the count byte, 28 state bytes, and one more byte.
		assertEquals(30, control.length);
		assertEquals(28, control[0]);
		// Room temperature 26 is 1A, and group 0x1234 is written low byte first as 34 12.
		assertEquals("1A34120", hex(control).substring(2, 9));
		// Byte 14 is 0x21 for this unit, which is on, and 0x20 for the type-5 unit below, which is
		// off.
		assertEquals(0x21, control[14]);
		AirTypeADevice back = (AirTypeADevice) DeviceCodec.createDevice(10, state(control), a.getId(), 1);
		assertEquals(0x1234, back.getGroup());
		assertEquals(13, back.getTemp());
		assertEquals(4, back.getMdirect());
		assertEquals(6, back.getKeyval());

		AirType5Device five = new AirType5Device();
		five.setType(5);
		five.setPower(Arrays.asList(new Power(0, false)));
		byte[] c5 = DeviceCodec.getControlData(five);
		// 18 bytes: the count 0x11, meaning 17 state bytes, then one more byte.
		assertEquals(18, c5.length);
		assertEquals(0x11, c5[0]);
		assertEquals(0x20, c5[14]);
	}

	@Test
	public void airConditionerPowerAndHighGroupByteReadBack() {
		AirType5Device five = new AirType5Device();
		five.setType(5);
		five.setPower(Arrays.asList(new Power(0, false)));
		// 0x8001 sets the top bit of the high byte, so the read-back must not turn the group
		// negative.
		five.setGroup(0x8001);
		AirType5Device back = (AirType5Device) DeviceCodec.createDevice(5, state(DeviceCodec.getControlData(five)), five.getId(), 1);
		assertFalse(back.isPower());
		assertEquals(0x8001, back.getGroup());
		five.setPower(Arrays.asList(new Power(0, true)));
		assertTrue(DeviceCodec.createDevice(5, state(DeviceCodec.getControlData(five)), five.getId(), 1).isPower());
	}

	@Test
	public void otherDevicesCarryTheirDevdataAfterItsByteCount() {
		TranDevice curtain = new TranDevice("1E00000000001E", "", "", "", true, "00010001E020");
		curtain.setType(30);
		// The curtain's 6-byte devdata follows its count byte 06 unchanged.
		assertEquals("0600010001E020", hex(DeviceCodec.getControlData(curtain)));
		TranDevice plug = new TranDevice("23000000000023", "", "", "", true,
				"000100018000641950000000FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00");
		plug.setType(35);
		// The plug's devdata is 31 bytes, count 1F, and is read back equal to what was sent.
		assertEquals("1F00010001", hex(DeviceCodec.getControlData(plug)).substring(0, 10));
		TranDevice back = (TranDevice) DeviceCodec.createDevice(35, state(DeviceCodec.getControlData(plug)), plug.getId(), 1);
		assertEquals(plug.getDevdata(), back.getDevdata());
	}
}
