// Stand-in for what devices report by themselves through the gateway: a sensor that changes state
// (smoke, gas, motion, water, door contact: its state, and for a door its open status) or a lock that logs an event (opened, alarm). The cloud
// keeps the event as a history row and tells the account's phones (CMDFC for a new state, CMD65 for
// the new row), as the real cloud does when a device reports. Also the gate lock's answer to the app's
// commands that reach past its state: opening on its password (logged) and adding a secondary lock.
package cloud;

import com.google.gson.JsonObject;
import com.prirolia.protocol.cmd.server.CMD65_ServerAddHistroy;
import com.prirolia.protocol.history.object.RowData;
import com.prirolia.protocol.history.object.SafeKindInfo;
import com.prirolia.protocol.lan.codec.Packet;
import com.prirolia.protocol.object.HistoryJson;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.protocol.serializer.ByteUtils;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

public class DeviceEvents {
	/**
	 * Device id reports data now: a sensor (types 21, 22, 26) its new 16-char state, whose last four
	 * chars are the status; a lock (25) a record in the form of its history rows.
	 */
	public static void report(CloudServer cloud, String id, String data) {
		State state = cloud.state();
		synchronized (state) {
			State.Account a = state.owner(id);
			Device d = a.device(id);
			JsonObject row = new JsonObject();
			if (d.getType() == 21 || d.getType() == 22) {
				row.addProperty("status", Integer.parseInt(data.substring(data.length() - 4), 16));
			} else {
				row.addProperty("devdata", data);
			}
			RowData info = ByteUtils.getCleanGson().fromJson(row, State.History.rowClass(d.getType()));
			if (d.getType() == 21) {
				((LockDoorDevice) d).setActinfo((SafeKindInfo) info);
			}
			if (d.getType() != 25) {
				((TranDevice) d).setDevdata(data);
				cloud.changed(a, null, d);
			}
			State.History h = state.addHistory(a, id, null, "", row);
			cloud.push(a, null, new CMD65_ServerAddHistroy(h.logid, "add", new HistoryJson("", id, h.key, info), info));
		}
	}

	/**
	 * A gate lock (25) given a command cmd from the app: A1 (A1, sn, phone id, password length, password)
	 * opens when the password is the lock's own and the lock logs the remote opening, or else the failed
	 * try, as it logs any record; A6 (A6, a secondary lock's 14-char code, seconds) keeps the added lock
	 * in the lock's info as the seeded one is kept, "SN_" + its 4-byte sn, with no name yet.
	 */
	static void lock(CloudServer cloud, Device stored, Device cmd) {
		String c = cmd instanceof TranDevice ? ((TranDevice) cmd).getDevdata() : null;
		if (stored.getType() != 25 || c == null) {
			return;
		}
		c = c.toUpperCase();
		if (c.startsWith("A1") && c.length() > 42) {
			String pass = new String(Packet.hexToBytes(c.substring(42)), StandardCharsets.UTF_8);
			boolean opens = pass.equals(cloud.state().lockPasswords.get(stored.getId()));
			report(cloud, stored.getId(), "0001" + c.substring(2, 10) + "0000" + "08" + (opens ? "01" : "00") + "000000000000");
		} else if (c.startsWith("A6") && c.length() >= 16) {
			cloud.state().owner(stored.getId()).extra.computeIfAbsent(stored.getId(), k -> new LinkedHashMap<String, String>())
					.putIfAbsent("SN_" + c.substring(8, 16), "");
		}
	}
}
