/*
 * Resets a password by phone number and SMS code in two server exchanges. Tapping the code label
 * sends a check command for the number. When not connected, it clears token and reconnects
 * instead, and receive01_setLoginParam then sends the check because token is null. The arg1 77
 * reply stores the token. Submitting validates the inputs and sends the modify-by-code command
 * with that token, reconnecting first if needed, and arg1 81 closes the socket and leaves. A
 * 60-second CountDownTimer drives the code label through mHandler, which also resets it when a
 * CMDFF message arrives.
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
import android.view.View.OnClickListener;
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
import com.prirolia.protocol.cmd.client.CMD4C_CheckEmailOrPhone;
import com.prirolia.protocol.cmd.client.CMD50_ModifyPassByCode;
import com.prirolia.protocol.cmd.server.CMD4D_ServerCheckEmaiOrPhone;
import com.prirolia.util.Util;

public class YunHai_ForgetpwActivity extends ParActivity implements OnClickListener {
	Context context = this;
	/**
	 * Null until the arg1 77 reply arrives; receive01_setLoginParam uses it to choose between
	 * requesting a code and sending the new password.
	 */
	String token;
	EditText et_newPwd;
	EditText et_confirmPwd;
	String user_phone;
	String user_code;

	ImageView iv_newPwd, iv_confirmPwd;
	/**
	 * Each flag is true while its password field is masked; the matching eye icon toggles it.
	 */
	boolean isNewPwd = true;
	boolean isConfirmPwd = true;
	String tel = "";
	EditText user_name, edit_verification_code;
	Button submit_btn;
	TimeCount timecount;
	TextView txt_verification_code;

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
		// Stops the countdown and drops queued handler messages so neither updates the label after
		// the activity is destroyed.
		timecount.cancel();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forget_pw1);
		context = this;
		findView();
		setListener();

		// 60000 ms in total with a 1000 ms interval, so onTick fires about once a second and the
		// label counts down from 59 or 60.
		timecount = new TimeCount(60000, 1000);// 构造CountDownTimer对象

		setCallbackListerner(viewListerner);
	}

	private void findView() {
		submit_btn = (Button) findViewById(R.id.submit);
		txt_verification_code = (TextView) findViewById(R.id.txt_verification_code);
		user_name = (EditText) findViewById(R.id.user_name);
		edit_verification_code = (EditText) findViewById(R.id.edit_verification_code);
		et_newPwd = (EditText) findViewById(R.id.et_newpwd_edittext);
		et_confirmPwd = (EditText) findViewById(R.id.et_confirmpwd_edittext);
		iv_newPwd = (ImageView) findViewById(R.id.iv_newpwd);
		iv_confirmPwd = (ImageView) findViewById(R.id.iv_confirmpwd);
		et_newPwd.setBackgroundResource(R.drawable.selector_edit_box);
		et_confirmPwd.setBackgroundResource(R.drawable.selector_edit_box);
		et_newPwd.setHint(context.getResources().getString(R.string.password));
		et_confirmPwd.setHint(context.getResources().getString(R.string.confirmPwd));

		// The code label's listener is set here rather than in setListener.
		txt_verification_code.setOnClickListener(this);
	}

	private void setListener() {
		submit_btn.setOnClickListener(this);
		iv_newPwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNewPwd) {
					et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_newPwd.setBackgroundResource(R.drawable.display_pwd_selected);
					Editable etable = et_newPwd.getText();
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
		iv_confirmPwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isConfirmPwd) {
					et_confirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_confirmPwd.setBackgroundResource(R.drawable.display_pwd_selected);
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
			// The dialog is shown before validation, so each failed check below must cancel it
			// again.
			Util.showProgressDialog(context, context.getResources().getString(R.string.sending));
			user_phone = user_name.getText().toString();
			user_code = edit_verification_code.getText().toString();
			// The phone is saved to preferences even when a later check fails.
			sPreferenceUtil.setPhone(user_phone);
			if (user_name.getText().toString().length() == 0) {
				Util.showToast(context, getRes(R.string.phonenotnull));
				Util.cancelProgressDialog(context);
				break;
			} else if (user_code.length() < 6) {
				Toast.makeText(context, context.getResources().getString(R.string.set_6_verification_code), 1).show();
				Util.cancelProgressDialog(context);
				break;
			} else if (et_newPwd.getText().toString().equals("") || et_newPwd.getText().toString().length() == 0
					|| et_confirmPwd.getText().toString().equals("")
					|| et_confirmPwd.getText().toString().length() == 0) {
				Util.showToast(context, getRes(R.string.newpassnotnull));
				Util.cancelProgressDialog(context);
				break;
			} else if (!et_newPwd.getText().toString().equals(et_confirmPwd.getText().toString())) {
				Util.showToast(context, getRes(R.string.twoinputerror));
				Util.cancelProgressDialog(context);
				break;
			}
			// Without a token from an earlier code request nothing can be sent, so the dialog
			// closes with no toast.
			if (token == null) {
				Util.cancelProgressDialog(context);
				break;
			}
			else {
				if (PublicCmdHelper.getInstance().isConnected()) {
					// The password sent is the confirmation field, equal to the first field after
					// the match check.
					CMD50_ModifyPassByCode cmd50 = new CMD50_ModifyPassByCode(token, user_phone + GlobalData.FACTORY_ID, user_code, et_confirmPwd.getText().toString());
					PublicCmdHelper.getInstance().sendCmd(cmd50);
				} else {
					// Reconnecting is enough here: token is non-null, so receive01_setLoginParam
					// sends the modify command instead of a code request.
					PublicCmdHelper.getInstance().setCloseSocketTag(1);
					PublicCmdHelper.getInstance().closeSocket();
					initServerConnect();
				}
			}
			break;
		case R.id.layout_login:
			finish();

			break;
		case R.id.txt_verification_code:
			if (user_name.getText().toString().length() == 0) {
				Toast.makeText(context, context.getResources().getString(R.string.inputcorrectphone), 1).show();
				break;
			}

			tel = user_name.getText().toString();
			if (PublicCmdHelper.getInstance().isConnected()) {
				CMD4C_CheckEmailOrPhone cmd4c = new CMD4C_CheckEmailOrPhone("zh_cn", user_name.getText().toString() + GlobalData.FACTORY_ID, "",
						user_name.getText().toString(), "sms");
				PublicCmdHelper.getInstance().sendCmd(cmd4c);
			} else {
				// Clearing token makes receive01_setLoginParam send the code request rather than
				// the modify command.
				token = null;
				PublicCmdHelper.getInstance().setCloseSocketTag(1);
				PublicCmdHelper.getInstance().closeSocket();
				initServerConnect();
			}
			// The countdown starts and the label is disabled whether or not the request was sent,
			// blocking repeat requests until the timer ends or a CMDFF message arrives.
			timecount.start();
			txt_verification_code.setClickable(false);
			txt_verification_code.setEnabled(false);
			break;
		}
	}

	@Override
	public void receive01_setLoginParam() {
		// Null token means a code must be requested. Otherwise the phone, code and confirmation
		// password captured on submit go out with the token.
		if (token == null) {
			CMD4C_CheckEmailOrPhone cmd4c = new CMD4C_CheckEmailOrPhone("zh_cn", user_name.getText().toString() + GlobalData.FACTORY_ID, "",
					user_name.getText().toString(), "sms");
			PublicCmdHelper.getInstance().sendCmd(cmd4c);
		} else {
			CMD50_ModifyPassByCode cmd50 = new CMD50_ModifyPassByCode(token, user_phone + GlobalData.FACTORY_ID, user_code, et_confirmPwd.getText()
					.toString());
			PublicCmdHelper.getInstance().sendCmd(cmd50);
		}
	}

	OnHandlerCallbackListerner viewListerner = new OnHandlerCallbackListerner() {

		@Override
		public void viewOperator(Message msg) {
			switch (msg.arg1) {
			case 77:
				// The reply object is cast to the server check type, and its token is kept for the
				// later modify command.
				CMD4D_ServerCheckEmaiOrPhone cmd4d = (CMD4D_ServerCheckEmaiOrPhone) msg.obj;
				token = cmd4d.getToken();
				Util.showToast(context, context.getResources().getString(R.string.get_verification_code) + context.getResources().getString(R.string.success));

				break;

			case 79:
				// arg1 79 sends the modify command built from the same fields as submit.
				CMD50_ModifyPassByCode cmd50 = new CMD50_ModifyPassByCode(token, user_phone + GlobalData.FACTORY_ID, user_code, et_confirmPwd.getText().toString());
				PublicCmdHelper.getInstance().sendCmd(cmd50);
				break;

			case 81:
				// Success closes the socket with tag 0, dismisses dialogs, shows a toast and
				// leaves after 500 ms so the toast is seen first.
				PublicCmdHelper.getInstance().setCloseSocketTag(0);
				PublicCmdHelper.getInstance().closeSocket();
				Util.cancelAllDialog(context);
				Toast.makeText(context, context.getResources().getString(R.string.modeifyPwd_success), Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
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
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				txt_verification_code.setText(context.getResources().getString(R.string.get_verification_code));
				txt_verification_code.setClickable(true);
				txt_verification_code.setEnabled(true);
				break;
			case 1:
				// Example: millisUntilFinished 42000 shows 42 followed by the seconds string.
				// Integer division drops partial seconds, so 42999 also shows 42.
				long Tick = (Long) msg.obj;
				txt_verification_code.setClickable(false);
				txt_verification_code.setEnabled(false);
				txt_verification_code.setText((Tick / 1000)+context.getResources().getString(R.string.second));

				break;
			case 2:
				timecount.cancel();
				// Posting 0 is needed because CountDownTimer.cancel does not call onFinish, which
				// would otherwise restore the label.
				mHandler.sendEmptyMessage(0);
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
		finish();
	}

	@Override
	public void receiveCMDFF(Message msg) {
		// Stops the countdown and re-enables the code label so the user can request a new code.
		mHandler.sendEmptyMessage(2);
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
		super.receiveCMDFF(msg);
	}

	@Override
	public void receiveE1_connectFail() {
		// Unlike receiveCMDFF, this neither closes the socket nor stops the countdown.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		super.receiveE1_connectFail();
		Util.cancelAllDialog(context);
	}

	/**
	 * 定时器倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables the code label once the 60 seconds run out.
			mHandler.sendEmptyMessage(0);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick goes to mHandler as what 1, with the remaining milliseconds boxed in obj
			// for handleMessage to unbox.
			Message msg = new Message();
			msg.obj = millisUntilFinished;
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}
}
