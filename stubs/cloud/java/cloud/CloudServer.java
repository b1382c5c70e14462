// Stand-in for the app's cloud server (127.0.0.1:220, the app's packet format) and the home
// gateway on the LAN (127.0.0.2:220, the LAN frame format of protocol/lan). Both work on one
// in-memory State seeded from stubs/cloud/seed.json. Start: stubs/cloud/run.sh, or
// CloudServer.start(seedPath) from a test in the app's JVM.
package cloud;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.CommandCodec;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.prirolia.protocol.cmd.server.CMDFB_ServerIdle;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.lan.codec.DeviceCodec;
import com.prirolia.protocol.lan.codec.Packet;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.other.Server;
import com.prirolia.protocol.object.device.AirDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.serializer.ByteUtils;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CloudServer {
	/** Loopback addresses; -Dcloud.host / -Dcloud.gateway move them (the seeded gateway's devip must follow). */
	public static final String CLOUD_HOST = System.getProperty("cloud.host", "127.0.0.1");
	public static final String GATEWAY_HOST = System.getProperty("cloud.gateway", "127.0.0.2");
	public static final int PORT = 220;
	/** The client drops a link silent for 65 s. */
	static final int IDLE_SECONDS = 30;

	/** Other stand-ins that start and stop with the cloud (web hosts and devices being set up). */
	public interface Extra {
		void start(State state) throws IOException;

		void stop();
	}

	/** The other stand-ins; each is a class in stubs/cloud/java/cloud. */
	static List<Extra> extras() {
		List<Extra> extras = new ArrayList<Extra>();
		extras.add(new UpdateHttp());
		extras.add(new FirmwareHttp());
		extras.add(new WifiDevice());
		extras.add(new GatewayHotspot());
		extras.add(new RobotBox());
		extras.add(new IrCodeCloud());
		return extras;
	}

	private final State state;
	private final Requests requests;
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	private final List<Closeable> open = new CopyOnWriteArrayList<Closeable>();
	private final List<Extra> extras = extras();
	private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
	private final Map<String, String> timersRun = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private volatile boolean running = true;

	private CloudServer(State state) {
		this.state = state;
		this.requests = new Requests(this, state);
	}

	/** Starts the cloud, the gateway and the extras; seedPath null means stubs/cloud/seed.json under the working directory. */
	public static CloudServer start(String seedPath) throws IOException {
		String path = seedPath != null ? seedPath : new File("stubs/cloud/seed.json").getAbsolutePath();
		CloudServer server = new CloudServer(State.load(path));
		server.listen(CLOUD_HOST, true);
		server.listen(GATEWAY_HOST, false);
		for (Extra extra : server.extras) {
			extra.start(server.state);
		}
		server.ticker.scheduleAtFixedRate(server::tick, IDLE_SECONDS, IDLE_SECONDS, TimeUnit.SECONDS);
		log("listening on " + CLOUD_HOST + ":" + PORT + " (cloud) and " + GATEWAY_HOST + ":" + PORT + " (gateway), seed " + path);
		return server;
	}

	public void stop() {
		running = false;
		ticker.shutdownNow();
		for (Extra extra : extras) {
			extra.stop();
		}
		for (Closeable c : open) {
			try {
				c.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** The in-memory data; lock on it while reading it from another thread. */
	public State state() {
		return state;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : null);
		Thread.currentThread().join();
	}

	static void log(String text) {
		System.out.println("[cloud] " + text);
	}

	private void listen(String host, boolean cloud) throws IOException {
		ServerSocket ss = tcp(host, PORT);
		open.add(ss);
		thread(() -> {
			while (running) {
				try {
					Socket s = ss.accept();
					open.add(s);
					thread(() -> {
						try (Socket socket = s) {
							if (cloud) {
								serveCloud(socket);
							} else {
								serveGateway(socket);
							}
						} catch (IOException e) {
							// connection ended
						} finally {
							open.remove(s);
						}
					});
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	/** Runs r on a daemon thread of the stand-ins. */
	static void thread(Runnable r) {
		Thread t = new Thread(r, "cloud-stand-in");
		t.setDaemon(true);
		t.start();
	}

	/** A TCP listener of a stand-in on host:port. */
	static ServerSocket tcp(String host, int port) throws IOException {
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getByName(host), port));
		return ss;
	}

	/** A UDP socket of a stand-in on host:port. */
	static DatagramSocket udp(String host, int port) throws IOException {
		DatagramSocket udp = new DatagramSocket(null);
		udp.setReuseAddress(true);
		udp.bind(new InetSocketAddress(InetAddress.getByName(host), port));
		return udp;
	}

	/** One app connection to the cloud. */
	class Session {
		final Socket socket;
		String key = "";
		short serNum;
		State.Account account;
		/** JSON text of the request being handled. */
		String json;

		Session(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(ServerCommand cmd) {
			try {
				OutputStream out = socket.getOutputStream();
				byte[] packet;
				synchronized (cmd) {
					cmd.setSerNum(serNum);
					packet = CommandCodec.getInstance().buildPacket(cmd, key);
				}
				out.write(packet);
				out.flush();
			} catch (IOException e) {
				// the reader thread sees the close
			}
		}
	}

	private void serveCloud(Socket socket) throws IOException {
		Session s = new Session(socket);
		sessions.add(s);
		try {
			String key = Long.toHexString(random.nextLong());
			s.send(new CMD01_ServerLoginPermit(key, socket.getInetAddress().getHostAddress(), true, new ArrayList<Server>()));
			s.key = key;
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (running) {
				byte[] head = new byte[7];
				in.readFully(head);
				int length = ByteUtils.bytesToInt(ByteUtils.subBytes(head, 3, 4));
				if (head[0] != (byte) 0xAA || head[1] != (byte) 0xAA || length < 18 || length > (1 << 20)) {
					return;
				}
				byte[] packet = Arrays.copyOf(head, length);
				in.readFully(packet, 7, length - 7);
				ClientCommand cmd = parse(s, packet);
				if (cmd == null) {
					continue;
				}
				ServerCommand reply;
				synchronized (state) {
					s.serNum = cmd.getSerNum();
					try {
						reply = requests.handle(s, cmd);
					} catch (RuntimeException e) {
						log(cmd.getClass().getSimpleName() + " failed: " + e);
						continue;
					}
				}
				if (reply != null) {
					s.send(reply);
				}
			}
		} finally {
			sessions.remove(s);
		}
	}

	/** Checks and decrypts a packet with the session key; null (logged) when it is bad or unknown. */
	private ClientCommand parse(Session s, byte[] p) {
		try {
			ClientCommand cmd = CommandCodec.getInstance().parseClientCommand(p, s.key);
			byte[] body = CommandCodec.getCommandData(p, s.key);
			s.json = new String(body, 1, body.length - 1);
			return cmd;
		} catch (Exception e) {
			log(String.format("command %02X ignored: %s", p[17], e));
			return null;
		}
	}

	/** Sends cmd to every session logged in to the account, except one. */
	void push(State.Account account, Session except, ServerCommand cmd) {
		for (Session s : sessions) {
			if (s != except && s.account == account) {
				s.send(cmd);
			}
		}
	}

	/** Stores the device's new state and sends it (CMDFC) to the account's sessions, except one. */
	void changed(State.Account account, Session except, Device next) {
		account.replace(next);
		push(account, except, new CMDFC_ServerNotifiOnline(Collections.singletonList(next)));
	}

	/** Every IDLE_SECONDS: an idle packet to each session, and the timers due this minute run. */
	private void tick() {
		for (Session s : sessions) {
			s.send(new CMDFB_ServerIdle());
		}
		try {
			runTimers();
		} catch (RuntimeException e) {
			log("timers: " + e);
		}
	}

	private void runTimers() {
		Calendar now = Calendar.getInstance();
		String minute = now.get(Calendar.DAY_OF_YEAR) + " " + now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE);
		synchronized (state) {
			for (State.Account a : state.accounts) {
				for (TimerInfo t : a.timers) {
					TimerTask task = t.getSchedinfo();
					List<Boolean> days = task.getDay();
					boolean today = days == null || days.size() < 7 || !days.contains(true) || days.get(now.get(Calendar.DAY_OF_WEEK) - 1);
					if (!task.isEnabled() || !today || task.getHour() != now.get(Calendar.HOUR_OF_DAY)
							|| task.getMinute() != now.get(Calendar.MINUTE) || minute.equals(timersRun.get(task.getId()))) {
						continue;
					}
					timersRun.put(task.getId(), minute);
					if (!task.isRepeated()) {
						task.setEnabled(false);
					}
					Device stored = a.device(t.getCtrlinfo().getId());
					if (stored != null) {
						Device next = DeviceSim.apply(stored, t.getCtrlinfo());
						changed(a, null, next);
						log("timer " + task.getId() + " ran on " + next.getId());
					}
				}
			}
		}
	}

	/** One app connection to the gateway: code 0 login, then code 9 / 15 / 17 / 255 frames. */
	private void serveGateway(Socket socket) throws IOException {
		OutputStream out = socket.getOutputStream();
		Packet packet = lanLogin(out, random);
		DataInputStream in = new DataInputStream(socket.getInputStream());
		while (running) {
			byte[] frame = readFrame(in);
			if (frame == null) {
				return;
			}
			int length = frame.length;
			int code = frame[10] & 0xFF;
			byte[] address = length >= 18 ? ByteUtils.subBytes(frame, 11, 7) : new byte[0];
			String id = Packet.bytesToHex(address);
			if (code == 9 && length >= 19) {
				byte[] data = ByteUtils.subBytes(frame, 19, Math.min(frame[18] & 0xFF, length - 19));
				byte[] status;
				synchronized (state) {
					State.Account a = state.owner(id);
					if (a == null) {
						continue;
					}
					try {
						Device cmd = lanCommand(a.device(id), data);
						Device next = DeviceSim.apply(a.device(id), cmd);
						DeviceEvents.lock(this, a.device(id), cmd);
						status = lanStatus(next);
						changed(a, null, next);
					} catch (RuntimeException e) {
						log("LAN control of " + id + " not understood: " + e);
						continue;
					}
				}
				out.write(packet.buildFrame(10, ByteUtils.concat(ByteUtils.concat(address, new byte[] { 1 }), status)));
			} else if (code == 15 && length >= 18) {
				String server = serverAddress(frame);
				synchronized (state) {
					for (State.Account a : state.accounts) {
						for (Device d : a.devices) {
							if (d.getNetinfo() != null && GATEWAY_HOST.equals(d.getNetinfo().getDevip())) {
								state.gatewayServer.put(d.getId(), server);
							}
						}
					}
				}
				out.write(packet.buildFrame(16, new byte[0]));
			} else if (code == 17 && length >= 19) {
				synchronized (state) {
					state.pairing.put(id, frame[18] & 0xFF);
				}
				out.write(packet.buildFrame(18, new byte[] { frame[18] }));
			}
			out.flush();
		}
	}

	/** Opens a LAN link as a gateway does: a code 0 frame carrying a new checksum key, which the returned Packet frames with. */
	static Packet lanLogin(OutputStream out, Random random) throws IOException {
		Packet packet = new Packet();
		random.nextBytes(packet.checksumKey);
		out.write(new Packet().buildFrame(0, packet.checksumKey));
		return packet;
	}

	/** The next LAN frame (0xFF 0xFF, 0, length, ...), or null when the link does not send one. */
	static byte[] readFrame(DataInputStream in) throws IOException {
		byte[] frame = new byte[4];
		in.readFully(frame);
		int length = frame[3] & 0xFF;
		if (frame[0] != (byte) 0xFF || frame[1] != (byte) 0xFF || length < 11) {
			return null;
		}
		frame = Arrays.copyOf(frame, length);
		in.readFully(frame, 4, length - 4);
		return frame;
	}

	/** "host:port" of a code 15 frame: the cloud address a gateway is told to use. */
	static String serverAddress(byte[] frame) {
		String host = (frame[12] & 0xFF) + "." + (frame[13] & 0xFF) + "." + (frame[14] & 0xFF) + "." + (frame[15] & 0xFF);
		return host + ":" + ((frame[16] & 0xFF) | (frame[17] & 0xFF) << 8);
	}

	/** The device a LAN control payload (DeviceCodec.getControlData without its count byte) asks for. */
	private static Device lanCommand(Device stored, byte[] data) {
		int type = stored.getType();
		if (type < 4 || type == 7 || type == 16) {
			List<Power> ways = new ArrayList<Power>();
			int n = stored.getPower() == null ? 0 : stored.getPower().size();
			for (int i = 0; i < n && data.length >= 2; i++) {
				if (type == 16 || (data[0] & (1 << (7 - i))) != 0) {
					ways.add(new Power(i, (data[1] & (1 << (7 - i))) != 0));
				}
			}
			Device d = new Device(stored.getId(), "", "", "", true, ways);
			d.setType(type);
			return d;
		}
		Device d = DeviceCodec.createDevice(type, data, stored.getId(), 1);
		if (d instanceof AirDevice && data.length > 13) {
			d.setPower(Collections.singletonList(new Power(0, (data[13] & 1) != 0)));
		}
		return d;
	}

	/** The state bytes of a code 10 reply: a count byte, then the state in the form DeviceCodec.createDevice reads. */
	private static byte[] lanStatus(Device d) {
		int type = d.getType();
		if (type < 4 || type == 7 || type == 16) {
			int way = 0, on = 0;
			for (int i = 0; d.getPower() != null && i < d.getPower().size(); i++) {
				way |= 1 << (7 - i);
				on |= d.getPower().get(i).isOn() ? 1 << (7 - i) : 0;
			}
			return new byte[] { 2, (byte) way, (byte) on };
		}
		byte[] c = DeviceCodec.getControlData(d);
		if (d instanceof AirDevice) {
			c[14] = (byte) (d.isPower() ? 0x21 : 0);
		}
		return Arrays.copyOf(c, 1 + (c[0] & 0xFF));
	}
}
