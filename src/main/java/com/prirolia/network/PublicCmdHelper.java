/*
 * Keeps one socket link to the main server through the shared ClientCMDHelper, which calls back
 * into this object when commands arrive or the socket opens or closes. Connecting uses the host
 * saved in preferences, or the default host, on port 220. A CMD01 reply leads either to a login
 * with the stored phone and password or, if the permit is not valid, to an HTTP lookup of the
 * client's ISP, a switch to a matching server and a reconnect. Each received command restarts a
 * 65-second idle timer. closeSocketTag decides whether a socket close schedules a reconnect, so
 * every deliberate close sets it to 0 first.
 */
package com.prirolia.network;

import com.prirolia.global.GlobalData;
import com.prirolia.protocol.ClientCMDHelper;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD02_Login;
import com.prirolia.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.prirolia.protocol.object.other.Server;
import com.prirolia.util.SharePreferenceUtil;
import com.prirolia.util.TimerTaskHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 网络底层连接类
 */
public class PublicCmdHelper implements ClientCMDHelper.CommandListener {
	/**
	 * Starts at the default host; initConnected and judgeIp overwrite it.
	 */
	public String host = GlobalData.HOST;
	public final int port = 220;
	private static PublicCmdHelper instance;
	/**
	 * 65 000 ms, used for the idle timer and for the HTTP connect and read timeouts.
	 */
	private int TIMEOUT = 65 * 1000;
	private SharePreferenceUtil sPreferenceUtil;
	private int mode;
	private Timer idleTimer;
	private ClientCMDHelper helper;
	private CMDReceiveListener cmdlistener;
	/**
	 * Counts connect attempts made while disconnected; reset to 0 on CMD01, or when the retry task
	 * reaches 4 and reports an error.
	 */
	private int connectCount;
	/**
	 * 1 means a socket close should schedule a reconnect; 0 means the close was deliberate and
	 * nothing is scheduled.
	 */
	private int closeSocketTag = 1;

	public PublicCmdHelper() {
		helper = ClientCMDHelper.getInstance();
		helper.setCommandListener(this);
	}

	/**
	 * Lazily creates the shared instance; the constructor registers it as the helper's command
	 * listener.
	 */
	public static PublicCmdHelper getInstance() {
		if (null == instance) {
			instance = new PublicCmdHelper();
		}
		return instance;
	}

	public void setPreferenceUtil(SharePreferenceUtil sPreferenceUtil) {
		this.sPreferenceUtil = sPreferenceUtil;
	}

	public void setCloseSocketTag(int closeSocketTag) {
		this.closeSocketTag = closeSocketTag;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Synchronized, so the retry timer and the connecting thread started by sendCmd cannot both
	 * begin a connection at the same moment.
	 */
	synchronized public void starToConnectServer() {
		connectoServer();
	}

	private void connectoServer() {
		if (!isConnected()) {
			initConnected();
		}
	}

	public void initConnected() {
		// A live link already had its CMD01: log in on it rather than open a second connection.
		if (isConnected()) {
			receive01_setLoginParam();
			return;
		}
		connectCount++;
		// A stored host that is an empty string falls back to the default, as does a missing
		// preferences object.
		if (sPreferenceUtil != null) {
			host = sPreferenceUtil.getHost();
			if (host.equals(""))
				host = GlobalData.HOST;
		} else {
			host = GlobalData.HOST;
		}
		helper.connectToServer(host, port);
	}

	/**
	 * 首次连接主服务器后发送的登录验证命令
	 */
	void receive01_setLoginParam() {
		// The account sent is the stored phone with the factory id appended.
		String user_phone = sPreferenceUtil.getPhone() + GlobalData.FACTORY_ID;
		String user_pw = sPreferenceUtil.getPw();
		// With no password or no phone nothing is sent and closeSocketTag is left as it was.
		if (user_pw.equals("") || user_pw.length() == 0
				|| sPreferenceUtil.getPhone().equals("")) {
		} else {
			// Only mode 0 sends CMD02, but any mode with credentials sets the tag back to 1.
			if (mode == 0) {
				CMD02_Login cmd02_Login = new CMD02_Login(user_phone, user_pw,
						0, GlobalData.appEnv);
				sendCmd(cmd02_Login);
			}
			closeSocketTag = 1;
		}

	}

	private void judgeIp(String ip, List<Server> servers) {
		URL tirc = null;
		HttpURLConnection con = null;
		InputStreamReader in = null;
		try {
			// The lookup host is a setting like the cloud host; the built-in one is the fallback.
			String lookupHost = sPreferenceUtil.getIpLookupHost();
			if (lookupHost.equals(""))
				lookupHost = "ip.taobao.com";
			tirc = new URL("http://" + lookupHost + "/service/getIpInfo.php?ip="
					+ ip);
			con = (HttpURLConnection) tirc.openConnection();
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			in = new InputStreamReader(con.getInputStream());
			BufferedReader bufr = new BufferedReader(in);
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = bufr.readLine()) != null) {
				sb.append(line);
			}
			String ret = sb.toString();
			// Expects a body of the form {"data":{"isp":...}}; any network or parse error goes to
			// the catch branch.
			JSONObject jb = new JSONObject(ret);
			JSONObject dataObject = jb.getJSONObject("data");
			String isp = (String) dataObject.get("isp");
			System.out.println("isp:" + isp);
			// On a match the first server with isp code 0 is taken, otherwise the first with code
			// 1. If no server has that code, host keeps its previous value.
			if (isp.equals("电信")) {
				for (int i = 0; i < servers.size(); i++) {
					Server server = servers.get(i);
					if (server.isp == 0) {
						host = server.ip;
						break;
					}
				}
			} else {
				for (int i = 0; i < servers.size(); i++) {
					Server server = servers.get(i);
					if (server.isp == 1) {
						host = server.ip;
						break;
					}
				}
			}
			// Saved before reconnecting because initConnected reads the host back from
			// preferences. The tag is set to 0 so that onSocketClosed does not schedule a second
			// reconnect.
			sPreferenceUtil.setHost(host);
			closeSocketTag = 0;
			closeSocket();
			connectoServer();
		} catch (Exception e) {
			// On any failure the first server with isp code 0 is used.
			for (int i = 0; i < servers.size(); i++) {
				Server server = servers.get(i);
				if (server.isp == 0) {
					host = server.ip;
					break;
				}
			}
			sPreferenceUtil.setHost(host);
			closeSocketTag = 0;
			closeSocket();
			connectoServer();
		} finally {
			if (con != null)
				con.disconnect();
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	public void setCmdlistener(CMDReceiveListener cmdlistener) {
		this.cmdlistener = cmdlistener;
	}

	// 保持长连接计时
	private void startIdleTimer() {
		// Runs again on every received command. If 65 s pass without a command, the socket is
		// closed with no reconnect and the listener gets -1.
		cancelIdleTimer();
		idleTimer = new Timer();
		TimerTask idleTask = new TimerTask() {

			@Override
			public void run() {
				closeSocketTag = 0;
				closeSocket();
				if (cmdlistener != null)
					cmdlistener.errorMessage(-1);
			}
		};
		idleTimer.schedule(idleTask, TIMEOUT);
	}

	public boolean isConnected() {
		return helper.isConnected();
	}

	/**
	 * While disconnected the command is not sent; a new thread starts connecting instead.
	 */
	public void sendCmd(final ClientCommand cmd) {
		if (!isConnected()) {
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					connectoServer();
				}
			});
			thread.start();
		} else {
			try {
				helper.sendCMD(cmd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void closeSocket() {
		cancelIdleTimer();
		helper.closeServer();
	}

	// 取消定时器
	private void cancelIdleTimer() {
		if (idleTimer != null) {
			idleTimer.cancel();
			idleTimer = null;
		}
	}

	public interface CMDReceiveListener {
		void receiveCMD(ServerCommand command);

		void errorMessage(int state);
	}

	@Override
	public void onReceiveCommand(ServerCommand command) {
		// Any incoming command counts as activity and pushes the idle deadline back.
		startIdleTimer();
		switch (command.CMDByte) {
		case 0x01:
			// 连接主服务器后，服务器判断用户身份进行服务分配
			CMD01_ServerLoginPermit cmd01 = (CMD01_ServerLoginPermit) command;
			connectCount = 0;
			// An invalid permit leads to a server switch, and the method returns before the
			// listener sees CMD01.
			if (cmd01.isIsvalid() == false) {
				List<Server> servers = cmd01.getServers();
				judgeIp(cmd01.getIp(), servers);
				return;
			} else {
				receive01_setLoginParam();
			}
			break;
		default:
			break;
		}
		if (cmdlistener != null)
			cmdlistener.receiveCMD(command);
	}

	@Override
	public void onSocketClosed() {
		System.out.println("Socket close!");
		// Only an unexpected close (tag 1) schedules the retry task, with a 3000 ms argument.
		if (closeSocketTag == 1) {
			cancelIdleTimer();
			TimerTaskHelper.getInstance().cancelTimer();
			TimerTaskHelper.getInstance().startTimer(new TimerTask() {
				@Override
				public void run() {
					starToConnectServer();
					// After 4 counted attempts the listener gets -1 and the count starts again
					// from 0.
					if (connectCount >= 4) {
						if (cmdlistener != null) {
							connectCount = 0;
							cmdlistener.errorMessage(-1);
						}
					}
				}
			}, 3 * 1000L, -1L);
		}
	}

	@Override
	public void onSocketConnected() {
		// A fresh link re-arms reconnect-on-close.
		closeSocketTag = 1;
	}
}
