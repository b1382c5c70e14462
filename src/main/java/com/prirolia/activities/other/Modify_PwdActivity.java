/*
 * Changes the logged-in user's password. Each of the three fields has an icon that toggles it
 * between masked and plain text. Save checks for empty fields, that the new password matches the
 * confirmation, the connection, that user info is loaded, and that the old password matches the
 * one stored in preferences. It then puts the new password into GlobalData.userInfo and sends the
 * modify command. A success reply (arg1 21) clears the stored login, closes the main screen if one
 * is recorded and opens the login screen chosen by GlobalData.path_name. A failure reply closes
 * the socket.
 */
package com.prirolia.activities.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.login.Agent_LoginActivity;
import com.prirolia.activities.login.JiaChang_LoginActivity;
import com.prirolia.activities.login.YunHai_LoginActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD14_ModifyUserInfo;
import com.prirolia.protocol.cmd.server.CMD15_ServerModifyUserResult;
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.Util;

public class Modify_PwdActivity extends ParActivity{
	private ImageView img_return;
    private TextView tv_save;
    private ImageView iv_oldPwd;
    private ImageView iv_newPwd;
    private ImageView iv_confirmPwd;
    private EditText et_oldPwd;
	private EditText et_newPwd;
	private EditText et_confirmPwd;
	/**
	 * Each flag is true while this code's toggle treats its field as masked. The first tap on an
	 * icon shows the text, and the next tap masks it again.
	 */
	private boolean isOldPwd = true;
	private boolean isNewPwd = true;
	private boolean isConfirmPwd = true;

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("修改密码");
		MobclickAgent.onResume(this.context);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改密码");
		MobclickAgent.onPause(this.context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		findView();
		initListener();
		// viewListerner is a field initializer, so it is already built when onCreate runs and is
		// not null here.
		setCallbackListerner(viewListerner);
	}
	
	OnHandlerCallbackListerner viewListerner = new OnHandlerCallbackListerner(){

		@Override
		public void viewOperator(Message msg) {
			Util.cancelAllDialog(context);
			switch(msg.arg1){
			case 21:
				CMD15_ServerModifyUserResult cmd15 = (CMD15_ServerModifyUserResult)msg.obj;
				if(cmd15.isResult()){
					Util.showToast(context, context.getResources().getString(R.string.modify_pwd_success));
					// Stored credentials are reset: the login flag is off, the saved password is
					// emptied and "remember password" is off.
					sPreferenceUtil.setIsLogin(false);
					sPreferenceUtil.setPw("");
					sPreferenceUtil.setIsRemember_pw(false);
					
					Util.cancelProgressDialog(context);
					// The null check covers the case where no main screen is recorded.
					if (MainActivity_v2.mainActivity != null) {
						MainActivity_v2.mainActivity.finish();
					}
					
					// "YunHai" and "YunHaiIOT" open the YunHai login, "JiaChang" opens the
					// JiaChang login, and any other value opens the Agent login.
					if(GlobalData.path_name.equals("YunHai") || GlobalData.path_name.equals("YunHaiIOT")){
						Intent i = new Intent(Modify_PwdActivity.this, YunHai_LoginActivity.class);
			  			startActivity(i);
					}else if(GlobalData.path_name.equals("JiaChang")){
						startActivity(new Intent(Modify_PwdActivity.this, JiaChang_LoginActivity.class));
					}else{
						startActivity(new Intent(Modify_PwdActivity.this, Agent_LoginActivity.class));
					}
					finish();
				}else{
					// On a rejected change the close tag is set to 0 before the socket is closed.
					// Then the progress dialog is dismissed and the error shown.
					PublicCmdHelper.getInstance().setCloseSocketTag(0);
					PublicCmdHelper.getInstance().closeSocket();
					Util.cancelProgressDialog(context);
					Util.showToast(context, context.getResources().getString(R.string.modify_pwd_fali));
				}
				break;
			}
		}
		
	};

	public void findView() {
		img_return = (ImageView) findViewById(R.id.img_return);
		tv_save = (TextView) findViewById(R.id.tv_save);
		
		et_oldPwd = (EditText) findViewById(R.id.et_oldpwd_edittext);
		et_newPwd = (EditText) findViewById(R.id.et_newpwd_edittext);
		et_confirmPwd = (EditText) findViewById(R.id.et_confirmpwd_edittext);
		
		iv_oldPwd = (ImageView) findViewById(R.id.iv_oldpwd);
		iv_newPwd = (ImageView) findViewById(R.id.iv_newpwd);
		iv_confirmPwd = (ImageView) findViewById(R.id.iv_confirmpwd);
	}

	public void initListener() {
		iv_oldPwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isOldPwd){
					// Switching to visible-password shows the text. The cursor is then put back at
					// the end after the input type changes, so typing continues where it left off.
					et_oldPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_oldPwd.setBackgroundResource(R.drawable.display_pwd_selected);
					Editable etable = et_oldPwd.getText();
					Selection.setSelection(etable, etable.length());
					isOldPwd = false;
				}else{
					et_oldPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					iv_oldPwd.setBackgroundResource(R.drawable.display_pwd);
					Editable etable = et_oldPwd.getText();
					Selection.setSelection(etable, etable.length());
					isOldPwd = true;
				}
				
			}
		});
		
		iv_newPwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isNewPwd){
					// Same show/hide toggle as the old-password field, applied to the new
					// password.
					et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_newPwd.setBackgroundResource(R.drawable.display_pwd_selected);
					Editable etable = et_newPwd.getText();
					Selection.setSelection(etable, etable.length());
					isNewPwd = false;
				}else{
					et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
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
				// Same show/hide toggle, applied to the confirmation field.
				if(isConfirmPwd){
					et_confirmPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_confirmPwd.setBackgroundResource(R.drawable.display_pwd_selected);
					Editable etable = et_confirmPwd.getText();
					Selection.setSelection(etable, etable.length());
					isConfirmPwd = false;
				}else{
					et_confirmPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					iv_confirmPwd.setBackgroundResource(R.drawable.display_pwd);
					Editable etable = et_confirmPwd.getText();
					Selection.setSelection(etable, etable.length());
					isConfirmPwd = true;
				}
				
			}
		});
		
		img_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		tv_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_oldPwd.clearFocus();
				et_newPwd.clearFocus();
				et_confirmPwd.clearFocus();
				// The checks run in order and stop at the first failure, so only one message is
				// shown.
				if(EditTextUtil.isEditEmpt(et_oldPwd))
				{
					Util.showToast(context, getRes(R.string.oldpassnotnull));
					return;
				}
				if(EditTextUtil.isEditEmpt(et_newPwd))
				{
					Util.showToast(context, getRes(R.string.newpassnotnull));
					return;
				}
				// The comparison uses untrimmed text. New "abc" against confirm "abc " is rejected
				// as a mismatch.
				if(!et_newPwd.getText().toString().equals(et_confirmPwd.getText().toString()))
				{
					Util.showToast(context, getRes(R.string.twoinputerror));
					return;
				}
				if (PublicCmdHelper.getInstance().isConnected()) {
					if(GlobalData.userInfo == null){
						Util.showToast(context, context.getResources().getString(R.string.er0));
						return;
					}
					// The old password is checked locally against preferences after trimming. If
					// "pw1" is stored, typing " pw1 " passes.
					if(!et_oldPwd.getText().toString().trim().equals(sPreferenceUtil.getPw())){
						Util.showToast(context, getRes(R.string.oldpasserror));
						return;
					}
					// The confirmation text equals the new password by the check above. The
					// command carries the stored current password with the updated user object,
					// and its first argument is true.
					GlobalData.userInfo.setPass(et_confirmPwd.getText().toString());
					CMD14_ModifyUserInfo cmd14 = new CMD14_ModifyUserInfo(true ,sPreferenceUtil.getPw(), GlobalData.userInfo);
					PublicCmdHelper.getInstance().sendCmd(cmd14);
				}else{
					Util.showToast(context, context.getResources().getString(R.string.er0));
				}
				
			}
		});
	}
	
	@Override
	public void receiveCMDFF(Message msg) {
		// The progress dialog is closed before the base class handles an FF message.
		Util.cancelProgressDialog(context);
		super.receiveCMDFF(msg);
	}
	
	@Override
	public void receiveE1_connectFail() {
		// On connection failure the base handling runs first, then the progress dialog is closed.
		super.receiveE1_connectFail();
		Util.cancelProgressDialog(context);
	}
	
	@Override
	public void onBackPressed() {
		// finish is called after the base back handling in any case.
		super.onBackPressed();
		finish();
	}

}
