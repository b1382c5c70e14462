// Stand-in for the web host of the app's update check (GlobalData.check_upgrade_path, port 223):
// it serves the files published under stubs/cloud/update by their path, e.g.
// GET /rsq/vanhisystem/version.json -> {"version": ...}; any other path is 404.
package cloud;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateHttp implements CloudServer.Extra {
	static final int PORT = 223;
	private final File root = new File("stubs/cloud/update").getAbsoluteFile();
	private ServerSocket server;

	@Override
	public void start(State state) throws IOException {
		server = CloudServer.tcp(CloudServer.CLOUD_HOST, PORT);
		CloudServer.thread(() -> {
			while (!server.isClosed()) {
				try (Socket s = server.accept()) {
					answer(s);
				} catch (IOException e) {
					// closed, or the client went away
				}
			}
		});
	}

	private void answer(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
		String[] request = String.valueOf(in.readLine()).split(" ");
		for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
			// headers are not needed
		}
		String path = request.length > 1 ? request[1].split("\\?")[0] : "/";
		File file = new File(root, path).getCanonicalFile();
		boolean found = "GET".equals(request[0]) && file.toPath().startsWith(root.toPath()) && file.isFile();
		byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes(StandardCharsets.UTF_8);
		CloudServer.log("update check GET " + path + (found ? "" : " (404)"));
		OutputStream out = s.getOutputStream();
		out.write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Type: application/json\r\nContent-Length: "
				+ body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(body);
		out.flush();
	}

	@Override
	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
