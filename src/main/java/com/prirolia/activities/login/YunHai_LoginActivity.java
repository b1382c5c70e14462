/*
 * Runs the login screen. On start it pre-fills the username and, when a saved password is marked
 * as remembered, the password too, using stored preferences; saved users come from the local
 * database. A valid login click waits 700 ms, saves the credentials and asks PublicCmdHelper to
 * connect. Server results come back through the inherited receive callbacks: CMD05 opens
 * MainActivity_v2, while CMDFF and connection failure reset state and close dialogs. The fields
 * list_user, isShow and adapter are shared by the drop-down list, the text watcher and the
 * pause/resume pair.
 */
package com.prirolia.activities.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class YunHai_LoginActivity extends ParActivity implements View.OnClickListener {

	Context context = this;
	EditText et_userName, et_password;
	
	ImageView img_check;
	TextView txt_title;
	ListView listView;
	UserAdapter adapter;
	
	Button login_btn;
	CheckBox checkbox;
	/**
	 * Users shown in the drop-down. initData loads them from dbHelper, DelCallBack swaps in a
	 * filtered copy, and checkUser reloads them only when the field is null.
	 */
	List<User> list_user = new ArrayList<User>();
	
	/**
	 * True while the user list is visible. Every path that hides the list resets it, so it matches
	 * the visibility of listView.
	 */
	boolean isShow = false;

	TextWatcher et_userNameWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Typing while the list is open calls checkUser, which closes the list because isShow
			// is true.
			if (!EditTextUtil.isEditEmpt(et_userName)) {
				et_userName
						.setBackgroundResource(R.drawable.selector_edit_box);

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

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// findView must run first, because initData and setListener use the views and the adapter
		// it creates.
		findView();
		initData();
		setListener();
	}

	// 初始化控件
	void findView() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		login_btn = (Button) findViewById(R.id.login);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		img_check = (ImageView) findViewById(R.id.img_check);
		listView = (ListView) findViewById(R.id.listView);
		et_userName = (EditText) findViewById(R.id.et_userName);
		et_password = (EditText) findViewById(R.id.et_password);

		et_userName.addTextChangedListener(et_userNameWatcher);
		
		// The adapter starts empty and gets list_user only when checkUser opens the list.
		adapter = new UserAdapter(context, new ArrayList<User>());
		
		// GlobalData.path_name equal to "YunHai" picks app_name, and any other value picks the
		// international name. The same test picks the forget-password and register screens in
		// onClick.
		if (GlobalData.path_name.equals("YunHai")) {
			txt_title.setText(context.getResources().getString(R.string.app_name));
		} else {
			txt_title.setText(context.getResources().getString(R.string.app_name_international));
		}
	}
	
	// 为注册事件绑定相应的listener
	void setListener() {
		login_btn.setOnClickListener(this);
		et_userName.setOnClickListener(this);
		et_password.setOnClickListener(this);
		
		if (adapter != null) {
			adapter.setCallBackListener(new UserAdapter.CallBackListener() {

				@Override
				public void CallBack(User user) {
					// The list is closed before the fields are filled, so isShow stays in step
					// with the view.
					img_check.setImageResource( R.drawable.img_login_down_arrow_selected);
					listView.setVisibility(View.GONE);
					isShow = false;
					
					et_userName.setText(user.getUsername());
					// Only a remembered user restores a password. Otherwise the field is cleared
					// so an earlier password is not left behind.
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
					// 1.删除数据库
					dbHelper.delUser(user_id);
					
					// 2.如果是当前登录用户则自动注销
					if (sPreferenceUtil.getPhone().equals(user_id)) {
						sPreferenceUtil.setIsLogin(false);
						sPreferenceUtil.setIsRemember_pw(false);
						sPreferenceUtil.setPw("");
						sPreferenceUtil.setName("");
						sPreferenceUtil.setPhone("");
					}
					
					// 3.刷新界面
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
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_check:
			checkUser();
			break;
		
        case R.id.login:
            // An empty field only shows a toast. Nothing is sent.
            if (et_userName.getText().toString().length() == 0) {
                //用户为空
                Util.showToast(context, getRes(R.string.usernamenotnull));
            } else if (et_password.getText().toString().length() == 0) {
                //密码为空
                Util.showToast(context, getRes(R.string.passnotnull));
            } else {
                // The task sets mode 0 and reads both fields when it runs, 700 ms later, not at
                // click time. Any exception from startLogin is printed and swallowed.
                TimerTaskHelper.getInstance().startControlTimer(new TimerTask() {
                    @Override
                    public void run() {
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

        case R.id.layout_forget:
            // Mode 1 is set before the forget-password and register screens, while login uses mode
            // 0.
            PublicCmdHelper.getInstance().setMode(1);
            //忘记密码
            if (GlobalData.path_name.equals("YunHai")) {
                Intent intent = new Intent(this, YunHai_ForgetpwActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, YunHai_EMailForgetpwActivity.class);
                startActivity(intent);
            }
            break;

        case R.id.layout_regist:
            //注册账户
            PublicCmdHelper.getInstance().setMode(1);
            if (GlobalData.path_name.equals("YunHai")) {
                Intent intent = new Intent(this, YunHai_RegisterActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, YunHai_EMailRegisterActivity.class);
                startActivity(intent);
            }
            break;

        default:
            break;
		}
	}

	protected void initData() {
		// Clears device infos cached from an earlier session before the form is filled.
		if (GlobalData.getInfos() != null) {
			GlobalData.clearDeviceInfos();
		}
		
		String user_phone = sPreferenceUtil.getPhone();
		String user_pw = sPreferenceUtil.getPw();
		
		boolean is_re = sPreferenceUtil.getIsRemember_pw();
		list_user = dbHelper.getUser();
		
		if (!TextUtils.isEmpty(user_phone)) {// 当前登录用户phone
			et_userName.setText(user_phone);
		}
		
		// The password is filled only when one is stored and the remember flag is set. The
		// username is filled whenever a phone is stored.
		if (!TextUtils.isEmpty(user_pw)) { // 当前登录用户密码
			if (is_re) { // 记住密码
				et_password.setText(user_pw);
				checkbox.setChecked(true);
			} else {// 未记住密码
				checkbox.setChecked(false);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("登陆");
		MobclickAgent.onResume(context); // 统计时长
		// onPause drops the adapter if the list was open. Here a fresh one is built, and
		// setListener binds its callbacks again.
		if (adapter == null) {
			adapter = new UserAdapter(context, new ArrayList<User>());
			setListener();
		}
	}
	
	// 监听返回键点击事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled by onBackPressed and consumed, so it never reaches the default key
		// handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) { // 返回键码
			onBackPressed();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void receiveCMD05(Message msg) {
		super.receiveCMD05(msg);
		// The login screen is finished after the main screen opens, so Back does not return to it.
		startActivity( new Intent(this, MainActivity_v2.class));
		finish();
	}
	
	@Override
	public void receiveCMDFF(Message msg) {
		// Resets the close-socket tag, closes dialogs and marks the user as logged out before the
		// parent handles the message.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		Util.cancelAllDialog(context);
		sPreferenceUtil.setIsLogin(false);
		super.receiveCMDFF(msg);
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
	 * 
	 * @param str_name
	 *            用户名
	 * @param str_pw
	 *            密码
	 * @throws Exception
	 */
	public void startLogin(final String str_name, final String str_pw)
			throws Exception {
		if (TextUtils.isEmpty(str_name)) {
			Util.showToast(context, getRes(R.string.usernamenotnull));// 用户名不能为空
		} else if (TextUtils.isEmpty(str_pw)) {
			Util.showToast(context, getRes(R.string.passnotnull));// 密码不能为空
		} else {
			// The progress dialog is posted to the UI thread because this method is called from
			// the timer task. It is skipped if the activity is finishing.
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (context != null && !isFinishing()) {
						Util.showProgressDialog(
								context,
								context.getResources().getString(
										R.string.logining)); // 登录中...
					}
				}
			});

			// The server account name is the typed name with GlobalData.FACTORY_ID appended, the
			// same form the register screen uses.
			GlobalData.user_phone = str_name + GlobalData.FACTORY_ID;

			// Credentials are saved before initConnected, so they are stored whatever the
			// connection result.
			saveUserInfo(str_name, str_pw);

			PublicCmdHelper.getInstance().initConnected();
		}
	}

	// 保存用户登录数据
	public void saveUserInfo(final String str_name, final String str_pw) {
		// Preferences are written right away. The database row is written on a separate thread.
		if (!TextUtils.isEmpty(str_name) && !TextUtils.isEmpty(str_pw)) {
			sPreferenceUtil.setPhone(str_name);
			sPreferenceUtil.setPw(str_pw);
			
			if (checkbox.isChecked()) { // 记住密码
				sPreferenceUtil.setIsRemember_pw(true);
			} else { // 未记住密码
				sPreferenceUtil.setIsRemember_pw(false);
			}

			// The row uses str_name as both id and name. The password is kept only when the
			// checkbox is checked, and the checkbox is read when the thread runs.
			new Thread(new Runnable() { // 子线程操作
				public void run() {
					
					User user = new User();
					if (checkbox.isChecked()) { // 记住密码
						user.setPassword(str_pw);
						user.setRemember(true);
					} else { // 不记住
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
	 * 弹出用户列表
	 */
	public void checkUser() {
		if (isShow) {
			isShow = false;
			img_check.setImageResource(R.drawable.img_login_down_arrow_selected);
			listView.setVisibility(View.GONE);
		} else {
			// Reloads from the database only if the list is null. An empty list is shown as is.
			if (list_user == null)
				list_user = dbHelper.getUser();
			
			// After onPause has dropped the adapter, the list does not open and isShow stays false
			// until onResume rebuilds it.
			if (adapter != null) {
				isShow = true;
				img_check.setImageResource(R.drawable.img_login_up_arrow_selected);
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
		et_userName.clearFocus();
		et_password.clearFocus();
		Util.cancelAllDialog(context);
		// An open list is closed and its adapter dropped. onResume builds a replacement.
		if (listView.getVisibility() == View.VISIBLE) {
			adapter = null;
			listView.setVisibility(View.GONE);
			isShow = false;
		}
		
	}
	
	
}
