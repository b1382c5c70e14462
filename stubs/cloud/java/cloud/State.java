// Stand-in for the cloud server's database: accounts and each account's rooms, devices, scenes,
// timers, common devices, additional info and history, held in memory and seeded from seed.json.
package cloud;

import com.google.gson.JsonObject;
import com.prirolia.protocol.history.object.GateHistory;
import com.prirolia.protocol.history.object.RowData;
import com.prirolia.protocol.history.object.SafeKindInfo;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.protocol.serializer.ByteUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** All data of the stand-in. Callers lock on the State object while they read or change it. */
public class State {
	/** One user and everything the user owns. */
	public static class Account {
		public UserInfo user;
		public List<GroupInfo> groups = new ArrayList<GroupInfo>();
		public List<Device> devices = new ArrayList<Device>();
		public List<SceneMode> scenes = new ArrayList<SceneMode>();
		/** Scene id -> the devices of that scene with the state each is set to. */
		public Map<String, List<SceneDeviceInfo>> sceneDevices = new LinkedHashMap<String, List<SceneDeviceInfo>>();
		public List<TimerInfo> timers = new ArrayList<TimerInfo>();
		/** The "common" (normal) device list. */
		public List<NormalDevice> normal = new ArrayList<NormalDevice>();
		/** Additional info (CMD66/67) by device id, e.g. lock admins "ID_..", secondary locks "SN_..", "WayN" names. */
		public Map<String, Map<String, String>> extra = new LinkedHashMap<String, Map<String, String>>();
		public List<History> history = new ArrayList<History>();

		public Device device(String id) {
			return devices.stream().filter(d -> d.getId().equals(id)).findFirst().orElse(null);
		}

		public void replace(Device d) {
			for (int i = 0; i < devices.size(); i++) {
				if (devices.get(i).getId().equals(d.getId())) {
					devices.set(i, d);
					return;
				}
			}
			devices.add(d);
		}
	}

	/** One history row of a device; key is the local time "yyyy-MM-dd HH:mm:ss". */
	public static class History {
		public String logid;
		public String id;
		public String key;
		public String datatype;
		public JsonObject data;

		/** The class the app reads a row of a device of this type as. */
		static Class<? extends RowData> rowClass(int type) {
			return type == 21 || type == 22 ? SafeKindInfo.class : type == 25 || type == 26 ? GateHistory.class : RowData.class;
		}
	}

	public List<Account> accounts = new ArrayList<Account>();
	/** Next number for ids the server assigns (rooms, scenes, timers, users, history rows). */
	public int nextId = 100;
	/** Messages the server "sent" by SMS or mail, by phone number or address (the last one each). */
	public Map<String, String> outbox = new HashMap<String, String>();
	/** Pending verification codes by token (CMD48/4C -> CMD4A/4E/50). */
	public Map<String, String[]> codes = new HashMap<String, String[]>();
	/** Devices told to enter pairing (CMD60 or LAN code 17): device id -> mask. */
	public Map<String, Integer> pairing = new HashMap<String, Integer>();
	/** Server address each gateway was given over the LAN (code 15): gateway id -> "host:port". */
	public Map<String, String> gatewayServer = new HashMap<String, String>();
	/** The password each gate lock opens to from a phone (A1), set on the lock itself: lock id -> password. */
	public Map<String, String> lockPasswords = new HashMap<String, String>();

	public static State load(String path) throws IOException {
		Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8);
		try {
			State state = ByteUtils.getGson().fromJson(in, State.class);
			for (Account a : state.accounts) {
				for (Device d : a.devices) {
					if (d.getNetinfo() != null && "127.0.0.2".equals(d.getNetinfo().getDevip()))
						d.getNetinfo().setDevip(CloudServer.GATEWAY_HOST);
					if (d instanceof TranDevice && ((TranDevice) d).getDevdata() == null) {
						((TranDevice) d).setDevdata(DeviceSim.initialDevdata(d.getType()));
					}
				}
			}
			return state;
		} finally {
			in.close();
		}
	}

	public String newId(String prefix) {
		return prefix + (nextId++);
	}

	/** Adds a history row of device id to the account; an empty key means now. */
	public History addHistory(Account a, String id, String key, String datatype, JsonObject data) {
		History h = new History();
		h.logid = newId("l");
		h.id = id;
		h.key = key == null || key.isEmpty() ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : key;
		h.datatype = datatype;
		h.data = data;
		a.history.add(h);
		return h;
	}

	public Account account(String name) {
		return accounts.stream().filter(a -> a.user.getName().equals(name)).findFirst().orElse(null);
	}

	/** The account owning a device id, or null. */
	public Account owner(String deviceId) {
		return accounts.stream().filter(a -> a.device(deviceId) != null).findFirst().orElse(null);
	}
}
