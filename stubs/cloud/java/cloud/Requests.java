// Stand-in for the cloud server's request handling: each client command the app sends changes the
// in-memory State and gets the server command the app waits for (map A_core.md §5).
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.*;
import com.prirolia.protocol.cmd.server.*;
import com.prirolia.protocol.history.object.RowData;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.QueryHistory;
import com.prirolia.protocol.object.Row;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.protocol.object.device.Query;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.serializer.DeviceJsonAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Requests {
	/** CMDFF codes this stand-in answers with (the app shows R.string.er<code>). */
	static final int NOT_LOGGED_IN = 101, ACCOUNT_EXISTS = 102, WRONG_CODE = 104, OFFLINE = 105, NO_ACCOUNT = 106,
			NO_DEVICE = 107, WRONG_PASSWORD = 109, DEVICE_EXISTS = 110;
	/** MAC prefix of the IP cameras (the camera stand-in, vstc2.nativecaller.NativeCaller, reports these). */
	static final String CAMERA_MAC = "001A";

	private final CloudServer server;
	private final State state;
	private final Random random = new Random();

	Requests(CloudServer server, State state) {
		this.server = server;
		this.state = state;
	}

	/** The reply to cmd, or null for none. The caller holds the State lock. */
	ServerCommand handle(CloudServer.Session s, ClientCommand cmd) {
		switch (cmd.CMDByte & 0xFF) {
		case 0x02: {
			CMD02_Login c = (CMD02_Login) cmd;
			State.Account a = state.account(c.getUsername());
			if (a == null || !a.user.getPass().equals(c.getPassword())) {
				return new CMDFF_ServerException(WRONG_PASSWORD, "wrong account or password");
			}
			s.account = a;
			CloudServer.log("login " + c.getUsername());
			return new CMD03_ServerLoginRespond(true, a.user);
		}
		case 0x0A: {
			CMD0A_Register c = (CMD0A_Register) cmd;
			if (state.account(c.getUsername()) != null) {
				return new CMDFF_ServerException(ACCOUNT_EXISTS, "account exists");
			}
			send(c.getEmail(), "welcome, account " + c.getUsername() + " is registered");
			return new CMD0B_ServerRegisterResult(true, newAccount(c.getUsername(), c.getPassword(), c.getPhone(), c.getEmail()));
		}
		case 0x48:
		case 0x4C: { // register, or forget password, by a code sent to the phone (or mail)
			CMD48_RegisterWithMethod c = (CMD48_RegisterWithMethod) cmd;
			boolean known = state.account(c.getUser()) != null;
			if (cmd.CMDByte == 0x48 && known) {
				return new CMDFF_ServerException(ACCOUNT_EXISTS, "account exists");
			}
			if (cmd.CMDByte == 0x4C && !known) {
				return new CMDFF_ServerException(NO_ACCOUNT, "no such account");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			String token = Long.toHexString(random.nextLong());
			state.codes.put(token, new String[] { code, c.getUser() });
			send(isEmpty(c.getPhone()) ? c.getEmail() : c.getPhone(), "verification code " + code);
			Query query = new Query(c.getLocale(), c.getUser(), c.getEmail(), c.getPhone(), c.getMethod(), c.getProvider());
			return cmd.CMDByte == 0x48 ? new CMD49_ServerRegisterWithMethodResult(token, query)
					: new CMD4D_ServerCheckEmaiOrPhone(token, query);
		}
		case 0x4A: {
			CMD4A_RegisterWithCode c = (CMD4A_RegisterWithCode) cmd;
			UserInfo info = c.getInfo();
			if (!codeOk(c.getToken(), c.getCode(), info == null ? null : info.getName())) {
				return new CMDFF_ServerException(WRONG_CODE, "wrong verification code");
			}
			if (state.account(info.getName()) != null) {
				return new CMDFF_ServerException(ACCOUNT_EXISTS, "account exists");
			}
			state.codes.remove(c.getToken());
			return new CMD4B_ServerRegisterWithCodeResult(true,
					newAccount(info.getName(), info.getPass(), info.getPhone(), info.getEmail()));
		}
		case 0x4E: {
			CMD4E_SubmitServerResultCode c = (CMD4E_SubmitServerResultCode) cmd;
			if (!codeOk(c.getToken(), c.getCode(), null)) {
				return new CMDFF_ServerException(WRONG_CODE, "wrong verification code");
			}
			State.Account a = state.account(state.codes.get(c.getToken())[1]);
			return new CMD4F_ServerSubmitCodeResult(true, a == null ? null : a.user);
		}
		case 0x50: {
			CMD50_ModifyPassByCode c = (CMD50_ModifyPassByCode) cmd;
			if (!codeOk(c.getToken(), c.getCode(), c.getName()) || state.account(c.getName()) == null) {
				return new CMDFF_ServerException(WRONG_CODE, "wrong verification code");
			}
			state.codes.remove(c.getToken());
			UserInfo user = state.account(c.getName()).user;
			user.setPass(c.getNewpass());
			return new CMD51_ServerModifyPassWithCodeResult(true, user);
		}
		case 0x46: { // forget password by mail: a new password is mailed
			CMD46_ForgetPass c = (CMD46_ForgetPass) cmd;
			State.Account a = state.account(c.getUser());
			if (a == null || !(isEmpty(a.user.getEmail()) || a.user.getEmail().equalsIgnoreCase(c.getEmail()))) {
				return new CMDFF_ServerException(NO_ACCOUNT, "no such account");
			}
			a.user.setPass(String.format("%06d", random.nextInt(1000000)));
			send(c.getEmail(), "new password for " + c.getUser() + ": " + a.user.getPass());
			return new CMD47_ServerForgetPassResult(true);
		}
		case 0xFE:
			return new CMDFD_ServerIdleSucc();
		default:
			if (s.account == null) {
				return new CMDFF_ServerException(NOT_LOGGED_IN, "not logged in");
			}
			return account(s, s.account, cmd);
		}
	}

	private ServerCommand account(CloudServer.Session s, State.Account a, ClientCommand cmd) {
		switch (cmd.CMDByte & 0xFF) {
		case 0x14: {
			CMD14_ModifyUserInfo c = (CMD14_ModifyUserInfo) cmd;
			if (!a.user.getPass().equals(c.getOldpass())) {
				return new CMDFF_ServerException(WRONG_PASSWORD, "wrong old password");
			}
			UserInfo info = c.getInfo();
			if (info != null) {
				if (c.isChangepass()) {
					a.user.setPass(info.getPass());
				}
				a.user.setPhone(info.getPhone() != null ? info.getPhone() : a.user.getPhone());
				a.user.setEmail(info.getEmail() != null ? info.getEmail() : a.user.getEmail());
				a.user.setOffset(info.getOffset());
			}
			return new CMD15_ServerModifyUserResult(true, a.user);
		}
		case 0x16:
			return new CMD17_ServerQueryUserResult(a.user);
		case 0x68:
			return groups(a, (CMD68_EditGroup) cmd);
		case 0x04:
			return new CMD05_ServerRespondAllDeviceList(new ArrayList<Device>(a.devices));
		case 0x06: {
			Device d = a.device(((CMD06_QueryDeviceStatus) cmd).getDevid());
			return d == null ? noDevice() : new CMD07_ServerRespondDeviceStatus(d);
		}
		case 0x08: {
			Device c = ((CMD08_ControlDevice) cmd).getStatus();
			Device d = c == null ? null : a.device(c.getId());
			if (d == null) {
				return noDevice();
			}
			if (!d.isOnline()) {
				return new CMDFF_ServerException(OFFLINE, "device offline");
			}
			Device next = DeviceSim.apply(d, c);
			DeviceEvents.lock(server, d, c);
			server.changed(a, s, next);
			return new CMD09_ServerControlResult(next);
		}
		case 0x0C: {
			CMD0C_AddMasterDevice c = (CMD0C_AddMasterDevice) cmd;
			String mac = c.getMac().replace(":", "").toUpperCase();
			// A camera sends its MAC alone; the cloud files it as "00" + MAC.
			return addDevice(a, mac.startsWith(CAMERA_MAC) ? "00" + mac : mac, "", c.getName(), c.getPlace(), c.getGroupid(), true);
		}
		case 0x0E: {
			CMD0E_AddSlaveDevice c = (CMD0E_AddSlaveDevice) cmd;
			if (a.device(c.getPid()) == null) {
				return noDevice();
			}
			return addDevice(a, c.getSn(), c.getPid(), c.getName(), c.getPlace(), c.getGroupid(), false);
		}
		case 0x10: {
			Device d = a.device(((CMD10_DelDevice) cmd).getDevid());
			if (d == null) {
				return noDevice();
			}
			for (Iterator<Device> it = a.devices.iterator(); it.hasNext();) {
				Device x = it.next();
				if (x == d || d.getId().equals(x.getPid())) {
					it.remove();
					forget(a, x.getId());
				}
			}
			return new CMD11_ServerDelDeviceResult(true, d);
		}
		case 0x12: {
			Device c = ((CMD12_ModifyDevice) cmd).getDevice();
			Device d = c == null ? null : a.device(c.getId());
			if (d == null) {
				return noDevice();
			}
			Device next = DeviceJsonAdapter.toDevice(DeviceSim.json(c));
			next.setOnline(d.isOnline());
			if (next.getNetinfo() == null) {
				next.setNetinfo(d.getNetinfo());
			}
			a.replace(next);
			return new CMD13_ServerModifyDeviceResult(true, next);
		}
		case 0x18:
		case 0x20: {
			CMD18_AddTimerTask c = (CMD18_AddTimerTask) cmd;
			TimerTask t = c.getSchedinfo();
			boolean add = cmd.CMDByte == 0x18;
			TimerInfo old = add ? null : timer(a, t.getId());
			if (!add && old == null) {
				return new CMD21_ServerModifyTimerResult(false, t, c.getCtrlinfo());
			}
			TimerTask task = new TimerTask(add ? state.newId("t") : t.getId(), t.getHour(), t.getMinute(), t.getDay(),
					t.isRepeated(), t.isEnabled());
			a.timers.remove(old);
			a.timers.add(new TimerInfo(task, c.getCtrlinfo()));
			return add ? new CMD19_ServerAddTimerResult(true, task, c.getCtrlinfo())
					: new CMD21_ServerModifyTimerResult(true, task, c.getCtrlinfo());
		}
		case 0x22: {
			TimerInfo t = timer(a, ((CMD22_DelTimer) cmd).getSchedid());
			a.timers.remove(t);
			return new CMD23_ServerDelTimerResult(t != null, t == null ? null : t.getSchedinfo());
		}
		case 0x24: {
			String devid = ((CMD24_QueryTimer) cmd).getDevid();
			List<TimerInfo> list = new ArrayList<TimerInfo>();
			for (TimerInfo t : a.timers) {
				if (devid == null || devid.equals(t.getCtrlinfo().getId())) {
					list.add(t);
				}
			}
			return new CMD25_ServerQueryTimerResult(list);
		}
		case 0x26: {
			NormalDevice n = ((CMD26_AddNormalDevice) cmd).getInfo();
			if (normal(a, n.getDevid()) == null) {
				a.normal.add(n);
			}
			return new CMD27_ServerAddNormalDeviceResult(true, n);
		}
		case 0x28: {
			NormalDevice n = ((CMD28_DelNormalDevice) cmd).getInfo();
			boolean found = a.normal.remove(normal(a, n.getDevid()));
			return new CMD29_ServerDelNormalDeviceResult(found, n);
		}
		case 0x2A: {
			for (NormalDevice n : ((CMD2A_SortNormalDevice) cmd).getDevices()) {
				NormalDevice stored = normal(a, n.getDevid());
				if (stored != null) {
					stored.setOrder(n.getOrder());
				}
			}
			Collections.sort(a.normal, (x, y) -> x.getOrder() - y.getOrder());
			return new CMD2B_ServerSortNormalDeviceResult(true, new ArrayList<NormalDevice>(a.normal));
		}
		case 0x2C:
			return new CMD2D_ServerQueryNormalDevices(new ArrayList<NormalDevice>(a.normal));
		case 0x2E:
		case 0x32: {
			SceneMode sc = ((CMD2E_AddScene) cmd).getScene();
			if (cmd.CMDByte == 0x2E) {
				sc.setId(state.newId("s"));
				a.scenes.add(sc);
				a.sceneDevices.put(sc.getId(), new ArrayList<SceneDeviceInfo>());
				return new CMD2F_ServerAddSceneResult(true, sc);
			}
			SceneMode old = scene(a, sc.getId());
			if (old != null) {
				a.scenes.set(a.scenes.indexOf(old), sc);
			}
			return new CMD33_ServerModifySceneResult(old != null, sc);
		}
		case 0x30: {
			String id = ((CMD30_DelScene) cmd).getSceneid();
			SceneMode sc = scene(a, id);
			a.scenes.remove(sc);
			a.sceneDevices.remove(id);
			return new CMD31_ServerDelSceneResult(sc != null, id);
		}
		case 0x34:
			return new CMD35_ServerQuerySceneListResult(new ArrayList<SceneMode>(a.scenes));
		case 0x36:
		case 0x3A: {
			CMD36_AddSceneDevice c = (CMD36_AddSceneDevice) cmd;
			List<SceneDeviceInfo> list = a.sceneDevices.get(c.getScenedev().getSceneid());
			boolean ok = list != null && c.getCtrlinfo() != null;
			if (ok) {
				list.remove(sceneDevice(list, c.getCtrlinfo().getId()));
				list.add(new SceneDeviceInfo(c.getScenedev(), c.getCtrlinfo()));
			}
			return cmd.CMDByte == 0x36 ? new CMD37_ServerAddSceneDeviceResult(ok, c.getScenedev(), c.getCtrlinfo())
					: new CMD3B_ServerModifySceneDeviceResult(ok, c.getScenedev(), c.getCtrlinfo());
		}
		case 0x38: {
			CMD38_DelSceneDevice c = (CMD38_DelSceneDevice) cmd;
			List<SceneDeviceInfo> list = a.sceneDevices.get(c.getSceneid());
			SceneDeviceInfo info = list == null ? null : sceneDevice(list, c.getDevid());
			if (info == null) {
				return new CMD39_ServerDelSceneDeviceResult(false, null, null);
			}
			list.remove(info);
			return new CMD39_ServerDelSceneDeviceResult(true, info.getScenedev(), info.getCtrlinfo());
		}
		case 0x3C: {
			List<SceneDeviceInfo> list = a.sceneDevices.get(((CMD3C_QuerySceneModeDevices) cmd).getSceneid());
			return new CMD3D_ServerQuerySceneModeDevicesResult(list == null ? new ArrayList<SceneDeviceInfo>()
					: new ArrayList<SceneDeviceInfo>(list));
		}
		case 0x44: {
			for (SceneMode sc : ((CMD44_SortSceneMode) cmd).getSceneModes()) {
				SceneMode stored = scene(a, sc.getId());
				if (stored != null) {
					stored.setOrder(sc.getOrder());
				}
			}
			Collections.sort(a.scenes, (x, y) -> x.getOrder() - y.getOrder());
			CMD45_ServerSortModeResult r = new CMD45_ServerSortModeResult();
			r.setResult(true);
			return r;
		}
		case 0x66: {
			CMD66_EditAdditionalInfo c = (CMD66_EditAdditionalInfo) cmd;
			Map<String, String> m = a.extra.get(c.getId());
			if (m == null) {
				m = new LinkedHashMap<String, String>();
				a.extra.put(c.getId(), m);
			}
			if ("save".equals(c.getAct()) && c.getInfo() != null) {
				m.putAll(c.getInfo());
			} else if ("delete".equals(c.getAct()) && c.getInfo() != null) {
				m.keySet().removeAll(c.getInfo().keySet());
			}
			return new CMD67_ServerEditAdditionalInfo(c.getAct(), c.getId(), new LinkedHashMap<String, String>(m));
		}
		case 0x5E:
			return history(a, (CMD5E_QueryDeviceHistory) cmd);
		case 0x64: {
			CMD64_AddHistoryInfo c = (CMD64_AddHistoryInfo) cmd;
			JsonObject body = JsonParser.parseString(s.json).getAsJsonObject();
			String logid = c.getLogid();
			if ("delete".equals(c.getAct())) {
				a.history.removeIf(h -> h.logid.equals(c.getLogid()));
			} else if (c.getJson() != null) {
				JsonElement data = body.getAsJsonObject("json").get("data");
				logid = state.addHistory(a, c.getJson().getId(), c.getJson().getTime(), c.getJson().getDatatype(),
						data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject()).logid;
			}
			CMD65_ServerAddHistroy r = new CMD65_ServerAddHistroy(logid, c.getAct(), c.getJson(), c.getInfo());
			server.push(a, s, r);
			return r;
		}
		case 0x60: {
			CMD60_SetMatchStatus c = (CMD60_SetMatchStatus) cmd;
			state.pairing.put(c.getSn(), c.getMask());
			return new CMD61_ServerBeginMatchStatus(c.getMask(), c.getSn(), true);
		}
		default:
			CloudServer.log(cmd.getClass().getSimpleName() + " has no handler");
			return null;
		}
	}

	private ServerCommand groups(State.Account a, CMD68_EditGroup c) {
		String act = c.getAct();
		if ("list".equals(act)) {
			return new CMD69_ServerEditGroup(act, new ArrayList<GroupInfo>(a.groups));
		}
		List<GroupInfo> out = new ArrayList<GroupInfo>();
		for (GroupInfo g : c.getGroups() == null ? new ArrayList<GroupInfo>() : c.getGroups()) {
			if ("add".equals(act)) {
				g = new GroupInfo(state.newId("g"), g.getName(), g.getSortidx());
				a.groups.add(g);
			} else {
				for (int i = 0; i < a.groups.size(); i++) {
					if (a.groups.get(i).getGroupid().equals(g.getGroupid())) {
						if ("modify".equals(act)) {
							a.groups.set(i, g);
						} else if ("delete".equals(act)) {
							a.groups.remove(i);
						}
						break;
					}
				}
			}
			out.add(g);
		}
		return new CMD69_ServerEditGroup(act, out);
	}

	private ServerCommand addDevice(State.Account a, String id, String pid, String name, String place, String groupid,
			boolean master) {
		id = id.toUpperCase();
		if (state.owner(id) != null) {
			return new CMDFF_ServerException(DEVICE_EXISTS, "device already added");
		}
		int type;
		try {
			type = Integer.parseInt(id.substring(0, 2), 16);
		} catch (RuntimeException e) {
			type = 0;
		}
		Device d = DeviceSim.create(id, type != 0 ? type : id.startsWith("00" + CAMERA_MAC) ? 255 : 9);
		d.setPid(pid);
		d.setName(name);
		d.setPlace(place);
		d.setGroupid(groupid);
		a.devices.add(d);
		return master ? new CMD0D_ServerAddMasterDeviceResult(true, d) : new CMD0F_ServerAddSlaveDeviceResult(true, d);
	}

	/** Drops what refers to a deleted device. */
	private void forget(State.Account a, String id) {
		a.normal.remove(normal(a, id));
		for (List<SceneDeviceInfo> list : a.sceneDevices.values()) {
			list.remove(sceneDevice(list, id));
		}
		a.timers.removeIf(t -> id.equals(t.getCtrlinfo().getId()));
		a.extra.remove(id);
	}

	/** Rows of the device from the day of start up to end ("yyyy-MM-dd'T'HH:mm:ssZ"). */
	private ServerCommand history(State.Account a, CMD5E_QueryDeviceHistory c) {
		Device d = a.device(c.getId());
		Date from = null, to = null;
		try {
			from = new SimpleDateFormat("yyyy-M-d").parse(c.getStart());
			to = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(c.getEnd());
		} catch (ParseException e) {
			// no range: all rows
		} catch (NullPointerException e) {
			// no range: all rows
		}
		List<Row> rows = new ArrayList<Row>();
		for (State.History h : a.history) {
			if (h.id == null || !h.id.equals(c.getId())) {
				continue;
			}
			try {
				Date at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(h.key);
				if (from != null && to != null && (at.before(from) || at.after(to))) {
					continue;
				}
			} catch (ParseException e) {
				// keys in another form are always listed
			}
			Class<? extends RowData> cls = State.History.rowClass(d == null ? 0 : d.getType());
			rows.add(new Row(h.logid, h.key, 1, ByteUtils.getCleanGson().fromJson(h.data, cls), h.datatype));
		}
		QueryHistory query = new QueryHistory(c.getId(), c.getStart(), c.getEnd(), c.getGroup(), c.getPage(),
				c.getPagesize(), c.getFunc(), c.isDesc(), c.getTzone(), c.getDatatype());
		return new CMD5F_ServerQueryHisrotyResult(query, rows.size(), rows);
	}

	private UserInfo newAccount(String name, String pass, String phone, String email) {
		State.Account a = new State.Account();
		a.user = new UserInfo(name, pass, state.newId("u"), phone, email, 0, null);
		state.accounts.add(a);
		CloudServer.log("new account " + name);
		return a.user;
	}

	/** The server's SMS or mail: printed on the console and kept in the outbox. */
	private void send(String to, String text) {
		state.outbox.put(to, text);
		CloudServer.log("message to " + to + ": " + text);
	}

	private boolean codeOk(String token, String code, String user) {
		String[] pending = token == null ? null : state.codes.get(token);
		return pending != null && pending[0].equals(code) && (user == null || pending[1].equals(user));
	}

	private static ServerCommand noDevice() {
		return new CMDFF_ServerException(NO_DEVICE, "no such device");
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static TimerInfo timer(State.Account a, String id) {
		return a.timers.stream().filter(t -> t.getSchedinfo().getId().equals(id)).findFirst().orElse(null);
	}

	private static NormalDevice normal(State.Account a, String devid) {
		return a.normal.stream().filter(n -> n.getDevid().equals(devid)).findFirst().orElse(null);
	}

	private static SceneMode scene(State.Account a, String id) {
		return a.scenes.stream().filter(sc -> sc.getId().equals(id)).findFirst().orElse(null);
	}

	private static SceneDeviceInfo sceneDevice(List<SceneDeviceInfo> list, String devid) {
		return list.stream().filter(i -> i.getCtrlinfo() != null && i.getCtrlinfo().getId().equals(devid)).findFirst().orElse(null);
	}
}
