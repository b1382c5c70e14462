/*
 * Runs phone registration with an SMS verification code. Tapping the code label sends CMD48 when
 * connected. Otherwise it closes the socket with tag 1 and reconnects, and receive01_setLoginParam
 * then sends CMD48 or CMD4A depending on whether a token is held. A 0x49 reply stores the token,
 * and a 0x4B reply reports success, closes the socket and leaves after 500 ms. TimeCount runs a
 * 60-second countdown on the code label through mHandler, and a CMDFF message stops it early.
 */
package com.prirolia.activities.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD48_RegisterWithMethod;
import com.prirolia.protocol.cmd.client.CMD4A_RegisterWithCode;
import com.prirolia.protocol.cmd.server.CMD49_ServerRegisterWithMethodResult;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.util.Util;

public class YunHai_RegisterActivity extends ParActivity implements View.OnClickListener {
	Context context = this;
	EditText user_name;
	EditText et_newPwd;
	EditText et_confirmPwd;
	EditText edit_verification_code;
	Button submit_btn;
	TextView txt_verification_code;
	ImageView iv_newPwd;
	ImageView iv_confirmPwd;
	/**
	 * true means the field is masked. Each tap on the eye icon flips it.
	 */
	boolean isNewPwd = true;
	boolean isConfirmPwd = true;
	/**
	 * Set from the CMD49 reply and sent with CMD4A. null means no code has been requested on the
	 * current connection.
	 */
	String token;
	String tel = "";
	/**
	 * Captured on submit and used for the UserInfo in both onClick and receive01_setLoginParam.
	 */
	String phone;
	TimeCount timecount;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("注册"); // 统计页面
		MobclickAgent.onResume(context); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册");
		MobclickAgent.onPause(context);
	}

	@Override
	public void onDestroy() {
		// Stops the countdown and drops queued messages, so no tick reaches the views of a
		// destroyed activity.
		timecount.cancel();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_vanhit);
		findView();
		setListener();
		// 60000 ms in total at 1000 ms steps, which gives about one label update per second.
		timecount = new TimeCount(60000, 1000);
		
		// viewOperator handles server replies, chosen by msg.arg1.
		setCallbackListerner(viewListerner);
	}

	
	
	
	private void findView() {
		submit_btn = (Button) findViewById(R.id.submit);
		user_name = (EditText) findViewById(R.id.user_name);
		edit_verification_code = (EditText) findViewById(R.id.edit_verification_code);
		txt_verification_code = (TextView) findViewById(R.id.txt_verification_code);
		et_newPwd = (EditText) findViewById(R.id.et_newpwd_edittext);
		et_confirmPwd = (EditText) findViewById(R.id.et_confirmpwd_edittext);
		iv_newPwd = (ImageView) findViewById(R.id.iv_newpwd);
		iv_confirmPwd = (ImageView) findViewById(R.id.iv_confirmpwd);

		et_newPwd.setBackgroundResource(R.drawable.selector_edit_box);
		et_confirmPwd.setBackgroundResource(R.drawable.selector_edit_box);

		et_newPwd.setHint(context.getResources().getString(R.string.password));
		et_confirmPwd.setHint(context.getResources().getString(R.string.confirmPwd));
	}

	private void setListener() {
		submit_btn.setOnClickListener(this);
		txt_verification_code.setOnClickListener(this);
		iv_newPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNewPwd) {
					et_newPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_newPwd.setBackgroundResource(R.drawable.display_pwd_selected);
					// The cursor is put back at the end of the text after the input type changes.
					Editable etable = et_newPwd.getText();
					Selection.setSelection(etable, etable.length());
					isNewPwd = false;
				} else {
					et_newPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
					iv_newPwd.setBackgroundResource(R.drawable.display_pwd);
					Editable etable = et_newPwd.getText();
					Selection.setSelection(etable, etable.length());
					isNewPwd = true;
				}
			}
		});
		iv_confirmPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isConfirmPwd) {
					et_confirmPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_confirmPwd.setBackgroundResource(R.drawable.display_pwd_selected);
					Editable etable = et_confirmPwd.getText();
					Selection.setSelection(etable, etable.length());
					isConfirmPwd = false;
				} else {
					et_confirmPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
					iv_confirmPwd.setBackgroundResource(R.drawable.display_pwd);
					Editable etable = et_confirmPwd.getText();
					Selection.setSelection(etable, etable.length());
					isConfirmPwd = true;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// The dialog is shown before validation, so every failing check must cancel it.
			Util.showProgressDialog(context, context.getResources().getString(R.string.registering));
			phone = user_name.getText().toString();
			String user_code = edit_verification_code.getText().toString();

			if (user_name.getText().toString().length() == 0) {
				Util.showToast(context, getRes(R.string.phonenotnull));
				Util.cancelProgressDialog(context);
			} else if (user_code.length() < 6) {
				Toast.makeText(
						context,
						context.getResources().getString(R.string.set_6_verification_code),
						Toast.LENGTH_LONG).show();
				Util.cancelProgressDialog(context);
			} else if (et_newPwd.getText().toString().equals("") || et_newPwd.getText().toString().length() == 0 ||
					et_confirmPwd.getText().toString().equals("") || et_confirmPwd.getText().toString().length() == 0) {
				Util.showToast(context,  getRes(R.string.newpassnotnull));
				Util.cancelProgressDialog(context);
			} else if (!et_newPwd.getText().toString().equals(et_confirmPwd.getText().toString())) {
				Util.showToast(context, getRes(R.string.twoinputerror));
				Util.cancelProgressDialog(context);
			} else {
				UserInfo info = new UserInfo();
				// The account name is the phone with GlobalData.FACTORY_ID appended, matching the
				// name used at login.
				info.setName(phone + GlobalData.FACTORY_ID);
				info.setPhone(phone);
				info.setPass(et_confirmPwd.getText().toString());
				// When connected, CMD4A goes out with the stored token. Otherwise the reconnect
				// leads to receive01_setLoginParam, which sends CMD4A if a token exists and asks
				// for a code if it does not.
				if (PublicCmdHelper.getInstance().isConnected()) {
					CMD4A_RegisterWithCode cmd4a = new CMD4A_RegisterWithCode(user_code, info, token);
					PublicCmdHelper.getInstance().sendCmd(cmd4a);
				} else {
					PublicCmdHelper.getInstance().setCloseSocketTag(1);
					PublicCmdHelper.getInstance().closeSocket();
					initServerConnect();
				}
			}
			break;
		case R.id.layout_login:
			onBackPressed();
			break;
		case R.id.txt_verification_code:
			if (user_name.getText().toString().length() == 0) {
				Toast.makeText(context, context.getResources().getString(R.string.inputcorrectphone), Toast.LENGTH_LONG).show();
			} else {
				tel = user_name.getText().toString();
				if (PublicCmdHelper.getInstance().isConnected()) {
					// 手机获取验证码
					CMD48_RegisterWithMethod cmd48 = new CMD48_RegisterWithMethod(
							"zh_cn", user_name.getText().toString() + GlobalData.FACTORY_ID, "", user_name.getText().toString(), "sms", "");
					PublicCmdHelper.getInstance().sendCmd(cmd48);
				} else {
					// Clears the token so that receive01_setLoginParam asks for a code after the
					// reconnect instead of registering.
					token = null;
					PublicCmdHelper.getInstance().setCloseSocketTag(1);
					PublicCmdHelper.getInstance().closeSocket();
					initServerConnect();
				}
				// The countdown starts and the label is disabled whether the request goes out now
				// or after the reconnect.
				timecount.start();
				txt_verification_code.setClickable(false);
			}
			break;
		default:
			break;
		}
	}

	// 监听返回键点击事件
	@Override
	public void onBackPressed() {
		// Closes the socket with tag 0, the value this screen uses when it is done with the
		// connection.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
		finish();
	}
	
	@Override
	public void receiveCMDFF(Message msg) {
		// Message 2 stops the countdown and re-enables the code label.
		mHandler.sendEmptyMessage(2);
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
		super.receiveCMDFF(msg);
	}

	@Override
	public void receiveE1_connectFail() {
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		super.receiveE1_connectFail();
		Util.cancelAllDialog(context);
	}
	
	@Override
	public void receive01_setLoginParam() {
		// The token alone decides the request: with no token a code is requested, and with a token
		// registration is sent from the current fields.
		if (null == token) {
			CMD48_RegisterWithMethod cmd48 = new CMD48_RegisterWithMethod(
					"zh_cn", user_name.getText().toString() + GlobalData.FACTORY_ID, "",
					 user_name.getText().toString(), "sms", "");
			PublicCmdHelper.getInstance().sendCmd(cmd48);
		} else {
			String user_code = edit_verification_code.getText().toString();
			UserInfo info = new UserInfo();
			info.setName(phone + GlobalData.FACTORY_ID);
			info.setPhone(phone);
			info.setPass(et_confirmPwd.getText().toString());
			CMD4A_RegisterWithCode cmd4a = new CMD4A_RegisterWithCode(user_code, info, token);
			PublicCmdHelper.getInstance().sendCmd(cmd4a);
		}
	}
	
	OnHandlerCallbackListerner viewListerner = new OnHandlerCallbackListerner() {
		@Override
		public void viewOperator(Message msg) {
			switch (msg.arg1) {
			case 73: // 0x49
				CMD49_ServerRegisterWithMethodResult cmd49 = (CMD49_ServerRegisterWithMethodResult) msg.obj;
				// The token kept here is what later CMD4A requests carry.
				token = cmd49.getToken().toString();
				Util.showToast(context, context.getResources().getString(R.string.get_verification_code) + context.getResources().getString(R.string.success));
				break;
			case 75: // 0x4B
				PublicCmdHelper.getInstance().setCloseSocketTag(0);
				PublicCmdHelper.getInstance().closeSocket();
				Util.cancelAllDialog(context);
				Util.showToast(context, context.getResources().getString(R.string.register_success));
				// The 500 ms delay lets the success toast show before onBackPressed closes the
				// socket and finishes.
				new Handler().postDelayed( new Runnable() {
					@Override
					public void run() {
						onBackPressed();
					}
				}, 500);
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				txt_verification_code.setText(context.getResources().getString(R.string.get_verification_code));
				txt_verification_code.setClickable(true);
				break;
			case 1:
				// msg.obj holds the milliseconds left as a Long, shown as whole seconds. For
				// example, 45999 / 1000 gives 45.
				long mlg = (Long) msg.obj;
				txt_verification_code.setClickable(false);
				txt_verification_code.setText(mlg / 1000+ context.getResources().getString(R.string.second));
				break;
			case 2:
				// Stops the timer and then posts message 0 to restore the label text and make it
				// clickable.
				timecount.cancel();
				mHandler.sendEmptyMessage(0);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sends each tick and the finish to mHandler as messages instead of changing views directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mHandler.sendEmptyMessage(0);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Message msg = new Message();
			msg.obj = millisUntilFinished;
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}
}
