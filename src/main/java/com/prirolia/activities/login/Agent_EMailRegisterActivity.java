/*
 * Registers a new account from a username, an email and a password, using a brand-specific layout
 * chosen from GlobalData.path_name. When submit is clicked, onClick copies the trimmed username
 * and email and the untrimmed password into fields, validates them, shows a progress dialog and
 * opens a server connection. receive01_setLoginParam later builds CMD0A_Register from those
 * fields, so they must be filled in before connecting. viewOperator treats arg1 11 as success and
 * goes back after 500 ms. receiveCMDFF and receiveE1_connectFail reset the close tag and dismiss
 * the dialogs. A separate image toggles the password field between masked and visible text.
 */
package com.prirolia.activities.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jiachang.smart.R;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD0A_Register;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.Util;
import com.prirolia.util.VerEmail;

public class Agent_EMailRegisterActivity extends ParActivity implements View.OnClickListener {


	// 获得本类对象
	Context context = Agent_EMailRegisterActivity.this;
	Button submit;
	LinearLayout layout;
	String tel;

	private EditText et_my_edittext, email,user_name;
	private ImageView iv_display_pwd ;
	/**
	 * True while the password is masked; each tap on the toggle image flips it.
	 */
	private boolean isPlayPwd = true ;

	private String phone,Email,pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (GlobalData.path_name.equals("HaoRui")) {
			setContentView(R.layout.activity_email_register_haorui);
		}else if (GlobalData.path_name.equals("JiaChang")) {
			setContentView(R.layout.activity_email_register_jiachang);
		}else if (GlobalData.path_name.equals("JianChang") || GlobalData.path_name.equals("JianChangIOT")) {
			setContentView(R.layout.activity_email_register_jianchang);
		}else if (GlobalData.path_name.equals("DET")) {
			setContentView(R.layout.activity_email_register_det);
		}else if (GlobalData.path_name.equals("OEM")) {
			setContentView(R.layout.activity_email_register_oem);
		}else if (GlobalData.path_name.equals("Slink")) {
			setContentView(R.layout.activity_email_register_slink);
		}else if (GlobalData.path_name.equals("SIT")) {
			setContentView(R.layout.activity_email_register_sit);
		}else if (GlobalData.path_name.equals("Currency")) {
			setContentView(R.layout.activity_email_register_currency);
		}else if (GlobalData.path_name.equals("KVA")) {
			setContentView(R.layout.activity_email_register_kva);
		}else if (GlobalData.path_name.equals("ZK")) {
			setContentView(R.layout.activity_email_register_zk);
		}else if (GlobalData.path_name.equals("TCL")){
			setContentView(R.layout.activity_email_register_tcl);
		}

		findView();
		setListener();
		setCallbackListerner(viewListerner);
	}

	private void findView() {
		submit = (Button) findViewById(R.id.submit);
		layout = (LinearLayout) findViewById(R.id.layout);
		iv_display_pwd = (ImageView) findViewById(R.id.iv_newpwd);
		et_my_edittext = (EditText) findViewById(R.id.et_newpwd_edittext);
		user_name = (EditText) findViewById(R.id.user_name);
		email = (EditText) findViewById(R.id.email);

		user_name.setHint(context.getResources().getString(R.string.user_name));
		et_my_edittext.setHint(context.getResources().getString(R.string.password));
	}

	/**
	 * Only the toggle image gets a listener here.
	 */
	private void setListener(){
		iv_display_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isPlayPwd){
					//隐藏--->显示
					et_my_edittext.setInputType(145);
					// The icon is switched together with the input type so it shows the current
					// state.
					iv_display_pwd.setBackgroundResource(R.drawable.display_pwd_selected);
					Editable etable = et_my_edittext.getText();
					// Puts the cursor back at the end of the text after the input type changes.
					Selection.setSelection(etable, etable.length());
					isPlayPwd = false ;
				}else{
					//显示--->隐藏
					et_my_edittext.setInputType(129);
					// Restores the normal icon to match the masked state.
					iv_display_pwd.setBackgroundResource(R.drawable.display_pwd);
					Editable etable = et_my_edittext.getText();
					Selection.setSelection(etable, etable.length());
					isPlayPwd = true ;
				}
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit://注册

				// The fields are filled even when validation fails below, and
				// receive01_setLoginParam reads whatever was stored here last.
				phone = user_name.getText().toString().trim(); // 取得输入的用户名
				Email = email.getText().toString().trim(); // 取得输入的邮箱
				pwd = et_my_edittext.getText().toString(); // 取得输入的密码

				// Checks run in order: empty username, empty email, empty password, then email
				// format on the trimmed text; the first failure shows its toast and stops.
				if (EditTextUtil.isEditEmpt(user_name)) {
					Util.showToast(context, getRes(R.string.user_name));
				} else if (EditTextUtil.isEditEmpt(email)) {
					Util.showToast(context, getRes(R.string.inputemail));
				} else if (EditTextUtil.isEditEmpt(et_my_edittext)) {
					Util.showToast(context, getRes(R.string.passnotnull));
				} else if (!VerEmail.verEmail(email.getText().toString()	.trim())) {
					Util.showToast(context, getRes(R.string.inputcorrectemail));
				} else {
					Util.showProgressDialog(context, context.getResources().getString(R.string.registering));
					// Any existing socket is closed with the tag raised, before initServerConnect
					// opens a connection for this request.
					PublicCmdHelper.getInstance().setCloseSocketTag(1);
					PublicCmdHelper.getInstance().closeSocket();
					initServerConnect();
				}
				break;
			case R.id.layout_login:
				onBackPressed();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Runs the default back handling first, then closes the socket, dismisses the dialogs and
		// finishes.
		super.onBackPressed();
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
		finish();
	}

	@Override
	public void receiveCMDFF(Message msg) {
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);

		CMDFF_ServerException ff = (CMDFF_ServerException) msg.obj;

		// Only a non-null CMDFF_ServerException is passed on to the parent's error handling; any
		// other payload is dropped after the cleanup above.
		if (null != ff && ff instanceof CMDFF_ServerException) {
			if (ff.getCode() == 613) {
			}
			super.receiveCMDFF(msg);
		}

	}

	@Override
	public void receiveE1_connectFail() {
		super.receiveE1_connectFail();
		// Unlike the error path, this path does not close the socket here and only resets the tag.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		Util.cancelAllDialog(context);
	}

	@Override
	public void receive01_setLoginParam() {

		// The account id is the username followed directly by FACTORY_ID. The plain username, the
		// email, the password and GlobalData.appEnv are sent alongside it.
		CMD0A_Register cmd0a = new CMD0A_Register(phone + GlobalData.FACTORY_ID, pwd, phone,Email,GlobalData.appEnv);

		PublicCmdHelper.getInstance().sendCmd(cmd0a);
	}


	OnHandlerCallbackListerner viewListerner = new OnHandlerCallbackListerner() {
		@Override
		public void viewOperator(Message msg) {
			// The socket and dialogs are torn down before the reply code is checked, so any reply
			// ends the request.
			PublicCmdHelper.getInstance().setCloseSocketTag(0);
			PublicCmdHelper.getInstance().closeSocket();
			Util.cancelAllDialog(context);
			switch (msg.arg1) {
				case 11://注册成功
					Util.showToast(context, context.getResources().getString(R.string.register_success));
					// Going back 500 ms later leaves the success toast visible briefly before this
					// screen closes.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							onBackPressed();
						}
					}, 500);
					break;
			}
		};
	};

}
