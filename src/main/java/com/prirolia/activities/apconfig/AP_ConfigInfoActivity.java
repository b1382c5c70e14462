/*
 * Collects what the gateway setup needs, namely the Wi-Fi name, its password and the room the
 * gateway will belong to, then starts AP_ConfigActivity. On start, init picks a room from the
 * passed roomId or the first room in GlobalData, fills the list for the room picker, and pre-fills
 * the network name from getSSid with any password stored for it through dbHelper. When setup
 * starts, the typed password is stored under the typed name, and a RESULT_OK from the setup screen
 * closes this screen as well.
 */
package com.prirolia.activities.apconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.bean.Room;
import com.prirolia.bean.Router;
import com.prirolia.dialog.DialogWithCheckRoom;
import com.prirolia.global.GlobalData;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AP_ConfigInfoActivity
 * @Description: 配置热点
 */
public class AP_ConfigInfoActivity extends ParActivity implements View.OnClickListener {

	EditText edit_routerName, edit_routerPwd;
	TextView txt_room_name;
	ImageView iv_display_pwd, img_config_wifi_icon;
	Button btn_config;
	RelativeLayout layout_room;

	/**
	 * Stored record for the current network name; set in initConfigWifi and replaced when the
	 * typed name changes, so the btn_config branch relies on init having reached initConfigWifi.
	 */
	Router router;
	Context context = this;

	String wifiName, wifiPwd, roomId;

	/**
	 * Rooms offered by the room picker, filled once by initRoom with every room that has an id.
	 */
	List<Room> roomList = new ArrayList<Room>();

	String roomName = null;
	String mac = null;
	/**
	 * True while the password is hidden; the first tap on the eye icon shows it.
	 */
	boolean isPlayPwd = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ap_config_info);
		// Keeps the screen on while this activity's window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		roomId = getIntent().getStringExtra("roomId");
		findView();
		init();
	}

	public void findView() {
		edit_routerName = (EditText) findViewById(R.id.edit_routerName);
		edit_routerPwd = (EditText) findViewById(R.id.et_my_edittext);
		txt_room_name = (TextView) findViewById(R.id.txt_room_name);
		iv_display_pwd = (ImageView) findViewById(R.id.iv_display_pwd);
		img_config_wifi_icon = (ImageView) findViewById(R.id.img_config_wifi_icon);
		btn_config = (Button) findViewById(R.id.btn_config);
		layout_room = (RelativeLayout) findViewById(R.id.layout_room);

		iv_display_pwd.setOnClickListener(this);
		btn_config.setOnClickListener(this);
		layout_room.setOnClickListener(this);
	}

	public void init() {
		// Room name comes from the passed roomId if it has a name. Otherwise the first room is
		// used, and if there is none the screen leaves before any view is filled.
		if (roomId != null && GlobalData.roomInfoMap != null && GlobalData.roomInfoMap.get(roomId) != null && GlobalData.roomInfoMap.get(roomId).getName() != null) {
			roomName = GlobalData.roomInfoMap.get(roomId).getName();
		} else {
			if (GlobalData.rooms == null || GlobalData.rooms.isEmpty() || GlobalData.rooms.get(0).getId() == null) {
				onBackPressed();
				return;
			}
			roomId = GlobalData.rooms.get(0).getId();
			roomName = GlobalData.rooms.get(0).getRoomName();
		}
		initRoom();
		initConfigWifi();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_return:
				onBackPressed();
				break;
			case R.id.layout_room:
				// 选择房间
				DialogWithCheckRoom dalog = new DialogWithCheckRoom(context, context.getResources().getString(R.string.check_in_room), roomList, new DialogWithCheckRoom.CallBackListener() {

					@Override
					public void CallBack(Room room) {
						// The choice only changes roomId and roomName here; they are read when
						// btn_config starts the setup.
						roomId = room.getId();
						roomName = room.getRoomName();
						txt_room_name.setText(roomName);
					}
				});
				dalog.show();
				break;
			case R.id.btn_config:
				if (edit_routerName.getText().toString().length() == 0) {
					Util.showToast(context, context.getResources().getString(R.string.wifinamenotnull));
					return;
				}

				// The password is saved under the network name as typed.
				String name = edit_routerName.getText().toString();
				// Reuses router when the name is unchanged; otherwise looks up the stored record
				// for the new name, or makes a new one with Id -1 as initConfigWifi does.
				if (!name.equals(router.routerName)) {
					router = dbHelper.getRouterPas(name);
					if (router == null) {
						router = new Router();
						router.Id = -1;
						router.routerName = name;
					}
				}
				router.routerPas = edit_routerPwd.getText().toString();
				dbHelper.saveRouter(router);

				// The extras are taken from the text fields, not from router, and their keys match
				// what AP_ConfigActivity.onCreate reads.
				Intent intent = new Intent(context, AP_ConfigActivity.class);
				intent.putExtra("wifiname", edit_routerName.getText().toString());
				intent.putExtra("wifipassword", edit_routerPwd.getText().toString());
				intent.putExtra("roomId", roomId);
				intent.putExtra("roomName", roomName);
				// Request code 0 is what onActivityResult checks.
				startActivityForResult(intent, 0);
				break;
			case R.id.iv_display_pwd:
				showPwd();
				break;
			default:
				break;
		}
	}

	public void showPwd() {
		if (isPlayPwd) {
			// In both branches the cursor is then placed after the last character, so typing
			// continues at the end after the input type changes.
			edit_routerPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			iv_display_pwd.setBackgroundResource(R.drawable.display_pwd_selected);
			Editable etable = edit_routerPwd.getText();
			Selection.setSelection(etable, etable.length());
			isPlayPwd = false;
		} else {
			edit_routerPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			iv_display_pwd.setBackgroundResource(R.drawable.display_pwd);
			Editable etable = edit_routerPwd.getText();
			Selection.setSelection(etable, etable.length());
			isPlayPwd = true;
		}
	}

	private void initRoom() {
		// Reached with a null list when the room name came from roomInfoMap; the user is told to
		// add a room and the screen closes.
		if (GlobalData.rooms == null) {
			Util.showToast(context, context.getResources().getString(R.string.not_room_please_add));
			finish();
		} else {
			for (int i = 0; i < GlobalData.rooms.size(); i++) {
				if (GlobalData.rooms.get(i).getId() != null) {
					roomList.add(GlobalData.rooms.get(i));
				}
			}

			txt_room_name.setText(roomName);
		}

	}

	private void initConfigWifi() {
		// If no record is stored for the SSID, a new Router with that name and an empty password
		// is used, so the password field starts empty.
		wifiName = getSSid();
		router = dbHelper.getRouterPas(wifiName);
		if (router == null) {
			router = new Router();
			router.Id = -1;
			router.routerName = getSSid();
			router.routerPas = "";
			wifiName = getSSid();
		}
		wifiPwd = router.routerPas;
		edit_routerName.setText(wifiName);
		edit_routerPwd.setText(wifiPwd);
		if (roomName != null) {
			txt_room_name.setText(roomName);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the setup screen's success path sets RESULT_OK; after a failure or a back press
		// this screen stays open for another try.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}

	}
}
