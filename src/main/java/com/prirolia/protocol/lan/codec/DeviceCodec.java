/*
 * Converts between device objects and the byte payloads exchanged with devices on the local
 * network, choosing an encoding from an integer device type. getControlData turns a device's
 * current state into a command payload whose first byte, in most branches, counts the bytes after
 * it. createDevice does the reverse: it turns a status payload, a MAC and an online flag into an
 * instance of the device class that matches the type. Several encodings mirror each other across
 * the two methods: the channel bitmasks, the 0x80/0x40 light state byte, the air-unit field order
 * and the hex-string payloads. Hex conversion goes through Packet's static helpers.
 */
package com.prirolia.protocol.lan.codec;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.GateLockDevice;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.SecurityDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.protocol.object.device.WaterHeaterDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static methods and no fields, so nothing is shared between calls and the methods can be
 * used in any order.
 */
public final class DeviceCodec {
    /**
     * Picks a branch from getType() and builds a new array each call. The device must be the
     * subclass that branch casts to, or the cast throws ClassCastException. Any type not named in
     * a branch falls to the last one, which expects a TranDevice.
     */
    public static byte[] getControlData(Device device) {
        byte[] controlData;
        // Types below 4, including negative ones, use a switch-channel encoding: channel i sets
        // bit 7-i, so channel 0 is the top bit.
        if (device.getType() < 4) {
            int way = 0;
            int on = 0;
            for (int i = 0; i < device.getPower().size(); i++) {
                // way marks every channel present and on marks the ones switched on. With three
                // channels and only the second on, way = 0xE0 and on = 0x40, giving {0x02, 0xE0,
                // 0x40}.
                way = way | (1 << (7 - i));
                if (device.getPower().get(i).isOn())
                    on = on | (1 << (7 - i));
            }
            controlData = new byte[]{0x02, (byte) (way), (byte) (on)};
        } else if (device.getType() == 7) {
            // Type 7 is encoded exactly like the types above.
            int way = 0;
            int on = 0;
            for (int i = 0; i < device.getPower().size(); i++) {
                way = way | (1 << (7 - i));
                if (device.getPower().get(i).isOn())
                    on = on | (1 << (7 - i));
            }
            controlData = new byte[]{0x02, (byte) (way), (byte) (on)};
        } else if (device.getType() == 4) {
            // Single-channel dimmable light: only the first power entry is read, so the list must
            // hold at least one entry. The on state sits in the top bit, followed by the level
            // byte.
            LightCDevice lightC = ((LightCDevice) device);
            int on = device.getPower().get(0).isOn() ? 1 : 0;
            controlData = new byte[]{0x02, (byte) (on << 7),
                    (byte) (lightC.getLight())};
        } else if (device.getType() == 13) {
            // The leading 0x04 counts the four bytes after it: on flag in the top bit, brightness,
            // colour temperature and mode, with only the first power entry read.
            int on = device.getPower().get(0).isOn() ? 1 : 0;
            LightCWDevice lightCWDevice = (LightCWDevice) device;
            controlData = new byte[]{0x04, (byte) (on << 7),
                    (byte) (lightCWDevice.getBrightness()), (byte) (lightCWDevice.getColortemp()),
                    (byte) (lightCWDevice.getMode())};
        } else if (device.getType() == 6 || device.getType() == 11 || device.getType() == 12 || device.getType() == 15) {
            // The state byte carries at most one channel. The first entry that is on with way 0
            // gives 0x80, and with way 1 gives 0x40. Entries with other ways are ignored, and if
            // none is on the byte stays 0x00. createDevice reads this byte back the same way for
            // types 6, 11 and 12.
            byte sta = 0;
            for (int i = 0; i < device.getPower().size(); i++) {
                Power power = device.getPower().get(i);
                if (power.getWay() == 0) {
                    if (power.isOn()) {
                        sta = ((byte) 0x80);
                        break;
                    } else {
                        sta = 0x00;
                    }
                }
                if (power.getWay() == 1) {
                    if (power.isOn()) {
                        sta = ((byte) 0x40);
                        break;
                    } else {
                        sta = 0x00;
                    }
                }
            }
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            // 0x0b counts the eleven bytes after it: 0x03, the state byte, eight colour and mode
            // fields, then the reserve byte.
            controlData = new byte[]{0x0b, 0x03, sta,
                    (byte) (lightRGBDevice.getBrightness1()), (byte) (lightRGBDevice.getColortemp()),
                    (byte) (lightRGBDevice.getBrightness2()),
                    (byte) (lightRGBDevice.getR()), (byte) (lightRGBDevice.getG()), (byte) (lightRGBDevice.getB()),
                    (byte) (lightRGBDevice.getMode()), (byte) (lightRGBDevice.getFreq()), (byte) (lightRGBDevice.getReserve())};

        } else if (device.getType() == 16) {
            // Unlike types below 4, a channel's bit goes into way only when it is on, so way and
            // on always come out equal. Two channels both off give {0x02, 0x00, 0x00}.
            int way = 0;
            int on = 0;
            for (int i = 0; i < device.getPower().size(); i++) {
                if (device.getPower().get(i).isOn()) {
                    way = way | (1 << (7 - i));
                    on = on | (1 << (7 - i));
                }
            }
            controlData = new byte[]{0x02, (byte) (way), (byte) (on)};
        } else if (device.getType() == 10) {
            // The buffer is 30 bytes with 28 in the leading byte. Indices 1-17 carry the fields
            // below and every later byte stays zero.
            AirTypeADevice airtypeADevice = (AirTypeADevice) device;
            int i = 0x00;
            // Byte 14 is 0x21 when powered and 0x20 when not, so only bit 0 differs. Because the
            // status payload has no length byte, that position matches data[13] in createDevice,
            // whose bit 0 is read as power.
            if (airtypeADevice.isPower()) i = i | 0x21;
            else i = i | 0x20;
            controlData = new byte[30];
            controlData[0] = 28;
            controlData[1] = (byte) (airtypeADevice.getRoomtemp());
            // Group is written low byte first: 0x0102 gives 0x02 then 0x01, matching the
            // little-endian read in createDevice.
            controlData[2] = (byte) (airtypeADevice.getGroup() & 0xff);
            controlData[3] = (byte) ((airtypeADevice.getGroup() >> 8) & 0xff);
            controlData[4] = (byte) (airtypeADevice.getMode());
            controlData[5] = (byte) (airtypeADevice.getTemp());
            controlData[6] = (byte) (airtypeADevice.getSpeed());
            controlData[7] = (byte) (airtypeADevice.getDirect());
            controlData[8] = (byte) (airtypeADevice.getAdirect());
            controlData[9] = (byte) (airtypeADevice.getMdirect());
            controlData[10] = (byte) (airtypeADevice.getCkhour());
            controlData[11] = (byte) (airtypeADevice.getTimeon());
            controlData[12] = (byte) (airtypeADevice.getTimeoff());
            controlData[13] = (byte) airtypeADevice.getKeyval();
            controlData[14] = (byte) i;
            controlData[15] = (byte) airtypeADevice.getTmstate7();
            controlData[16] = (byte) airtypeADevice.getTmstate3();
            controlData[17] = (byte) airtypeADevice.getCkminute();
        } else if (device.getType() == 5) {
            // These are the same fields in the same order as indices 0-17 of type 10. Here the
            // array is exactly 18 bytes long, and the leading 0x11 equals the 17 field bytes.
            AirType5Device airtypeADevice = (AirType5Device) device;
            int i = 0x00;
            if (airtypeADevice.isPower()) i = i | 0x21;
            else i = i | 0x20;
            controlData = new byte[]{0x11, (byte) (airtypeADevice.getRoomtemp()), (byte) (airtypeADevice.getGroup() & 0xff),
                    (byte) ((airtypeADevice.getGroup() >> 8) & 0xff), (byte) (airtypeADevice.getMode()),
                    (byte) (airtypeADevice.getTemp()), (byte) (airtypeADevice.getSpeed()), (byte) (airtypeADevice.getDirect()),
                    (byte) (airtypeADevice.getAdirect()), (byte) (airtypeADevice.getMdirect()), (byte) (airtypeADevice.getCkhour()),
                    (byte) (airtypeADevice.getTimeon()), (byte) (airtypeADevice.getTimeoff()), (byte) airtypeADevice.getKeyval(),
                    (byte) i, (byte) airtypeADevice.getTmstate7(), (byte) airtypeADevice.getTmstate3(),
                    (byte) airtypeADevice.getCkminute()};
        } else {
            // Any other type is sent as the raw hex string from getDevdata, prefixed with its byte
            // count.
            TranDevice tranDevice = (TranDevice) device;
            // Each byte takes two hex characters, so an odd-length string rounds down.
            int str_leght = tranDevice.getDevdata().length() / 2;
            String content;
            // A count below 16 is a single hex digit, so it gets a '0' pad to keep the prefix two
            // characters long. For example, "A1B2C3" gives count 3 and content "03A1B2C3", which
            // becomes {0x03, 0xA1, 0xB2, 0xC3}. The lowercase prefix of the else branch is fine
            // because hexToBytes lowercases its input.
            if (str_leght < 16)
                content = "0" + Integer.toHexString(str_leght).toUpperCase() + tranDevice.getDevdata();
            else
                content = Integer.toHexString(str_leght) + tranDevice.getDevdata();
            // An empty devdata gives content "00" and so the single byte {0x00}.
            controlData = Packet.hexToBytes(content);
        }
        return controlData;
    }

    /**
     * Any non-zero online value counts as online. With online == 0, every branch returns at once
     * with only the id, the type and the offline state set, and data is never read, so it may be
     * null there. Online branches read fixed offsets, and only types 15, 6, 11, 12, 10 and 5 check
     * the length first, so a short array elsewhere throws ArrayIndexOutOfBoundsException.
     */
    public static Device createDevice(int type, byte[] data, String mac, int online) {
        Device device = null;
        // One list that the online branches fill and hand to the device they build.
        List<Power> power = new ArrayList<Power>();
        switch (type) {
            case 1:
            case 2:
            case 3: {
                if (online == 0) {
                    device = new Device(mac, "", "", "", false, null);
                    device.setType(type);
                    return device;
                }
                int way = 0;
                // The channel count comes from the lowest set bit of data[0], which is the way
                // mask getControlData writes. For 0xE0 the lowest set bit is bit 5, so way = 8 - 5
                // = 3. A zero mask leaves way at 0, giving no channels.
                for (int i = 0; i < 8; i++) {
                    if ((data[0] & (1 << i)) > 0) {
                        way = 8 - i;

                        break;
                    }
                }
                for (int i = 0; i < way; i++) {
                    Power pow = new Power();
                    pow.setWay(i);
                    // Channel i's state is bit 7-i of data[1]: 0x40 with three channels reads as
                    // off, on, off.
                    pow.setOn((data[1] & (1 << (7 - i))) > 0);
                    power.add(pow);
                }
                device = new Device(mac, "", "", "", true, power);
            }
            break;
            case 4: {
                if (online == 0) {
                    device = new LightCDevice(mac, "", "", "", false, null, 0);
                    device.setType(type);
                    return device;
                }
                Power pow = new Power();
                pow.setWay(0);
                // Any non-zero first byte means on. data[1] is passed as a signed byte, so levels
                // above 0x7F arrive negative.
                pow.setOn(data[0] != 0);
                power.add(pow);
                device = new LightCDevice(mac, "", "", "", true, power, data[1]);
            }
            break;
            case 13:
                if (online == 0) {
                    device = new LightCWDevice(mac, "", "", "");
                    device.setType(type);
                    return device;
                }
                // Reads four bytes in the order getControlData writes them after its length byte.
                // Brightness and colour temperature are masked to 0-255, while mode is taken as a
                // signed byte.
                device = new LightCWDevice(mac, "", "", "");
                device.setOnline(true);
                ((LightCWDevice) device).setPower((data[0] != 0));
                ((LightCWDevice) device).setBrightness(data[1] & 0xff);
                ((LightCWDevice) device).setColortemp(data[2] & 0xff);
                ((LightCWDevice) device).setMode(data[3]);
                break;
            case 15:
                if (online == 0) {
                    device = new LightRGBDevice(mac, "", "", "", type);
                    device.setType(type);
                    return device;
                }
                device = new LightRGBDevice(mac, "", "", "", type);
                device.setOnline(true);
                LightRGBDevice light = (LightRGBDevice) device;
                // Only an 11-byte payload is decoded. Any other length leaves an online light with
                // its default fields and no power list set. data[0] and data[10] are never read.
                if (data.length == 11) {
                    Power pow = new Power();
                    pow.setWay(0);
                    // On only when the byte is exactly 0x80; 0x40 or any other value reads as off
                    // for this single-channel type.
                    if ((data[1] & 0xff) == 0x80)
                        pow.setOn(true);
                    else
                        pow.setOn(false);
                    power.add(pow);
                    light.setBrightness1(data[2] & 0xff);
                    light.setColortemp(data[3] & 0xff);
                    light.setBrightness2(data[4] & 0xff);
                    light.setR(data[5] & 0xff);
                    light.setG(data[6] & 0xff);
                    light.setB(data[7] & 0xff);
                    light.setMode(data[8] & 0xff);
                    light.setFreq(data[9] & 0xff);
                    device.setPower(power);
                }
                break;
            case 9:
            case 24: {
                if (online == 0) {
                    device = new Device(mac, "", "", "", false, null);
                    device.setType(type);
                    return device;
                }
                // These types carry no decoded state: data is ignored and the power list stays
                // empty.
                device = new Device(mac, "", "", "", true, power);
            }
            break;
            case 6:
            case 11:
            case 12:
                if (online == 0) {
                    device = new LightRGBDevice(mac, "", "", "", type);
                    device.setType(type);
                    return device;
                }
                device = new LightRGBDevice(mac, "", "", "", type);
                device.setOnline(true);
                LightRGBDevice light1 = (LightRGBDevice) device;
                // Two channels, way 0 and way 1, both off unless data[1] is exactly 0x80 (way 0
                // on) or 0x40 (way 1 on). This mirrors the state byte getControlData writes.
                if (data.length == 11) {
                    Power pow = new Power();
                    pow.setWay(0);
                    pow.setOn(false);
                    Power pow1 = new Power();
                    pow1.setWay(1);
                    pow1.setOn(false);
                    if ((data[1] & 0xff) == 0x80) {
                        pow.setOn(true);
                        pow1.setOn(false);
                    } else if ((data[1] & 0xff) == 0x40) {
                        pow.setOn(false);
                        pow1.setOn(true);
                    }
                    light1.setBrightness1(data[2] & 0xff);
                    light1.setColortemp(data[3] & 0xff);
                    light1.setBrightness2(data[4] & 0xff);
                    light1.setR(data[5] & 0xff);
                    light1.setG(data[6] & 0xff);
                    light1.setB(data[7] & 0xff);
                    light1.setMode(data[8] & 0xff);
                    light1.setFreq(data[9] & 0xff);
                    power.add(pow);
                    power.add(pow1);
                    device.setPower(power);
                }
                break;
            case 16: {
                if (online == 0) {
                    device = new Device(mac, "", "", "", false, null);
                    device.setType(type);
                    return device;
                }
                // Decoded exactly like types 1-3.
                int way = 0;
                for (int i = 0; i < 8; i++) {
                    if ((data[0] & (1 << i)) > 0) {
                        way = 8 - i;
                        break;
                    }
                }
                for (int i = 0; i < way; i++) {
                    Power pow = new Power();
                    pow.setWay(i);
                    pow.setOn((data[1] & (1 << (7 - i))) > 0);
                    power.add(pow);
                }
                device = new Device(mac, "", "", "", true, power);
            }
            break;
            case 10: {
                if (online == 0) {
                    device = new AirTypeADevice();
                    device.setId(mac);
                    device.setType(type);
                    device.setOnline(false);
                    return device;
                }
                device = new AirTypeADevice();
                device.setId(mac);
                AirTypeADevice airTypeADevice = (AirTypeADevice) device;
                // Only a 28-byte payload is decoded. With any other length setOnline is never
                // called, so the device keeps the defaults of a new AirTypeADevice.
                if (data.length == 28) {
                    device.setOnline(true);
                    airTypeADevice.setRoomtemp(data[0] & 0xff);
                    // Group is little-endian: data[1] = 0x02 and data[2] = 0x01 give 0x0102 = 258.
                    airTypeADevice.setGroup(((data[1] & 0xff) + ((data[2] & 0xff) << 8)));
                    Power pow = new Power();
                    pow.setWay(0);
                    // Power follows bit 0 of data[13], the same byte stored below as sysflag.
                    pow.setOn((data[13] & 0x01) != 0);
                    power.add(pow);
                    airTypeADevice.setPower(power);
                    airTypeADevice.setMode(data[3] & 0xff);
                    airTypeADevice.setTemp(data[4] & 0xff);
                    airTypeADevice.setSpeed(data[5] & 0xff);
                    airTypeADevice.setDirect(data[6] & 0xff);
                    airTypeADevice.setAdirect(data[7] & 0xff);
                    airTypeADevice.setMdirect(data[8] & 0xff);
                    airTypeADevice.setCkhour(data[9] & 0xff);
                    airTypeADevice.setTimeon(data[10] & 0xff);
                    airTypeADevice.setTimeoff(data[11] & 0xff);
                    airTypeADevice.setKeyval(data[12] & 0xff);
                    airTypeADevice.setSysflag(data[13] & 0xff);
                    airTypeADevice.setTmstate7(data[14] & 0xff);
                    airTypeADevice.setTmstate3(data[15] & 0xff);
                    airTypeADevice.setCkminute(data[16] & 0xff);
                    // Bytes 17-20 form a little-endian 32-bit count scaled by 1/100: 16, 39, 0, 0
                    // gives 10000, stored as 100.0. When data[20] is 0x80 or more, the int sum
                    // overflows to a negative value.
                    airTypeADevice.setTtpower((((data[20] & 0xff) << 24) + ((data[19] & 0xff) << 16) + ((data[18] & 0xff) << 8) + (data[17] & 0xff)) / 100.0f);
                    // The remaining readings use the same little-endian order. Voltage bytes 0x08,
                    // 0x09 give 0x0908 = 2312, stored as 231.2. kw divides by 10000, coeff by
                    // 1000, and current is a single byte divided by 100.
                    airTypeADevice.setKw((((data[22] & 0xff) << 8) + (data[21] & 0xff)) / 10000.0f);
                    airTypeADevice.setVoltage((((data[24] & 0xff) << 8) + (data[23] & 0xff)) / 10.0f);
                    airTypeADevice.setCoeff((((data[26] & 0xff) << 8) + (data[25] & 0xff)) / 1000.0f);
                    airTypeADevice.setCurrent((data[27] & 0xff) / 100.0f);
                }
            }
            break;
            case 5: {
                if (online == 0) {
                    device = new AirType5Device();
                    device.setId(mac);
                    device.setType(type);
                    device.setOnline(false);
                    return device;
                }
                device = new AirType5Device();
                device.setId(mac);
                AirType5Device airType5Device = (AirType5Device) device;
                // Type 5 decodes the first 17 bytes of the type 10 layout, needs exactly 17 bytes,
                // and has no metering fields.
                if (data.length == 17) {
                    device.setOnline(true);
                    airType5Device.setRoomtemp(data[0] & 0xff);
                    airType5Device.setGroup(((data[1] & 0xff) + ((data[2] & 0xff) << 8)));
                    Power pow = new Power();
                    pow.setWay(0);
                    pow.setOn((data[13] & 0x01) != 0);
                    power.add(pow);
                    airType5Device.setPower(power);
                    airType5Device.setMode(data[3] & 0xff);
                    airType5Device.setTemp(data[4] & 0xff);
                    airType5Device.setSpeed(data[5] & 0xff);
                    airType5Device.setDirect(data[6] & 0xff);
                    airType5Device.setAdirect(data[7] & 0xff);
                    airType5Device.setMdirect(data[8] & 0xff);
                    airType5Device.setCkhour(data[9] & 0xff);
                    airType5Device.setTimeon(data[10] & 0xff);
                    airType5Device.setTimeoff(data[11] & 0xff);
                    airType5Device.setKeyval(data[12] & 0xff);
                    airType5Device.setSysflag(data[13] & 0xff);
                    airType5Device.setTmstate7(data[14] & 0xff);
                    airType5Device.setTmstate3(data[15] & 0xff);
                    airType5Device.setCkminute(data[16] & 0xff);
                }
            }
            break;
            case 20: {
                if (online == 0) {
                    device = new TranDevice(mac, "", "", "", false, "");
                    device.setType(type);
                    return device;
                }
                // The payload is kept as an uppercase hex string. An empty array becomes null,
                // because bytesToHex returns null for it.
                device = new TranDevice(mac, "", "", "", true, Packet.bytesToHex(data));
            }
            break;
            case 21: {
                if (online == 0) {
                    device = new LockDoorDevice(mac, "", "", "", false, "");
                    device.setType(type);
                    return device;
                }
                device = new LockDoorDevice(mac, "", "", "", true, Packet.bytesToHex(data));
            }
            break;
            case 22:
            case 26: {
                if (online == 0) {
                    device = new SecurityDevice(mac, "", "", "", false, "");
                    device.setType(type);
                    return device;
                }
                device = new SecurityDevice(mac, "", "", "", true, Packet.bytesToHex(data));
            }
            break;
            case 23: {
                if (online == 0) {
                    device = new WaterHeaterDevice(mac, "", "", "", false, "");
                    device.setType(type);
                    return device;
                }
                device = new WaterHeaterDevice(mac, "", "", "", true, Packet.bytesToHex(data));
            }
            break;
            case 25: {
                if (online == 0) {
                    device = new GateLockDevice(mac, "", "", "", false, "");
                    device.setType(type);
                    return device;
                }
                device = new GateLockDevice(mac, "", "", "", true, Packet.bytesToHex(data));
            }
            break;
            default: {
                // Unknown types become a TranDevice holding the hex payload, which the last branch
                // of getControlData sends back with a length prefix.
                if (online == 0) {
                    device = new TranDevice(mac, "", "", "", false, "");
                    device.setType(type);
                    return device;
                }
                device = new TranDevice(mac, "", "", "", true, Packet.bytesToHex(data));
            }
            break;
        }

        // Every break path ends here, so the type is set in one place, while the early offline
        // returns set it themselves. Every case assigns device, so it is never null at this point.
        device.setType(type);
        return device;
    }
}
