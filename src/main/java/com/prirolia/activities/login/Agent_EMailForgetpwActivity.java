/*
 * Requests that an account's password be sent to an email address. submit validates the username
 * and email, shows a progress dialog, sets the socket close tag to 1 and opens a server
 * connection. The request itself is built and sent in receive01_setLoginParam. Replies reach
 * viewOperator, where arg1 71 means the mail was sent; errors arrive in receiveCMDFF and
 * connection failures in receiveE1_connectFail. Every exit path resets the close tag to 0 and
 * dismisses the dialogs.
 */
package com.prirolia.activities.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jiachang.smart.R;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD46_ForgetPass;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.util.Util;
import com.prirolia.util.VerEmail;

public class Agent_EMailForgetpwActivity extends ParActivity implements
View.OnClickListener {

	// 获得本类对象
	Context context = Agent_EMailForgetpwActivity.this;
	Button submit;
	EditText user_name, email;
	LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (GlobalData.path_name.equals("HaoRui")) {
			setContentView(R.layout.activity_email_forget_haorui);
		} else if(GlobalData.path_name.equals("JiaChang")){
			setContentView(R.layout.activity_email_forget_jiachang);
		}else if (GlobalData.path_name.equals("JianChang") || GlobalData.path_name.equals("JianChangIOT")) {
			setContentView(R.layout.activity_email_forget_jianchang);
		}else if (GlobalData.path_name.equals("DET")) {
			setContentView(R.layout.activity_email_forget_det);
		}else if (GlobalData.path_name.equals("OEM")) {
			setContentView(R.layout.activity_email_forget_oem);
		}else if (GlobalData.path_name.equals("Slink")) {
			setContentView(R.layout.activity_email_forget_slink);
		}else if (GlobalData.path_name.equals("SIT")) {
			setContentView(R.layout.activity_email_forget_sit);
		}else if (GlobalData.path_name.equals("Currency")) {
			setContentView(R.layout.activity_email_forget_currency);
		}else if (GlobalData.path_name.equals("KVA")) {
			setContentView(R.layout.activity_email_forget_kva);
		}else if (GlobalData.path_name.equals("ZK")) {
			setContentView(R.layout.activity_email_forget_zk);
		}else if (GlobalData.path_name.equals("TCL")){
			setContentView(R.layout.activity_email_forget_tcl);
		}
		findView();
		// Registers viewListerner so server replies are passed to viewOperator.
		setCallbackListerner(viewListerner);
	}

	private void findView() {
		submit = (Button) findViewById(R.id.submit);
		layout = (LinearLayout) findViewById(R.id.layout);
		user_name = (EditText) findViewById(R.id.user_name);
		email = (EditText) findViewById(R.id.email);

	}

	OnHandlerCallbackListerner viewListerner = new OnHandlerCallbackListerner() {
		@Override
		public void viewOperator(Message msg) {
			// The connection opened for this single request is closed before the reply code is
			// even checked.
			PublicCmdHelper.getInstance().setCloseSocketTag(0);
			PublicCmdHelper.getInstance().closeSocket();
			Util.cancelAllDialog(context);
			switch (msg.arg1) {
			case 71:
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.mail_success), Toast.LENGTH_SHORT)
						.show();
				// Going back 500 ms later keeps the screen up briefly while the success toast
				// shows.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onBackPressed();
					}
				}, 500);
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			submit();
			break;
		// Leaves through onBackPressed, which also closes the socket.
		case R.id.layout_login:
			onBackPressed();
			break;
		}
	}

	/**
	 * 发送密码至邮箱
	 */
	private void submit() {
		// Checks run in order: empty username, then empty email, then email format on the trimmed
		// text. Because the username is not trimmed, a username of only spaces passes.
		if (user_name.getText().toString().length() == 0) {
			Util.showToast(context, getRes(R.string.usernamenotnull));
		} else if (email.getText().toString().length() == 0) {
			Util.showToast(context, getRes(R.string.inputemail));
		} else if (!VerEmail.verEmail(email.getText().toString().trim())) {
			Util.showToast(context, getRes(R.string.inputcorrectemail));
		} else {
			Util.showProgressDialog(
					context,
					context.getResources().getString(R.string.sending));
			// The close tag is raised before connecting, and each exit handler lowers it back to
			// 0.
			PublicCmdHelper.getInstance().setCloseSocketTag(1);
			initServerConnect();
		}

	}

	@Override
	public void receive01_setLoginParam() {
		String user_phone = user_name.getText().toString();
		// Stores the raw username as the phone value in preferences.
		sPreferenceUtil.setPhone(user_phone);
		// The account sent is the username followed directly by FACTORY_ID, together with the
		// trimmed email and the fixed language "zh_cn".
		CMD46_ForgetPass cmd46_ForgetPass = new CMD46_ForgetPass(user_phone	+ GlobalData.FACTORY_ID, email.getText().toString().trim(),"zh_cn");
		PublicCmdHelper.getInstance().sendCmd(cmd46_ForgetPass);
	}

	@Override
	public void onBackPressed() {
		// Does not call the default back handling; it tears down the socket and dialogs, then
		// finishes.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
		finish();
	}

	/** 接收到 错误信息的*/
	@Override
	public void receiveCMDFF(Message msg) {
		super.receiveCMDFF(msg);
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);

		CMDFF_ServerException ff = (CMDFF_ServerException) msg.obj;

	}

	// 连接socket 失败
	@Override
	public void receiveE1_connectFail() {
		// The close tag is reset before the parent's failure handling runs.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		super.receiveE1_connectFail();
		Util.cancelAllDialog(context);
	}
}
