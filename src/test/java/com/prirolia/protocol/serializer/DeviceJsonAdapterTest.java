/*
 * Feeds a JSON array through ByteUtils.packData with command 0x05 and back through the device-list
 * answer's fromBytes, then checks that each element became the Device class its numeric type
 * selects. Each element also has to carry that class's own fields, such as light, temp or devdata.
 */
package com.prirolia.protocol.serializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirolia.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.protocol.object.device.LockDoorDevice;

import org.junit.Test;

import java.util.List;

public class DeviceJsonAdapterTest {

	@Test
	public void deviceListDecodesToTheSubclassNamedByType() {
		String json = "[{\"id\":\"02A1\",\"type\":2,\"power\":[{\"way\":0,\"on\":true},{\"way\":1,\"on\":false}]},"
				+ "{\"id\":\"04A1\",\"type\":4,\"light\":40,\"power\":[{\"way\":0,\"on\":true}]},"
				+ "{\"id\":\"0AA1\",\"type\":10,\"temp\":8,\"power\":[{\"way\":0,\"on\":false}]},"
				+ "{\"id\":\"15A1\",\"type\":21,\"devdata\":\"8080\",\"alarmconfig\":[]}]";
		CMD05_ServerRespondAllDeviceList cmd = (CMD05_ServerRespondAllDeviceList) new CMD05_ServerRespondAllDeviceList()
				.fromBytes(ByteUtils.packData((byte) 0x05, json));
		List<Device> list = cmd.getDeviceList();

		// Type 2 must decode to Device itself rather than a subclass, and it must still keep both
		// entries of its power list.
		assertEquals(Device.class, list.get(0).getClass());
		assertEquals(2, list.get(0).getPower().size());
		assertEquals(40, ((LightCDevice) list.get(1)).getLight());
		assertTrue(list.get(1).isPower());
		assertEquals(8, ((AirTypeADevice) list.get(2)).getTemp());
		assertEquals("8080", ((LockDoorDevice) list.get(3)).getDevdata());
	}
}
