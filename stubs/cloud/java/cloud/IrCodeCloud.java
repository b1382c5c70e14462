// Stand-in for the IR code cloud the app's ykan package asks over HTTP (POST /open/m2.php?c=<f>,
// form fields appid, deviceid and the call's own): register a phone, brands of an appliance type,
// candidate remotes of a brand with their test keys, and a remote's full key set. It serves the
// remotes in stubs/cloud/ircodes.json on the cloud host at PORT (the app's "ir_host" setting).
package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IrCodeCloud implements CloudServer.Extra {
	public static final int PORT = 8032;
	/** The keys a candidate carries for the user to try, by appliance type (1 set-top box, 2 TV, 7 AC, 10 net box). */
	private static final Map<Integer, List<String>> TEST_KEYS = new HashMap<Integer, List<String>>();
	static {
		TEST_KEYS.put(1, Arrays.asList("ok", "vol+", "ch+"));
		TEST_KEYS.put(2, Arrays.asList("power", "vol+", "ch+"));
		TEST_KEYS.put(7, Arrays.asList("on"));
		TEST_KEYS.put(10, Arrays.asList("power", "vol+", "back"));
	}

	/** The data file: brands by type, and remotes {rid, bid, t, version, rmodel, order_no, keys{name: src}}. */
	static class Codes {
		Map<String, List<JsonObject>> brands;
		List<Remote> remotes;
	}

	static class Remote {
		String rid;
		int bid;
		int t;
		int version;
		String rmodel;
		String order_no;
		Map<String, String> keys;
	}

	private HttpServer http;
	private Codes codes;
	/** Device ids that registered (c=r); the other calls answer them only. */
	private final Set<String> registered = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void start(State state) throws IOException {
		Reader in = new InputStreamReader(new FileInputStream("stubs/cloud/ircodes.json"), StandardCharsets.UTF_8);
		try {
			codes = new Gson().fromJson(in, Codes.class);
		} finally {
			in.close();
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(CloudServer.CLOUD_HOST), PORT), 0);
		http.createContext("/open/m2.php", this::handle);
		http.start();
	}

	@Override
	public void stop() {
		if (http != null) {
			http.stop(0);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = form(ex.getRequestURI().getRawQuery());
		p.putAll(form(read(ex.getRequestBody())));
		String reply;
		try {
			reply = answer(p);
		} catch (RuntimeException e) {
			reply = error("bad request: " + e);
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	String answer(Map<String, String> p) {
		String f = p.get("c"), device = p.get("deviceid");
		if (isEmpty(p.get("appid")) || isEmpty(device)) {
			return error("appid and deviceid are required");
		}
		if ("r".equals(f)) {
			registered.add(device);
			return "{\"ret_msg\":\"device " + device + " registered\"}";
		}
		if (!registered.contains(device)) {
			return error("device not registered");
		}
		if ("f".equals(f)) {
			JsonObject o = new JsonObject();
			JsonArray rs = new JsonArray();
			for (JsonObject b : codes.brands.getOrDefault(p.get("t"), Collections.<JsonObject>emptyList())) {
				rs.add(b);
			}
			o.add("rs", rs);
			return o.toString();
		}
		if ("l".equals(f)) {
			int bid = Integer.parseInt(p.get("bid")), t = Integer.parseInt(p.get("t"));
			int zip = Integer.parseInt(p.getOrDefault("zip", "0"));
			JsonArray rs = new JsonArray();
			for (Remote r : codes.remotes) {
				if (r.bid != bid || r.t != t) {
					continue;
				}
				JsonObject c = new JsonObject();
				c.addProperty("rid", r.rid);
				c.addProperty("version", r.version);
				c.addProperty("rmodel", r.rmodel);
				c.addProperty("zip", zip);
				c.addProperty("order_no", r.order_no);
				JsonObject keys = new JsonObject();
				for (String k : TEST_KEYS.getOrDefault(t, Collections.<String>emptyList())) {
					if (r.keys.containsKey(k)) {
						JsonObject src = new JsonObject();
						src.addProperty("src", r.keys.get(k));
						keys.add(k, src);
					}
				}
				c.add("rc_command", keys);
				rs.add(c);
			}
			JsonObject o = new JsonObject();
			o.addProperty("sm", rs.size());
			o.add("rs", rs);
			return o.toString();
		}
		if ("d".equals(f)) {
			for (Remote r : codes.remotes) {
				if (r.rid.equals(p.get("r"))) {
					JsonObject keys = new JsonObject();
					for (Map.Entry<String, String> k : r.keys.entrySet()) {
						JsonObject src = new JsonObject();
						src.addProperty("src", k.getValue());
						keys.add(k.getKey(), src);
					}
					JsonObject one = new JsonObject();
					one.addProperty("version", r.version);
					one.addProperty("rc_command", keys.toString());
					JsonArray list = new JsonArray();
					list.add(one);
					return list.toString();
				}
			}
			return "{\"code\":\"10004\",\"error\":\"no such remote\"}";
		}
		return error("unknown call " + f);
	}

	private static String error(String text) {
		JsonObject o = new JsonObject();
		o.addProperty("error", text);
		return o.toString();
	}

	private static Map<String, String> form(String s) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (isEmpty(s)) {
			return m;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return m;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		return buf.toString("UTF-8");
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
