/*
 * Screen for a camera's alarm settings, split between this view and CameraAlarmSettingPresenter.
 * onCreate reads the camera uid, builds the presenter with this activity as its
 * ICameraAlarmSettingView, and calls the presenter's init. The view setters let the presenter
 * update the four switches and four labels. Switch changes and values picked in four child screens
 * opened with startActivityForResult go to the presenter, and txt_right asks it to apply the
 * parameters. The presenter drives a wait dialog through showProgress and hideProgress.
 */
package com.prirolia.activities.camera2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.camera2.presenter.CameraAlarmSettingPresenter;
import com.prirolia.camera_config.BridgeService;
import com.prirolia.activities.camera2.view.ICameraAlarmSettingView;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.dialog.DialogWithWaitTip;

public class Camera_AlarmSettingActivity_v2 extends Activity implements View.OnClickListener,ICameraAlarmSettingView {
	Context context=this;
	/**
	 * Camera id from the "uid" intent extra, given to the presenter through getUID; null if the
	 * extra is absent.
	 */
	String uid;
	
	/** 移动侦测 */
	WiperSwitch wiperSwitch_mobile_detection;
	/** 报警输入 */
	WiperSwitch wiperSwitch_alarm_input;
	/** IO联动视频录像 */
	WiperSwitch wiperSwitch_io_linkage;
	/** TF卡视频录像*/
	WiperSwitch wiperSwitch_tf_card_video_alarm;
	/** 移动侦测灵敏度 */
	TextView txt_motion_detection_sensitivity;
	/** 输出电平 */
	TextView txt_output_level;
	/** 报警外部模式 */
	TextView txt_alarm_Exterm_Model;
	/** 报警预置位联动 */
	TextView txt_alarm_preset_linkage;
	
	/**
	 * Built in onCreate before findView, because the switch listeners attached there call into it.
	 */
	CameraAlarmSettingPresenter iCameraAlarmSettingPresenter;
	/**
	 * Replaced by each showProgress call; hideProgress always acts on the latest dialog.
	 */
	DialogWithWaitTip dialogWithWaitTip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_alrarm_setting_v2);
		// Read before init() runs, so getUID already returns the id when the presenter starts.
		uid=getIntent().getStringExtra("uid");
		iCameraAlarmSettingPresenter=new CameraAlarmSettingPresenter(context,this);
		findView();
		init();
	}

	@Override
	protected void onDestroy() {
		// Clears the alarm interface held by BridgeService before the activity is torn down.
		BridgeService.setAlarmInterface(null);
		super.onDestroy();
	}

	public void findView(){
		wiperSwitch_mobile_detection=(WiperSwitch)findViewById(R.id.wiperSwitch_mobile_detection);
		wiperSwitch_alarm_input=(WiperSwitch)findViewById(R.id.wiperSwitch_alarm_input);
		wiperSwitch_io_linkage=(WiperSwitch)findViewById(R.id.wiperSwitch_io_linkage);
		wiperSwitch_tf_card_video_alarm=(WiperSwitch)findViewById(R.id.wiperSwitch_tf_card_video_alarm);
		txt_motion_detection_sensitivity=(TextView)findViewById(R.id.txt_motion_detection_sensitivity);
		txt_output_level=(TextView)findViewById(R.id.txt_output_level);
		txt_alarm_Exterm_Model=(TextView)findViewById(R.id.txt_alarm_Exterm_Model);
		txt_alarm_preset_linkage=(TextView)findViewById(R.id.txt_alarm_preset_linkage);
		// Each switch passes only its new state to the presenter; nothing is sent to the camera
		// until setCameraParams.
		wiperSwitch_mobile_detection.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				iCameraAlarmSettingPresenter.setMobileDetection(CheckState);
			}
		});
		wiperSwitch_alarm_input.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				iCameraAlarmSettingPresenter.setAlarmInput(CheckState);
			}
		});
		wiperSwitch_io_linkage.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				iCameraAlarmSettingPresenter.setIOLinkage(CheckState);
			}
		});
		wiperSwitch_tf_card_video_alarm.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				iCameraAlarmSettingPresenter.setTFCardVideoAlarm(CheckState);
			}
		});
	}
	
	public void init(){
		iCameraAlarmSettingPresenter.init();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_return:
				onBackPressed();
				break;
			case R.id.txt_right:
				// The four switches and four picked values all go to the presenter first; this
				// asks it to apply them.
				iCameraAlarmSettingPresenter.setCameraParams();
				break;
			// Request codes 0 to 3 pick the child screen and must match the cases in
			// onActivityResult.
			case R.id.layout_motion_detection_sensitivity:{
				Intent intent=new Intent(context,Camera_AlarmMotionSensitivitySettingActivity.class);
				startActivityForResult(intent, 0);	
				break;
			}
			case R.id.layout_output_level:{
				Intent intent=new Intent(context,Camera_AlarmoIooutLevelSettingActivity.class);
				startActivityForResult(intent, 1);	
				break;
			}
			case R.id.layout_alarm_Exterm_Model:{
				Intent intent=new Intent(context,Camera_AlarmoExtemModeSettingActivity.class);
				startActivityForResult(intent, 2);	
				break;
			}
			case R.id.layout_alarm_preset_linkage:{
				Intent intent=new Intent(context,Camera_AlarmPresetLinkageSettingActivity.class);
				startActivityForResult(intent, 3);	
				break;
			}
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with a non-null intent is handled, so a child closed by its return button
		// leaves the presenter untouched. For example, tapping txt_middle in the sensitivity
		// screen returns 5 with request code 0, which becomes setMotionSensitivity(5).
		if(resultCode==RESULT_OK&&data!=null)
		switch (requestCode) {
		case 0:{
			iCameraAlarmSettingPresenter.setMotionSensitivity(data.getIntExtra("data", 0));
			break;
		}
		case 1:{
			iCameraAlarmSettingPresenter.setIooutLevel(data.getIntExtra("data", 0));
			break;
		}
		case 2:{
			iCameraAlarmSettingPresenter.setIoinLevel(data.getIntExtra("data", 0));
			break;
		}
		case 3:{
			iCameraAlarmSettingPresenter.setPresetLinkage(data.getIntExtra("data", 0));
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public String getUID() {
		return uid;
	}

	@Override
	public void setMobileDetection(boolean is) {
		wiperSwitch_mobile_detection.setChecked(is);
	}

	@Override
	public void setAlarmInput(boolean is) {
		wiperSwitch_alarm_input.setChecked(is);
	}

	@Override
	public void setIOLinkage(boolean is) {
		wiperSwitch_io_linkage.setChecked(is);
	}

	@Override
	public void setTFCardVideoAlarm(boolean is) {
		wiperSwitch_tf_card_video_alarm.setChecked(is);
	}

	/**
	 * Label setters take display text from the presenter, not the integers sent to it in
	 * onActivityResult.
	 */
	@Override
	public void setMotionSensitivity(String string) {
		txt_motion_detection_sensitivity.setText(string);
	}

	@Override
	public void setIooutLevel(String string) {
		txt_output_level.setText(string);
	}

	@Override
	public void setIoin_level(String string) {
		txt_alarm_Exterm_Model.setText(string);
	}

	@Override
	public void setAlarmpresetsit(String string) {
		txt_alarm_preset_linkage.setText(string);
	}

	@Override
	public void showProgress(final String string) {
		// Posted to the UI thread so the presenter may call it from any thread; the field is
		// assigned only when the Runnable runs.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialogWithWaitTip=new DialogWithWaitTip(context, string);
	    		dialogWithWaitTip.show();
			}
		});
	}

	@Override
	public void hideProgress(int type,String string) {
		if(dialogWithWaitTip!=null){
			if(type==0){
				dialogWithWaitTip.seText(string);
				dialogWithWaitTip.setImage(false);
				// The 500 ms delay keeps the final message visible before the dialog closes.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						dialogWithWaitTip.cancel();
					}
				}, 500);
			}else if(type==1){
				dialogWithWaitTip.seText(string);
				dialogWithWaitTip.setImage(true);
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						dialogWithWaitTip.cancel();
					}
				}, 500);
			}else{
				dialogWithWaitTip.cancel();
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
