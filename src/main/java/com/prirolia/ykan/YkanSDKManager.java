package com.prirolia.ykan;

import android.content.Context;

/**
 * Holds what every request to the IR code cloud carries: the app id and this device's id.
 * getInstance() stays null until init() has run.
 */
public class YkanSDKManager {
	private static YkanSDKManager instance;
	private Context context;
	private String appId;
	private String deviceId;

	private YkanSDKManager(Context context, String appId, String deviceId) {
		this.context = context.getApplicationContext();
		this.appId = appId;
		this.deviceId = deviceId;
	}

	public static void init(Context context, String appId, String deviceId) {
		instance = new YkanSDKManager(context, appId, deviceId);
	}

	public static YkanSDKManager getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public String getAppId() {
		return appId;
	}

	public String getDeviceId() {
		return deviceId;
	}
}
