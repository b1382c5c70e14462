/*
 * Asks the server to reset a password by email. submit checks the name and the email format, shows
 * a sending dialog, sets the close-socket tag to 1 and starts a server connection. When the
 * connection asks for login parameters, receive01_setLoginParam sends a forget-password command
 * built from the name with the factory id appended and the email. The reply reaches viewListerner,
 * which closes the socket and dismisses the dialog; arg1 71 shows the mail-sent toast and then
 * leaves the page. Back, a failure reply and a failed connection also reset the tag and dismiss
 * the dialog.
 */
package com.prirolia.activities.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jiachang.smart.R;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD46_ForgetPass;
import com.prirolia.util.Util;
import com.prirolia.util.VerEmail;

/**
 * 忘记密码
 * 
 */
public class YunHai_EMailForgetpwActivity extends ParActivity implements View.OnClickListener {

	private Button submit_btn;
	private TextView toLogin;
	private ImageView backTologin;
	private EditText user_name, email;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_forget_pw_vanhit);
		context = this;
		findView();
		setListener();
		// Registers the handler that gets the server's reply to the request.
		setCallbackListerner(viewListerner);
	}

	@Override
	public void receive01_setLoginParam() {
		String user_phone = user_name.getText().toString();
		// The typed name is saved as the phone in preferences before the request is sent.
		sPreferenceUtil.setPhone(user_phone);
		CMD46_ForgetPass cmd46_ForgetPass = new CMD46_ForgetPass(user_phone + GlobalData.FACTORY_ID, email.getText().toString().trim(), "zh_cn");
		PublicCmdHelper.getInstance().sendCmd(cmd46_ForgetPass);
	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		submit_btn = (Button) findViewById(R.id.submit);
		toLogin = (TextView) findViewById(R.id.toLogin);
		backTologin = (ImageView) findViewById(R.id.backTologin);
		user_name = (EditText) findViewById(R.id.user_name);
		email = (EditText) findViewById(R.id.email);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		submit_btn.setOnClickListener(this);
		toLogin.setOnClickListener(this);
		backTologin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			submit();
			break;

		case R.id.backTologin:
			onBackPressed();
			break;
		case R.id.toLogin:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * 提交请求
	 */
	private void submit() {
		if (user_name.getText().toString().length() == 0) {
			Util.showToast(context, getRes(R.string.usernamenotnull));
			return;
		} else if (email.getText().toString().trim().length() == 0) {
			Util.showToast(context, getRes(R.string.inputemail));
			return;
		}
		// An email that fails the VerEmail check is rejected before any connection is made.
		if (!VerEmail.verEmail(email.getText().toString().trim())) {
			Util.showToast(context, getRes(R.string.inputcorrectemail));
			return;
		}

		Util.showProgressDialog(context, context.getResources().getString(R.string.sending));
		PublicCmdHelper.getInstance().setCloseSocketTag(1);
		initServerConnect();
	}

	ParActivity.OnHandlerCallbackListerner viewListerner = new ParActivity.OnHandlerCallbackListerner() {

		@Override
		public void viewOperator(Message msg) {
			// Every reply closes the socket and dismisses the dialog, whether it succeeded or not.
			PublicCmdHelper.getInstance().setCloseSocketTag(0);
			PublicCmdHelper.getInstance().closeSocket();
			Util.cancelAllDialog(context);
			switch (msg.arg1) {
			case 71:
				Toast.makeText(context, context.getResources().getString(R.string.mail_success), Toast.LENGTH_SHORT).show();
				final Handler handler = new Handler();
				// After a 500 ms delay the page goes back, so the success toast appears first.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						onBackPressed();
					}
				}, 500);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onBackPressed() {
		// Leaving the page resets the tag and closes the socket so no connection is left open.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
		this.finish();
	}

	@Override
	public void receiveCMDFF(Message msg) {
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

}
