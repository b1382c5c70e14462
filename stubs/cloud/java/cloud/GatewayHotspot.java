// Stand-in for a gateway in AP mode (apconfig, config_ap): the phone stand-in lists its hotspot
// "Gateway_AP" (BSSID = its MAC). On the hotspot it listens on UDP <cloud host>:50000 for the
// 0xEE 0xEE frame (home SSID, password, cloud host, cloud port); a whole frame is kept as the
// gateway's cloud address and answered to the phone's UDP port 50000.
package cloud;

import com.prirolia.protocol.lan.codec.Packet;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

class GatewayHotspot implements CloudServer.Extra {
	static final String SSID = "Gateway_AP";
	static final byte[] MAC = { 0x09, 0x56, 0x78, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF };
	/**
	 * The phone as the hotspot sees it. The phone's port-50000 socket is bound to every address,
	 * this one to the cloud host, so the answer goes to another address of the pair.
	 */
	static final String PHONE = CloudServer.GATEWAY_HOST;

	private DatagramSocket udp;

	public void start(State state) throws IOException {
		udp = CloudServer.udp(CloudServer.CLOUD_HOST, 50000);
		CloudServer.thread(() -> {
			byte[] buf = new byte[512];
			try {
				while (true) {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					udp.receive(p);
					String server = read(Arrays.copyOf(p.getData(), p.getLength()));
					if (server == null) {
						continue;
					}
					synchronized (state) {
						state.gatewayServer.put(Packet.bytesToHex(MAC), server);
					}
					CloudServer.log("gateway hotspot got its cloud " + server);
					byte[] ack = { (byte) 0xEE, (byte) 0xEE, 0, 11, 0, 1, 0, 0, 0, 0, 0 };
					udp.send(new DatagramPacket(ack, ack.length, InetAddress.getByName(PHONE), 50000));
				}
			} catch (IOException e) {
				// stopped
			}
		});
	}

	public void stop() {
		if (udp != null) {
			udp.close();
		}
	}

	/** "host:port" from a frame whose length byte and field lengths add up, else null. */
	static String read(byte[] f) {
		if (f.length < 16 || (f[0] & 0xFF) != 0xEE || (f[1] & 0xFF) != 0xEE || (f[3] & 0xFF) != f.length) {
			return null;
		}
		int i = 11;
		String[] fields = new String[3];
		for (int n = 0; n < 3; n++) {
			int len = f[i] & 0xFF;
			if (i + 1 + len > f.length - 2) {
				return null;
			}
			fields[n] = new String(f, i + 1, len);
			i += 1 + len;
		}
		if (i + 2 != f.length) {
			return null;
		}
		return fields[2] + ":" + ((f[i] & 0xFF) | (f[i + 1] & 0xFF) << 8);
	}
}
