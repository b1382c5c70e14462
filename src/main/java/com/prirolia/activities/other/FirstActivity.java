/*
 * Runs the launch screen. It sets the brand type, factory suffix and welcome image from
 * GlobalData.path_name, then either opens a login screen or reconnects to the server with the
 * stored credentials. After reconnecting, a reply through receiveCMD05 opens MainActivity_v2, and
 * an error through receiveCMDFF with code 109 or 623 opens a login screen. If neither arrives
 * within five seconds, TimeCount loads devices and rooms from the local database instead. The
 * timecount field is shared by these paths: whichever runs first cancels and clears it, so the
 * timer does not navigate as well.
 */
package com.prirolia.activities.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.jiachang.smart.R;
import com.prirolia.activities.login.Agent_LoginActivity;
import com.prirolia.activities.login.JiaChang_LoginActivity;
import com.prirolia.activities.login.YunHai_LoginActivity;
import com.prirolia.bean.Room;
import com.prirolia.global.GlobalData;
import com.prirolia.network.CMDReceiveListenerImpl;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirstActivity extends ParActivity {

	ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		image = (ImageView) findViewById(R.id.image);
		// initType must run first, because init appends the FACTORY_ID it sets to the stored phone
		// number.
		initType();
		init();
	}

	public void init() {
		LogUtil.Debug = GlobalData.isShowDebug;
		// The listener and preference store are registered on the shared PublicCmdHelper before
		// any connection is opened in the else branch below.
		PublicCmdHelper.getInstance().setCmdlistener(new CMDReceiveListenerImpl());
		PublicCmdHelper.getInstance().setPreferenceUtil(sPreferenceUtil);
		// The update check's host is a setting like the cloud host; its port and path stay.
		if (!sPreferenceUtil.getUpdateHost().equals(""))
			GlobalData.check_upgrade_path = GlobalData.check_upgrade_path.replaceFirst("//[^/:]*", "//" + sPreferenceUtil.getUpdateHost());
		String user_phone = sPreferenceUtil.getPhone();
		String user_pw = sPreferenceUtil.getPw();
		boolean is_reumber = sPreferenceUtil.getIsRemember_pw();
		boolean is_login = sPreferenceUtil.getIsLogin();
		// Builds the per-user key used for every database lookup in TimeCount. For example, a
		// stored phone "abc" with FACTORY_ID "%10020" gives "abc%10020".
		GlobalData.user_phone = user_phone + GlobalData.FACTORY_ID;
		// If the user did not ask to remember the password, is not flagged as logged in, or either
		// credential is null or empty, the screen waits two seconds and then goes to login.
		if (!is_reumber || !is_login || user_phone == null || user_pw == null || user_phone.equals("")
				|| user_phone.length() == 0 || user_pw.equals("") || user_pw.length() == 0) {
			new Handler(Looper.myLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					// The login screen is chosen by brand key, and any key not listed here gets
					// Agent_LoginActivity.
					if (GlobalData.path_name.equals("YunHai") || GlobalData.path_name.equals("YunHaiIOT")) {
						startActivity(new Intent(FirstActivity.this, YunHai_LoginActivity.class));
					} else if (GlobalData.path_name.equals("JiaChang")) {
						startActivity(new Intent(FirstActivity.this, JiaChang_LoginActivity.class));
					} else {
						startActivity(new Intent(FirstActivity.this, Agent_LoginActivity.class));
					}
					finish();
				}
			}, 2000);
		} else {
			// Cached device data is cleared and any open socket is closed before
			// initServerConnect, so the new session starts from an empty state. The close tag set
			// to 1 here is set back to 0 in receiveCMDFF.
			GlobalData.clearDeviceInfos();
			PublicCmdHelper.getInstance().setMode(0);
			PublicCmdHelper.getInstance().setCloseSocketTag(1);
			PublicCmdHelper.getInstance().closeSocket();
			initServerConnect();
			// Fall back to local data if the server does not answer in time
			timecount = new TimeCount(5000, 1000);
			timecount.start();
		}
	}

	/**
	 * Maps the brand key to a type string, a "%"-prefixed factory suffix and a welcome drawable.
	 * Several keys share the same type and suffix. A key with no case leaves FACTORY_ID at its
	 * previous value and the image at its layout default.
	 */
	public void initType() {
		switch (GlobalData.path_name) {
		case "YunHai":
		case "YunHaiIOT":
		case "HaoRui":
			GlobalData.setType("20000");
			GlobalData.FACTORY_ID = "%20000";
			image.setImageResource(R.drawable.welcome);
			break;
		case "JiaChang":
			GlobalData.setType("10020");
			GlobalData.FACTORY_ID = "%10020";
			image.setImageResource(R.drawable.jiachang_welcome);
			break;
		case "JianChang":
		case "JianChangIOT":
			GlobalData.setType("10021");
			GlobalData.FACTORY_ID = "%10021";
			image.setImageResource(R.drawable.jianchang_welcome);
			break;
		case "OEM":
			GlobalData.setType("10022");
			GlobalData.FACTORY_ID = "%10022";
			image.setImageResource(R.drawable.oem_welcome);
			break;
		case "DET":
			GlobalData.setType("10023");
			GlobalData.FACTORY_ID = "%10023";
			image.setImageResource(R.drawable.det_welcome);
			break;
		case "Slink":
			GlobalData.setType("10024");
			GlobalData.FACTORY_ID = "%10024";
			image.setImageResource(R.drawable.slink_welcome);
			break;
		case "YongYuan":
			GlobalData.setType("20000");
			GlobalData.FACTORY_ID = "%20000";
			image.setImageResource(R.drawable.yongyuan_welcome);
			break;
		case "SIT":
			GlobalData.setType("10025");
			GlobalData.FACTORY_ID = "%10025";
			image.setImageResource(R.drawable.sit_welcome);
			break;
		case "Currency":
			GlobalData.setType("10026");
			GlobalData.FACTORY_ID = "%10026";
			image.setImageResource(R.drawable.currency_welcome);
			break;
			case "Smartfrog":
				GlobalData.setType("10027");
				GlobalData.FACTORY_ID = "%10027";
				image.setImageResource(R.drawable.smart_welcome);
				break;
		case "KVA":
			GlobalData.setType("10028");
			GlobalData.FACTORY_ID = "%10028";
			image.setImageResource(R.drawable.kva_welcome);
			break;
		case "JinSiDa":
			GlobalData.setType("10029");
			GlobalData.FACTORY_ID = "%10029";
			image.setImageResource(R.drawable.jinsida_welcome);
			break;
		case "Overlord":
			GlobalData.setType("10030");
			GlobalData.FACTORY_ID = "%10030";
			image.setImageResource(R.drawable.overlord_welcome);
			break;
		case "LY":
			GlobalData.setType("10031");
			GlobalData.FACTORY_ID = "%10031";
			image.setImageResource(R.drawable.ly_welcome);
			break;
		case "ZK":
			GlobalData.setType("10026");
			GlobalData.FACTORY_ID = "%10026";
			image.setImageResource(R.drawable.zk_welcome);
			break;
		case "TCL":
			GlobalData.setType("10026");
			GlobalData.FACTORY_ID = "%10026";
			image.setImageResource(R.drawable.tcl_welcome);
			break;
		case "BIJELA":
			GlobalData.setType("10032");
			GlobalData.FACTORY_ID = "%10032";
			image.setImageResource(R.drawable.bijela_welcome);
			break;
		}
	}

	@Override
	public void receiveCMD05(Message msg) {
		super.receiveCMD05(msg);
		// A reply can arrive after the screen has already navigated away; the check stops a second
		// MainActivity_v2 from starting.
		if (this.isFinishing()) {
			return;
		}
		// Cancelling the fallback timer keeps onFinish from loading local data and opening
		// MainActivity_v2 again.
		if (timecount != null) {
			timecount.cancel();
			timecount = null;
		}
		startActivity(new Intent(FirstActivity.this, MainActivity_v2.class));
		finish();
	}

	@Override
	public void receiveCMDFF(Message msg) {
		// The close tag is reset and the login flag cleared for every error code, before the null
		// check below.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		Util.cancelAllDialog(context);
		sPreferenceUtil.setIsLogin(false);
		CMDFF_ServerException exception = (CMDFF_ServerException) msg.obj;
		if (exception == null || !(exception instanceof CMDFF_ServerException)) {
			return;
		}
		switch (exception.getCode()) {
		// Only these two codes lead back to login. Any other code just passes through to the
		// superclass handler.
		case 109:
		case 623:
			if (this.isFinishing()) {
				break;
			}
			// The timer is stopped so it cannot open MainActivity_v2 while the one-second login
			// redirect is pending.
			if (timecount != null) {
				timecount.cancel();
				timecount = null;
			}
			new Handler(Looper.myLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							if (GlobalData.path_name.equals("YunHai") || GlobalData.path_name.equals("YunHaiIOT")) {
								startActivity(new Intent(FirstActivity.this, YunHai_LoginActivity.class));
							} else if (GlobalData.path_name.equals("JiaChang")) {
								startActivity(new Intent(FirstActivity.this, JiaChang_LoginActivity.class));
							} else {
								startActivity(new Intent(FirstActivity.this, Agent_LoginActivity.class));
							}
							finish();
						}
					}, 1000);
			break;
		}
		super.receiveCMDFF(msg);
	}

	/**
	 * Fallback used when the server has not answered by the time the timer finishes. It rebuilds
	 * GlobalData from the local database for GlobalData.user_phone.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			timecount.cancel();
			timecount = null;
			// 加载本地数据到GlobalData
			List<Device> list_device = dbHelper.getAllDevice(GlobalData.user_phone);
			// Normal devices and the full device list are stored separately in GlobalData.
			GlobalData.normalList = dbHelper.getAllNormalDevice(GlobalData.user_phone);
			GlobalData.infos = list_device;

			List<Room> list = dbHelper.getRooms(GlobalData.user_phone);
			// The loop index i is passed to GroupInfo, so rooms keep the database order. Both maps
			// are keyed by the GroupInfo group id, so a repeated id keeps only the last room.
			for (int i = 0; i < list.size(); i++) {
				Room room = list.get(i);
				GroupInfo groupInfo = new GroupInfo(room.getId(), room.getRoomName(), i);
				GlobalData.roomInfoMap.put(groupInfo.getGroupid(), groupInfo);
				GlobalData.roomHashMap.put(groupInfo.getGroupid(), room);
			}
			// Room bitmaps are built before MainActivity_v2 starts, so they are already in
			// GlobalData.roomBitMap when that screen opens.
			initRoomBitmap();
			startActivity(new Intent(FirstActivity.this, MainActivity_v2.class));
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	Room room;
	LinkedHashMap<String, Room> roomHashMap;

	/**
	 * For each room in GlobalData.roomHashMap, loads a bitmap into GlobalData.roomBitMap under the
	 * room key. When external storage is mounted, the bitmap comes from
	 * <storage>/<path_name>/photo/<key>.jpeg, which is first created from the default living-room
	 * drawable if it does not exist.
	 */
	public void initRoomBitmap() {
		System.out.println("开始初始化房间的图片");
		roomHashMap = GlobalData.roomHashMap;
		Iterator<Map.Entry<String, Room>> iter = roomHashMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Room> entry = iter.next();
			String key = entry.getKey();
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				tempFile = new File(Environment.getExternalStorageDirectory() + "/" + GlobalData.path_name + "/photo",
						key + ".jpeg");
				if (!tempFile.exists()) {
					File vDirPath = tempFile.getParentFile();
					vDirPath.mkdirs();
					// A missing room photo is seeded with the default drawable, so later loads
					// find a file.
					bitmap = Util.getEconomizeBitmap(context, R.drawable.img_room_living);
					BufferedOutputStream bos = null;
					try {
						if (tempFile != null) {
							bos = new BufferedOutputStream(new FileOutputStream(tempFile));
						}
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					if (bitmap != null && bos != null) {
						// Quality 50 of 100 keeps the seeded file small.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);// 压缩成图片，100表示不进行压缩，把压缩后的数据存放到输出流当中
					}
					// The stream is flushed and closed whether or not the compress call ran; close
					// sits in finally so it runs even if flush throws.
					if (bos != null) {
						try {
							bos.flush();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								bos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				imageUri = Uri.fromFile(tempFile);
			}
			// When no file URI has been set, the bitmap comes straight from the drawable resource.
			if (imageUri != null) {
				bitmap = Util.getEconomizeBitmap(context, imageUri);
			} else {
				BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.img_room_living);
				bitmap = bd.getBitmap();
			}
			// Trim a 6dp border from every side
			if (bitmap != null && bitmap.getWidth() != 0) {
				// For example, if dp2px returns 18, a 300x200 bitmap becomes 264x164, starting at
				// (18,18).
				bitmap = Bitmap.createBitmap(bitmap, Utils.dp2px(context, 6), Utils.dp2px(context, 6),
						bitmap.getWidth() - Utils.dp2px(context, 6) * 2,
						bitmap.getHeight() - Utils.dp2px(context, 6) * 2);
			}
			// The map is filled even when bitmap is null.
			GlobalData.roomBitMap.put(key, bitmap);
		}
	}

	/**
	 * These fields are working state for initRoomBitmap's loop. timecount is also cleared by
	 * whichever of receiveCMD05, receiveCMDFF or onFinish runs first.
	 */
	Bitmap bitmap;
	Uri imageUri;
	File tempFile;
	TimeCount timecount;

}
