/*
 * Holds app-wide state as public static fields: upload and upgrade paths, app and hardware version
 * values, the device lists, room, scene and timer collections, maps of LAN sockets and serial
 * numbers, and drawable tables for device and scene icons. Only infos and refreshfInfos get
 * accessors that lock on the list object itself; the other collections are used directly by
 * callers with no locking here. clearResource resets the room data together with infos. UdpServer
 * reads HARD_VERSION when it checks each incoming packet.
 */
package com.prirolia.global;

import android.app.Activity;
import android.graphics.Bitmap;

import com.jiachang.smart.R;
import com.prirolia.bean.DeviceSN;
import com.prirolia.bean.DeviceSNID;
import com.prirolia.bean.Room;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.protocol.object.AppEnv;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.NormalDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GlobalData {

	public static String path_name = "";
	public static String upload_path = "";
	public static String check_upgrade_path = "";
	public static String HOST = "203.0.113.10";

	public static boolean isExit = false;
	public static final int APP_VERSION = 10035;
	public  static boolean isShowDebug=false;

	public static String type="20000";
	/**
	 * Built once when the class loads, so a later setType call does not change it; with the
	 * default type it is "%20000".
	 */
	public static String FACTORY_ID ="%"+type;
	public static Device device;

	/**
	 * UdpServer compares bytes 3 and 2 of this array with the bytes at offsets 28 and 29 after the
	 * header of a received packet.
	 */
	public static final byte[] HARD_VERSION = new byte[] { (byte) 0,(byte) 2,(byte) 82,(byte) 83 };
	/**
	 * The first argument joins platform name and version with a percent sign, giving
	 * "Android%10035"; the next two carry the same version as text and as an int.
	 */
	public static AppEnv appEnv = new AppEnv(
			"Android".concat("%").concat(String.valueOf(APP_VERSION)),
			String.valueOf(APP_VERSION), APP_VERSION, null, null, null, null);
	
	public static List<Activity> activities = new ArrayList<Activity>();

	public static UserInfo userInfo;

	/**
	 * Both device lists are guarded by locking on the list object itself in the accessors below,
	 * so after setRefreshfInfos the accessors lock on the new list.
	 */
	public static List<Device> infos = new ArrayList<Device>();
	public static List<Device> refreshfInfos = new ArrayList<Device>();

	/**
	 * Returns the live list; the lock covers only reading the field, not the caller's later use of
	 * the list.
	 */
	public static List<Device> getInfos() {
		synchronized (infos) {
			return infos;
		}
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to size - 1.
	 */
	public static Device get(int index) {
		synchronized (infos) {
			return infos.get(index);
		}
	}
	

	public static List<Device> getRefreshfInfos() {
		synchronized (refreshfInfos) {
			return refreshfInfos;
		}
	}
	

	/**
	 * Swaps in a new list object without taking a lock; the old list keeps its contents.
	 */
	public static void setRefreshfInfos(List<Device> refreshfInfos) {
		GlobalData.refreshfInfos = refreshfInfos;
	}
	
	public  static void addRefreshfInfos(Device deviceInfo) {
		synchronized (refreshfInfos) {
			refreshfInfos.add(deviceInfo);
		}
	}

	public static void addInfo(Device deviceInfo) {
		synchronized (infos) {
			infos.add(deviceInfo);
		}
	}
	
	/**
	 * Shifts later entries up by one; an index equal to size appends, and a larger one throws.
	 */
	public  static void addInfoAtIndex(int index, Device deviceInfo) {
		synchronized (infos) {
			infos.add(index,deviceInfo);
		}
	}

	public static void clearDeviceInfos() {
		synchronized (infos) {
			infos.clear();
		}
	}
	
	/**
	 * Removes by position, because index is an int, and shifts later entries down by one.
	 */
	public  static void removeInfos(int index) {
		synchronized (infos) {
			infos.remove(index);
		}
	}

	// Icons for the on state; resIds_off holds the matching off-state icons
	 public static int[] resIds = new int[] { 
			 	R.drawable.img_unknown_icon,
				R.drawable.img_plug_icon,
				R.drawable.ic_wifi_control_icon,
				R.drawable.img_light_control_icon,
				R.drawable.img_c_light,
				R.drawable.img_aircondition_icon,
				R.drawable.img_rgb_cw_light_icon,
				R.drawable.ic_tvlock_icon,
				R.drawable.img_scene_panel_icon,
				R.drawable.img_center_control_icon,
				R.drawable.img_aircondition_icon,
				R.drawable.img_rgb_cw_light_icon,
				R.drawable.img_rgb_cw_light_icon,
				R.drawable.img_cw_light_icon,
				R.drawable.img_center_control_icon,
				R.drawable.img_rgb_light_icon,
				R.drawable.img_curtain_icon,
				R.drawable.img_unknown_icon,
				R.drawable.img_unknown_icon,
				R.drawable.img_unknown_icon,
				R.drawable.img_air_central_icon,
				R.drawable.img_magnetometer_icon,
				R.drawable.img_smoke_icon,
				R.drawable.img_heater_icon,
				R.drawable.img_repeater_icon,
				R.drawable.img_gate_icon,
				R.drawable.img_unknown_icon,
				R.drawable.img_unknown_icon,
				R.drawable.img_airer_icon,
				R.drawable.img_unknown_icon,
				R.drawable.img_curtain_icon,
				R.drawable.rebot_icon,
				R.drawable.img_omnipotent_icon,
				R.drawable.img_unknown_icon,
				R.drawable.img_unknown_icon,
				R.drawable.img_plug_icon,
				R.drawable.img_unknown_icon,
				R.drawable.img_unknown_icon,
				R.drawable.img_unknown_icon,
				R.drawable.img_bath_heater_icon
	};  
	 	
	/**
	 * Forty entries in the same order as resIds, so one index selects both states; at positions 8
	 * and 31 both arrays hold the same drawable.
	 */
	public static int[] resIds_off = new int[] { 
			 	R.drawable.img_unknown_icon_off,
				R.drawable.img_plug_icon_off,
				R.drawable.ic_wifi_control_icon_off,
				R.drawable.img_light_control_icon_off,
				R.drawable.img_c_light_off,
				R.drawable.img_aircondition_icon_off,
				R.drawable.img_rgb_cw_light_icon_off,
				R.drawable.ic_tvlock_icon_off,
				R.drawable.img_scene_panel_icon,
				R.drawable.img_center_control_icon_off,
				R.drawable.img_aircondition_icon_off,
				R.drawable.img_rgb_cw_light_icon_off,
				R.drawable.img_rgb_cw_light_icon_off,
				R.drawable.img_cw_light_icon_off,
				R.drawable.img_center_control_icon_off,
				R.drawable.img_rgb_light_icon_off,
				R.drawable.img_curtain_icon_off,
				R.drawable.img_unknown_icon_off,
				R.drawable.img_unknown_icon_off,
				R.drawable.img_unknown_icon_off,
				R.drawable.img_air_central_icon_off,
				R.drawable.img_magnetometer_icon_off,
				R.drawable.img_smoke_icon_off,
				R.drawable.img_heater_icon_off,
				R.drawable.img_repeater_icon_off,
				R.drawable.img_gate_icon_off,
				R.drawable.img_unknown_icon_off,
				R.drawable.img_unknown_icon_off,
				R.drawable.img_airer_icon_off,
				R.drawable.img_unknown_icon_off,
				R.drawable.img_curtain_icon_off,
				R.drawable.rebot_icon,
				R.drawable.img_omnipotent_icon_off,
				R.drawable.img_unknown_icon_off,
				R.drawable.img_unknown_icon_off,
				R.drawable.img_plug_icon_off,
				R.drawable.img_unknown_icon_off,
				R.drawable.img_unknown_icon_off,
				R.drawable.img_unknown_icon_off,
				R.drawable.img_bath_heater_icon_off,
	};
	
	
	 /**
	  * Nine icons with no matching off-state array.
	  */
	 public static int[] resIds_no_state = new int[] {  
				R.drawable.img_camera_icon,
				R.drawable.ic_infrared_icon,
				R.drawable.ic_flooding_icon,
				R.drawable.ic_gas_icon,
				R.drawable.img_health_icon,
				R.drawable.img_sos_icon,
				R.drawable.img_protection_icon,
				R.drawable.ic_music_icon,
				R.drawable.img_yilishabai_icon,
				
	};
	
	
	
	
	 public static enum ChoosePicOrCon {
			PIC, CONIFGF
		}

	/**
	 * Twelve selected-state scene button drawables, grouped in rows of four.
	 */
	public static int[] senceIds = new int[] {
			R.drawable.btn_sport_model_selected,
			R.drawable.btn_gohome_model_selected,
			R.drawable.btn_leavehome_model_selected,
			R.drawable.btn_girl_model_selected,

			R.drawable.btn_movie_model_selected,
			R.drawable.btn_sleep_model_selected,
			R.drawable.btn_dinner_model_selected,
			R.drawable.btn_communicate_model_selected,

			R.drawable.btn_clean_model_selected,
			R.drawable.btn_party_model_selected,
			R.drawable.btn_read_model_selected,
			R.drawable.btn_music_model_selected };

	public static List<Room> rooms = new ArrayList<Room>();
	public static List<NormalDevice> normalList = new ArrayList<NormalDevice>();
	public static List<SceneMode> sceneModes = new ArrayList<SceneMode>();
	public static String user_phone;
	public static HashMap<String, GroupInfo> roomInfoMap = new HashMap<String, GroupInfo>();
	public static HashMap<String, Bitmap> roomBitMap = new HashMap<String, Bitmap>();

	/**
	 * A LinkedHashMap, so iterating it follows the order in which rooms were put in.
	 */
	public static LinkedHashMap<String, Room> roomHashMap = new LinkedHashMap<String, Room>();

	/**
	 * Clears only infos and the four room collections; refreshfInfos, normalList, sceneModes, the
	 * socket, serial and camera maps, and timerMap keep their contents.
	 */
	public static void clearResource() {
		infos.clear();
		roomBitMap.clear();
		roomHashMap.clear();
		roomInfoMap.clear();
		rooms.clear();
	}

	public static Map<String, LanSocket> tcps = new HashMap<String, LanSocket>();

	public static Map<String, List<DeviceSN>> SN = new HashMap<String, List<DeviceSN>>();
	public static Map<String, List<DeviceSNID>> SNID = new HashMap<String, List<DeviceSNID>>();

	public static Map<String, String> CameraSN = new HashMap<String, String>();
	public static String music_id;

	public static String getType() {
		return type;
	}

	public static void setType(String type) {
		GlobalData.type = type;
	}

	public static String getMusic_id() {
		return music_id;
	}

	public static void setMusic_id(String music_id) {
		GlobalData.music_id = music_id;
	}

	public static HashMap<String, List<TimerInfo>> timerMap = new HashMap<String, List<TimerInfo>>();;
	public static boolean isAllRight = true;
	/**
	 * Both arrays are 17 bytes and mutable, so a change to any element is seen by every user of
	 * the field.
	 */
	public static byte[] match = new byte[] { 0x05, 0x00, 0x00, 0x01, 0x09,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00, (byte) 0x21,0x00, 0x00, 0x00 };
	  public static byte[] set_air = new byte[] { 0x06, 0x00, 0x00, 0x00, 0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00, 0x00,0x00, 0x00, 0x00 };

}
