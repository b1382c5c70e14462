// Stand-in for the devices behind the cloud and the gateway: turns a control command (CMD08, or a
// LAN code 9 frame) into the device's new stored state, in the form the control screens read back.
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.serializer.DeviceJsonAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Typed devices (lights, AC, switches, plain curtains) take the state fields of the command as
 * they are; devdata devices (TranDevice) go through {@link #devdata}, one case per type whose
 * screen reads its state in another form than it sends. Add a case there for a new type.
 */
public class DeviceSim {
	/** Fields a control command cannot change. */
	private static final List<String> IDENTITY = Arrays.asList("id", "pid", "name", "place", "groupid", "type",
			"subtype", "firmver", "online", "iscenter", "netinfo", "power", "devdata");

	/** The new state of stored after the command cmd (same id); stored itself is left as it was. */
	public static Device apply(Device stored, Device cmd) {
		JsonObject state = json(stored);
		for (Map.Entry<String, JsonElement> e : json(cmd).entrySet()) {
			if (!IDENTITY.contains(e.getKey())) {
				state.add(e.getKey(), e.getValue());
			}
		}
		Device next = DeviceJsonAdapter.toDevice(state);
		if (cmd.getPower() != null) {
			List<Power> ways = new ArrayList<Power>(next.getPower() == null ? new ArrayList<Power>() : next.getPower());
			for (Power p : cmd.getPower()) {
				set(ways, p.getWay(), p.isOn());
			}
			next.setPower(ways);
		}
		if (next instanceof TranDevice && cmd instanceof TranDevice && ((TranDevice) cmd).getDevdata() != null) {
			TranDevice t = (TranDevice) next;
			t.setDevdata(devdata(next.getType(), t.getDevdata(), ((TranDevice) cmd).getDevdata().toUpperCase()));
		}
		return next;
	}

	/** State devdata after the command devdata cmd, for a device of this type now in state. */
	static String devdata(int type, String state, String cmd) {
		StringBuilder s = new StringBuilder(state);
		switch (type) {
		case 30: // curtain motor: 8080 open, 4040 close, 2020 stop, 0101 + level
			if (cmd.length() >= 14 && s.length() >= 14) {
				String op = cmd.substring(8, 12);
				String level = op.equals("8080") ? "00" : op.equals("4040") ? "0A" : op.equals("0101") ? cmd.substring(12, 14) : s.substring(12, 14);
				s.replace(8, 14, (op.equals("0101") ? "E001" : "E0" + op.substring(2)) + level);
			}
			return s.toString();
		case 28: // clothes airer: "02" at 8 asks for the state, "01" sets it; position follows up/down
			if (cmd.length() >= 20 && cmd.startsWith("01", 8)) {
				s.replace(10, 18, cmd.substring(10, 18));
				String bits = Integer.toBinaryString(0x100 | Integer.parseInt(cmd.substring(10, 12), 16)).substring(1);
				if (bits.startsWith("01")) {
					s.replace(18, 20, "01");
				} else if (bits.startsWith("10")) {
					s.replace(18, 20, "02");
				}
			}
			return s.toString();
		case 23: // water heater: 67 power (12..14), 68 press key (14..16), 69 learn key (16..18 one-hot -> bits at 18..20)
			if (cmd.length() == 40 && s.length() == 40) {
				s.replace(0, 18, cmd.substring(0, 18));
				if (cmd.startsWith("69", 8)) {
					int learned = Integer.parseInt(s.substring(18, 20), 16) | Integer.parseInt(cmd.substring(16, 18), 16);
					s.replace(18, 20, hex2(learned));
				}
			}
			return s.toString();
		case 39: // bath heater: the command byte at 4..6 becomes the state bits at 6..8
			if (cmd.length() >= 10 && s.length() >= 10) {
				s.replace(6, 8, cmd.substring(4, 6));
			}
			return s.toString();
		case 20: // central AC: command and state share the 18-char layout
			return cmd.length() == 18 ? cmd : state;
		case 25: // gate lock: A3+sn+flags sets the allowed unlock methods, A6+sn adds a secondary lock
			if (s.length() == 44 && cmd.startsWith("A3") && cmd.length() >= 12) {
				s.replace(42, 44, cmd.substring(10, 12));
			} else if (s.length() == 44 && cmd.startsWith("A6")) {
				s.replace(40, 42, "01");
			}
			return s.toString();
		case 35:
			return timerPlug(s, cmd);
		case 32:
			return irBlaster(s, cmd);
		default: // a command in the state's own form replaces it; anything else leaves it
			return cmd.length() == state.length() ? cmd : state;
		}
	}

	/** Timer plug: status word at 8..12 (bit 0 power, 1-2 mode, 3 overheat alert, 12-15 paired remotes), brightness 12..14,
	 * max temp 16..18, clock 18..24, six slots of 6 chars from 24, slot-enable bits at 60..62. */
	private static String timerPlug(StringBuilder s, String cmd) {
		if (s.length() < 62 || cmd.length() < 2) {
			return s.toString();
		}
		char[] word = Integer.toBinaryString(0x10000 | Integer.parseInt(s.substring(8, 12), 16)).substring(1).toCharArray();
		String op = cmd.substring(0, 2);
		if (op.equals("80") || op.equals("81")) {
			word[0] = op.equals("81") ? '1' : '0';
		} else if (op.equals("83") && cmd.length() >= 4) {
			s.replace(12, 14, cmd.substring(2, 4));
		} else if (op.equals("84") && cmd.length() >= 8) {
			s.replace(18, 24, cmd.substring(2, 8));
		} else if (op.equals("89") && cmd.length() >= 4) {
			int mode = Integer.parseInt(cmd.substring(2, 4), 16);
			word[1] = mode == 2 ? '1' : '0';
			word[2] = mode == 1 ? '1' : '0';
		} else if (op.equals("8A") && cmd.length() >= 4) {
			word[3] = cmd.charAt(3) == '1' ? '1' : '0';
		} else if (op.equals("8B") && cmd.length() >= 4) {
			s.replace(16, 18, cmd.substring(2, 4).toUpperCase());
		} else if (op.equals("85") && cmd.length() == 10) { // 85 + on/off + slot + hhmm + mode; a delete is off + FFFFFF
			int slot = Math.min(5, Character.digit(cmd.charAt(3), 10));
			int bits = Integer.parseInt(s.substring(60, 62), 16);
			bits = cmd.charAt(2) == '0' ? bits & ~(1 << slot) : bits | (1 << slot);
			s.replace(24 + slot * 6, 30 + slot * 6, cmd.substring(4));
			s.replace(60, 62, hex2(bits));
		} else if (op.equals("87")) { // a scanned remote is paired: the count in bits 12-15 goes up
			int paired = Math.min(15, Integer.parseInt(new String(word, 12, 4), 2) + 1);
			System.arraycopy(Integer.toBinaryString(0x10 | paired).substring(1).toCharArray(), 0, word, 12, 4);
		} else if (op.equals("88")) {
			return initialDevdata(35);
		}
		s.replace(8, 12, String.format("%04X", Integer.parseInt(new String(word), 2)));
		return s.toString();
	}

	/** IR blaster: 8-char header, then records "09"+id(2)+type(2)+sign(4)+version(2)+state(8). A key sent
	 * (A2) becomes the remote's state: an AC's mode, speed, swing and temperature (16-30), a TV's last key. */
	private static String irBlaster(StringBuilder s, String cmd) {
		if (cmd.length() < 6 || s.length() < 8) {
			return s.toString();
		}
		String op = cmd.substring(0, 2), id = cmd.substring(2, 4);
		List<String> records = new ArrayList<String>();
		for (String rest = s.substring(8); rest.length() >= 2; ) {
			int len = Integer.parseInt(rest.substring(0, 2), 16) * 2 + 2;
			if (rest.length() < len) {
				break;
			}
			records.add(rest.substring(0, len));
			rest = rest.substring(len);
		}
		for (int i = 0; i < records.size(); i++) {
			String r = records.get(i);
			if (!r.startsWith(id, 2)) {
				continue;
			}
			if (op.equals("A1")) {
				records.remove(i);
			} else if ((op.equals("A3") || op.equals("A4")) && cmd.length() >= 12) {
				records.set(i, r.substring(0, 6) + cmd.substring(6, 12) + r.substring(12));
			} else if (op.equals("A2") && cmd.length() >= 20 && !cmd.startsWith("000000", 12)) {
				// an AC key that leaves the temperature at its default (00: on, off, auto, dry) keeps the one the AC has
				String temp = r.startsWith("07", 4) && cmd.startsWith("00", 18) ? r.substring(18, 20) : cmd.substring(18, 20);
				records.set(i, r.substring(0, 12) + cmd.substring(12, 18) + temp);
			}
			op = "";
			break;
		}
		if (op.equals("A0")) {
			// a new AC remote starts switched off (mode 07) at 26 degrees
			records.add("09" + id + cmd.substring(4, 6) + "0000" + "00" + (cmd.startsWith("07", 4) ? "0700001A" : "00000000"));
		}
		StringBuilder out = new StringBuilder(s.substring(0, 8));
		for (String r : records) {
			out.append(r);
		}
		return out.toString();
	}

	/** Status devdata of a newly added device, in the lengths the screens check. */
	public static String initialDevdata(int type) {
		switch (type) {
		case 20: return "000100011AA0A1A10A"; // gen 3, room 26, off, mode A1, speed A1, 16+10
		case 21: case 22: case 26: return "0001000000008000"; // no alarm
		case 23: return "00010001" + "67008000" + "0000" + "00000000000000000000"; // on, no learned keys, energy 0
		case 25: return "0001" + "00000000" + "0000000000000000000000000000" + "00" + "00"; // sn, no vice lock, flags
		case 28: return "00010001" + "0000" + "000000" + "02"; // stopped, at the bottom
		case 30: return "00010001" + "E020" + "05"; // stopped half way
		case 32: return "00010001"; // no remotes yet
		case 35: return "00010001" + "0000" + "641950" + "000000" + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF" + "00"; // off, six empty slots
		case 39: return "0001" + "00" + "00" + "1A"; // all off, 26 degrees
		default: return "";
		}
	}

	/** Number of ways (power channels) a newly added device of this type gets. */
	public static int ways(int type) {
		switch (type) {
		case 2: case 6: case 7: case 11: case 12: return 2;
		case 3: case 16: return 3;
		case 1: case 4: case 5: case 10: case 13: case 15: return 1;
		default: return 0;
		}
	}

	/** A new online device with its initial state (CMD0C / CMD0E). */
	public static Device create(String id, int type) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("type", type);
		o.addProperty("online", true);
		o.addProperty("iscenter", type == 9);
		if (type == 255) {
			o.addProperty("sn", ""); // the camera's UID comes with CMD12 and CMD66 ("CameraSn" + id)
		}
		Device d = DeviceJsonAdapter.toDevice(o);
		List<Power> ways = new ArrayList<Power>();
		for (int i = 0; i < ways(type); i++) {
			ways.add(new Power(i, false));
		}
		d.setPower(ways);
		if (d instanceof TranDevice) {
			((TranDevice) d).setDevdata(initialDevdata(type));
		}
		return d;
	}

	static JsonObject json(Device d) {
		return ByteUtils.getCleanGson().toJsonTree(d).getAsJsonObject();
	}

	private static void set(List<Power> ways, int way, boolean on) {
		for (int i = 0; i < ways.size(); i++) {
			if (ways.get(i).getWay() == way) {
				ways.set(i, new Power(way, on));
				return;
			}
		}
		ways.add(new Power(way, on));
	}

	private static String hex2(int v) {
		return String.format("%02X", v & 0xFF);
	}
}
