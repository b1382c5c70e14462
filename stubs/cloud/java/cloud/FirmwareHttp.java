// Stand-in for the IP camera maker's firmware server (HTTP, the cloud host, port 808; the app reaches it
// through the "firmware_host" setting). GET /firmware/<sysver>/<country> answers with the newest firmware
// of the camera's model (the version without its last part) as {"name","download_file","download_server",
// "errcode":0}, or {"errcode":333} when it has no firmware for that model.
package cloud;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

class FirmwareHttp implements CloudServer.Extra {
	static final int PORT = 808;
	/** The firmware files the server offers, by version. */
	private static final String[] RELEASES = { "48.53.64.1", "48.53.64.2", "48.53.64.5", "21.37.2.11" };

	private HttpServer http;

	@Override
	public void start(State state) throws IOException {
		http = HttpServer.create(new InetSocketAddress(CloudServer.CLOUD_HOST, PORT), 0);
		http.createContext("/firmware/", this::answer);
		http.start();
	}

	@Override
	public void stop() {
		if (http != null) {
			http.stop(0);
		}
	}

	private void answer(HttpExchange ex) throws IOException {
		String[] path = ex.getRequestURI().getPath().split("/");
		String newest = path.length > 2 ? newest(path[2]) : null;
		JsonObject o = new JsonObject();
		if (newest == null) {
			o.addProperty("errcode", 333);
		} else {
			o.addProperty("name", newest);
			o.addProperty("download_file", "/firmware/files/" + newest + ".bin");
			o.addProperty("download_server", "http://" + CloudServer.CLOUD_HOST + ":" + PORT);
			o.addProperty("errcode", 0);
		}
		byte[] body = o.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
		CloudServer.log("firmware for " + (path.length > 2 ? path[2] : "?") + ": " + o);
	}

	/** The highest release of the same model as version, or null. */
	static String newest(String version) {
		String model = version.contains(".") ? version.substring(0, version.lastIndexOf('.')) : version;
		String best = null;
		for (String r : RELEASES) {
			if (r.startsWith(model + ".") && (best == null || compare(r, best) > 0)) {
				best = r;
			}
		}
		return best;
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.min(x.length, y.length); i++) {
			int d = Integer.parseInt(x[i]) - Integer.parseInt(y[i]);
			if (d != 0) {
				return d;
			}
		}
		return x.length - y.length;
	}
}
