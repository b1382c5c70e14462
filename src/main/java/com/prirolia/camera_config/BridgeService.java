/*
 * Keeps one static listener slot per screen kind and forwards each SDK report to whichever
 * listener is in that slot, dropping the report when the slot is empty. A screen registers with
 * the matching set method, which replaces any earlier listener, and clears the slot by passing
 * null. Each CallBack_ copies the volatile field into a local before the null test. That way a
 * screen clearing its slot on another thread between the test and the call cannot cause a
 * NullPointerException.
 */
package com.prirolia.camera_config;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The camera SDK's callback sink. The SDK reports through the static CallBack_* methods, which hand
 * each report to the screen registered for it. The service itself only keeps the process alive
 * while a camera screen runs. Parameter types (PPPPGetSystemParams and set results): 2 image,
 * 3 alarm, 4 Wi-Fi, 11 SD card, 12 recording, 13 firmware, 14 video plan, 15 detection plan,
 * 20 Wi-Fi scan list, 22 start a Wi-Fi scan.
 */
public class BridgeService extends Service {

	/**
	 * volatile so that a listener set on one thread is seen by whichever thread the SDK calls back
	 * on.
	 */
	private static volatile AddCameraInterface addCameraInterface;
	private static volatile PlayBackTFInterface playBackTFInterface;
	private static volatile IpcamClientInterface ipcamClientInterface;
	private static volatile PlayInterface playInterface;
	private static volatile AlarmInterface alarmInterface;
	private static volatile Firmware firmware;
	private static volatile WifiInterface wifiInterface;
	private static volatile SDCardInterface sdCardInterface;
	private static volatile RecordInterface recordInterface;
	private static volatile PlanInterface planInterface;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_NOT_STICKY: if the system kills the process, the service is not restarted until
		// something starts it again.
		return START_NOT_STICKY;
	}

	/**
	 * Like every setter below, this is a plain assignment with no check of the previous holder, so
	 * the last caller wins.
	 */
	public static void setAddCameraInterface(AddCameraInterface i) {
		addCameraInterface = i;
	}

	public static void setPlayBackTFInterface(PlayBackTFInterface i) {
		playBackTFInterface = i;
	}

	public static void setIpcamClientInterface(IpcamClientInterface i) {
		ipcamClientInterface = i;
	}

	public static void setPlayInterface(PlayInterface i) {
		playInterface = i;
	}

	public static void setAlarmInterface(AlarmInterface i) {
		alarmInterface = i;
	}

	public static void setFirmware(Firmware i) {
		firmware = i;
	}

	public static void setWifiInterface(WifiInterface i) {
		wifiInterface = i;
	}

	public static void setSDCardInterface(SDCardInterface i) {
		sdCardInterface = i;
	}

	public static void setRecordInterface(RecordInterface i) {
		recordInterface = i;
	}

	public static void setPlanInterface(PlanInterface i) {
		planInterface = i;
	}

	// ---- called by the SDK ----

	public static void CallBack_SearchResult(int type, String mac, String name, String did, String ip, int port) {
		// Each search hit reaches only the add-camera listener; with none registered the hit is
		// lost, since nothing queues it.
		AddCameraInterface i = addCameraInterface;
		if (i != null) i.callBackSearchResultData(type, mac, name, did, ip, port);
	}

	/** type 0 is the connection status, param then one of 0 connecting ... 8 wrong password. */
	public static void CallBack_MsgNotify(String did, int type, int param) {
		// Connection messages go to both the client listener and the play listener, client first,
		// each only if registered; one being absent does not stop the other.
		IpcamClientInterface i = ipcamClientInterface;
		if (i != null) i.BSMsgNotifyData(did, type, param);
		PlayInterface p = playInterface;
		if (p != null) p.callBackMessageNotify(did, type, param);
	}

	public static void CallBack_CameraParams(String did, int resolution, int brightness, int contrast, int hue,
			int saturation, int flip, int mode) {
		PlayInterface i = playInterface;
		if (i != null) i.callBackCameraParamNotify(did, resolution, brightness, contrast, hue, saturation, flip, mode);
	}

	/** h264Data 1: buf is a YUV420 frame of width x height; otherwise a JPEG picture. */
	public static void CallBack_VideoData(byte[] buf, int h264Data, int len, int width, int height) {
		// Example: a 640 by 480 YUV420 frame is 640*480*3/2 = 460800 bytes. buf is passed on as
		// the same array reference.
		PlayInterface i = playInterface;
		if (i != null) i.callBackVideoData(buf, h264Data, len, width, height);
	}

	public static void CallBack_AudioData(byte[] pcm, int len) {
		PlayInterface i = playInterface;
		if (i != null) i.callBackAudioData(pcm, len);
	}

	public static void CallBack_H264Data(byte[] h264, int type, int size) {
		PlayInterface i = playInterface;
		if (i != null) i.callBackH264Data(h264, type, size);
	}

	public static void CallBack_RecordFileSearchResult(String did, String filename, int size, int recordcount,
			int pagecount, int pageindex, int pagesize, int bEnd) {
		// Each recording found comes as its own call carrying paging fields; this method keeps no
		// state between calls, so collecting the pages is left to the listener.
		PlayBackTFInterface i = playBackTFInterface;
		if (i != null) i.callBackRecordFileSearchResult(did, filename, size, recordcount, pagecount, pageindex, pagesize, bEnd);
	}

	/** p holds the 34 alarm values in the order of AlarmInterface.callBackAlarmParams. */
	public static void CallBack_AlarmParams(String did, int[] p) {
		// p needs at least 34 entries. Index 0 becomes alarm_audio, 12 becomes schedule_enable,
		// and 13 to 33 become the seven days' three slots each, Sunday first; a shorter array
		// throws ArrayIndexOutOfBoundsException. p is only indexed once a listener is found.
		AlarmInterface i = alarmInterface;
		if (i != null) i.callBackAlarmParams(did, p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9], p[10],
				p[11], p[12], p[13], p[14], p[15], p[16], p[17], p[18], p[19], p[20], p[21], p[22], p[23], p[24], p[25],
				p[26], p[27], p[28], p[29], p[30], p[31], p[32], p[33]);
	}

	/** result 1 = saved, 0 = refused; goes to the Wi-Fi screen for type 4 and to the alarm screen for type 3. */
	public static void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
		// Only types 4 and 3 are routed; a result for any other type, such as 14 or 15, is dropped
		// here.
		if (paramType == 4) {
			WifiInterface i = wifiInterface;
			if (i != null) i.callBackSetSystemParamsResult(did, paramType, result);
		} else if (paramType == 3) {
			AlarmInterface i = alarmInterface;
			if (i != null) i.callBackSetSystemParamsResult(did, paramType, result);
		}
	}

	public static void CallBack_UpdateFirmware(String uid, String sysver, String appver, String oemid) {
		// Unlike the other callbacks, this one names the camera uid rather than did; it is
		// forwarded unchanged.
		Firmware i = firmware;
		if (i != null) i.CallBack_UpdateFirmware(uid, sysver, appver, oemid);
	}

	public static void CallBack_WifiParams(String did, int enable, String ssid, int channel, int mode, int authtype,
			int encryp, int keyformat, int defkey, String key1, String key2, String key3, String key4, int key1_bits,
			int key2_bits, int key3_bits, int key4_bits, String wpa_psk) {
		// Arguments are forwarded in the same order, which WifiBean's fields follow.
		WifiInterface i = wifiInterface;
		if (i != null) i.callBackWifiParams(did, enable, ssid, channel, mode, authtype, encryp, keyformat, defkey,
				key1, key2, key3, key4, key1_bits, key2_bits, key3_bits, key4_bits, wpa_psk);
	}

	/** One network per call; bEnd 1 on the last. */
	public static void CallBack_WifiScanResult(String did, String ssid, String mac, int security, int dbm0, int dbm1,
			int mode, int channel, int bEnd) {
		// No list is built here; the listener has to collect networks until a call arrives with
		// bEnd 1.
		WifiInterface i = wifiInterface;
		if (i != null) i.callBackWifiScanResult(did, ssid, mac, security, dbm0, dbm1, mode, channel, bEnd);
	}

	/** Sizes in MB; state 0 no card, 1 ready, 2 formatting. */
	public static void CallBack_SDCardParams(String did, int total, int remain, int state) {
		// Example: total 7600 and remain 3100 leave 4500 MB used. That figure is for the listener
		// to work out; nothing is computed here.
		SDCardInterface i = sdCardInterface;
		if (i != null) i.callBackSDCardParams(did, total, remain, state);
	}

	public static void CallBack_RecordParams(String did, int plan_enable, int cover_enable, int record_time) {
		RecordInterface i = recordInterface;
		if (i != null) i.callBackRecordParams(did, plan_enable, cover_enable, record_time);
	}

	/** planType 0 video, 1 detection; plan holds every slot, -1 for a free one. */
	public static void CallBack_PlanParams(String did, int planType, int[] plan) {
		// plan is the SDK's own array, passed by reference, so a listener that keeps it holds the
		// same object.
		PlanInterface i = planInterface;
		if (i != null) i.callBackPlanParams(did, planType, plan);
	}

	// ---- what the screens implement ----

	public interface AddCameraInterface {
		/**
		 * Parameter names differ from those of CallBack_SearchResult (strDeviceID for did and so
		 * on), but the order is the same.
		 */
		void callBackSearchResultData(int cameraType, String strMac, String strName, String strDeviceID,
				String strIpAddr, int port);
	}

	public interface PlayBackTFInterface {
		void callBackRecordFileSearchResult(String did, String filename, int size, int recordcount, int pagecount,
				int pageindex, int pagesize, int bEnd);
	}

	public interface IpcamClientInterface {
		/**
		 * Receives the same arguments as PlayInterface.callBackMessageNotify for every message.
		 */
		void BSMsgNotifyData(String did, int type, int param);

		void CameraStatus(String did, int status);

		void BSSnapshotNotify(String did, byte[] bImage, int len);

		void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3,
				String pwd3);
	}

	public interface PlayInterface {
		void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue,
				int saturation, int flip, int mode);

		void callBackVideoData(byte[] videobuf, int h264Data, int len, int width, int height);

		void callBackAudioData(byte[] pcm, int len);

		void callBackH264Data(byte[] h264, int type, int size);

		void callBackMessageNotify(String did, int msgType, int param);
	}

	public interface AlarmInterface {
		/**
		 * Parameter order fixes the meaning of each index in CallBack_AlarmParams's array, so
		 * reordering here changes which setting each value lands in.
		 */
		void callBackAlarmParams(String did, int alarm_audio, int motion_armed, int motion_sensitivity,
				int input_armed, int ioin_level, int iolinkage, int ioout_level, int alarmpresetsit, int mail,
				int snapshot, int record, int upload_interval, int schedule_enable, int schedule_sun_0,
				int schedule_sun_1, int schedule_sun_2, int schedule_mon_0, int schedule_mon_1, int schedule_mon_2,
				int schedule_tue_0, int schedule_tue_1, int schedule_tue_2, int schedule_wed_0, int schedule_wed_1,
				int schedule_wed_2, int schedule_thu_0, int schedule_thu_1, int schedule_thu_2, int schedule_fri_0,
				int schedule_fri_1, int schedule_fri_2, int schedule_sat_0, int schedule_sat_1, int schedule_sat_2);

		/**
		 * Shares its name with WifiInterface's method; CallBack_SetSystemParamsResult picks the
		 * listener by paramType, not by this name.
		 */
		void callBackSetSystemParamsResult(String did, int paramType, int result);
	}

	public interface Firmware {
		void CallBack_UpdateFirmware(String uid, String sysver, String appver, String oemid);
	}

	public interface WifiInterface {
		void callBackWifiParams(String did, int enable, String ssid, int channel, int mode, int authtype, int encryp,
				int keyformat, int defkey, String key1, String key2, String key3, String key4, int key1_bits,
				int key2_bits, int key3_bits, int key4_bits, String wpa_psk);

		void callBackWifiScanResult(String did, String ssid, String mac, int security, int dbm0, int dbm1, int mode,
				int channel, int bEnd);

		void callBackSetSystemParamsResult(String did, int paramType, int result);
	}

	public interface SDCardInterface {
		void callBackSDCardParams(String did, int total, int remain, int state);
	}

	public interface RecordInterface {
		void callBackRecordParams(String did, int plan_enable, int cover_enable, int record_time);
	}

	public interface PlanInterface {
		void callBackPlanParams(String did, int planType, int[] plan);
	}
}
