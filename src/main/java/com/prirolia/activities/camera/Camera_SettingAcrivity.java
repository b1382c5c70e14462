/*
 * Edits one camera's brightness, contrast, infrared and flip settings, which arrive in an
 * UpdateCameraConfigureBean passed in through the launching intent, and hands the edited bean back
 * as the result. onCreate reads the "did" and bean extras. initView then copies the bean's values
 * into two seek bars and three switches and installs listeners that write every change into both
 * the int fields and the bean. The horizontal and vertical switches share the single nflip value,
 * which processing keeps as a combined state. The return click returns the bean as RESULT_OK data
 * and finishes; the upgrade click opens the firmware update screen.
 */
package com.prirolia.activities.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.camera2.Camera_FirmwareUpdateActivity_v2;
import com.prirolia.bean.UpdateCameraConfigureBean;
import com.prirolia.custom_view.WiperSwitch;

public class Camera_SettingAcrivity extends Activity implements
		View.OnClickListener {
	Context context = this;
	TextView tv_name;
	SeekBar seek_brightness;
	SeekBar seek_contrast;
	WiperSwitch swbtn_ir, swbtn_vert, swbtn_hori;
	int nBrightness, nContrast, nIR, nflip;

	/**
	 * This default instance is replaced in onCreate by the intent extra, so the bean extra must be
	 * present before initView calls its getters.
	 */
	UpdateCameraConfigureBean updatecameraconfigurebean = new UpdateCameraConfigureBean();
	String str_uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_setting);
		str_uid = this.getIntent().getStringExtra("did");
		updatecameraconfigurebean = (UpdateCameraConfigureBean) getIntent()
				.getSerializableExtra("updatecameraconfigurebean");
		initView();
	}

	public void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		seek_brightness = (SeekBar) findViewById(R.id.seek_brightness);
		seek_contrast = (SeekBar) findViewById(R.id.seek_contrast);
		swbtn_ir = (WiperSwitch) findViewById(R.id.swbtn_ir);
		swbtn_vert = (WiperSwitch) findViewById(R.id.swbtn_vertical);
		swbtn_hori = (WiperSwitch) findViewById(R.id.swbtn_level);

		tv_name.setText(context.getResources().getString(R.string.camera_setting));
		seek_brightness.setMax(255);
		seek_contrast.setMax(255);

		nBrightness = updatecameraconfigurebean.getInt_brightness();
		nContrast = updatecameraconfigurebean.getInt_contrast();
		nIR = updatecameraconfigurebean.getInt_ir();
		nflip = updatecameraconfigurebean.getInt_flip();

		seek_brightness.setProgress(nBrightness);
		seek_contrast.setProgress(nContrast);

		// Any nonzero IR value shows the switch on, while the listener below only ever writes back
		// 1 or 0.
		if (nIR == 0)
			swbtn_ir.setChecked(false);
		else
			swbtn_ir.setChecked(true);

		// nflip sums horizontal as 2 and vertical as 1: 0 is neither, 1 vertical only, 2
		// horizontal only, 3 both; any other value sets neither switch here.
		if (nflip == 0) {
			swbtn_hori.setChecked(false);
			swbtn_vert.setChecked(false);
		} else if (nflip == 1) {
			swbtn_hori.setChecked(false);
			swbtn_vert.setChecked(true);
		} else if (nflip == 2) {
			swbtn_hori.setChecked(true);
			swbtn_vert.setChecked(false);
		} else if (nflip == 3) {
			swbtn_hori.setChecked(true);
			swbtn_vert.setChecked(true);
		}

		seek_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The bean is updated only when the finger lifts, since onProgressChanged is
				// empty, so intermediate drag positions are never stored.
				nBrightness = seekBar.getProgress();
				Camera_SettingAcrivity.this.seek_brightness
						.setProgress(nBrightness);
				updatecameraconfigurebean.setInt_brightness(nBrightness);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});
		seek_contrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				nContrast = seekBar.getProgress();
				Camera_SettingAcrivity.this.seek_contrast
						.setProgress(nContrast);
				updatecameraconfigurebean.setInt_contrast(nContrast);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});

		swbtn_ir.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperswitch, boolean CheckState) {
				if (CheckState) {
					nIR = 1;
				} else {
					nIR = 0;
				}
				updatecameraconfigurebean.setInt_ir(nIR);
			}
		});
		swbtn_hori.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperswitch, boolean CheckState) {
				// The horizontal switch is num 1 and the vertical switch num 2; processing merges
				// the change with the other switch's current state.
				if (CheckState) {
					processing(1, 1);
				} else {
					processing(1, 0);
				}
			}
		});
		swbtn_vert.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wiperswitch, boolean CheckState) {
				if (CheckState) {
					processing(2, 1);
				} else {
					processing(2, 0);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name goes to onPageStart here and onPageEnd in onPause so the analytics
		// library can pair the visit.
		MobclickAgent.onPageStart("摄像头设置"); // （页面）
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("摄像头设置"); // （页面）
		MobclickAgent.onPause(context);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// Only this path sends the edited bean back; leaving with the system back key finishes
		// with the default result and no bean.
		case R.id.img_return:
			Intent intent = new Intent();
			intent.putExtra("updatecameraconfigurebean",
					updatecameraconfigurebean);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.layout_upgrade:
			Intent intent_update = new Intent(context,
					Camera_FirmwareUpdateActivity_v2.class);
			// The "did" extra is forwarded under the key "uid".
			intent_update.putExtra("uid", str_uid);
			startActivity(intent_update);
			break;
		default:
			break;
		}
	}

	// num: 1 = horizontal switch, 2 = vertical switch; i: 1 = on, 0 = off
	public void processing(int num, int i) {
		// Each case keeps the other switch's part and sets or clears the changed one, e.g. nflip 1
		// (vertical only) with horizontal switched on gives 3, and nflip 3 with vertical switched
		// off gives 2; a value outside 0 to 3 matches no case and is stored unchanged.
		switch (nflip) {
		case 0:
			if (num == 1) {
				if (i == 0) {
					nflip = 0;
				} else {
					nflip = 2;
				}
			} else {
				if (i == 0) {
					nflip = 0;
				} else {
					nflip = 1;
				}
			}
			break;
		case 1:
			if (num == 1) {
				if (i == 0) {
					nflip = 1;
				} else {
					nflip = 3;
				}
			} else {
				if (i == 0) {
					nflip = 0;
				} else {
					nflip = 1;
				}
			}
			break;
		case 2:
			if (num == 1) {
				if (i == 0) {
					nflip = 0;
				} else {
					nflip = 2;
				}
			} else {
				if (i == 0) {
					nflip = 2;
				} else {
					nflip = 3;
				}
			}
			break;
		case 3:
			if (num == 1) {
				if (i == 0) {
					nflip = 1;
				} else {
					nflip = 3;
				}
			} else {
				if (i == 0) {
					nflip = 2;
				} else {
					nflip = 3;
				}
			}
			break;

		}
		updatecameraconfigurebean.setInt_flip(nflip);

	}

}
