/*
 * Lets the user set a new six-character password for the lock whose serial number comes in the
 * "devicesn" extra, and stores it locally through dbHelper. Each of the two input fields has an
 * eye icon that toggles between masked and plain text. Save checks the fields in a fixed order,
 * stores the confirm text and closes the screen; each failed check shows a toast and keeps the
 * screen open.
 */
package com.prirolia.activities.lock;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.Util;

public class Lock_ForgetActivity extends ParActivity implements View.OnClickListener {

	private EditText pasTV, confirmTV;
	private TextView saveT;
	private ImageView backIM, confirmIM, pasIM;
	/**
	 * Key under which the password is stored by saveLockDevicePas.
	 */
	private String devicesn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_forget);
		devicesn = this.getIntent().getStringExtra("devicesn");
		findViews();
		initEventListener();
	}

	private void findViews() {
		backIM = (ImageView) findViewById(R.id.img_backIM);
		saveT = (TextView) findViewById(R.id.tv_save);
		pasTV = (EditText) findViewById(R.id.lock_pasTV);
		confirmTV = (EditText) findViewById(R.id.lock_ConfirmpasTV);
		pasIM = (ImageView) findViewById(R.id.lock_pas_display);
		confirmIM = (ImageView) findViewById(R.id.lock_Confirm_display);
	}

	private void initEventListener() {
		backIM.setOnClickListener(this);
		confirmIM.setOnClickListener(this);
		pasIM.setOnClickListener(this);
		saveT.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			save();
			break;
		case R.id.img_backIM:
			onBackPressed();
			break;
		case R.id.lock_pas_display:
			setEditText(pasIM, pasTV);
			break;
		case R.id.lock_Confirm_display:
			setEditText(confirmIM, confirmTV);
			break;
		}
	}

	/*
	 * 显示密码或者隐藏密码
	 */
	private void setEditText(ImageView im, EditText editText) {
		// The icon's selected state is the toggle: unselected masks the text, selected shows it.
		// After each switch the cursor is placed at the end of the text.
		im.setSelected(!im.isSelected());
		if (!im.isSelected()) {
			editText.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			Editable etable = editText.getText();
			Selection.setSelection(etable, etable.length());
		} else {
			editText.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			Editable etable = editText.getText();
			Selection.setSelection(etable, etable.length());
		}

	}

	private void save() {
		// Checks in order: password empty, confirm empty, the two texts differ, then confirm
		// length not 6. For example, "12345" typed twice passes the equality check and fails on
		// length 5.
		if (EditTextUtil.isEditEmpt(pasTV)) {
			Util.showToast(context,
					context.getResources().getString(R.string.passnotnull));
			return;
		} else if (EditTextUtil.isEditEmpt(confirmTV)) {
			Util.showToast(context,
					context.getResources().getString(R.string.passnotnull));
			return;
		} else if (!pasTV.getText().toString()
				.equals(confirmTV.getText().toString())) {
			Util.showToast(context,
					context.getResources().getString(R.string.twoinputerror));
			return;
		} else if (confirmTV.getText().toString().trim().length() != 6) {
			Util.showToast(context, context.getResources().getString(R.string.passwordlenght6));
			return;
		}
		   else{
		// Only the local database is written here; no command is sent.
		dbHelper.saveLockDevicePas(devicesn, confirmTV.getText().toString());
		this.onBackPressed();
			   }
	}
}
