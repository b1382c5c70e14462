/*
 * Shows a camera's SD card total size, free space and state, and lets the user format the card.
 * The presenter's init fills the three labels through setTotal, setRemain and setState. The format
 * button opens a confirmation dialog, and confirming calls formatSD and schedules hideProgress(1)
 * five seconds later. hideProgress either closes the wait dialog at once or turns it into a
 * success or failure message. onDestroy clears BridgeService's SD-card interface.
 */
package com.prirolia.activities.camera2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.camera2.presenter.CameraSDCardSettingPresenter;
import com.prirolia.camera_config.BridgeService;
import com.prirolia.activities.camera2.view.ICameraSDCardSettingView;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.DialogWithWaitTip;

public class Camera_SDCardSettingActivity_v2 extends Activity implements OnClickListener, ICameraSDCardSettingView {

	Context context = this;
	CameraSDCardSettingPresenter cameraTFSettingPresenter;
	String uid;
	TextView txt_total;
	TextView txt_remain;
	TextView txt_state;
	Button btn_format;

	/**
	 * Created only by showProgress; hideProgress does nothing while this is still null.
	 */
	DialogWithWaitTip dialogWithWaitTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_sdcard_setting);
		uid = getIntent().getStringExtra("uid");
		cameraTFSettingPresenter = new CameraSDCardSettingPresenter(context, this);
		findView();
		init();
	}

	@Override
	protected void onDestroy() {
		BridgeService.setSDCardInterface(null);
		super.onDestroy();
	}

	public void findView() {
		txt_total = (TextView) this.findViewById(R.id.txt_total);
		txt_remain = (TextView) this.findViewById(R.id.txt_remain);
		txt_state = (TextView) this.findViewById(R.id.txt_state);
		btn_format = (Button) this.findViewById(R.id.btn_format);
		btn_format.setOnClickListener(this);
	}

	public void init() {
		cameraTFSettingPresenter.init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_retrun:
			onBackPressed();
			break;
		case R.id.btn_format:
			showFormatDialog();
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public String getDID() {
		return uid;
	}

	@Override
	public void showProgress(final String string) {
		// Posted to the UI thread so the presenter may call this from another thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dialogWithWaitTip = new DialogWithWaitTip(context, string);
				dialogWithWaitTip.show();
			}
		});

	}

	@Override
	public void hideProgress(int type) {
		// type: 0 = just hide, 1 = format succeeded, 2 = failed
		if (dialogWithWaitTip != null) {
			boolean cancel = false;
			boolean finish = false;
			// Type 0 cancels at once. Type 1 shows the success text and image, cancels after 500
			// ms and finishes the screen after 600 ms. Type 2 shows the failure text, cancels
			// after 500 ms and stays open. Any other type changes nothing and leaves the dialog
			// up.
			switch (type) {
			case 0:
				cancel = false;
				finish = false;
				dialogWithWaitTip.cancel();
				break;
			case 1:
				cancel = true;
				finish = true;
				dialogWithWaitTip.seText(context.getResources().getString(R.string.sdcard_format) + context.getResources().getString(R.string.success));
				dialogWithWaitTip.setImage(true);
				break;
			case 2:
				cancel = true;
				finish = false;
				dialogWithWaitTip.seText(context.getResources().getString(R.string.sdcard_set_failed));
				dialogWithWaitTip.setImage(false);
				break;
			}

			if (cancel) {
				// The 500 ms delay leaves the result message readable; on success the 600 ms
				// finish comes after the dialog has closed.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						dialogWithWaitTip.cancel();
					}
				}, 500);
			}
			if (finish) {
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						// The activity is named explicitly because a plain this inside the
						// Runnable would mean the Runnable.
						Camera_SDCardSettingActivity_v2.this.finish();
					}
				}, 600);
			}
		}
	}

	@Override
	public void showFormatDialog() {
		// Arguments are, in order: title, message, cancel label, OK label, then the listener whose
		// Callback starts the format.
		new DialogWithOkAndCancel(context,
				context.getResources().getString(R.string.tip),
				context.getResources().getString(R.string.sdcard_formatsd),
				context.getResources().getString(R.string.str_cancel),
				context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {

					@Override
					public void Callback() {
						cameraTFSettingPresenter.formatSD();
						// The success message is timed, not confirmed: hideProgress(1) runs 5000
						// ms after confirming, whatever the presenter has done by then. It has no
						// effect if no wait dialog exists.
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								hideProgress(1);
							}
						}, 5000);
					}
				}).show();
	}

	@Override
	public void setTotal(String string) {
		txt_total.setText(string);
	}

	@Override
	public void setRemain(String string) {
		txt_remain.setText(string);
	}

	@Override
	public void setState(String string) {
		txt_state.setText(string);
	}

}
