/*
 * Lets the user pick one of seven preset room pictures in a ViewPager, name the room and create it
 * on the server, then stores it locally. Save checks the name against rooms in
 * GlobalData.roomInfoMap and sends a CMD68_EditGroup "add" request, but nothing is stored until
 * the CMD69_ServerEditGroup reply reaches receiveCMD69. That reply's group id keys the new Room in
 * GlobalData.roomHashMap, its picture in GlobalData.roomBitMap and a JPEG on external storage. The
 * database write runs on a worker thread that signals newHandler to toast success and return to
 * MainActivity_v2.
 */
package com.prirolia.activities.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.adapter.AddRoomPageAdapter;
import com.prirolia.bean.Room;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD68_EditGroup;
import com.prirolia.protocol.cmd.server.CMD69_ServerEditGroup;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Add_RoomActivity extends ParActivity implements View.OnClickListener {

	private ViewPager add_room_viewpager;
	private EditText add_room_et_roomname;
	private LinearLayout layout_room;
	private LinkedHashMap<String, Room> roomHashMap = null;
	private List<Room> roomList;

	private AddRoomPageAdapter addRoomPageAdapter;
	private String roomName;
	Context context = this;
	private File tempFile2;
	private int ResId;
	private Room room;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加房间");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加房间");
		MobclickAgent.onPause(context);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_room);

		findView();
		setListener();
		initData();
	}

	private void initData() {
		// 初始化数据内容
		roomList = new ArrayList<Room>();
		Room bedroom = new Room(R.drawable.img_room_bedroom, null, context
				.getResources().getString(R.string.default_bedroom));
		Room balcony = new Room(R.drawable.img_room_balcony, null, context
				.getResources().getString(R.string.default_balcony));
		Room kitchen = new Room(R.drawable.img_room_kitchen, null, context
				.getResources().getString(R.string.default_kitchen));
		Room livingroom = new Room(R.drawable.img_room_living, null, context
				.getResources().getString(R.string.default_livingroom));
		Room restaurant = new Room(R.drawable.img_room_restaunt, null, context
				.getResources().getString(R.string.default_restaurant));
		Room study = new Room(R.drawable.img_studyroom, null, context
				.getResources().getString(R.string.default_study));
		Room bathroom = new Room(R.drawable.img_room_bathroom, null, context
				.getResources().getString(R.string.default_bathroom));
		

		roomList.add(bedroom);
		roomList.add(balcony);
		roomList.add(kitchen);
		roomList.add(livingroom);
		roomList.add(restaurant);
		roomList.add(study);
		roomList.add(bathroom);
		roomHashMap = GlobalData.roomHashMap;
		// onPageSelected does not fire for the first page shown, so ResId starts as the bedroom
		// picture at index 0.
		ResId = bedroom.getResId();
		addRoomPageAdapter = new AddRoomPageAdapter(roomList, context);
		// Keeps up to three pages on each side of the current one attached, instead of the default
		// one.
		add_room_viewpager.setOffscreenPageLimit(3);
		add_room_viewpager.setPageMargin(Utils.dp2px(context, 6));
		add_room_viewpager.setAdapter(addRoomPageAdapter);
		add_room_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				// Picking another picture clears any typed name, and ResId follows the page on
				// screen.
				add_room_et_roomname.setText("");
				add_room_et_roomname.setHint("点击选择房间名");
				ResId = roomList.get(position).getResId();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	private void findView() {
		layout_room = (LinearLayout) findViewById(R.id.layout_room);
		add_room_et_roomname = (EditText) findViewById(R.id.add_room_et_roomname);
		add_room_viewpager = (ViewPager) findViewById(R.id.add_room_viewpager);
		ViewGroup.LayoutParams lp = layout_room.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Panel height is 63% of screen width, truncated: a 1080-pixel-wide screen gives 680.
		lp.height = (int) (Utils.getScreenWidth((Activity) context) * 0.63);
		layout_room.setLayoutParams(lp);

	}

	private void setListener() {
		add_room_et_roomname.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:// 返回
			finish();
			break;

		case R.id.tv_save:
			if (add_room_et_roomname != null) {
				roomName = add_room_et_roomname.getText().toString().trim();
			}
			// Returns silently when the room map is unavailable. A name that an existing room
			// already has is rejected before the empty-name check.
			if (roomName == null || roomHashMap == null) {
				return;
			}
			if (isRoomNameUsed(roomName)) {
				Util.showToast(context,
						context.getResources().getString(R.string.room_existence));
				return;
			} else if (TextUtils.isEmpty(roomName)) {
				Util.showToast(
						context,
						context.getResources().getString(
								R.string.room_name_not_null));
				return;
			}
			// Sent with a null group id; receiveCMD69 takes the id from the reply.
			List<GroupInfo> list = new ArrayList<GroupInfo>();
			list.add(new GroupInfo(null, roomName, 0));
			PublicCmdHelper.getInstance().sendCmd(new CMD68_EditGroup("add", list));
			break;
		}
	}

	/**
	 * True when a known room (GlobalData.roomInfoMap, keyed by group id) has this name.
	 */
	private boolean isRoomNameUsed(String name) {
		// Exact, case-sensitive comparison against each known room's name; a room with a null name
		// never matches.
		for (GroupInfo groupInfo : GlobalData.roomInfoMap.values()) {
			if (name.equals(groupInfo.getName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void receiveCMD69(Message message) {
		CMD69_ServerEditGroup cmd09 = (CMD69_ServerEditGroup) message.obj;
		// Only "add" replies are handled and only the first returned group is used; ResId and
		// roomName are read at reply time, not when save was tapped.
		if (cmd09.getAct().equals("add")) {
			GroupInfo groupInfo = cmd09.getGroups().get(0);
			room = new Room();

			room.setResId(ResId);
			room.setRoomName(roomName);
			room.setInitialRoom(false);
			room.setId(groupInfo.getGroupid());
			// Must run after room is assigned, since it sets room's bitmap as well as the
			// GlobalData.roomBitMap entry.
			resId2bitMap2File(groupInfo.getGroupid(), ResId);
			GlobalData.roomHashMap.put(groupInfo.getGroupid(), room);
			// The worker saves under the stored phone joined with GlobalData.FACTORY_ID, then
			// posts message 1 so the toast and navigation run on newHandler's thread.
			new Thread(new Runnable() {
				public void run() {
					dbHelper.saveRoom(room, sPreferenceUtil.getPhone()
							+ GlobalData.FACTORY_ID);
					dbHelper.close();
					newHandler.sendEmptyMessage(1);
				};
			}).start();

		}
	}

	/**
	 * Built during activity construction, so it is bound to that thread's looper; only what == 1
	 * has an effect.
	 */
	Handler newHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
			
				Util.showToast(context,
						context.getResources().getString(R.string.save_success));
				startActivity(new Intent(Add_RoomActivity.this,
						MainActivity_v2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				break;

			default:
				break;
			}
		};
	};
	private void resId2bitMap2File(String groupId, int resId) {
		// Path is <external storage>/<GlobalData.path_name>/photo/<groupId>.jpeg; folders are
		// created only when the file is absent, and an existing file is truncated when opened.
		tempFile2 = new File(Environment.getExternalStorageDirectory() + "/"
				+ GlobalData.path_name + "/photo", groupId + ".jpeg");
		if (!tempFile2.exists()) {
			File vDirPath = tempFile2.getParentFile();
			if (vDirPath != null) {
				vDirPath.mkdirs();
			}
		}
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(tempFile2));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		Bitmap bitMap = Util.getEconomizeBitmap(context, resId);
		room.setRoomBitmap(bitMap);
		GlobalData.roomBitMap.put(groupId, bitMap);
		// 文件无法打开时只保留内存中的图片
		if (bos != null) {
			// JPEG at quality 50; the stream is closed in finally even when flush fails.
			bitMap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
