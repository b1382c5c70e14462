package com.prirolia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: account, cloud address, electricity price and speech options.
 */
public class SharePreferenceUtil {

	private static final String NAME = "smart_config";

	private SharedPreferences sp;

	public SharePreferenceUtil(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private void put(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	private void put(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public String getPhone() {
		return sp.getString("phone", "");
	}

	public void setPhone(String phone) {
		put("phone", phone);
	}

	public String getPw() {
		return sp.getString("pw", "");
	}

	public void setPw(String pw) {
		put("pw", pw);
	}

	public boolean getIsRemember_pw() {
		return sp.getBoolean("isRemember_pw", false);
	}

	public void setIsRemember_pw(boolean isRemember) {
		put("isRemember_pw", isRemember);
	}

	public boolean getIsLogin() {
		return sp.getBoolean("isLogin", false);
	}

	public void setIsLogin(boolean isLogin) {
		put("isLogin", isLogin);
	}

	public void setName(String name) {
		put("name", name);
	}

	/**
	 * The cloud address; "" when unset, and then GlobalData.HOST is used.
	 */
	public String getHost() {
		return sp.getString("host", "");
	}

	public void setHost(String host) {
		put("host", host);
	}

	/**
	 * The camera firmware server's host; "" when unset, and then the update screen's built-in one is used.
	 */
	public String getFirmwareHost() {
		return sp.getString("firmware_host", "");
	}

	public void setFirmwareHost(String host) {
		put("firmware_host", host);
	}

	/**
	 * Where devices being set up are reached (one-shot broadcast, gateway hotspot, robot box);
	 * inCode, the address the code names, when unset.
	 */
	public String getSetupHost(String inCode) {
		String host = sp.getString("setup_host", "");
		return host.equals("") ? inCode : host;
	}

	public void setSetupHost(String host) {
		put("setup_host", host);
	}

	/**
	 * The IR code cloud's "host[:port]"; "" when unset, and then the address in YkanIRInterfaceImpl is used.
	 */
	public String getIrHost() {
		return sp.getString("ir_host", "");
	}

	public void setIrHost(String host) {
		put("ir_host", host);
	}

	/**
	 * host[:port] of the IP/ISP lookup used on a server redirect; "" when unset, and then the
	 * built-in lookup host is used.
	 */
	public String getIpLookupHost() {
		return sp.getString("ip_lookup_host", "");
	}

	/**
	 * Host of the update check (GlobalData.check_upgrade_path); "" when unset, and then the address in
	 * the build is used.
	 */
	public String getUpdateHost() {
		return sp.getString("update_host", "");
	}

	public void setUpdateHost(String host) {
		put("update_host", host);
	}

	public void setDeviceId(String deviceId) {
		put("deviceId", deviceId);
	}

	/**
	 * Set when scene or room names changed elsewhere; false until then.
	 */
	public boolean getIs_update_word() {
		return sp.getBoolean("is_update_word", false);
	}

	/**
	 * Whether the air conditioner with this id is being paired, kept per device id.
	 */
	public void setIs_Pairing(String id, boolean isPairing) {
		put("is_Pairing" + id, isPairing);
	}

	/**
	 * Local electricity price per kWh.
	 */
	public float getPrice() {
		return sp.getFloat("price", 0);
	}

	public void setPrice(float price) {
		sp.edit().putFloat("price", price).commit();
	}

	/**
	 * "mandarin", "cantonese" or "en_us".
	 */
	public String getVoiceLanguage() {
		return sp.getString("voice_language", "mandarin");
	}

	public void setVoiceLanguage(String language) {
		put("voice_language", language);
	}

	/**
	 * Silence in ms before speech starts that ends listening.
	 */
	public String getVoiceVadbos() {
		return sp.getString("voice_vadbos", "4000");
	}

	public void setVoiceVadbose(String vadbos) {
		put("voice_vadbos", vadbos);
	}

	/**
	 * Silence in ms after speech that ends listening.
	 */
	public String getVoiceVadeos() {
		return sp.getString("voice_vadeos", "1000");
	}

	public void setgetVoiceVadeos(String vadeos) {
		put("voice_vadeos", vadeos);
	}

	/**
	 * "1" returns text with punctuation, "0" without.
	 */
	public String getVoicePunc() {
		return sp.getString("voice_punc", "1");
	}

	public void setVoicePunc(String punc) {
		put("voice_punc", punc);
	}

	/** Tells listener of each saved change; it is held weakly, so keep a reference to it. */
	public void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		sp.registerOnSharedPreferenceChangeListener(listener);
	}
}
