/*
 * Drives the login screen: it fills the account fields from saved preferences and the stored user
 * list, lets the user pick or delete past accounts from a drop-down list, and starts a server
 * login. The views must be looked up in findView before initData and setListener use them, which
 * is the order onCreate follows. A login click is checked for blank fields and then runs
 * startLogin on a timer 700 ms later; startLogin shows a progress dialog, records the phone and
 * saves the account, then opens the connection. The inherited receive callbacks then open the main
 * screen on success or reset the login state on failure.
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
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.TimerTaskHelper;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 登录页
 */
@SuppressLint("NewApi")
public class JiaChang_LoginActivity extends ParActivity implements View.OnClickListener {

	Context context = this;
	ImageView img, img_black, img_check;// 背景图
	Button login_btn;
	EditText et_userName, et_password;
	CheckBox checkbox;
	List<User> list_user = new ArrayList<User>();
	UserAdapter adapter;
	ListView listView;
	/**
	 * True while the saved-account list is on screen; checkUser, the account-selection callback
	 * and onPause keep it in step with the list's visibility.
	 */
	boolean isShow = false;
	ImageView img_password_x;// 删除密码ibutton

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_jiachang);
		findView();
		initData();
		setListener();
	}

	/**
	 * 实例化控件
	 */
	void findView() {
		img = (ImageView) findViewById(R.id.img);// 背景图

		img_black = (ImageView) findViewById(R.id.img_black);// 背景图
		login_btn = (Button) findViewById(R.id.login);
		et_userName = (EditText) findViewById(R.id.et_userName);
		et_password = (EditText) findViewById(R.id.et_password);
		img_check = (ImageView) findViewById(R.id.img_check);
		img_password_x = (ImageView) findViewById(R.id.img_password_x);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		listView = (ListView) findViewById(R.id.listView);
		// The adapter starts empty; checkUser fills it from list_user when the drop-down is first
		// opened.
		adapter = new UserAdapter(context, new ArrayList<User>());

		// Sizes the background image to the full width and one third of the screen height, so a
		// 1920-pixel-tall screen gives a 640-pixel image.
		ViewGroup.LayoutParams params = img.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = Utils.getScreenHeight((Activity) context) / 3;
		img.setLayoutParams(params);

		et_userName.addTextChangedListener(et_userNameWatcher);
		et_password.addTextChangedListener(et_passwordWatcher);
	}

	/**
	 * 用户名输入框监听
	 */
	TextWatcher et_userNameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Typing into a non-empty name field while the list is open calls checkUser, which
			// closes the list because isShow is true.
			if (!EditTextUtil.isEditEmpt(et_userName)) {
				if (isShow)
					checkUser();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 密码输入框监听
	 */
	TextWatcher et_passwordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Shows the clear-password button only while the password field has text.
			if (EditTextUtil.isEditEmpt(et_password))
				img_password_x.setVisibility(View.GONE);
			else
				img_password_x.setVisibility(View.VISIBLE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 设置监听
	 */
	void setListener() {
		login_btn.setOnClickListener(this);
		et_userName.setOnClickListener(this);
		et_password.setOnClickListener(this);
		// The adapter is null after onPause closed an open list; onResume then builds a new one
		// and calls this method again.
		if (adapter != null) {
			adapter.setCallBackListener(new UserAdapter.CallBackListener() {

				@Override
				public void CallBack(User user) {
					// Picking an account closes the list and fills the name; the password is
					// filled only if that account was saved with remember on, and otherwise it is
					// cleared.
					img_check.setSelected(false);
					listView.setVisibility(View.GONE);
					isShow = false;
					et_userName.setText(user.getUsername());
					if (user.isRemember()) {
						checkbox.setChecked(true);
						et_password.setText(user.getPassword());
					} else {
						checkbox.setChecked(false);
						et_password.setText("");
					}
				}

				@Override
				public void DelCallBack(String user_id) {
					// Deletes the account from the database, and if it is the phone held in
					// preferences, also clears the saved login, password, name and phone.
					dbHelper.delUser(user_id);
					if (sPreferenceUtil.getPhone().equals(user_id)) {
						sPreferenceUtil.setIsLogin(false);
						sPreferenceUtil.setIsRemember_pw(false);
						sPreferenceUtil.setPw("");
						sPreferenceUtil.setName("");
						sPreferenceUtil.setPhone("");
					}

					// Rebuilds the list without every entry whose id matches: with ids a, b, c,
					// deleting b leaves a and c.
					List<User> list = new ArrayList<User>();

					for (int i = 0; i < list_user.size(); i++) {
						if (!list_user.get(i).getUserId().equals(user_id)) {
							list.add(list_user.get(i));
						}
					}
					list_user = list;
					adapter.setDatas(list_user);
					adapter.notifyDataSetChanged();
				}
			});
		}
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
		case R.id.login:// 登录
			// Blank name or password stops here with a toast; otherwise the login is scheduled.
			if (et_userName.getText().toString().equals("") || et_userName.getText().toString().length() == 0) {
				Util.showToast(context, getRes(R.string.usernamenotnull));
				return;
			} else if (et_password.getText().toString().equals("") || et_password.getText().toString().length() == 0) {
				Util.showToast(context, getRes(R.string.passnotnull));
				return;
			} else {
				TimerTaskHelper.getInstance().startControlTimer(new TimerTask() {

					@Override
					public void run() {
						// Mode 0 is set before a login, and the forget and register branches below
						// set mode 1.
						PublicCmdHelper.getInstance().setMode(0);
						try {
							startLogin(et_userName.getText().toString(), et_password.getText().toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 700);
			}
			break;
		// Opens or closes the saved-account list.
		case R.id.img_check:
			checkUser();
			break;
		case R.id.layout_forget:
			PublicCmdHelper.getInstance().setMode(1);
			// The path names DET, JianChangIOT and Currency lead to the email-based screens; any
			// other path name leads to the other screen.
			if (GlobalData.path_name.equals("DET") || GlobalData.path_name.equals("JianChangIOT")
					|| GlobalData.path_name.equals("Currency")) {
				Intent intent = new Intent(this, Agent_EMailForgetpwActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, Agent_ForgetpwActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_regist:
			PublicCmdHelper.getInstance().setMode(1);

			if (GlobalData.path_name.equals("DET") || GlobalData.path_name.equals("JianChangIOT")
					|| GlobalData.path_name.equals("Currency")) {
				Intent intent = new Intent(this, Agent_EMailRegisterActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, Agent_RegisterActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears any held device info, then loads the saved accounts and prefills the fields. The
	 * password is filled and the box checked only if remember was saved; a saved but unremembered
	 * password unchecks the box, and with no saved password the box is left as it is.
	 */
	protected void initData() {
		if (GlobalData.getInfos() != null) {
			GlobalData.clearDeviceInfos();
		}

		String user_phone = sPreferenceUtil.getPhone();
		String user_pw = sPreferenceUtil.getPw();
		boolean is_re = sPreferenceUtil.getIsRemember_pw();
		list_user = dbHelper.getUser();
		if (!TextUtils.isEmpty(user_phone)) {
			et_userName.setText(user_phone);
		}
		if (!TextUtils.isEmpty(user_pw)) {
			if (is_re) {
				et_password.setText(user_pw);
				checkbox.setChecked(true);
			} else {
				checkbox.setChecked(false);
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("登陆");
		MobclickAgent.onResume(context);
		if (adapter == null) {
			adapter = new UserAdapter(context, new ArrayList<User>());
			setListener();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back is sent to onBackPressed and reported as handled.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			this.onBackPressed();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void receiveCMD05(Message msg) {
		super.receiveCMD05(msg);
		// Opens the main screen and finishes this one, so back from there does not come back to
		// the login page.
		startActivity(new Intent(this, MainActivity_v2.class));
		finish();
	}

	@Override
	public void receiveCMDFF(Message msg) {
		super.receiveCMDFF(msg);
		// A failed reply resets the close-socket tag, dismisses dialogs and marks the user as
		// logged out.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		Util.cancelAllDialog(context);
		sPreferenceUtil.setIsLogin(false);
	}

	@Override
	public void receiveE1_connectFail() {
		super.receiveE1_connectFail();
		// The close-socket tag is reset only when no login is recorded.
		if (!sPreferenceUtil.getIsLogin()) {
			PublicCmdHelper.getInstance().setCloseSocketTag(0);
		}
		Util.cancelAllDialog(context);
	}

	/**
	 * 开始登录
	 */
	void startLogin(final String str_name, final String str_pw) throws Exception {
		// Repeats the blank checks because this runs from the timer task rather than from the
		// click itself.
		if (TextUtils.isEmpty(str_name)) {
			Util.showToast(context, getRes(R.string.usernamenotnull));

		} else if (TextUtils.isEmpty(str_pw)) {
			Util.showToast(context, getRes(R.string.passnotnull));
		} else {
			// The progress dialog is posted to the UI thread because this method runs from the
			// timer task.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Util.showProgressDialog(context, context.getResources().getString(R.string.logining));
				}
			});
			// The server identity is the typed name followed by the factory id.
			GlobalData.user_phone = str_name + GlobalData.FACTORY_ID;
			// The account is saved before the connection is opened.
			saveUserInfo(str_name, str_pw);
			PublicCmdHelper.getInstance().initConnected();
		}

	}

	/**
	 * 保存用户信息
	 */
	void saveUserInfo(final String str_name, final String str_pw) {
		// Preferences always get the name and password; the remember flag follows the checkbox.
		if (!TextUtils.isEmpty(str_name) && !TextUtils.isEmpty(str_pw)) {
			sPreferenceUtil.setPhone(str_name);
			sPreferenceUtil.setPw(str_pw);
			if (checkbox.isChecked()) {
				sPreferenceUtil.setIsRemember_pw(true);
			} else {
				sPreferenceUtil.setIsRemember_pw(false);
			}
			// The database row is written on a new thread; its password is kept only when remember
			// is checked and is otherwise the empty string, and its user id is the name.
			new Thread(new Runnable() {

				@Override
				public void run() {
					User user = new User();
					if (checkbox.isChecked()) {
						user.setPassword(str_pw);
						user.setRemember(true);
					} else {
						user.setPassword("");
						user.setRemember(false);
					}
					user.setUserId(str_name);
					user.setUsername(str_name);
					DBHelper.getInstance(context).saveUser(user);
				}
			}).start();
		}
	}

	/**
	 * 显示/隐藏账号记录
	 */
	public void checkUser() {
		// A second call while the list is shown hides it.
		if (isShow) {
			isShow = false;
			img_check.setSelected(false);
			listView.setVisibility(View.GONE);
		} else {
			// list_user is reloaded from the database only if it is null.
			if (list_user == null)
				list_user = dbHelper.getUser();
			// The list opens only when an adapter exists, which it does not between onPause and
			// onResume.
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
		Util.cancelAllDialog(context);
		MobclickAgent.onPageEnd("登陆");
		MobclickAgent.onPause(context);
		et_userName.clearFocus();
		et_password.clearFocus();
		Util.cancelAllDialog(context);
		// An open list is closed here, and the adapter is dropped so onResume builds a fresh one
		// and registers its listeners again.
		if (listView.getVisibility() == View.VISIBLE) {
			adapter = null;
			listView.setVisibility(View.GONE);
			isShow = false;
		}

	}
}
