/*
 * Drives a phone-number sign-up screen that talks to the server in two round trips over the shared
 * PublicCmdHelper connection. Tapping the code label checks the number, sends a CMD48 request with
 * method "sms", and starts a 60-second countdown that relabels the control each second through
 * mHandler; the CMD49 reply stores a token. Submit checks the form, builds a UserInfo and sends
 * CMD4A with the typed code and that token; the reply handled in case 75 closes the socket and
 * returns to the previous screen. When the socket is not connected, either action closes it and
 * calls initServerConnect, and receive01_setLoginParam then sends whichever request the token
 * state calls for.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.prirolia.util.Utils;

public class Agent_RegisterActivity extends ParActivity implements
		View.OnClickListener {

	Context context = this;
	Button submit;
	LinearLayout layout;
	EditText user_name, edit_verification_code, et_newPwd, et_confirmPwd;
	ImageView iv_newPwd, iv_confirmPwd;
	TextView txt_verification_code;
	TimeCount timecount;
	/**
	 * token is set from the CMD49 reply and stays null until then, or becomes null again after a
	 * code request that had to reconnect; receive01_setLoginParam uses that null to pick which
	 * request to send. phone holds the trimmed number read at submit.
	 */
	String token, phone, tel;
	/**
	 * Both start true, meaning the matching password field is masked; each eye icon click flips
	 * its own flag.
	 */
	boolean isNewPwd = true, isConfirmPwd = true;

	/**
	 * Receives server replies keyed by msg.arg1 once onCreate registers it through
	 * setCallbackListerner; case 73 casts the payload to the CMD49 result, and values other than
	 * 73 and 75 are ignored.
	 */
	OnHandlerCallbackListerner viewListerner = new OnHandlerCallbackListerner() {

		public void viewOperator(Message msg) {
			switch (msg.arg1) {
			case 73:
				CMD49_ServerRegisterWithMethodResult cmd49 = (CMD49_ServerRegisterWithMethodResult) msg.obj;
				// Kept so that both submit and receive01_setLoginParam can attach it to CMD4A.
				token = cmd49.getToken().toString();
				Util.showToast(
						context,
						context.getResources().getString(
								R.string.get_verification_code)
								+ context.getResources().getString(
										R.string.success));
				break;
			case 75:
				// After a successful registration the connection is closed with tag 0, the same
				// way onBackPressed closes it.
				PublicCmdHelper.getInstance().setCloseSocketTag(0);
				PublicCmdHelper.getInstance().closeSocket();
				Util.cancelAllDialog(context);
				Util.showToast(
						context,
						context.getResources().getString(
								R.string.register_success));

				// The screen leaves 500 ms later through onBackPressed, which repeats the socket
				// close and dialog cleanup and then finishes.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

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
				txt_verification_code.setText(context.getResources().getString(
						R.string.get_verification_code));
				txt_verification_code.setClickable(true);
				break;
			case 1:
				Long millisUntilFinished = (Long) msg.obj;
				txt_verification_code.setClickable(false);
				// Integer division drops the remainder, so 59,999 ms left shows 59 followed by the
				// seconds string.
				txt_verification_code.setText(millisUntilFinished / 1000
						+ context.getResources().getString(R.string.second));
				break;
			case 2:
				timecount.cancel();
				// Posts 0 instead of relabelling directly, so the label reset lives only in the
				// what 0 branch.
				mHandler.sendEmptyMessage(0);
				break;
			}
		}
	};

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("注册");
		MobclickAgent.onResume(context);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册");
		MobclickAgent.onPause(context);
	}

	public void onDestroy() {
		// Stops further ticks and drops queued messages, so nothing updates the label once the
		// activity is being destroyed.
		timecount.cancel();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout depends on GlobalData.path_name; each layout listed must contain the ids that
		// findView looks up right after.
		if (GlobalData.path_name.equals("HaoRui")) {
			setContentView(R.layout.activity_register_haorui);
		} else if (GlobalData.path_name.equals("JiaChang")) {
			setContentView(R.layout.activity_register_jiachang);
		} else if (GlobalData.path_name.equals("JianChang")) {
			setContentView(R.layout.activity_register_jianchang);
		} else if (GlobalData.path_name.equals("DET")) {
			setContentView(R.layout.activity_register_det);
		} else if (GlobalData.path_name.equals("OEM")) {
			setContentView(R.layout.activity_register_oem);
		} else if (GlobalData.path_name.equals("Slink")) {
			setContentView(R.layout.activity_register_slink);
		} else if (GlobalData.path_name.equals("YongYuan")) {
			setContentView(R.layout.activity_register_yongyuan);
		} else if (GlobalData.path_name.equals("SIT")) {
			setContentView(R.layout.activity_register_sit);
		} else if (GlobalData.path_name.equals("Currency")) {
			setContentView(R.layout.activity_register_currency);
		} else if (GlobalData.path_name.equals("Smartfrog")) {
			setContentView(R.layout.activity_register_smartfrog);
		} else if (GlobalData.path_name.equals("Overlord")) {
			setContentView(R.layout.activity_register_overlord);
		} else if (GlobalData.path_name.equals("JinSiDa")) {
			setContentView(R.layout.activity_register_jinsida);
		} else if (GlobalData.path_name.equals("LY")) {
			setContentView(R.layout.activity_register_ly);
		} else if (GlobalData.path_name.equals("ZK")) {
			setContentView(R.layout.activity_register_zk);
		} else if (GlobalData.path_name.equals("TCL")) {
			setContentView(R.layout.activity_register_tcl);
		} else if (GlobalData.path_name.equals("BIJELA")) {
			setContentView(R.layout.activity_register_bijela);
		}

		findView();
		setListener();
		// 60,000 ms in 1,000 ms steps gives one onTick about every second; the same timer is
		// started by each code request.
		timecount = new TimeCount(1 * 60 * 1000, 1000);

		setCallbackListerner(viewListerner);

	}

	/**
	 * Only forwards its callbacks to mHandler as messages 1 and 0, so every label update goes
	 * through handleMessage.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {
			mHandler.sendEmptyMessage(0);
		}

		public void onTick(long millisUntilFinished) {
			Message msg = new Message();
			// The remaining time is autoboxed to a Long, which handleMessage casts back from
			// msg.obj.
			msg.obj = millisUntilFinished;
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	private void findView() {
		submit = (Button) findViewById(R.id.submit);
		layout = (LinearLayout) findViewById(R.id.layout);
		user_name = (EditText) findViewById(R.id.user_name);
		edit_verification_code = (EditText) findViewById(R.id.edit_verification_code);
		txt_verification_code = (TextView) findViewById(R.id.txt_verification_code);
		et_newPwd = (EditText) findViewById(R.id.et_newpwd_edittext);
		et_confirmPwd = (EditText) findViewById(R.id.et_confirmpwd_edittext);
		iv_newPwd = (ImageView) findViewById(R.id.iv_newpwd);
		iv_confirmPwd = (ImageView) findViewById(R.id.iv_confirmpwd);

		// Clicks on the code label and on submit are handled by the activity's own onClick switch.
		txt_verification_code.setOnClickListener(this);
		submit.setOnClickListener(this);

		et_newPwd.setHint(context.getResources().getString(R.string.input_pwd));
		et_confirmPwd.setHint(context.getResources().getString(
				R.string.confirmPwd));
	}

	private void setListener() {
		iv_newPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isNewPwd true means the field is currently masked. 129 is the text class plus
				// the password variation (1 + 128). 145 is the text class plus the
				// visible-password variation (1 + 144), so the characters are shown.
				if (isNewPwd) {
					et_newPwd.setInputType(145);
					iv_newPwd
							.setBackgroundResource(R.drawable.display_pwd_selected);
					Editable etable = et_newPwd.getText();
					// Puts the cursor back at the end of the text after the input type changes.
					Selection.setSelection(etable, etable.length());
					isNewPwd = false;
				} else {
					et_newPwd.setInputType(129);
					iv_newPwd.setBackgroundResource(R.drawable.display_pwd);
					Editable etable = et_newPwd.getText();
					Selection.setSelection(etable, etable.length());
					isNewPwd = true;
				}
			}
		});
		// Same toggle as above for the confirmation field, driven by its own flag.
		iv_confirmPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isConfirmPwd) {
					et_confirmPwd.setInputType(145);
					iv_confirmPwd
							.setBackgroundResource(R.drawable.display_pwd_selected);
					Editable etable = et_confirmPwd.getText();
					Selection.setSelection(etable, etable.length());
					isConfirmPwd = false;
				} else {
					et_confirmPwd.setInputType(129);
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
			// The progress dialog opens before validation, so every rejecting branch below must
			// cancel it before breaking.
			Util.showProgressDialog(
					context,
					context.getResources().getString(R.string.registering));
			phone = user_name.getText().toString().trim();
			String user_code = edit_verification_code.getText().toString();
			// The empty check reads the untrimmed text, while the phone value used below is
			// trimmed.
			if (user_name.getText().toString().length() == 0) {
				Util.showToast(context, getRes(R.string.phonenotnull));
				Util.cancelProgressDialog(context);
				break;
			} else if (user_code.length() < 6) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.set_6_verification_code),
						Toast.LENGTH_LONG).show();
				Util.cancelProgressDialog(context);
				break;
			} else if (et_newPwd.getText().toString().equals("")
					|| et_newPwd.getText().toString().length() == 0
					|| et_confirmPwd.getText().toString().equals("")
					|| et_confirmPwd.getText().toString().length() == 0) {
				Util.showToast(context, getRes(R.string.newpassnotnull));
				Util.cancelProgressDialog(context);
				break;
			} else if (!(et_newPwd.getText().toString().equals(et_confirmPwd
					.getText().toString()))) {
				Util.showToast(context, getRes(R.string.twoinputerror));
				Util.cancelProgressDialog(context);
				break;
			}
			UserInfo info = new UserInfo();
			// The account name is the phone number with GlobalData.FACTORY_ID appended; the CMD48
			// requests build the same name from the field text.
			info.setName(phone + GlobalData.FACTORY_ID);
			info.setPhone(phone);
			info.setPass(et_confirmPwd.getText().toString());
			if (PublicCmdHelper.getInstance().isConnected()) {
				// 向服务器请求
				CMD4A_RegisterWithCode cmd4a = new CMD4A_RegisterWithCode(
						user_code, info, token);
				PublicCmdHelper.getInstance().sendCmd(cmd4a);
			} else {
				PublicCmdHelper.getInstance().setCloseSocketTag(1);
				PublicCmdHelper.getInstance().closeSocket();
				initServerConnect();
			}
			break;
		case R.id.layout_login:

			finish();

			break;

		case R.id.txt_verification_code:
			// The number format is checked only here; submit only checks that the field is not
			// empty.
			if (!Utils.isMobileNO(user_name.getText().toString())) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.inputcorrectphone), Toast.LENGTH_LONG)
						.show();
				break;
			} else {
				tel = user_name.getText().toString();
				if (PublicCmdHelper.getInstance().isConnected()) {
					// 向服务器请求
					CMD48_RegisterWithMethod cmd48 = new CMD48_RegisterWithMethod(
							"zh_cn", user_name.getText().toString()
									+ GlobalData.FACTORY_ID, "", user_name
									.getText().toString(), "sms", "");
					PublicCmdHelper.getInstance().sendCmd(cmd48);
				} else {
					// Clearing the token makes receive01_setLoginParam send CMD48 rather than
					// CMD4A once the reconnect completes.
					token = null;
					PublicCmdHelper.getInstance().setCloseSocketTag(1);
					PublicCmdHelper.getInstance().closeSocket();
					initServerConnect();
				}
				// The countdown starts whether the request went out now or waits for the
				// reconnect.
				timecount.start();
				txt_verification_code.setClickable(false);
			}
		}
	}

	// 实体键的监听
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving by back always closes the connection with tag 0 and dismisses any dialogs.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
		finish();
	}

	@Override
	public void receiveCMDFF(Message msg) {
		super.receiveCMDFF(msg);
		// An FF command ends the attempt: message 2 stops the countdown and re-enables the code
		// label before the socket is closed.
		mHandler.sendEmptyMessage(2);
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
	}

	@Override
	public void receiveE1_connectFail() {
		// The tag is set to 0 before the parent handles the failure, and any open dialogs are
		// dismissed afterwards.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		super.receiveE1_connectFail();
		Util.cancelAllDialog(context);
	}

	@Override
	public void receive01_setLoginParam() {
		// Runs after initServerConnect reconnects; a null token means no code has been issued on
		// this connection, so the code request is repeated, otherwise the pending registration is
		// sent.
		if (token == null) {
			// 向服务器请求
			CMD48_RegisterWithMethod cmd48 = new CMD48_RegisterWithMethod(
					"zh_cn", user_name.getText().toString()
							+ GlobalData.FACTORY_ID, "", user_name.getText()
							.toString(), "sms", "");
			PublicCmdHelper.getInstance().sendCmd(cmd48);
		} else {
			String user_code = edit_verification_code.getText().toString();
			UserInfo info = new UserInfo();
			// Rebuilt from the current fields in the same way as in the submit branch.
			info.setName(phone + GlobalData.FACTORY_ID);
			info.setPhone(phone);
			info.setPass(et_confirmPwd.getText().toString());
			// 向服务器请求
			CMD4A_RegisterWithCode cmd4a = new CMD4A_RegisterWithCode(
					user_code, info, token);
			PublicCmdHelper.getInstance().sendCmd(cmd4a);
		}
	}

}
