/*
 * Lets the user view and change the account email. On resume it asks the server for the user's
 * info while the name label is still empty. The callback registered in onCreate fills the name and
 * email fields from the query reply (arg1 23) and handles the modify reply (arg1 21). Saving
 * checks the email, remembers the previous one, writes the new one into the shared
 * GlobalData.userInfo and sends the modify command. A failed reply puts the old email back.
 */
package com.prirolia.activities.other;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD14_ModifyUserInfo;
import com.prirolia.protocol.cmd.client.CMD16_QueryUserInfo;
import com.prirolia.protocol.cmd.server.CMD15_ServerModifyUserResult;
import com.prirolia.protocol.cmd.server.CMD17_ServerQueryUserResult;
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.Util;
import com.prirolia.util.VerEmail;

public class Modify_MsgActivity extends ParActivity implements View.OnClickListener{
	private EditText et_email;
	private TextView tv_username;
	/**
	 * Email held before the last save. A failed modify reply restores it into GlobalData.userInfo.
	 * It stays null until the first save.
	 */
	private String oldEmail;
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("修改信息");
		MobclickAgent.onResume(this.context);
		// Asked once this screen receives replies (its handler is added in super.onResume).
		if (tv_username.getText().length() == 0) {
			PublicCmdHelper.getInstance().sendCmd(new CMD16_QueryUserInfo());
		}
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改信息");
		MobclickAgent.onPause(this.context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_msg);
		findView();
		setCallbackListerner(new OnHandlerCallbackListerner(){

			@Override
			public void viewOperator(Message msg) {
				// Dialogs are closed for every reply that reaches this callback, including codes
				// not handled below.
				Util.cancelAllDialog(context);
				switch(msg.arg1){
				case 21:
					CMD15_ServerModifyUserResult cmd15 = (CMD15_ServerModifyUserResult)msg.obj;
					if(cmd15.isResult()){
						Util.showToast(context, context.getResources().getString(R.string.modify_info_success));
						// The shared user info already holds the new email, set before sending, so
						// only the name is copied to preferences.
						sPreferenceUtil.setName(GlobalData.userInfo.getName());
						
						Util.cancelProgressDialog(context);
						finish();
					}else{
						Util.showToast(context, context.getResources().getString(R.string.modify_info_fail));
						// GlobalData.userInfo was changed before the server answered, so a
						// rejected change must be undone here.
						GlobalData.userInfo.setEmail(oldEmail);
					}
					break;
				case 23:
					CMD17_ServerQueryUserResult cmd17 = (CMD17_ServerQueryUserResult) msg.obj;
					// The user name is the part before '%', or the whole name when it has none.
					String name = cmd17.getUserInfo().getName();
					int i = name.indexOf("%");
					tv_username.setText(i < 0 ? name : name.substring(0, i));
					et_email.setText(cmd17.getUserInfo().getEmail());
					break;
				}
			}
			
		});
	}
	
	public void findView() {
		et_email = (EditText) findViewById(R.id.et_email);
		tv_username = (TextView) findViewById(R.id.tv_username);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.img_return:
			finish();
			break;
		case R.id.tv_save:
			et_email.clearFocus();
			if(EditTextUtil.isEditEmpt(et_email))
			{
				Util.showToast(context, getRes(R.string.inputemail));
				return;
			}
			if(!VerEmail.verEmail(et_email.getText().toString()))
			{
				Util.showToast(context, getRes(R.string.inputcorrectemail));
				return;
			}
			// Nothing is changed unless connected and user info has been loaded. Both failures
			// show the same message.
			if (PublicCmdHelper.getInstance().isConnected()) {
				if(GlobalData.userInfo == null){
					Util.showToast(context, context.getResources().getString(R.string.er0));
					return;
				}
				// The old email must be captured before the next line overwrites it, or the
				// failure branch would restore the new value.
				oldEmail = GlobalData.userInfo.getEmail();
				GlobalData.userInfo.setEmail(et_email.getText().toString());
				// The whole user object is sent with the stored password. The first argument is
				// false here, while the password screen passes true.
				CMD14_ModifyUserInfo cmd14 = new CMD14_ModifyUserInfo(false, sPreferenceUtil.getPw(), GlobalData.userInfo);
				PublicCmdHelper.getInstance().sendCmd(cmd14);
			}else{
				Util.showToast(context, context.getResources().getString(R.string.er0));
			}
			break;
		}
	}
}
