/*
 * Shows one room's name and picture and lets the user rename it, replace the picture from the
 * camera or gallery, or delete it. initData loads the room from GlobalData by the "roomId" extra.
 * A new name comes back from Modify_NameActivity, and a new picture comes back through takePhoto,
 * cropImageUri or photoSelect into onActivityResult, which decodes imageUri. Saving sends a CMD68
 * "modify" command only when the name changed, and deleting sends a "delete" command. The server
 * reply arrives in receiveCMD69, which updates memory and the database on a worker thread and then
 * posts to newHandler to return to MainActivity_v2.
 */
package com.prirolia.activities.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.bean.Room;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.popwindow.SelectPicPopupWindow;
import com.prirolia.protocol.cmd.client.CMD68_EditGroup;
import com.prirolia.protocol.cmd.server.CMD69_ServerEditGroup;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RoomMsgActivity extends ParActivity implements View.OnClickListener {

	Context context = this;

	private Button btn_delete_room;
	/**
	 * Room id to Room, taken from GlobalData; an empty map sends the user back to login in
	 * initData.
	 */
	private LinkedHashMap<String, Room> roomHashMap = null;
	/**
	 * Room id to GroupInfo; its sort index is reused unchanged when a rename is sent.
	 */
	private HashMap<String, GroupInfo> roomInfoMap;

	private ImageView img_return, iv_room, iv_room_arrow;
	private TextView tv_save, tv_roomName;
	private Room room;
	private String roomId;
	private String roomName;

	private LinearLayout modify_roomName;
	private LinearLayout modify_roomPic;

	/**
	 * Request codes that onActivityResult switches on; Modify_NameActivity is started with request
	 * code 0 and is told apart by its result code instead.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int SELECT_PHOTO = 2;
	private static final int CROP_BIG_PICTURE = 3;

	/**
	 * Crop output size, set in findView to a 2:1 ratio of the screen width.
	 */
	private int width;
	private int height;
	private Bitmap bitmap;

	/**
	 * tempFile is the file the camera or crop writes to; tempFile2 is its copy under the photo
	 * folder, and saveImageAsOtherDir copies the first into the second.
	 */
	private File tempFile, tempFile2;
	/**
	 * Set by takePhoto or photoSelect only when external storage is mounted, so it stays null
	 * otherwise; dealWithResult and receiveCMD69 decode it.
	 */
	private Uri imageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_msg);

		findView();
		initData();
	}

	private void findView() {
		img_return = (ImageView) findViewById(R.id.img_return);
		iv_room = (ImageView) findViewById(R.id.iv_room);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_roomName = (TextView) findViewById(R.id.tv_roomName);
		btn_delete_room = (Button) findViewById(R.id.btn_delete_room);

		modify_roomName = (LinearLayout) findViewById(R.id.modify_room_name);
		modify_roomPic = (LinearLayout) findViewById(R.id.modify_room_pic);

		iv_room_arrow = (ImageView) findViewById(R.id.iv_room_arrow);

		// On a 1080 px wide screen the preview becomes 486 by 243 px.
		ViewGroup.LayoutParams params = iv_room.getLayoutParams();
		params.width = (int) (Utils.getScreenWidth((Activity) context) * 0.45);
		params.height = (int) (Utils.getScreenWidth((Activity) context) * 0.225);
		iv_room.setLayoutParams(params);

		// Twice the preview size, e.g. 972 by 486 px on a 1080 px screen; both numbers go to the
		// crop intents as ratio and output size.
		width = (int) (Utils.getScreenWidth((Activity) context) * 0.9);
		height = (int) (Utils.getScreenWidth((Activity) context) * 0.45);

		img_return.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		iv_room.setOnClickListener(this);
		modify_roomName.setOnClickListener(this);
		modify_roomPic.setOnClickListener(this);
		iv_room_arrow.setOnClickListener(this);
		btn_delete_room.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("房间信息");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("房间信息");
		MobclickAgent.onPause(context);
	}

	private void initData() {

		Intent intent = getIntent();
		roomHashMap = GlobalData.roomHashMap;
		roomInfoMap = GlobalData.roomInfoMap;

		// With no rooms in memory the room cannot be shown, so the main screen is closed and the
		// login screen is opened instead.
		if (roomHashMap.size() == 0) {
			Util.showToast(context, context.getResources().getString(R.string.insufficient_memory));
			if (MainActivity_v2.mainActivity != null) {
				MainActivity_v2.mainActivity.finish();
			}
			// With path_name "X" this names com.prirolia.activities.login.X_LoginActivity; if that
			// class does not exist, the trace is only logged and this screen stays open.
			String clzName = "com.prirolia.activities.login." + GlobalData.path_name + "_LoginActivity";

			try {

				startActivity(new Intent(this, Class.forName(clzName)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else {

			// When the id is missing or unknown, room stays null, the name label keeps its layout
			// text, and save and delete find no room.
			roomId = intent.getStringExtra("roomId");

			room = roomHashMap.get(roomId);

			if (room != null) {
				roomName = room.getRoomName();
				tv_roomName.setText(roomName);
			}

			// tempFile2 is the copy under the photo folder. tempFile is only set here for a room
			// that already has a picture; otherwise takePhoto or photoSelect set it.
			tempFile2 = new File(Environment.getExternalStorageDirectory() + "/" + GlobalData.path_name + "/photo", roomId + ".jpeg");
			if (GlobalData.roomHashMap != null && GlobalData.roomHashMap.get(roomId) != null
					&& GlobalData.roomHashMap.get(roomId).getRoomBitmap() != null) {
				bitmap = GlobalData.roomHashMap.get(roomId).getRoomBitmap();
				if (bitmap != null) {
					if (shrinkage(bitmap) != null) {
						iv_room.setImageBitmap(shrinkage(bitmap));
					}
				} else {
					BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(GlobalData.roomHashMap.get(roomId).getResId());
					bitmap = bd.getBitmap();
					iv_room.setImageBitmap(shrinkage(bitmap));
				}
				// tempFile is where the camera or crop writes, named after the room id.
				tempFile = new File(Environment.getExternalStorageDirectory() + "/" + GlobalData.path_name, roomId + ".jpeg");
			} else {
				BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.room_msg_display_photobox);
				bitmap = bd.getBitmap();
				if (shrinkage(bitmap) != null) {
					iv_room.setImageBitmap(shrinkage(bitmap));
				}
			}

		}
	}

	/**
	 * Passed to every SelectPicPopupWindow this screen opens.
	 */
	GlobalData.ChoosePicOrCon choosePicOrCon = GlobalData.ChoosePicOrCon.PIC;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.tv_save:
			if (room != null) {
				// If either name is missing, save does nothing.
				if ((room.getRoomName() == null) | (roomName == null)) {
				} else {
					// Name unchanged: only the picture is stored, locally, and no command is sent
					// to the server.
					if (room.getRoomName().equals(roomName)) {
						room.setRoomBitmap(bitmap);

						/** 更新编辑房间图片到内存 */
						GlobalData.roomBitMap.put(roomId, bitmap);

						// The file copy runs off the main thread. Message 2 is only sent when a
						// picture file is set, so with no picture chosen the save shows no result.
						// A failed copy is only logged and message 2 is still sent.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									if (tempFile != null && tempFile2 != null) {
										saveImageAsOtherDir(tempFile, tempFile2);

										newHandler.sendEmptyMessage(2);
									}
								} catch (Exception e) {
									e.printStackTrace();
									newHandler.sendEmptyMessage(2);
								}
							}
						}).start();

					} else {

						// Name changed: the command is sent only when roomInfoMap has this room,
						// and the progress dialog stays up until message 2 cancels it after the
						// server reply.
						List<GroupInfo> groupList = new ArrayList<GroupInfo>();
						if (roomInfoMap.get(roomId) != null) {
							Util.showProgressDialog(context, getResources().getString(R.string.save) + getResources().getString(R.string.air_wind_speed_middle) + "...");

							groupList.add(new GroupInfo(roomId, roomName, roomInfoMap.get(roomId).getSortidx()));
							PublicCmdHelper.getInstance().sendCmd(new CMD68_EditGroup("modify", groupList));
						}
					}
				}
			}
			break;
		case R.id.modify_room_name:
			startActivityForResult(new Intent(this, Modify_NameActivity.class).putExtra("roomName", roomName), 0);
			break;

		case R.id.modify_room_pic:
			menuWindow = new SelectPicPopupWindow(RoomMsgActivity.this, choosePicOrCon, itemsOnClick);
			menuWindow.showAtLocation((View) findViewById(R.id.room_msg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.iv_room:
			menuWindow = new SelectPicPopupWindow(RoomMsgActivity.this, choosePicOrCon, itemsOnClick);
			menuWindow.showAtLocation((View) findViewById(R.id.room_msg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.iv_room_arrow:
			menuWindow = new SelectPicPopupWindow(RoomMsgActivity.this, choosePicOrCon, itemsOnClick);
			menuWindow.showAtLocation((View) findViewById(R.id.room_msg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_delete_room:

			// With two rooms or fewer, deletion is refused with a toast.
			if (GlobalData.rooms.size() < 3) {
				Util.showToast(context, context.getResources().getString(R.string.room_cannot_be_deleted));
			} else {
				new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip), context.getResources().getString(R.string.is_del_room),
						context.getResources().getString(R.string.str_cancel), context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {

							@Override
							public void Callback() {

								// Only a room with no devices is sent for deletion; otherwise the
								// user is told to remove its devices first.
								if (room.getDeviceList().isEmpty()) {

									List<GroupInfo> groupList = new ArrayList<GroupInfo>();
									groupList.add(new GroupInfo(room.getId(), room.getRoomName(), 0));
									PublicCmdHelper.getInstance().sendCmd(new CMD68_EditGroup("delete", groupList));
								} else {
									Util.showToast(context, context.getResources().getString(R.string.if_del_room_please_del_dev));
								}

							}
						}).show();

			}

			break;

		}
	}

	/**
	 * Created on the main thread, so the worker threads below post their results here for UI work:
	 * 0 after a delete, 2 after a save.
	 */
	Handler newHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Util.showToast(context, context.getResources().getString(R.string.del_success));
				startActivity(new Intent(RoomMsgActivity.this, MainActivity_v2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				break;

			case 2:
				Util.showToast(context, context.getResources().getString(R.string.save_success));
				// The 500 ms delay leaves the toast visible before all dialogs close and
				// MainActivity_v2 is brought to the front.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Util.cancelAllDialog(context);
						startActivity(new Intent(RoomMsgActivity.this, MainActivity_v2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
				}, 500);

				break;
			}

		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Handles the server's answer to either CMD68 command sent from onClick; act is "delete" or
	 * "modify".
	 */
	@Override
	public void receiveCMD69(Message msg) {
		if (((CMD69_ServerEditGroup) msg.obj).getAct().equals("delete")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					dbHelper.deleteRoom(room);
					newHandler.sendEmptyMessage(0);
				}
			}).start();

		} else if (((CMD69_ServerEditGroup) msg.obj).getAct().equals("modify")) {
			// roomName is the name picked in Modify_NameActivity and is applied in memory only now
			// that the server has accepted it.
			room.setRoomName(roomName);
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				if (tempFile2 != null) {
					if (!tempFile2.exists()) {
						File vDirPath = tempFile2.getParentFile();
						if (vDirPath != null) {
							vDirPath.mkdirs();
						}
					}
				}
				// Without a new picture the room keeps the copy under the photo folder.
				if (tempFile != null)
					imageUri = Uri.fromFile(tempFile.exists() ? tempFile : tempFile2);
			}
			// When storage is not mounted, or the room has no picture, the room falls back to the
			// built-in living room image.
			if (imageUri != null) {
				bitmap = decodeUriAsBitmap(imageUri);
			} else {
				BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.img_room_living);
				bitmap = bd.getBitmap();
			}
			// Both the global bitmap map and the Room object get the same bitmap, so other screens
			// show the new picture.
			GlobalData.roomBitMap.put(roomId, bitmap);
			room.setRoomBitmap(bitmap);

			// When tempFile is null the copy throws, and the catch only logs it, so the database
			// save below still runs.
			try {
				saveImageAsOtherDir(tempFile, tempFile2);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The database write runs off the main thread and then posts message 2 for the toast
			// and the return to the main screen.
			new Thread(new Runnable() {

				@Override
				public void run() {
					dbHelper.saveRoom(room, sPreferenceUtil.getPhone() + GlobalData.FACTORY_ID);
					dbHelper.close();
					newHandler.sendEmptyMessage(2);
				}
			}).start();
		}
	}

	private SelectPicPopupWindow menuWindow;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The new name is only shown here; it reaches the server when save is pressed.
		if (resultCode == 11) {// 11--Modify_NameActivity的返回值,修改房间名称
			roomName = data.getExtras().getString("roomName");
			tv_roomName.setText(roomName);

		} else if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// The camera wrote the photo to imageUri; the crop then reads and overwrites that same
			// file.
			case TAKE_PHOTO:
				cropImageUri(imageUri, width, height, CROP_BIG_PICTURE);
				break;
			case CROP_BIG_PICTURE:
				dealWithResult();
				break;
			case SELECT_PHOTO:
				dealWithResult();
				break;
			}
		}

	}

	/**
	 * Shows the picked or cropped image from imageUri; when imageUri is null, the only action
	 * taken is the login redirect if the room map has become empty.
	 */
	private void dealWithResult() {
		if (imageUri != null) {
			bitmap = decodeUriAsBitmap(imageUri);
			iv_room.setImageBitmap(bitmap);
		} else {
			if (GlobalData.roomHashMap.isEmpty()) {
				Util.showToast(context, context.getResources().getString(R.string.insufficient_memory));
				if (MainActivity_v2.mainActivity != null) {
					MainActivity_v2.mainActivity.finish();
				}
				String clzName = "com.prirolia.activities.login." + GlobalData.path_name + "_LoginActivity";

				try {

					startActivity(new Intent(this, Class.forName(clzName)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					finish();

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Returns null when the uri cannot be opened; the stream is closed in every case.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Handles the two entries of the picture menu and closes the menu first.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();// 点击拍照或从相册中选择之后隐藏菜单
			switch (v.getId()) {
			case R.id.tv_camera:
				takePhoto();
				break;
			case R.id.tv_photo:
				photoSelect();
				break;
			}
		}
	};

	/**
	 * Returns the bitmap it is given, unchanged, so the null checks around its calls only test
	 * that bitmap.
	 */
	public Bitmap shrinkage(Bitmap bitmap_) {
		return bitmap_;
	}

	// 启动手机相机拍摄照片作为房间图片
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		/***
		 * 指定照片存放位置
		 */
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// The same path initData uses for a room that already has a picture, so a new photo
			// replaces that room's file.
			tempFile = new File(Environment.getExternalStorageDirectory() + "/" + GlobalData.path_name, roomId + ".jpeg");
			if (!tempFile.exists()) {
				File vDirPath = tempFile.getParentFile(); // 生成文件夹之前，必须确保其父目录都存在
				vDirPath.mkdirs();
			}
			imageUri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		}
		// 开启一个带有返回值的Activity,请求码为TAKE_PHOTO

		startActivityForResult(intent, TAKE_PHOTO);
	}

	// 将相册中图片作为房间图片
	public void photoSelect() {
		// 使用intent调起相册
		Intent intent;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			tempFile = new File(Environment.getExternalStorageDirectory() + "/" + GlobalData.path_name, roomId + ".jpeg");
			if (!tempFile.exists()) {
				File vDirPath = tempFile.getParentFile(); // 生成文件夹之前，必须确保其父目录都存在
				vDirPath.mkdirs();
			}

			System.out.println(tempFile.getAbsolutePath());
			imageUri = Uri.fromFile(tempFile);
		}

		// 开启一个带有返回值的Activity，请求码为SELECT_PHOTO
		intent = new Intent(Intent.ACTION_PICK, null);
		intent.setType("image/*");
		// The picker is asked to crop as well, so SELECT_PHOTO needs no separate crop step and
		// goes straight to dealWithResult.
		intent.putExtra("crop", "true");
		// 设置宽高比例
		intent.putExtra("aspectX", width);
		// The ratio extras take the pixel sizes themselves, e.g. 972:486, which keeps the 2:1
		// shape.
		intent.putExtra("aspectY", height);

		// 设置裁剪图片宽高
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);

		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);

		// 输出的格式
		intent.putExtra("outputFormat", "JPEG");
		// 是否关闭人脸检测
		intent.putExtra("noFaceDetection", false);
		// 指定输出的路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		startActivityForResult(intent, SELECT_PHOTO);
	}

	/**
	 * Used only after TAKE_PHOTO; the crop writes its output over the input uri and answers with
	 * CROP_BIG_PICTURE.
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, requestCode);
	}

	// 拷贝图片文件
	private void saveImageAsOtherDir(File imageDir, File saveDir) throws Exception {
		// The parent folders of both files are created first, so only a missing source file makes
		// the copy fail; the exception is passed on to the caller.
		if (!imageDir.exists()) {
			File vDirPath = imageDir.getParentFile(); // 生成文件夹之前，必须确保其父目录都存在
			vDirPath.mkdirs();
		}

		if (!saveDir.exists()) {
			File vDirPath = saveDir.getParentFile(); // 生成文件夹之前，必须确保其父目录都存在
			vDirPath.mkdirs();
		}
		FileInputStream fis = new FileInputStream(imageDir);
		FileOutputStream fos = new FileOutputStream(saveDir);
		// Copies one byte per read and flushes after each write until the source is exhausted.
		byte[] b = new byte[1];
		while (fis.read(b) != -1) {
			fos.write(b);
			fos.flush();
		}
		fis.close();
		fos.close();
	}
}
