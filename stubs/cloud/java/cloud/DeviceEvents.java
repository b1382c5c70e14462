// Stand-in for what devices report by themselves through the gateway: a sensor that changes state
// (smoke, gas, motion, water, door contact: its state, and for a door its open status) or a lock that logs an event (opened, alarm). The cloud
// keeps the event as a history row and tells the account's phones (CMDFC for a new state, CMD65 for
// the new row), as the real cloud does when a device reports.
package cloud;

import com.google.gson.JsonObject;
import com.prirolia.protocol.cmd.server.CMD65_ServerAddHistroy;
import com.prirolia.protocol.history.object.RowData;
import com.prirolia.protocol.history.object.SafeKindInfo;
import com.prirolia.protocol.object.HistoryJson;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.protocol.serializer.ByteUtils;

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
}
