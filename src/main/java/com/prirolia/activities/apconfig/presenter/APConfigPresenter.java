/*
 * Drives access-point provisioning. isConnectWifi records the phone's current Wi-Fi network id,
 * SSID and security type. scanNearWifi builds an ApConfigureClient with the target Wi-Fi and the
 * gateway AP settings and starts the AP search. onEvent then moves the flow on as the client
 * reports codes: a found AP (1) leads to connecting, a connection (4) to sending the Wi-Fi info,
 * and 9 opens the model's socket and adds the device. configureSuccess and configureFail feed
 * codes 10 and 11 into the same switch. isConnectWifi must run first, because scanNearWifi does
 * nothing while ssid is empty.
 */
package com.prirolia.activities.apconfig.presenter;

import android.content.Context;

import com.jiachang.smart.R;
import com.prirolia.activities.apconfig.model.IAPConfigModelImpl;
import com.prirolia.activities.apconfig.model.m.IAPConfigModel;
import com.prirolia.activities.apconfig.view.IAPConfigView;
import com.prirolia.config_ap.ApConfigureClient;
import com.prirolia.config_ap.ApConnectionNotifyCallbk;
import com.prirolia.config_ap.util.WifiInfoUtils;
import com.prirolia.config_ap.util.WifiSecurity;
import com.prirolia.config_ap.util.WifiUtils;
import com.prirolia.util.SharePreferenceUtil;

public class APConfigPresenter implements ApConnectionNotifyCallbk {

	String ssid = "";
	/**
	 * Saved by isConnectWifi and passed back to reConnectNormalWifi in onEvent so the phone can
	 * rejoin its own network. The value stays -1 until Wi-Fi is detected.
	 */
	int netWorkId = -1, encryptType = -1;
	/**
	 * isAdd becomes true once code 9 has issued the add-device command, and callers read it
	 * through isAdd().
	 */
	boolean isConnect = false, isAdd = false;
	Context context;
	IAPConfigView iapConfigView;
	IAPConfigModel iapConfigModel;
	ApConfigureClient apConfigureClient;

	public APConfigPresenter(Context context, IAPConfigView iapConfigView) {
		this.context = context;
		this.iapConfigView = iapConfigView;
		this.iapConfigModel = new IAPConfigModelImpl();

	}

	public void isConnectWifi() {
		isConnect = WifiUtils.getInstace().isConnectWifi(context);
		if (isConnect) {
			netWorkId = WifiInfoUtils.getWifiNetWorkId(context);
			ssid = WifiInfoUtils.getWifiSsid(context);
			encryptType = WifiSecurity.getCurrentWifiSecurity(context);
		} else {
			iapConfigView.tipConnectWIFI();
		}
	}

	public void scanNearWifi(String wifi, String password, String host, int port) {
		if (!ssid.equals("")) {
			if (isConnect) {
				apConfigureClient = new ApConfigureClient(context);
				apConfigureClient.setCurrentWifiInfo(wifi, password, host, port);
				// The gateway host comes from saved preferences, with a built-in default, and the
				// port is 50000.
				apConfigureClient.setAPInfo("Gateway_AP", "12345678", new SharePreferenceUtil(context).getSetupHost("192.168.1.100"), 50000);
				apConfigureClient.startSearchAp(this);
				// The view gets step progress as an index: 0 when a step starts and 1 when it
				// completes, through Find, Connect, Send and Result.
				iapConfigView.Find(0);
			}
		}
	}

	public void onDestroy() {
		if (apConfigureClient != null) {
			apConfigureClient.release();
		}
	}

	public void closeSocket() {
		iapConfigModel.closeSocket();
	}

	public void configureSuccess() {
		onEvent(10, 10);
	}

	public void configureFail() {
		onEvent(11, 11);
	}

	public boolean isAdd() {
		return isAdd;
	}

	@Override
	public void onEvent(int what, Object obj) {
		switch (what) {
		case 1:
			System.out.println("找到热点");
			// 找到热点
			apConfigureClient.startConnectAp(this);
			iapConfigView.Find(1);
			iapConfigView.Connect(0);
			break;
		case 2:// 未找到热点
			System.out.println("未找到热点");
			iapConfigView.Fail();
			break;
		case 3:// 操作失败
			System.out.println("操作失败");
			iapConfigView.Fail();
			break;
		case 4:// 连接热点成功
			System.out.println("热点连接成功");
			apConfigureClient.sendWifiInfoToBox(this);
			iapConfigView.Connect(1);
			iapConfigView.Send(0);
			break;
		case 5:// 连接超时
			System.out.println("连接超时");
			iapConfigView.Fail();
			break;

		case 9:// 连接成功发送数据
			System.out.println("发送数据");
			iapConfigModel.connectSocket();
			iapConfigView.Send(1);
			iapConfigView.Result(0);
			// Uses the phone's MAC from WifiUtils, the localized device name and the room held by
			// the view. If the socket just started is not connected yet, the model waits before
			// sending.
			iapConfigModel.addDevice(WifiUtils.getInstace().getMac(), context.getResources().getString(R.string.device), iapConfigView.getRoomId(), iapConfigView.getRoomName());
			isAdd =true;
			break;
		case 10:// 配置成功
			System.out.println("配置成功");
			iapConfigView.Result(1);
			break;
		case 11:// 配置失败
			System.out.println("配置失败");
			iapConfigView.Fail();
			break;
		default:
			break;
		}

		// After failure codes 3, 5 and 11, and once the gateway has answered (9), rejoin the network
		// saved by isConnectWifi; code 2 does not rejoin.
		if (3 == what || 9 == what || 11 == what || 5 == what) {
			apConfigureClient.reConnectNormalWifi(ssid, netWorkId, this);
		}
	}

}
