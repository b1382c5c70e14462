// Stand-in for a Wi-Fi gateway waiting for one-shot set-up (Device_ConfigActivity_v2 with SmartConfig).
// It hears the router's SSID and password on UDP <cloud host>:50001. When they are the home router's,
// it joins it and answers the phone with its MAC and IP (the 32-byte 0xEE 0xEE 00 20 announcement).
// On its IP, port 220, it speaks the LAN frame protocol (protocol/lan): code 0 login on accept, and
// code 15 (the cloud address it must use) answered by code 16.
package cloud;

import com.prirolia.protocol.lan.codec.Packet;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

class WifiDevice implements CloudServer.Extra {
	/** The home router: the phone's "home" network and its password. */
	static final String ROUTER_SSID = "home", ROUTER_PASSWORD = "home1234";
	static final byte[] MAC = { 0x09, 0x12, 0x34, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF };
	/** Its address on the home network: the third address of the stand-ins' loopback block. */
	static final String IP = CloudServer.GATEWAY_HOST.substring(0, CloudServer.GATEWAY_HOST.lastIndexOf('.')) + ".3";

	private final List<Closeable> open = new CopyOnWriteArrayList<Closeable>();
	private State state;

	public void start(State state) throws IOException {
		this.state = state;
		DatagramSocket udp = CloudServer.udp(CloudServer.CLOUD_HOST, 50001);
		open.add(udp);
		ServerSocket lan = CloudServer.tcp(IP, CloudServer.PORT);
		open.add(lan);
		CloudServer.thread(() -> hear(udp));
		CloudServer.thread(() -> {
			try {
				while (true) {
					Socket s = lan.accept();
					open.add(s);
					CloudServer.thread(() -> serve(s));
				}
			} catch (IOException e) {
				// stopped
			}
		});
	}

	public void stop() {
		for (Closeable c : open) {
			try {
				c.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** Set-up frames: 0xEE 0xEE, version, length, serial, checksum, coding, SSID and password each after a length byte. */
	private void hear(DatagramSocket udp) {
		byte[] buf = new byte[256];
		try {
			while (true) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				byte[] f = Arrays.copyOf(p.getData(), p.getLength());
				if (f.length < 13 || (f[0] & 0xFF) != 0xEE || (f[1] & 0xFF) != 0xEE || (f[3] & 0xFF) != f.length) {
					continue;
				}
				int sl = f[11] & 0xFF;
				if (12 + sl >= f.length || 13 + sl + (f[12 + sl] & 0xFF) != f.length) {
					continue;
				}
				String ssid = new String(f, 12, sl, "UTF-8");
				String pwd = new String(f, 13 + sl, f[12 + sl] & 0xFF, "UTF-8");
				if (!ROUTER_SSID.equals(ssid) || !ROUTER_PASSWORD.equals(pwd)) {
					continue; // cannot join the router: no answer
				}
				byte[] a = new byte[32];
				a[0] = a[1] = (byte) 0xEE;
				a[3] = 32;
				System.arraycopy(MAC, 0, a, 11, 6);
				byte[] ip = InetAddress.getByName(IP).getAddress();
				System.arraycopy(ip, 0, a, 18, 4);
				udp.send(new DatagramPacket(a, a.length, p.getSocketAddress()));
				CloudServer.log("Wi-Fi device joined " + ssid + ", announced at " + IP);
			}
		} catch (IOException e) {
			// stopped
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			OutputStream out = s.getOutputStream();
			Packet packet = CloudServer.lanLogin(out, new Random());
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				byte[] f = CloudServer.readFrame(in);
				if (f == null) {
					return;
				}
				if (f[10] == 15 && f.length >= 18) {
					synchronized (state) {
						state.gatewayServer.put(Packet.bytesToHex(MAC), CloudServer.serverAddress(f));
					}
					out.write(packet.buildFrame(16, new byte[0]));
					out.flush();
				}
			}
		} catch (IOException e) {
			// connection ended
		} finally {
			open.remove(socket);
		}
	}
}
