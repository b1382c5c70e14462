/*
 * Screen for one RGB light. It finds the device in GlobalData's shared list by the "device_id"
 * intent extra and shows its power, mode, brightness and speed on the switch, the mode label and
 * two seek bars. The color wheel, the seek bars, the switch and the mode button each change that
 * same device object in place and then pass it to send. Handler message 9, online notices naming
 * this device, and LAN control or status results each run initData and then refreshView again.
 * initData must run before initView and refreshView, because both read the device it loads.
 */
package com.prirolia.activities.light;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.custom_view.BitmapTouchChecker;
import com.prirolia.custom_view.CircleImageView;
import com.prirolia.custom_view.IrregularButton;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMD61_ServerBeginMatchStatus;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.util.Util;

public class Light_RGBActivity extends ParActivity implements View.OnClickListener, CircleImageView.OnCircleImageViewChangeListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * The activity itself, kept in a field so the anonymous callbacks can reach resources and
	 * toasts.
	 */
	Context context = this;
	private ImageView iv_model;
	private CircleImageView circleImageView;
	private IrregularButton irr_switch;
	private SeekBar seek_light;
	private SeekBar seek_model_speed;
	private TextView tv_model, tv_room;
	/**
	 * Power state on screen: refreshView sets it from the first Power entry, and each switch click
	 * flips it.
	 */
	private boolean flag;
	private String device_id;
	/**
	 * Last color read from the wheel; it is sent only when the touch ends.
	 */
	private int rgb[] = new int[3];
	private LightRGBDevice device;
	/**
	 * Progress value shared by both seek bars, kept at 1 or more by onProgressChanged.
	 */
	private int remark = 0;
	/**
	 * Mode number shown as the label suffix; each mode click adds one and wraps from 9 to 0.
	 */
	private int modelnum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rgb_light);
		device_id = getIntent().getStringExtra("device_id");
		// If no device matches the id, device stays null and refreshView shows the er0 toast.
		initData();
		initView();
		initListener();
		refreshView();
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:
					// Reloads the device from the shared list before redrawing; a null device
					// skips the redraw and so gives no toast.
					initData();
					if (device != null) {
						refreshView();
					}
					break;

				case 0x61:
					CMD61_ServerBeginMatchStatus cmd61 = (CMD61_ServerBeginMatchStatus) msg.obj;
					// The pairing toast appears only on success; a failed status shows nothing.
					if (cmd61.isSuccess()) {
						Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
					}
					break;
				default:
					break;
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RGB灯");
		MobclickAgent.onResume(context);
	}

	private void refreshView() {
		if (device == null) {
			Util.showToast(context, context.getResources().getString(R.string.er0));
			return;
		}

		// A null or empty Power list counts as off.
		if (device.getPower() != null && device.getPower().size() > 0) {
			flag = device.getPower().get(0).isOn();
		} else {
			flag = false;
		}
		setSwitch(flag);
		modelnum = device.getMode();

		tv_model.setText(context.getResources().getString(R.string.air_model) + modelnum + "");
		// When off, both bars show 1 rather than the stored values; when on, a speed of 0 is shown
		// as 1, the same minimum that onProgressChanged keeps.
		if (!flag) {
			seek_light.setProgress(1);
			seek_model_speed.setProgress(1);
		} else {
			seek_light.setProgress(device.getBrightness2());
			if (device.getFreq() == 0) {
				seek_model_speed.setProgress(1);
			} else {
				seek_model_speed.setProgress(device.getFreq());
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RGB灯");
		MobclickAgent.onPause(context);
	}

	@Override
	public void receiveCMDFC(Message msg) {
		if (device != null) {
			CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
			// The screen refreshes only if the notice lists this device's id; the base class
			// handles the message either way.
			for (Device de : cmdfc.getDeviceList()) {
				if (de.getId().equals(device.getId())) {
					initData();
					refreshView();
					break;
				}
			}
		}
		super.receiveCMDFC(msg);
	}

	private void initView() {
		iv_model = (ImageView) findViewById(R.id.iv_model);
		circleImageView = (CircleImageView) findViewById(R.id.cpv);
		irr_switch = (IrregularButton) findViewById(R.id.irr_switch);
		seek_light = (SeekBar) findViewById(R.id.seek_light);
		seek_model_speed = (SeekBar) findViewById(R.id.seek_model_speed);
		tv_model = (TextView) findViewById(R.id.tv_model);
		tv_room = (TextView) findViewById(R.id.tv_room);
		// 设置 irr_switch_occo button受到触及的有效区域
		Bitmap bitmap_ok = BitmapFactory.decodeResource(getResources(), R.drawable.btn_rgb_switch_open);
		irr_switch.setTouchChecker(new BitmapTouchChecker(bitmap_ok));
		if (device != null) {
			tv_room.setText(device.getName());
		}

	}

	private void initListener() {
		circleImageView.setOnCircleImageViewChange(this);
		iv_model.setOnClickListener(this);
		irr_switch.setOnClickListener(this);
		seek_light.setOnSeekBarChangeListener(this);
		seek_model_speed.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.txt_right:
			Intent deviceMsgIntent = new Intent(this, Device_MsgActivity.class);
			deviceMsgIntent.putExtra("device_id", device_id);
			startActivity(deviceMsgIntent);
			break;
		case R.id.iv_remote_control:
			sendMatchData(device, 0x80);
			break;
		case R.id.iv_time:
			Intent intent = new Intent(this, TimerActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;
		case R.id.irr_switch:
			if (device != null) {
				// When the device is offline, er105 is shown and neither flag nor the device is
				// changed.
				if (!device.isOnline()) {
					Util.showToast(context, context.getResources().getString(R.string.er105));
					break;
				}
				// The new state is written into the device and sent before the controls are
				// enabled or disabled to match.
				flag = !flag;
				device.setPower(flag);
				sendData();
				setSwitch(flag);
			}
			break;
		case R.id.iv_model:
			if (device != null) {
				if (!device.isOnline()) {
					Util.showToast(context, context.getResources().getString(R.string.er105));
					break;
				}
				// For example, mode 8 becomes 9 and 9 becomes 0; choosing a mode also turns the
				// power on.
				if (modelnum != 9) {
					modelnum++;
				} else {
					modelnum = 0;
				}
				device.setPower(true);
				device.setMode(modelnum);
				sendData();
			}

			break;

		default:
			break;
		}
	}

	private void initData() {
		try {
			if (device_id != null) {
				// Locks the shared list during a search by id; the first match wins, and a missing
				// id leaves device as it was.
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = (LightRGBDevice) GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as an entry that is not a LightRGBDevice, is printed and
			// swallowed, so device keeps its earlier value.
			e.printStackTrace();
		}
	}

	/**
	 * 设置开关
	 * 
	 * @param isSwitch
	 */
	private void setSwitch(boolean isSwitch) {
		// When off, the wheel, both bars and the mode button are disabled, so only the switch can
		// act.
		circleImageView.setRGB(isSwitch);
		irr_switch.setSelected(isSwitch);
		seek_light.setEnabled(isSwitch);
		seek_model_speed.setEnabled(isSwitch);
		iv_model.setEnabled(isSwitch);
		tv_model.setSelected(isSwitch);
		tv_model.setEnabled(isSwitch);
	}

	@Override
	public void onTouchDown(CircleImageView sender) {
		// Touch down and move only record the color; nothing is sent until touch up.
		rgb = sender.getRGB();
	}

	@Override
	public void onTouchMove(CircleImageView sender) {
		rgb = sender.getRGB();
	}

	@Override
	public void onTouchUp(CircleImageView sender) {
		rgb = sender.getRGB();
		// Sending the color also sets the mode to 0 (see sendOnMain_Q).
		sendOnMain_Q(2);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		remark = progress;
		// A drag to 0 is pushed back to 1; the setProgress call runs this listener again with 1.
		if (remark < 1) {
			remark = 1;
			seekBar.setProgress(1);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Reads the released bar again, because remark may have been set by the other bar, for
		// example through refreshView's setProgress calls.
		remark = seekBar.getProgress();
		if (seekBar == seek_light) {
			sendOnMain_Q(0);
		} else if (seekBar == seek_model_speed) {
			sendOnMain_Q(1);
		}
	}

	/**
	 * op 0 writes brightness, 1 writes speed and 2 writes the color with mode 0; every op also
	 * turns the power on and then sends.
	 */
	private void sendOnMain_Q(int op) {
		if (device == null) {
			return;
		}
		device.setPower(true);
		if (op == 0) {
			// remark is shared by both seek bars. onStopTrackingTouch sets it from the released
			// bar right after the drag ends.
			device.setBrightness2(remark);
		} else if (op == 1) {
			device.setFreq(remark);
		} else if (op == 2) {
			device.setR(rgb[0]);
			device.setG(rgb[1]);
			device.setB(rgb[2]);
			device.setMode(0);
		}
		sendData();
	}

	/**
	 * 发送数据
	 */
	private void sendData() {
		// Sends the whole device object, so every field changed in place goes out together.
		send(device);
	}

	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		// The refresh is posted with runOnUiThread because it touches views.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initData();
				if (device != null) {
					refreshView();
				}
			}
		});
	}

	@Override
	public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {
		super.lanReceiveStatusChangeNotification(serverCmd);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initData();
				if (device != null) {
					refreshView();
				}
			}
		});
	}

	@Override
	protected void lanMatchSuccess() {
		super.lanMatchSuccess();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// LAN pairing success shows the same toast as a successful 0x61 status.
				Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
			}
		});
	}

}
