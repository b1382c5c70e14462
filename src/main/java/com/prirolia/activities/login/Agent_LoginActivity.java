/*
 * Shows a login screen whose layout is picked from GlobalData.path_name, pre-fills it from the
 * stored phone, password and remember flag, and offers a drop-down of saved accounts read through
 * dbHelper.getUser(). A login click checks both fields, then a 700 ms timer calls startLogin,
 * which stores the credentials in preferences, writes a User row on a worker thread and calls
 * PublicCmdHelper.initConnected(). Server replies come back through receiveCMD05, which opens
 * MainActivity_v2 and closes this screen, and receiveCMDFF, which clears the logged-in flag. The
 * drop-down, the text watchers and onPause share list_user, isShow, adapter and the views, and
 * must keep them in step.
 */
package com.prirolia.activities.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.UserAdapter;
import com.prirolia.bean.User;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.TimerTaskHelper;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class Agent_LoginActivity extends ParActivity implements
		View.OnClickListener {

	/**
	 * Holds this activity, used wherever a Context is needed, including the cast to Activity in
	 * findView.
	 */
	Context context = this;
	Button login_btn;
	EditText et_userName;
	EditText et_password;
	ImageView img_check;
	ImageView img_password_x;
	ListView listView;
	CheckBox checkbox;
	UserAdapter adapter;
	ImageView img;
	ImageView img_black;
	/**
	 * Accounts for the drop-down: filled from the database in initData, replaced by a filtered
	 * copy on delete, and reloaded in checkUser only when null.
	 */
	List<User> list_user = new ArrayList<User>();
	/**
	 * True while the account list is open; checkUser, the pick callback and onPause keep it
	 * matching img_check's selected state and the list's visibility.
	 */
	boolean isShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each known path_name maps to one layout, compared with equals, so path_name must be
		// non-null here.
		if(GlobalData.path_name.equals("HaoRui")){
			setContentView(R.layout.activity_login_haorui);
		}else if(GlobalData.path_name.equals("JianChang")||GlobalData.path_name.equals("JianChangIOT")){
			setContentView(R.layout.activity_login_jianchang);
		}else if(GlobalData.path_name.equals("DET")){
			setContentView(R.layout.activity_login_det);
		}else if(GlobalData.path_name.equals("OEM")){
			setContentView(R.layout.activity_login_oem);
		}else if(GlobalData.path_name.equals("Slink")){
			setContentView(R.layout.activity_login_slink);
		}else if(GlobalData.path_name.equals("YongYuan")){
			setContentView(R.layout.activity_login_yongyuan);
		}else if(GlobalData.path_name.equals("SIT")){
			setContentView(R.layout.activity_login_sit);
		}else if(GlobalData.path_name.equals("Currency")){
			setContentView(R.layout.activity_login_currency);
		}else if(GlobalData.path_name.equals("Smartfrog")){
			setContentView(R.layout.activity_login_smartfrog);
		}else if(GlobalData.path_name.equals("Overlord")){
			setContentView(R.layout.activity_login_overlord);
		}else if(GlobalData.path_name.equals("JinSiDa")){
			setContentView(R.layout.activity_login_jinsida);
		}else if(GlobalData.path_name.equals("KVA")){
			setContentView(R.layout.activity_login_kva);
		}else if(GlobalData.path_name.equals("LY")){
			setContentView(R.layout.activity_login_ly);
		}else if(GlobalData.path_name.equals("ZK")){
			setContentView(R.layout.activity_login_zk);
		}else if(GlobalData.path_name.equals("TCL")){
			setContentView(R.layout.activity_login_tcl);
		}else if(GlobalData.path_name.equals("BIJELA")){
			setContentView(R.layout.activity_login_bijela);
		}
		// findView must run first, because initData and setListener both use the views and the
		// adapter it assigns.
		findView();
		initData();
		setListener();
	}

	void findView() {
		img = (ImageView) findViewById(R.id.img);
		img_black = (ImageView) findViewById(R.id.img_black);
		login_btn = (Button) findViewById(R.id.login);
		et_userName = (EditText) findViewById(R.id.et_userName);
		et_password = (EditText) findViewById(R.id.et_password);
		img_check = (ImageView) findViewById(R.id.img_check);
		img_password_x = (ImageView) findViewById(R.id.img_password_x);
		listView = (ListView) findViewById(R.id.listView);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		// 动态代码设置图片高度
		ViewGroup.LayoutParams params = img.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = Utils.getScreenHeight((Activity) context) / 3;
		img.setLayoutParams(params);
		// The adapter starts empty; checkUser hands it list_user through setDatas each time the
		// list is opened.
		adapter = new UserAdapter(context, new ArrayList<User>());
		// The watchers are field initializers, so they already exist when onCreate reaches this
		// call.
		et_userName.addTextChangedListener(et_userNameWatcher);
		et_password.addTextChangedListener(et_passwordWatcher);
	}

	void setListener() {
		login_btn.setOnClickListener(this);
		et_userName.setOnClickListener(this);
		et_password.setOnClickListener(this);
		if (adapter != null) {
			adapter.setCallBackListener(new UserAdapter.CallBackListener() {
				@Override
				public void CallBack(User u) {
					img_check.setSelected(false);
					listView.setVisibility(View.GONE);
					isShow = false;
					et_userName.setText(u.getUsername());
					if (u.isRemember()) {
						checkbox.setChecked(true);
						et_password.setText(u.getPassword());
					} else {
						checkbox.setChecked(false);
						et_password.setText("");
					}
				}

				@Override
				public void DelCallBack(String id) {
					dbHelper.delUser(id);
					if (sPreferenceUtil.getPhone().equals(id)) {
						sPreferenceUtil.setIsLogin(false);
						sPreferenceUtil.setIsRemember_pw(false);
						sPreferenceUtil.setPw("");
						sPreferenceUtil.setName("");
						sPreferenceUtil.setPhone("");
					}
					List<User> list = new ArrayList<User>();
					for (int i = 0; i < list_user.size(); i++) {
						if (!list_user.get(i).getUserId().equals(id)) {
							list.add(list_user.get(i));
						}
					}
					list_user = list;
					adapter.setDatas(list_user);
					adapter.notifyDataSetChanged();
				}
			});
		}

		// Emptying the field also fires the password watcher, which hides this icon as well.
		img_password_x.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_password.setText("");
				img_password_x.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_check:
			checkUser();
			break;
		case R.id.login:
			// Either empty field shows a toast and returns before any timer starts.
			if (et_userName.getText().toString().equals("") || et_userName.getText().toString().length()==0) {
				Util.showToast(context, getRes(R.string.usernamenotnull));
				return;
			}else if(et_password.getText().toString().equals("") || et_password.getText().toString().length()==0){
				Util.showToast(context, getRes(R.string.passnotnull));
				return;
			}
			// The login runs in a TimerTask after 700 ms, off the UI thread; mode 0 is set for
			// login, while the register and forget paths set mode 1. Exceptions from startLogin
			// are only printed.
			TimerTaskHelper.getInstance().startControlTimer(new TimerTask() {

				@Override
				public void run() {
					PublicCmdHelper.getInstance().setMode(0);
					try {
						startLogin(et_userName.getText().toString(),
								et_password.getText().toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 700);
			break;
		case R.id.layout_regist:
			PublicCmdHelper.getInstance().setMode(1);
			// These six path_names use the email register screen; every other value uses
			// Agent_RegisterActivity. The forget case below uses the same list.
			if (GlobalData.path_name.equals("DET") || GlobalData.path_name.equals("JianChangIOT") || GlobalData.path_name.equals("Currency") || GlobalData.path_name.equals("KVA")||GlobalData.path_name.equals("ZK")||GlobalData.path_name.equals("TCL")) {
				startActivity(new Intent(this, Agent_EMailRegisterActivity.class));
			} else {
				startActivity(new Intent(this, Agent_RegisterActivity.class));
			}
			break;
		case R.id.layout_forget:
			PublicCmdHelper.getInstance().setMode(1);
			if (GlobalData.path_name.equals("DET") || GlobalData.path_name.equals("JianChangIOT") || GlobalData.path_name.equals("Currency") || GlobalData.path_name.equals("KVA")||GlobalData.path_name.equals("ZK")||GlobalData.path_name.equals("TCL")) {
				startActivity(new Intent(this,Agent_EMailForgetpwActivity.class));
			} else {
				startActivity(new Intent(this, Agent_ForgetpwActivity.class));
			}
			break;
		}
	}

	protected void initData() {
		// Device infos held in GlobalData are cleared before the stored account is loaded.
		if (GlobalData.getInfos() != null) {
			GlobalData.clearDeviceInfos();
		}
		String user_phone = sPreferenceUtil.getPhone();
		String user_pw = sPreferenceUtil.getPw();
		boolean is_re = sPreferenceUtil.getIsRemember_pw();
		if (!TextUtils.isEmpty(user_phone)) {
			et_userName.setText(user_phone);
		}
		list_user = dbHelper.getUser();
		// The checkbox is touched only when a stored password exists: remember on restores the
		// password and checks the box, remember off unchecks it and leaves the field empty; with
		// no stored password the checkbox keeps its layout state.
		if (!TextUtils.isEmpty(user_pw)) {
			if (is_re) {
				et_password.setText(user_pw);
				checkbox.setChecked(true);
			}else {
				checkbox.setChecked(false);	
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("登陆");
		MobclickAgent.onResume(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handed to onBackPressed and reported as consumed.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void receiveCMD05(Message msg) {
		super.receiveCMD05(msg);
		startActivity(new Intent(this, MainActivity_v2.class));
		finish();
	}

	@Override
	public void receiveCMDFF(Message msg) {
		// Resets the close-socket tag, dismisses dialogs and clears the login flag before anything
		// else. msg.obj must be null or a CMDFF_ServerException, since the cast runs before the
		// check; when it is null, super.receiveCMDFF is not called.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		Util.cancelAllDialog(context);
		sPreferenceUtil.setIsLogin(false);
		CMDFF_ServerException ff = (CMDFF_ServerException) msg.obj;
		if (ff != null && ff instanceof CMDFF_ServerException) {
			if (ff.getCode() == 109) {
			}
			if (ff.getCode()==623) {
			}
			super.receiveCMDFF(msg);
		}
	}

	@Override
	public void receiveE1_connectFail() {
		super.receiveE1_connectFail();
		// The close-socket tag is reset only when no login has succeeded; dialogs are dismissed in
		// both cases.
		if (!sPreferenceUtil.getIsLogin()) {
			// 用户没有登陆成功
			PublicCmdHelper.getInstance().setCloseSocketTag(0);
		}
		Util.cancelAllDialog(context);
	}

	TextWatcher et_userNameWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// While the list is open, any change that leaves the name non-empty calls checkUser,
			// which, with isShow true, closes the list.
			if (!EditTextUtil.isEditEmpt(et_userName)) {
				if (isShow) {
					checkUser();
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	TextWatcher et_passwordWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The clear icon is visible only while the password field holds text.
			if (EditTextUtil.isEditEmpt(et_password)) {
				img_password_x.setVisibility(View.GONE);
			} else {
				img_password_x.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

    void startLogin(final String str_name,final String str_pw) throws Exception{
    	// The empty checks are repeated here because this runs later, on the timer's thread.
    	if (TextUtils.isEmpty(str_name)) {
    		Util.showToast(context, getRes(R.string.usernamenotnull));
		}else if (TextUtils.isEmpty(str_pw)) {
			Util.showToast(context, getRes(R.string.passnotnull));
		}else {
			// The progress dialog is posted with runOnUiThread because startLogin runs on the
			// timer's thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Util.showProgressDialog(context, context.getResources().getString(R.string.logining));
				}
			});
			// For name abc the global value becomes abc followed by FACTORY_ID.
			GlobalData.user_phone = str_name+GlobalData.FACTORY_ID;
			// Credentials are saved before initConnected is called.
			saveUserInfo(str_name, str_pw);
			PublicCmdHelper.getInstance().initConnected();
		}
    }

	void saveUserInfo(final String str_name,final String str_pw) {
		// Preferences always receive the name and password, even with remember unchecked; only the
		// flag records the choice. The database row keeps the password only when the box is
		// checked.
		if (!TextUtils.isEmpty(str_name) && !TextUtils.isEmpty(str_pw)) {
			sPreferenceUtil.setPhone(str_name);
			sPreferenceUtil.setPw(str_pw);
			if (checkbox.isChecked())
				sPreferenceUtil.setIsRemember_pw(true);
			else
				sPreferenceUtil.setIsRemember_pw(false);
			// The database write runs on a new thread; the User is keyed by the name, which is
			// used as both userId and username.
			new Thread(new Runnable() {
				@Override
				public void run() {

					User u = new User();
					if (checkbox.isChecked()) {
						u.setPassword(str_pw);
						u.setRemember(true);
					} else {
						u.setPassword("");
						u.setRemember(false);
					}
					u.setUserId(str_name);
					u.setUsername(str_name);
					DBHelper.getInstance(context).saveUser(u);
				}
			}).start();

		}
	}

	public void checkUser() {
		// Toggles the list: an open list is closed, a closed list is opened.
		if (isShow) {
			isShow = false;
			img_check.setSelected(false);
			listView.setVisibility(View.GONE);

		} else {
			// Reloads only when null; an empty list is kept and shown empty.
			if (list_user == null) {
				list_user = dbHelper.getUser();
			}
			// The list opens only when the adapter exists; otherwise isShow stays false.
			if (adapter != null) {
				isShow = true;
				img_check.setSelected(true);
				adapter.setDatas(list_user);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登陆");
		MobclickAgent.onPause(context);
		// Clears focus and dismisses dialogs; an open list is closed and isShow reset, so the
		// screen returns with the list closed.
		et_userName.clearFocus();
		et_password.clearFocus();
		Util.cancelAllDialog(context);
		if (listView.getVisibility()==View.VISIBLE) {
			img_check.setSelected(false);
			listView.setVisibility(View.GONE);
			isShow = false;
		}
	}

}
