/*
 * Resets an account password with an SMS code over the shared command socket from PublicCmdHelper.
 * Tapping the code label sends a check command (CMD4C) at once if connected; otherwise it
 * reconnects, and receive01_setLoginParam sends it later. The server's 0x4d reply stores a token.
 * Submit checks the fields and then sends CMD50 with that token, the phone plus FACTORY_ID, the
 * code and the new password. A 0x51 reply reports success and leaves the screen. A 60-second
 * countdown posts its ticks through mHandler, which relabels and locks the code label until it
 * ends.
 */
package com.prirolia.activities.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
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
import com.prirolia.protocol.cmd.client.CMD4C_CheckEmailOrPhone;
import com.prirolia.protocol.cmd.client.CMD50_ModifyPassByCode;
import com.prirolia.protocol.cmd.server.CMD4D_ServerCheckEmaiOrPhone;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

/**
 * Extends ParActivity, which calls back into the receive hooks overridden below and delivers
 * server replies to the listener set in onCreate.
 */
public class Agent_ForgetpwActivity extends ParActivity implements View.OnClickListener {
	Context context = this;
	LinearLayout layout;
	EditText user_name;
	Button submit;
	EditText edit_verification_code;
	EditText et_newPwd;
	EditText et_confirmPwd;
	ImageView iv_newPwd;
	ImageView iv_confirmPwd;
	/**
	 * True while the matching field is masked; each click on its eye icon flips the flag.
	 */
	boolean isNewPwd = true;
	boolean isConfirmPwd = true;
	/**
	 * Set only from a 0x4d reply and null until then; cleared again when a code request has to
	 * reconnect, and submit sends nothing while it is null.
	 */
	String token;
	TextView txt_verification_code;
	/**
	 * Captured at submit and reused by receive01_setLoginParam and the 0x4f branch, so a resend
	 * after reconnecting uses the last submitted values, not the current text.
	 */
	String user_phone;
	String user_code;
	/**
	 * Phone number taken at the last valid code request.
	 */
	String tel;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("忘记密码");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("忘记密码");
		MobclickAgent.onPause(context);
	}

	@Override
	public void onDestroy() {
		// Stops the timer and drops queued handler messages so no late tick or finish touches the
		// label after destruction.
		timecount.cancel();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Picks the layout by GlobalData.path_name; every layout variant must contain the view ids
		// that findView looks up.
		if (GlobalData.path_name.equals("HaoRui")) {
			setContentView(R.layout.activity_forget_pw_haorui);
		} else if (GlobalData.path_name.equals("JiaChang")) {
			setContentView(R.layout.activity_forget_pw_jiachang);
		} else if (GlobalData.path_name.equals("JianChang")) {
			setContentView(R.layout.activity_forget_pw_jianchang);
		} else if (GlobalData.path_name.equals("DET")) {
			setContentView(R.layout.activity_forget_pw_det);
		} else if (GlobalData.path_name.equals("OEM")) {
			setContentView(R.layout.activity_forget_pw_oem);
		} else if (GlobalData.path_name.equals("Slink")) {
			setContentView(R.layout.activity_forget_pw_slink);
		} else if (GlobalData.path_name.equals("YongYuan")) {
			setContentView(R.layout.activity_forget_pw_yongyuan);
		} else if (GlobalData.path_name.equals("SIT")) {
			setContentView(R.layout.activity_forget_pw_sit);
		} else if (GlobalData.path_name.equals("Currency")) {
			setContentView(R.layout.activity_forget_pw_currency);
		} else if (GlobalData.path_name.equals("Smartfrog")) {
			setContentView(R.layout.activity_forget_pw_smartfrog);
		} else if (GlobalData.path_name.equals("Overlord")) {
			setContentView(R.layout.activity_forget_pw_overlord);
		} else if (GlobalData.path_name.equals("JinSiDa")) {
			setContentView(R.layout.activity_forget_pw_jinsida);
		} else if (GlobalData.path_name.equals("LY")) {
			setContentView(R.layout.activity_forget_pw_ly);
		} else if (GlobalData.path_name.equals("ZK")) {
			setContentView(R.layout.activity_forget_pw_zk);
		} else if (GlobalData.path_name.equals("TCL")) {
			setContentView(R.layout.activity_forget_pw_tcl);
		} else if (GlobalData.path_name.equals("BIJELA")) {
			setContentView(R.layout.activity_forget_pw_bijela);
		}

		findView();
		setListener();
		// 60 s in total with 1 s ticks; created after findView because its callbacks write to
		// txt_verification_code through mHandler.
		timecount = new TimeCount(60 * 1000, 1000);
		// Routes server replies handed over by the parent to viewOperator below.
		setCallbackListerner(viewListerner);
	}

	private void findView() {
		layout = (LinearLayout) findViewById(R.id.layout);
		user_name = (EditText) findViewById(R.id.user_name);
		submit = (Button) findViewById(R.id.submit);
		edit_verification_code = (EditText) findViewById(R.id.edit_verification_code);
		et_newPwd = (EditText) findViewById(R.id.et_newpwd_edittext);
		et_confirmPwd = (EditText) findViewById(R.id.et_confirmpwd_edittext);
		iv_newPwd = (ImageView) findViewById(R.id.iv_newpwd);
		iv_confirmPwd = (ImageView) findViewById(R.id.iv_confirmpwd);
		txt_verification_code = (TextView) findViewById(R.id.txt_verification_code);
		// These hints replace any hint set in the layout.
		et_newPwd.setHint(context.getResources().getString(R.string.input_pwd));
		et_confirmPwd.setHint(context.getResources().getString(R.string.confirmPwd));
		txt_verification_code.setOnClickListener(this);
		submit.setOnClickListener(this);

	}

	private void setListener() {
		iv_newPwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isNewPwd) {
					// Changing the input type switches between plain and masked text; the
					// selection is then put at the end so typing goes on after the last character.
					et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_newPwd.setBackgroundResource(R.drawable.display_pwd_selected);
					Editable etable = et_newPwd.getText();
					Selection.setSelection(etable, etable.length());
					isNewPwd = false;
				} else {
					et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					iv_newPwd.setBackgroundResource(R.drawable.display_pwd);
					Editable etable = et_newPwd.getText();
					Selection.setSelection(etable, etable.length());
					isNewPwd = true;
				}
			}
		});
		iv_confirmPwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isConfirmPwd) {
					et_confirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_confirmPwd.setBackgroundResource(R.drawable.display_pwd_selected);
					Editable etable = et_confirmPwd.getText();
					Selection.setSelection(etable, etable.length());
					isConfirmPwd = false;
				} else {
					et_confirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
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
			// The progress dialog opens before validation, so each failing branch below must
			// cancel it.
			Util.showProgressDialog(context, context.getResources().getString(R.string.sending));
			user_phone = user_name.getText().toString();
			user_code = edit_verification_code.getText().toString();
			// The phone is stored in preferences before any check, even when it is empty.
			sPreferenceUtil.setPhone(user_phone);
			if (user_name.getText().toString().length() == 0) {
				Util.showToast(context, getRes(R.string.phonenotnull));
				Util.cancelProgressDialog(context);
			} else if (user_code.length() < 6) {
				Toast.makeText(context, context.getResources().getString(R.string.set_6_verification_code),
						Toast.LENGTH_LONG).show();
				Util.cancelProgressDialog(context);
			} else if (et_newPwd.getText().toString().equals("") || et_newPwd.getText().toString().length() == 0) {

				Util.showToast(context, getRes(R.string.newpassnotnull));
				Util.cancelProgressDialog(context);
			} else if (et_confirmPwd.getText().toString().equals("")
					|| et_confirmPwd.getText().toString().length() == 0) {
				Util.showToast(context, getRes(R.string.newpassnotnull));
				Util.cancelProgressDialog(context);

			} else if (!et_newPwd.getText().toString().equals(et_confirmPwd.getText().toString())) {
				Util.showToast(context, getRes(R.string.twoinputerror));
				Util.cancelProgressDialog(context);
			} else {
				// Without a token from a 0x4d reply no request is sent; the dialog just closes.
				if (token == null) {
					Util.cancelProgressDialog(context);
					break;
				}
				// If not connected, the socket is closed with tag 1 and the connection rebuilt;
				// receive01_setLoginParam then sends CMD50 because the token is non-null.
				if (PublicCmdHelper.getInstance().isConnected()) {
					CMD50_ModifyPassByCode cmd = new CMD50_ModifyPassByCode(token, user_phone + GlobalData.FACTORY_ID,
							user_code, et_confirmPwd.getText().toString());
					PublicCmdHelper.getInstance().sendCmd(cmd);
				} else {
					PublicCmdHelper.getInstance().setCloseSocketTag(1);
					PublicCmdHelper.getInstance().closeSocket();
					initServerConnect();
				}
			}
			break;
		case R.id.layout_login:
			this.finish();
			break;

		case R.id.txt_verification_code:
			// A code is requested only for a number that Utils.isMobileNO accepts; otherwise a
			// toast asks for a valid phone.
			if (!Utils.isMobileNO(user_name.getText().toString())) {
				Toast.makeText(context, context.getResources().getString(R.string.inputcorrectphone), Toast.LENGTH_LONG)
						.show();
			} else {
				tel = user_name.getText().toString();
				if (PublicCmdHelper.getInstance().isConnected()) {
					// Arguments are the locale, the phone with FACTORY_ID appended, an empty
					// string, the bare phone and the delivery channel.
					CMD4C_CheckEmailOrPhone cmd01 = new CMD4C_CheckEmailOrPhone("zh_cn",
							user_name.getText().toString() + GlobalData.FACTORY_ID, "", user_name.getText().toString(),
							"sms");
					PublicCmdHelper.getInstance().sendCmd(cmd01);
				} else {
					// Clearing the token makes receive01_setLoginParam send CMD4C rather than
					// CMD50 once reconnected.
					token = null;
					PublicCmdHelper.getInstance().setCloseSocketTag(1);
					PublicCmdHelper.getInstance().closeSocket();
					initServerConnect();
				}
				// The countdown starts whether the request went out now or waits for the
				// reconnect, and the label stays locked until message 0 arrives.
				timecount.start();
				txt_verification_code.setClickable(false);
			}
			break;
		}
	}

	/**
	 * Forwards each tick to mHandler as message 1 carrying the remaining milliseconds, and the end
	 * of the countdown as message 0.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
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

	/**
	 * Called by the parent when a reconnect reaches the login stage; the token decides which step
	 * is still pending.
	 */
	@Override
	public void receive01_setLoginParam() {
		if (token == null) {
			CMD4C_CheckEmailOrPhone cmd01 = new CMD4C_CheckEmailOrPhone("zh_cn",
					user_name.getText().toString() + GlobalData.FACTORY_ID, "", user_name.getText().toString(), "sms");
			PublicCmdHelper.getInstance().sendCmd(cmd01);
		} else {
			CMD50_ModifyPassByCode cmd = new CMD50_ModifyPassByCode(token, user_phone + GlobalData.FACTORY_ID,
					user_code, et_confirmPwd.getText().toString());
			PublicCmdHelper.getInstance().sendCmd(cmd);
		}
	}

	TimeCount timecount;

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
				long millisUntilFinished = (Long) msg.obj;
				txt_verification_code.setClickable(false);
				txt_verification_code.setText(millisUntilFinished / 1000
						+ context.getResources().getString(R.string.second));
				break;
			case 2:
				timecount.cancel();
				mHandler.sendEmptyMessage(0);
				break;
			}
		}
	};
	OnHandlerCallbackListerner viewListerner = new OnHandlerCallbackListerner() {

		@Override
		public void viewOperator(Message msg) {
			// Every reply first closes the socket with tag 0 and dismisses dialogs before the
			// command code in arg1 is examined.
			PublicCmdHelper.getInstance().setCloseSocketTag(0);
			PublicCmdHelper.getInstance().closeSocket();
			Util.cancelAllDialog(context);
			switch (msg.arg1) {
			// The token kept here is what submit and receive01_setLoginParam require.
			case 0x4d:
				CMD4D_ServerCheckEmaiOrPhone cmd4d = (CMD4D_ServerCheckEmaiOrPhone) msg.obj;
				token = cmd4d.getToken();
				Util.showToast(
						context,
						context.getResources().getString(R.string.get_verification_code)
								+ context.getResources().getString(R.string.success));
				break;
			// On 0x4f the modify command is sent again with the stored phone and code and the
			// current confirm text.
			case 0x4f:
				CMD50_ModifyPassByCode cmd = new CMD50_ModifyPassByCode(token, user_phone + GlobalData.FACTORY_ID,
						user_code, et_confirmPwd.getText().toString());
				PublicCmdHelper.getInstance().sendCmd(cmd);
				break;
			case 0x51:
				PublicCmdHelper.getInstance().setCloseSocketTag(0);
				PublicCmdHelper.getInstance().closeSocket();
				Util.cancelAllDialog(context);
				Toast.makeText(context, context.getResources().getString(R.string.modeifyPwd_success),
						Toast.LENGTH_SHORT).show();
				// Leaves 500 ms later through onBackPressed, which closes the socket and dialogs
				// again.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						onBackPressed();
					}
				}, 500);
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Closes the socket with tag 0 and all dialogs before the activity finishes.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
		finish();
		super.onBackPressed();
	}

	@Override
	public void receiveCMDFF(Message msg) {
		// Message 2 stops the countdown and re-enables the code label so another code can be
		// requested after a server error.
		mHandler.sendEmptyMessage(2);
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
		CMDFF_ServerException serverException = (CMDFF_ServerException) msg.obj;
		// Only a non-null exception reaches the parent's handler.
		if (null != serverException && serverException instanceof CMDFF_ServerException) {
			if (serverException.getCode() == 623) {
			}
			super.receiveCMDFF(msg);
		}
	}

	@Override
	public void receiveE1_connectFail() {
		// Tag 0 is set before the parent handles the failure; dialogs are closed afterwards.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		super.receiveE1_connectFail();
		Util.cancelAllDialog(context);
	}

}
