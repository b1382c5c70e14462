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
}
