/*
 * Collects a user name, e-mail address and password for registration, checks them locally, then
 * reconnects to the server and sends a register command. Submitting copies the three inputs into
 * fields, closes the current socket and calls initServerConnect. The register command is built
 * later in receive01_setLoginParam from those fields, so they must be filled before the connection
 * is started. Server replies through viewListerner, CMDFF messages, connection failures and
 * leaving the screen each set the close-socket tag back to 0 and dismiss dialogs.
 */
package com.prirolia.activities.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD0A_Register;
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.Util;
import com.prirolia.util.VerEmail;

public class YunHai_EMailRegisterActivity extends ParActivity implements OnClickListener {

	Context context = this;
	private ImageView backTologin;
	private TextView toLogin;
	private Button submit_btn;
	private String phone, Email;
	String tel;
	private EditText user_name, email;
	private ImageView iv_display_pwd;
	private EditText et_my_edittext;
	/**
	 * True while the password is masked; the eye icon flips it together with the field's input
	 * type and icon.
	 */
	private boolean isPlayPwd = true;
	private String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_register_vanhit);
		findView();
		setListener();

		setCallbackListerner(viewListerner);
	}

	private void findView() {
		submit_btn = (Button) findViewById(R.id.submit);
		toLogin = (TextView) findViewById(R.id.toLogin);
		backTologin = (ImageView) findViewById(R.id.backTologin);
		iv_display_pwd = (ImageView) findViewById(R.id.iv_newpwd);
		et_my_edittext = (EditText) findViewById(R.id.et_newpwd_edittext);
		user_name = (EditText) findViewById(R.id.user_name);
		email = (EditText) findViewById(R.id.email);
		user_name.setHint(context.getResources().getString(R.string.user_name));
		et_my_edittext.setBackgroundResource(R.drawable.selector_edit_box);
		et_my_edittext.setHint(context.getResources().getString(R.string.password));
	}

	private void setListener() {
		submit_btn.setOnClickListener(this);
		toLogin.setOnClickListener(this);
		backTologin.setOnClickListener(this);
		
		iv_display_pwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Changing the input type can move the cursor, so both branches put the selection
				// back at the end of the text and further typing appends.
				if (isPlayPwd) {
					et_my_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_display_pwd.setBackgroundResource(R.drawable.display_pwd_selected);
					Editable etable = et_my_edittext.getText();
					Selection.setSelection(etable, etable.length());
					isPlayPwd = false;
				} else {
					// The second tap goes back to the input type used while isPlayPwd is true and
					// restores the unselected icon.
					et_my_edittext.setInputType(129);
					iv_display_pwd.setBackgroundResource(R.drawable.display_pwd);
					Editable etable = et_my_edittext.getText();
					Selection.setSelection(etable, etable.length());
					isPlayPwd = true;
				}
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Captured here because receive01_setLoginParam reads phone, Email and pwd later. The
			// password is not trimmed, so leading or trailing spaces stay part of it.
			phone = user_name.getText().toString().trim();
			Email = email.getText().toString().trim();
			pwd = et_my_edittext.getText().toString();
			// Checks run in order and stop at the first failure with a toast. The e-mail format
			// check runs only once all three fields are non-empty.
			if (EditTextUtil.isEditEmpt(user_name)) {
				Util.showToast(context, getRes(R.string.user_name));
				break;
			}
			if (EditTextUtil.isEditEmpt(email)) {
				Util.showToast(context, getRes(R.string.inputemail));
				break;
			}
			if (EditTextUtil.isEditEmpt(et_my_edittext)) {
				Util.showToast(context, getRes(R.string.passnotnull));
				break;
			}
			if (!VerEmail.verEmail(email.getText().toString().trim())) {
				Util.showToast(context, getRes(R.string.inputcorrectemail));
				break;
			}
			// Hides the keyboard for each field, since any of the three may hold focus.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
			imm.hideSoftInputFromWindow(user_name.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(et_my_edittext.getWindowToken(), 0);
			
			
			Util.showProgressDialog(context, context.getResources().getString(R.string.registering));
			// Tag 1 is set before closing, unlike the back and failure paths, which set 0. Nothing
			// is sent here; the register command goes out from receive01_setLoginParam.
			PublicCmdHelper.getInstance().setCloseSocketTag(1);
			PublicCmdHelper.getInstance().closeSocket();
			initServerConnect();
			break;
			
			
		case R.id.backTologin:
			onBackPressed();
			break;
		case R.id.toLogin:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
		finish();
	}

	@Override
	public void receiveCMDFF(Message msg) {
		// Closes the socket with tag 0 and dismisses the registering dialog before the base
		// handling runs.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		PublicCmdHelper.getInstance().closeSocket();
		Util.cancelAllDialog(context);
		super.receiveCMDFF(msg);
	}

	@Override
	public void receiveE1_connectFail() {
		// Only resets the tag. The socket is not closed here, and dialogs are dismissed after the
		// base handling.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		super.receiveE1_connectFail();
		Util.cancelAllDialog(context);
	}

	@Override
	public void receive01_setLoginParam() {
		// The account id is the user name with GlobalData.FACTORY_ID appended, and the bare user
		// name is passed again as the phone argument; user name "alice" gives "alice" +
		// FACTORY_ID.
		CMD0A_Register cmd0a = new CMD0A_Register(phone + GlobalData.FACTORY_ID, pwd, phone, Email, GlobalData.appEnv);
		PublicCmdHelper.getInstance().sendCmd(cmd0a);
	}

	OnHandlerCallbackListerner viewListerner = new OnHandlerCallbackListerner() {

		@Override
		public void viewOperator(Message msg) {
			PublicCmdHelper.getInstance().setCloseSocketTag(0);
			PublicCmdHelper.getInstance().closeSocket();
			Util.cancelAllDialog(context);
			switch (msg.arg1) {
			case 11:
				Util.showToast(context, context.getResources().getString(R.string.register_success));
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onBackPressed();
					}
				}, 500);

				break;
			}
		}
	};
}
