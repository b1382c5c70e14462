// Stand-in for the robot box (robot.assi.ApConnectionClient, Robot_SettingActivity). Frames are
// 0xAA 0xAA, total length, command, data length, data, checksum 0. On its hotspot "Robot_AP" (the
// phone stand-in lists it) TCP <cloud host>:53540 takes the home Wi-Fi (command 3: SSID, password,
// phone, user id, security) and answers with its SN. On the LAN, UDP <cloud host>:53540 answers a
// search (command 2) with its SN, and takes an account (command 1: 3DES user "phone%type" and
// password); an account of the cloud is answered to the phone's UDP port 54530.
package cloud;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

class RobotBox implements CloudServer.Extra {
	static final String SSID = "Robot_AP";
	static final String SN = "RB85553F00000A1";
	static final int PORT = 53540;
	/** The key Robot_SettingActivity encrypts the account with. */
	static final String KEY = "THREE_DES_KEY_PLACEHOLDER";

	private State state;
	private ServerSocket tcp;
	private DatagramSocket udp;

	public void start(State state) throws IOException {
		this.state = state;
		tcp = CloudServer.tcp(CloudServer.CLOUD_HOST, PORT);
		udp = CloudServer.udp(CloudServer.CLOUD_HOST, PORT);
		CloudServer.thread(() -> {
			try {
				while (true) {
					try (Socket s = tcp.accept()) {
						s.setSoTimeout(5000);
						takeWifi(s);
					} catch (IOException e) {
						if (tcp.isClosed()) {
							return;
						}
					}
				}
			} catch (RuntimeException e) {
				CloudServer.log("robot box: " + e);
			}
		});
		CloudServer.thread(this::lan);
	}

	public void stop() {
		try {
			tcp.close();
		} catch (IOException e) {
			// already closed
		}
		udp.close();
	}

	private void takeWifi(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		byte[] head = new byte[3];
		in.readFully(head);
		byte[] f = Arrays.copyOf(head, Math.max(head[2] & 0xFF, 3));
		in.readFully(f, 3, f.length - 3);
		String[] fields = fields(f, 3, 4);
		if (fields == null) {
			return;
		}
		CloudServer.log("robot box joins " + fields[0] + " for " + fields[2] + "/" + fields[3]);
		OutputStream out = s.getOutputStream();
		out.write(snFrame(3));
		out.flush();
	}

	private void lan() {
		byte[] buf = new byte[512];
		try {
			while (true) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				byte[] f = Arrays.copyOf(p.getData(), p.getLength());
				if (f.length == 7 && fields(f, 2, 0) != null) {
					byte[] a = snFrame(2);
					udp.send(new DatagramPacket(a, a.length, p.getSocketAddress()));
				} else {
					String[] account = fields(f, 1, 2);
					if (account != null && known(decrypt(account[0]), decrypt(account[1]))) {
						byte[] a = snFrame(1);
						udp.send(new DatagramPacket(a, a.length, p.getAddress(), 54530));
					}
				}
			}
		} catch (IOException e) {
			// stopped
		}
	}

	/** The n length-prefixed fields of a frame of command cmd, or null when the frame is not one. */
	static String[] fields(byte[] f, int cmd, int n) {
		if (f.length < 7 || (f[0] & 0xFF) != 0xAA || (f[1] & 0xFF) != 0xAA || (f[2] & 0xFF) != f.length || f[3] != cmd
				|| 5 + (f[4] & 0xFF) + 1 != f.length) {
			return null;
		}
		String[] out = new String[n];
		int i = 5;
		for (int k = 0; k < n; k++) {
			int len = f[i] & 0xFF;
			if (i + 1 + len > f.length - 1) {
				return null;
			}
			out[k] = new String(f, i + 1, len);
			i += 1 + len;
		}
		return out;
	}

	private static byte[] snFrame(int cmd) {
		byte[] sn = SN.getBytes();
		byte[] f = new byte[7 + sn.length];
		f[0] = f[1] = (byte) 0xAA;
		f[2] = (byte) f.length;
		f[3] = (byte) cmd;
		f[4] = (byte) (1 + sn.length);
		f[5] = (byte) sn.length;
		System.arraycopy(sn, 0, f, 6, sn.length);
		return f;
	}

	private static String decrypt(String text) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(KEY.getBytes("UTF-8"))));
			return new String(c.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private boolean known(String user, String pass) {
		synchronized (state) {
			State.Account a = user == null ? null : state.account(user);
			boolean ok = a != null && a.user.getPass().equals(pass);
			CloudServer.log("robot box account " + user + (ok ? " synced" : " refused"));
			return ok;
		}
	}
}
