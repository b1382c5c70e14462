/*
 * Builds modal Android dialogs in which the user sets the state a device should take in a scene,
 * with one method per kind of device. The result is sent as a CMD36_AddSceneDevice when isNew is
 * true or as a CMD3A_ModifySceneDevice when it is false. The caller assigns device, isNew and
 * sceneDevice, then calls one dialog method, which dismisses the previous dialog, inflates its
 * layout, fills the controls from device when editing and wires the listeners. Typed devices are
 * sent as new or edited objects with power lists and fields, while transparent devices are edited
 * by rewriting characters or bytes of their hex devdata string. The on/off choice lives in the
 * shared field ischoose, the air-conditioner bytes live in the static set_air_array, and every
 * confirm handler checks the connection before doing anything else.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.adapter.CheckMultiplexSenceAdapter;
import com.prirolia.custom_view.GetRGBView;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD36_AddSceneDevice;
import com.prirolia.protocol.cmd.client.CMD3A_ModifySceneDevice;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.SceneDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.SwitchButton;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加情景时弹出的对话框
 * 
 * 
 */
public class SenceDialogUtil {
	/**
	 * Every dialog reads its layouts, string resources and toasts through this context; it is the
	 * only value the constructor sets.
	 */
	private Context context;
	/**
	 * Holds the dialog now on screen. Each builder method dismisses the old one through
	 * cancelDialog before assigning a new one, and the cancel and confirm handlers dismiss
	 * whatever this field holds at the moment they run.
	 */
	private Dialog dialog;
	/**
	 * Must be set before any dialog method runs. Several methods cast it to a concrete subclass
	 * (TranDevice, LightCWDevice, LightRGBDevice, AirType5Device or AirTypeADevice), so the
	 * object's class has to match the dialog chosen or the cast throws ClassCastException.
	 */
	public Device device;
	/**
	 * true means the device is being added: the confirm button reads "add" and an add command is
	 * sent. false means editing: controls are filled from device, the button reads "save" and a
	 * modify command is sent.
	 */
	public boolean isNew;
	/**
	 * Shared selection state for the on/off pairs: -1 nothing chosen, 0 off, 1 on. Confirm
	 * handlers that check it refuse with a toast while it is -1. In airDialog it can also hold a
	 * raw byte read from devdata, which is why that method tests it with >= 1.
	 */
	private int ischoose = -1;
	/**
	 * The scene that both command types receive alongside the device.
	 */
	public SceneDevice sceneDevice;
	// 色温
	private int colortemp;
	// 亮度
	private int light;
	// 灯光速度
	private int speed;
	/**
	 * Only RGB_CWDialog uses this: true while the RGB tab is chosen, false for the CW tab. It
	 * decides which power entry and which sliders confirm writes.
	 */
	private boolean isrgb = true;

	// tran transparent transmission
	private TranDevice tranDevice;
	/**
	 * Set only by judgeType; true when the device type is 254, which makes airDialog edit the
	 * shared byte array instead of typed air-conditioner fields.
	 */
	private boolean tran_flag = false;

	/**
	 * air_tp is an offset from 16 degrees: the text shows air_tp + 16 and the buttons keep it in
	 * 0..16, so 16℃ to 32℃. air_mode stays in 0..4, air_wspeed in 0..3 and air_movew in 1..2,
	 * where 1 is shown as auto swing and 2 as manual.
	 */
	private int air_mode, air_tp, air_wspeed, air_movew;
	/**
	 * Last temperature shown, in degrees, that is air_tp + 16.
	 */
	private int tp;
	/**
	 * Static, so one 17-byte buffer is shared by every instance and survives between calls.
	 * airDialog fills indices 1..16 from devdata and its buttons change index 3 (mode), 4
	 * (temperature offset), 5 (wind speed), 6 to 8 (swing) and 13 (power); nothing in this class
	 * writes index 0. On confirm the whole array is hex-encoded into devdata.
	 */
	public static byte[] set_air_array = { 0x06, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	/**
	 * Typed views and flags for the two air-conditioner classes; judgeType sets air_A_flag for
	 * type 10 and air_5_flag for type 5.
	 */
	private AirTypeADevice airtypeADevice;
	private boolean air_A_flag = false;
	private AirType5Device airType5Device;
	private boolean air_5_flag = false;
	/**
	 * Slices of central-air devdata: subtype is characters 0..4 and selects the value ranges and
	 * code tables ("0001" or "0002"); versions is characters 4..8 and is written back unchanged.
	 */
	String versions;
	String subtype;
	/**
	 * Central-air set temperature in whole degrees, parsed as hex from character 16 to the end; a
	 * parsed 0 becomes 25.
	 */
	int temp = 0;
	/**
	 * Only the context is taken here; device, isNew and sceneDevice are public fields the caller
	 * assigns before opening a dialog.
	 */
	public SenceDialogUtil(Context context) {
		this.context = context;
	}

	/**
	 * Central-air state. innerTempN (characters 8..10) is carried back unchanged; on (characters
	 * 10..12) equals "A1" when the unit is on; mode and wind_speed hold small indices, not raw
	 * codes; minTemperature and maxTemperature bound the temperature buttons and stay 0 for any
	 * other subtype.
	 */
	String innerTempN;
	int mode;
	int minTemperature = 0;
	int maxTemperature = 0;
	String on;
	int wind_speed;

	/**
	 * 普通插座
	 * 
	 */
	public void NormalDialog() {
		// Single on/off device. When editing, power entry 0 decides which button starts selected,
		// so the power list must have at least one entry. Confirm builds a new Device from the
		// original's id, pid, name, place, online flag and power list, sets its power to the
		// chosen boolean and sends that copy.
		cancelDialog();
		// ischoose is shared by every dialog, so it is reset here; otherwise a choice made in an
		// earlier dialog would let confirm pass the -1 check with nothing picked.
		ischoose = -1;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.sence_normal_dialog);
		final Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
		final Button btn_confirm = (Button) dialog
				.findViewById(R.id.btn_confirm);
		final Button btn_open = (Button) dialog.findViewById(R.id.btn_open);
		final Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		TextView textView = (TextView) dialog
				.findViewById(R.id.normal_dialog_title);
		textView.setText(device.getName());
		// The text starts as "add" and is switched to "save" below only when editing.
		btn_confirm.setText(context.getResources().getString(R.string.add));

		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
			if (device.getPower().get(0).isOn()) {
				btn_open.setSelected(true);
				ischoose = 1;
			} else {
				btn_open.setSelected(false);
				btn_close.setSelected(true);
				ischoose = 0;
			}
		}
		btn_open.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only when the state actually changes, so a second click on the already
				// selected button leaves everything as it is.
				if (ischoose == -1 || ischoose == 0) {
					ischoose = 1;
					btn_close.setSelected(false);
					btn_open.setSelected(true);
				}
			}
		});

		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischoose == -1 || ischoose == 1) {
					ischoose = 0;
					btn_open.setSelected(false);
					btn_close.setSelected(true);
				}
			}
		});

		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no connection a toast is shown and the dialog still closes at the end of
				// this handler.
				if (PublicCmdHelper.getInstance().isConnected()) {
					if (ischoose == -1) {
						Util.showToast(
								context,
								context.getResources().getString(
										R.string.no_selector_socket));
						// Returning here skips the dismiss, so the dialog stays open for the user
						// to pick on or off.
						return;
					}
					Device device_nor = new Device(device.getId(),
							device.getPid(), device.getName(),
							device.getPlace(), device.isOnline(),
							device.getPower());
					// The type is not among the constructor arguments, so it is copied separately;
					// the command receives this copy, not device.
					device_nor.setType(device.getType());
					if (ischoose == 0) {
						device_nor.setPower(false);
					} else {
						device_nor.setPower(true);
					}
					if (isNew) {
						CMD36_AddSceneDevice cmd36_AddSceneDevice = new CMD36_AddSceneDevice(
								sceneDevice, device_nor);
						PublicCmdHelper.getInstance()
								.sendCmd(cmd36_AddSceneDevice);
					} else {
						CMD3A_ModifySceneDevice cmd3a_ModifySceneDevice = new CMD3A_ModifySceneDevice(
								sceneDevice, device_nor);
						PublicCmdHelper.getInstance().sendCmd(
								cmd3a_ModifySceneDevice);
					}
				} else {
					Util.showToast(context,
							context.getResources().getString(R.string.er0));
				}
				dialog.dismiss();
			}
		});
		// Touching outside the window does not close it, so the cancel and confirm buttons are
		// what close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 窗帘
	 * 
	 */
	public void curtainDialog() {
		// Curtains use the same on/off layout but are stored as two power entries that are always
		// opposite: opening sets entry 0 on and entry 1 off, closing sets entry 0 off and entry 1
		// on. When editing, only entry 0 is read to choose the selected button.
		cancelDialog();
		ischoose = -1;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.sence_normal_dialog);
		final Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
		final Button btn_confirm = (Button) dialog
				.findViewById(R.id.btn_confirm);
		final Button btn_open = (Button) dialog.findViewById(R.id.btn_open);
		final Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		TextView textView = (TextView) dialog
				.findViewById(R.id.normal_dialog_title);
		// The layout is shared with the plain switch, so the close label is set here for the
		// curtain.
		btn_close.setText(context.getResources().getString(R.string.close));
		btn_confirm.setText(context.getResources().getString(R.string.add));
		textView.setText(device.getName());

		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
			if (device.getPower().get(0).isOn()) {
				btn_open.setSelected(true);
				ischoose = 1;
			} else {
				btn_open.setSelected(false);
				btn_close.setSelected(true);
				ischoose = 0;
			}
		}
		btn_open.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischoose == -1 || ischoose == 0) {
					ischoose = 1;
					btn_close.setSelected(false);
					btn_open.setSelected(true);
				}
			}
		});

		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischoose == -1 || ischoose == 1) {
					ischoose = 0;
					btn_open.setSelected(false);
					btn_close.setSelected(true);
				}
			}
		});

		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PublicCmdHelper.getInstance().isConnected()) {
					if (ischoose == -1) {
						Util.showToast(
								context,
								context.getResources().getString(
										R.string.no_selector_socket));
						return;
					}
					Device device_nor = new Device(device.getId(),
							device.getPid(), device.getName(),
							device.getPlace(), device.isOnline(),
							device.getPower());
					device_nor.setType(device.getType());
					// Closing: a two-entry list is edited in place on the copy's power list; a
					// null list or a list of any other size is replaced by a new list holding
					// Power(0, false) then Power(1, true). A one-entry list therefore becomes a
					// two-entry list.
					if (ischoose == 0) {
						if (device_nor.getPower() != null) {
							if (device_nor.getPower().size() == 2) {
								device_nor.getPower().get(1).setOn(true);
								device_nor.getPower().get(0).setOn(false);
							} else {
								Power power1 = new Power(0, false);
								Power power2 = new Power(1, true);
								List<Power> powers = new ArrayList<Power>();
								powers.add(power1);
								powers.add(power2);
								device_nor.setPower(powers);
							}
						} else {
							Power power1 = new Power(0, false);
							Power power2 = new Power(1, true);
							List<Power> powers = new ArrayList<Power>();
							powers.add(power1);
							powers.add(power2);
							device_nor.setPower(powers);
						}
					} else {
						// Opening mirrors the closing case: a two-entry list gets entry 0 on and
						// entry 1 off; otherwise a new list is built with Power(1, false) first
						// and Power(0, true) second.
						if (device_nor.getPower() != null) {
							if (device_nor.getPower().size() == 2) {
								device_nor.getPower().get(0).setOn(true);
								device_nor.getPower().get(1).setOn(false);
							} else {
								Power power1 = new Power(1, false);
								Power power2 = new Power(0, true);
								List<Power> powers = new ArrayList<Power>();
								powers.add(power1);
								powers.add(power2);
								device_nor.setPower(powers);
							}
						} else {
							Power power1 = new Power(1, false);
							Power power2 = new Power(0, true);
							List<Power> powers = new ArrayList<Power>();
							powers.add(power1);
							powers.add(power2);
							device_nor.setPower(powers);
						}
					}
					if (isNew) {
						CMD36_AddSceneDevice cmd36_AddSceneDevice = new CMD36_AddSceneDevice(
								sceneDevice, device_nor);
						PublicCmdHelper.getInstance()
								.sendCmd(cmd36_AddSceneDevice);
					} else {
						CMD3A_ModifySceneDevice cmd3a_ModifySceneDevice = new CMD3A_ModifySceneDevice(
								sceneDevice, device_nor);
						PublicCmdHelper.getInstance().sendCmd(
								cmd3a_ModifySceneDevice);
					}
				} else {
					Util.showToast(context,
							context.getResources().getString(R.string.er0));
				}
				dialog.dismiss();
			}

		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 百分比窗帘
	 * 
	 */
	int int_instructions = 5;
	/**
	 * Two-character code kept matched to int_instructions by CallBackData: step s gives 10 - s in
	 * two hex digits, except step 0, which gives "0B". Step 3 gives "07" and step 10 gives "00".
	 */
	String str_instructions = "50";

	public void percentageCurtainDialog() {
		// Percentage curtain stored in the TranDevice devdata hex string. Confirm has no on/off
		// check: whatever step is shown is written into characters 8 to 14, and the device object
		// itself receives the new devdata before it is sent.
		cancelDialog();
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.sence_percentage_curtain_dialog);
		final ImageButton iv_tp_up = (ImageButton) dialog
				.findViewById(R.id.iv_tp_up);
		final ImageButton iv_tp_down = (ImageButton) dialog
				.findViewById(R.id.iv_tp_down);
		Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
		Button btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
		TextView textView = (TextView) dialog
				.findViewById(R.id.normal_dialog_title);
		final TextView tv_tp = (TextView) dialog.findViewById(R.id.tv_tp);
		btn_confirm.setText(context.getResources().getString(R.string.add));
		textView.setText(device.getName());

		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
			TranDevice tranDevice = ((TranDevice) device);
			// Editing reads characters 12 to 14 as hex and turns the stored value back into a
			// step: "03" is 3, so the step is 10 - 3 = 7 and the label reads "70%"; "0a" gives
			// step 0.
			int_instructions = -Integer.parseInt(tranDevice.getDevdata()
					.substring(12, 14), 16)
					+ 10;
			// CallBackData both returns the label and sets str_instructions, so calling it on
			// every change is what keeps the code that confirm writes matched to the label.
			tv_tp.setText(CallBackData(int_instructions));
		} else {
			tv_tp.setText(CallBackData(int_instructions));
		}

		iv_tp_up.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Up is capped at step 10 and down at step 0 below, so CallBackData always
				// receives a value it has a case for.
				if (int_instructions < 10) {
					int_instructions++;
					tv_tp.setText(CallBackData(int_instructions));
				}
			}
		});

		iv_tp_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_instructions > 0) {
					int_instructions--;
					tv_tp.setText(CallBackData(int_instructions));
				}
			}
		});

		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PublicCmdHelper.getInstance().isConnected()) {
					TranDevice curtainDevice = (TranDevice) device;
					StringBuffer curtain_buffer = new StringBuffer(
							curtainDevice.getDevdata());
					// The two end codes rewrite characters 8 to 12 and store 10 minus the step at
					// 12 to 14: "00" (step 10) writes "8080" and "00", and "0B" (step 0) writes
					// "4040" and "0a". Every other step writes "0101" followed by its own byte.
					if (str_instructions.equals("00")) {
						curtain_buffer.replace(8, 12, "8080");
						curtain_buffer.replace(12, 14, "00");
					} else if (str_instructions.equals("0B")) {
						curtain_buffer.replace(8, 12, "4040");
						curtain_buffer.replace(12, 14, "0a");
					} else {
						curtain_buffer.replace(8, 12, "0101");
						String str = Integer.toHexString(Integer
								.parseInt(str_instructions));
						// Steps 1..9 carry the codes "09" down to "01"; parsing and printing back
						// in hex drops the leading zero ("07" becomes "7"), so the zero is added
						// back to keep the field two characters wide.
						if (Integer.parseInt(str_instructions) < 10) {
							str = "0" + str;
						}
						curtain_buffer.replace(12, 14, str);
					}
					curtainDevice.setDevdata(curtain_buffer.toString());
					if (isNew) {
						CMD36_AddSceneDevice cmd36_AddSceneDevice = new CMD36_AddSceneDevice(
								sceneDevice, curtainDevice);
						PublicCmdHelper.getInstance()
								.sendCmd(cmd36_AddSceneDevice);
					} else {
						CMD3A_ModifySceneDevice cmd3a_ModifySceneDevice = new CMD3A_ModifySceneDevice(
								sceneDevice, curtainDevice);
						PublicCmdHelper.getInstance().sendCmd(
								cmd3a_ModifySceneDevice);
					}
				} else {
					Util.showToast(context,
							context.getResources().getString(R.string.er0));
				}
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 多路开关
	 * 
	 */
	public void MultiplexDialog() {
		// Multi-way switch: the adapter shows one row per entry of the device's power list and
		// reports each toggle back by position. The callback writes the new on flag into that
		// list, and confirm sends a Device copy whose power is this list. Nothing checks that any
		// row was changed.
		cancelDialog();
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.sence_outlet_dialog);
		final Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
		final Button btn_confirm = (Button) dialog
				.findViewById(R.id.btn_confirm);
		final ListView listView = (ListView) dialog
				.findViewById(R.id.listView);
		TextView normal_dialog_title = (TextView) dialog.findViewById(R.id.normal_dialog_title);
		final CheckMultiplexSenceAdapter adapter = new CheckMultiplexSenceAdapter(
				context, device.getPower(), isNew);
		listView.setAdapter(adapter);
		normal_dialog_title.setText(device.getName());
		btn_confirm.setText(context.getResources().getString(R.string.add));
		if(!isNew){
			btn_confirm.setText(context.getResources().getString(R.string.save));
		}
		// Positions from the adapter index straight into this list, so the adapter has to be built
		// from the same list, as it is above.
		final List<Power> powerList = device.getPower();
		
		adapter.setCallBackListener(new CheckMultiplexSenceAdapter.CallBackListener() {

			@Override
			public void CallBack(int position,boolean isOn) {
				powerList.get(position).setOn(isOn);
			}
		});
		
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PublicCmdHelper.getInstance().isConnected()) {
					Device device_nor = new Device(device.getId(),
							device.getPid(), device.getName(),
							device.getPlace(), device.isOnline(),
							device.getPower());
					device_nor.setType(device.getType());
					// Replaces the power the constructor received with the list the callback has
					// been editing.
					device_nor.setPower(powerList);
					if (isNew) {
						CMD36_AddSceneDevice cmd36_AddSceneDevice = new CMD36_AddSceneDevice(sceneDevice, device_nor);
						PublicCmdHelper.getInstance().sendCmd(cmd36_AddSceneDevice);
					} else {
						CMD3A_ModifySceneDevice cmd3a_ModifySceneDevice = new CMD3A_ModifySceneDevice(sceneDevice, device_nor);
						PublicCmdHelper.getInstance().sendCmd(cmd3a_ModifySceneDevice);
					}
				} else {
					Util.showToast(context, context.getResources().getString(R.string.er0));
				}
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * TV锁
	 */
	public void TVLockDailog(){
		// Two controls stored as two power entries: entry 0 for the open/close pair and entry 1
		// for the lock pair. When editing, both entries are read, so the list needs at least two.
		// This dialog uses the buttons' selected state instead of ischoose.
		cancelDialog();
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.sence_tvlock_dialog);
		final Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
		final Button btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
		final Button btn_open = (Button) dialog.findViewById(R.id.btn_open);
		final Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		final Button btn_lock_open = (Button) dialog.findViewById(R.id.btn_lock_open);
		final Button btn_lock_close = (Button) dialog.findViewById(R.id.btn_lock_close);
		TextView textView = (TextView) dialog.findViewById(R.id.normal_dialog_title);
		textView.setText(device.getName());
		btn_confirm.setText(context.getResources().getString(R.string.add));
		
		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
			if(device.getPower() == null || device.getPower().size() == 0)return;
			if (device.getPower().get(0).isOn()) {
				btn_open.setSelected(true);
				btn_close.setSelected(false);
			} else {
				btn_open.setSelected(false);
				btn_close.setSelected(true);
			}
			if (device.getPower().get(1).isOn()) {
				btn_lock_open.setSelected(true);
				btn_lock_close.setSelected(false);
			}else{
				btn_lock_open.setSelected(false);
				btn_lock_close.setSelected(true);
			}
		}
		
		btn_open.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_close.setSelected(false);
				btn_open.setSelected(true);
			}
		});

		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_open.setSelected(false);
				btn_close.setSelected(true);
			}
		});
		
		btn_lock_open.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				btn_lock_open.setSelected(true);
				btn_lock_close.setSelected(false);
			}
		});
		
		btn_lock_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				btn_lock_open.setSelected(false);
				btn_lock_close.setSelected(true);
			}
		});
		
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PublicCmdHelper.getInstance().isConnected()) {
					// Confirm goes on if any one of the four buttons is selected.
					if (!btn_open.isSelected() && !btn_close.isSelected() && !btn_lock_open.isSelected() && !btn_lock_close.isSelected()) {
						Util.showToast(context,context.getResources().getString(
										R.string.no_selector_socket));
						return;
					}
					Device device_nor = new Device(device.getId(),
							device.getPid(), device.getName(),
							device.getPlace(), device.isOnline(),
							device.getPower());
					device_nor.setType(device.getType());
					List<Power> powerList = new ArrayList<Power>();
					// Defaults used when a pair was left unpicked: entry 0 off and entry 1 on.
					// Only a selected open button turns entry 0 on and only a selected lock-close
					// button turns entry 1 off, so choosing just open sends entry 0 on and entry 1
					// on.
					Power open = new Power(0, false);
					Power lock = new Power(1, true);
					if(btn_open.isSelected()){
						open.setOn(true);
					}
					if(btn_lock_close.isSelected()){
						lock.setOn(false);
					}
					
					powerList.add(open);
					powerList.add(lock);
					device_nor.setPower(powerList);
					if (isNew) {
						CMD36_AddSceneDevice cmd36_AddSceneDevice = new CMD36_AddSceneDevice(
								sceneDevice, device_nor);
						PublicCmdHelper.getInstance()
								.sendCmd(cmd36_AddSceneDevice);
					} else {
						CMD3A_ModifySceneDevice cmd3a_ModifySceneDevice = new CMD3A_ModifySceneDevice(sceneDevice, device_nor);
						PublicCmdHelper.getInstance().sendCmd(cmd3a_ModifySceneDevice);
					}
				} else {
					Util.showToast(context,
							context.getResources().getString(R.string.er0));
				}
				dialog.dismiss();
			}
		});
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * CW灯
	 * 
	 */
	public void CwDialog() {
		// CW light: on/off plus brightness and colour-temperature sliders, whose rows and dividers
		// are shown only while on. Confirm builds a new LightCWDevice from id, pid, name and
		// place, copies online and type, then sets power, brightness and colour temperature from
		// the controls.
		cancelDialog();
		ischoose = -1;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.sence_cw_dialog);
		final Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
		final Button btn_confirm = (Button) dialog
				.findViewById(R.id.btn_confirm);
		final Button btn_open = (Button) dialog.findViewById(R.id.btn_open);
		final Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		final SeekBar seek_light = (SeekBar) dialog
				.findViewById(R.id.seek_light);
		final SeekBar seek_color_temp = (SeekBar) dialog
				.findViewById(R.id.seek_color_temp);
		final LinearLayout layout_brightness = (LinearLayout) dialog
				.findViewById(R.id.layout_brightness);
		final LinearLayout layout_temperature = (LinearLayout) dialog
				.findViewById(R.id.layout_temperature);
		TextView normal_dialog_title = (TextView) dialog
				.findViewById(R.id.normal_dialog_title);
		final View view_01 = dialog.findViewById(R.id.view_01);
		final View view_02 = dialog.findViewById(R.id.view_02);
		normal_dialog_title.setText(device.getName());
		btn_confirm.setText(context.getResources().getString(R.string.add));
		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
			if (device.getPower().get(0).isOn()) {
				btn_open.setSelected(true);
				ischoose = 1;
				layout_brightness.setVisibility(View.VISIBLE);
				layout_temperature.setVisibility(View.VISIBLE);
				view_01.setVisibility(View.VISIBLE);
				view_02.setVisibility(View.VISIBLE);
			} else {
				btn_close.setSelected(true);
				ischoose = 0;
				layout_brightness.setVisibility(View.GONE);
				layout_temperature.setVisibility(View.GONE);
				view_01.setVisibility(View.GONE);
				view_02.setVisibility(View.GONE);
			}
			// Editing needs device to be a LightCWDevice; a stored colour temperature of 0 is
			// shown as 1.
			LightCWDevice cwdevice = (LightCWDevice) device;
			seek_light.setProgress(cwdevice.getBrightness());
			if (cwdevice.getColortemp() == 0) {
				seek_color_temp.setProgress(1);
			} else {
				seek_color_temp.setProgress(cwdevice.getColortemp());
			}
		}
		seek_light.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The brightness slider is pushed back to 1 whenever it reaches 0, so brightness
				// is never saved as 0.
				if (progress < 1) {
					seekBar.setProgress(1);
				}
			}
		});
		btn_open.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischoose == -1 || ischoose == 0) {
					ischoose = 1;
					btn_close.setSelected(false);
					btn_open.setSelected(true);
					layout_brightness.setVisibility(View.VISIBLE);
					layout_temperature.setVisibility(View.VISIBLE);
					view_01.setVisibility(View.VISIBLE);
					view_02.setVisibility(View.VISIBLE);
				}
			}
		});

		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischoose == -1 || ischoose == 1) {
					ischoose = 0;
					btn_open.setSelected(false);
					btn_close.setSelected(true);
					layout_brightness.setVisibility(View.GONE);
					layout_temperature.setVisibility(View.GONE);
					view_01.setVisibility(View.GONE);
					view_02.setVisibility(View.GONE);
				}

			}
		});

		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PublicCmdHelper.getInstance().isConnected()) {
					if (ischoose == -1) {
						Util.showToast(
								context,
								context.getResources().getString(
										R.string.no_selector_socket));
						return;
					}
					LightCWDevice device_CW = new LightCWDevice(device.getId(),
							device.getPid(), device.getName(),
							device.getPlace());
					device_CW.setOnline(device.isOnline());
					device_CW.setType(device.getType());
					if (ischoose == 0) {
						device_CW.setPower(false);
					} else {
						device_CW.setPower(true);
					}
					light = seek_light.getProgress();
					// A second guard at read time, so a 0 still becomes 1 before it is stored.
					if (light == 0)
						light = 1;
					// The colour-temperature slider has no listener, so 0 can be read here and is
					// sent as is.
					colortemp = seek_color_temp.getProgress();

					device_CW.setColortemp(colortemp);
					device_CW.setBrightness(light);
					if (isNew) {
						CMD36_AddSceneDevice cmd36_AddSceneDevice = new CMD36_AddSceneDevice(
								sceneDevice, device_CW);
						PublicCmdHelper.getInstance()
								.sendCmd(cmd36_AddSceneDevice);
					} else {
						CMD3A_ModifySceneDevice cmd3a_ModifySceneDevice = new CMD3A_ModifySceneDevice(
								sceneDevice, device_CW);
						PublicCmdHelper.getInstance().sendCmd(
								cmd3a_ModifySceneDevice);

					}
				} else {
					Util.showToast(context,
							context.getResources().getString(R.string.er0));
				}
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * RGB灯
	 * 
	 */
	public void RGBDialog() {
		// RGB light: on/off plus colour picker, mode counter, brightness and speed sliders, all
		// hidden while off. Confirm builds a new LightRGBDevice from id, pid, name, place and type
		// and fills power, mode, colour, speed and brightness from the controls.
		cancelDialog();
		ischoose = -1;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.sence_rgb_dialog);
		final Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
		final Button btn_confirm = (Button) dialog
				.findViewById(R.id.btn_confirm);
		final ImageButton iv_add = (ImageButton) dialog
				.findViewById(R.id.iv_add);
		final ImageButton iv_reduce = (ImageButton) dialog
				.findViewById(R.id.iv_reduce);
		final Button tv_mode = (Button) dialog.findViewById(R.id.tv_mode);
		final SeekBar seek_light = (SeekBar) dialog
				.findViewById(R.id.seek_light);
		final SeekBar seek_speed = (SeekBar) dialog
				.findViewById(R.id.seek_speed);
		TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
		final Button btn_open = (Button) dialog.findViewById(R.id.btn_open);
		final Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		final GetRGBView color_view = (GetRGBView) dialog
				.findViewById(R.id.color_view);
		final RelativeLayout layout_color = (RelativeLayout) dialog
				.findViewById(R.id.layout_color);
		final LinearLayout layout_light = (LinearLayout) dialog
				.findViewById(R.id.layout_light);
		final RelativeLayout layout_mode = (RelativeLayout) dialog
				.findViewById(R.id.layout_mode);
		final LinearLayout layout_speed = (LinearLayout) dialog
				.findViewById(R.id.layout_speed);
		final View view_01 = dialog.findViewById(R.id.view_01);
		final View view_02 = dialog.findViewById(R.id.view_02);
		final View view_03 = dialog.findViewById(R.id.view_03);

		txt_title.setText(device.getName());
		btn_confirm.setText(context.getResources().getString(R.string.add));
		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
			if (device.getPower().get(0).isOn()) {
				btn_open.setSelected(true);
				ischoose = 1;
				layout_color.setVisibility(View.VISIBLE);
				layout_light.setVisibility(View.VISIBLE);
				layout_mode.setVisibility(View.VISIBLE);
				layout_speed.setVisibility(View.VISIBLE);
				view_01.setVisibility(View.VISIBLE);
				view_02.setVisibility(View.VISIBLE);
				view_03.setVisibility(View.VISIBLE);
			} else {
				btn_close.setSelected(true);
				ischoose = 0;
				layout_color.setVisibility(View.GONE);
				layout_light.setVisibility(View.GONE);
				layout_mode.setVisibility(View.GONE);
				layout_speed.setVisibility(View.GONE);
				view_01.setVisibility(View.GONE);
				view_02.setVisibility(View.GONE);
				view_03.setVisibility(View.GONE);
			}
			LightRGBDevice rgbdevice = (LightRGBDevice) device;
			// The mode is kept only as button text; the counters and confirm parse it back, so it
			// must stay a plain integer.
			tv_mode.setText("" + rgbdevice.getMode());
			seek_light.setProgress(rgbdevice.getBrightness2());
			// A stored speed of 0 is shown as 1, matching the slider clamps below.
			if (rgbdevice.getFreq() == 0) {
				seek_speed.setProgress(1);
			} else {
				seek_speed.setProgress(rgbdevice.getFreq());
			}

		}

		seek_speed.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (progress < 1) {
					seekBar.setProgress(1);
				}
			}
		});
		seek_light.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (progress < 1) {
					seekBar.setProgress(1);
				}
			}
		});
		btn_open.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischoose == -1 || ischoose == 0) {
					ischoose = 1;
					btn_close.setSelected(false);
					btn_open.setSelected(true);
					layout_color.setVisibility(View.VISIBLE);
					layout_light.setVisibility(View.VISIBLE);
					layout_mode.setVisibility(View.VISIBLE);
					layout_speed.setVisibility(View.VISIBLE);
					view_01.setVisibility(View.VISIBLE);
					view_02.setVisibility(View.VISIBLE);
					view_03.setVisibility(View.VISIBLE);
				}
			}
		});
		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischoose == -1 || ischoose == 1) {
					ischoose = 0;
					btn_open.setSelected(false);
					btn_close.setSelected(true);
					layout_color.setVisibility(View.GONE);
					layout_light.setVisibility(View.GONE);
					layout_mode.setVisibility(View.GONE);
					layout_speed.setVisibility(View.GONE);
					view_01.setVisibility(View.GONE);
					view_02.setVisibility(View.GONE);
					view_03.setVisibility(View.GONE);
				}
			}
		});
		iv_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int mode = Integer
						.parseInt(tv_mode.getText().toString().trim());
				// Up wraps from 15 to 0, while down stops at 0 and does not wrap: 15 goes to 0,
				// and 0 stays 0 on the down button.
				if (mode == 15) {
					mode = 0;
				} else {
					mode += 1;
				}
				tv_mode.setText(String.valueOf(mode));
			}
		});
		iv_reduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int mode = Integer
						.parseInt(tv_mode.getText().toString().trim());
				if (mode != 0) {
					mode -= 1;

					tv_mode.setText(String.valueOf(mode));
				}
			}
		});
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PublicCmdHelper.getInstance().isConnected()) {
					if (ischoose == -1) {
						Util.showToast(
								context,
								context.getResources().getString(
										R.string.no_selector_socket));
						return;
					}
					LightRGBDevice device_rgb = new LightRGBDevice(
							device.getId(), device.getPid(), device.getName(),
							device.getPlace(), device.getType());
					device_rgb.setOnline(device.isOnline());
					if (ischoose == 0) {
						device_rgb.setPower(false);
					} else {
						device_rgb.setPower(true);
					}
					device_rgb.setMode(Integer.parseInt(tv_mode.getText()
							.toString().trim()));
					light = seek_light.getProgress();
					speed = seek_speed.getProgress();
					if (light == 0)
						light = 1;
					// Same read-time guard for speed as for brightness.
					if (speed == 0)
						speed = 1;
					// Red, green and blue are read from the picker's array at indices 0, 1 and 2.
					device_rgb.setR(color_view.getRGB()[0]);
					device_rgb.setG(color_view.getRGB()[1]);
					device_rgb.setB(color_view.getRGB()[2]);
					device_rgb.setFreq(speed);
					device_rgb.setBrightness2(light);
					if (isNew) {
						CMD36_AddSceneDevice cmd36_AddSceneDevice = new CMD36_AddSceneDevice(
								sceneDevice, device_rgb);
						PublicCmdHelper.getInstance()
								.sendCmd(cmd36_AddSceneDevice);
					} else {
						CMD3A_ModifySceneDevice cmd3a_ModifySceneDevice = new CMD3A_ModifySceneDevice(
								sceneDevice, device_rgb);
						PublicCmdHelper.getInstance().sendCmd(
								cmd3a_ModifySceneDevice);
					}
				} else {
					Util.showToast(context,
							context.getResources().getString(R.string.er0));
				}
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * RGBCW灯
	 * 
	 */
	public void RGB_CWDialog() {
		// RGB+CW light with two channels chosen by tabs: power entry 1 stands for the RGB channel
		// and entry 0 for CW, so the power list must hold two entries. Confirm turns the chosen
		// channel on or off and always turns the other one off.
		cancelDialog();
		ischoose = -1;
		// isrgb is an instance field kept from earlier calls, so it is reset to the RGB tab every
		// time the dialog opens.
		isrgb = true;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.sence_rgb_cw_dialog);
		final Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
		final Button btn_confirm = (Button) dialog
				.findViewById(R.id.btn_confirm);
		final ImageButton iv_add = (ImageButton) dialog
				.findViewById(R.id.iv_add);
		final ImageButton iv_reduce = (ImageButton) dialog
				.findViewById(R.id.iv_reduce);
		final TextView tv_mode = (TextView) dialog.findViewById(R.id.tv_mode);
		final SeekBar seek_light = (SeekBar) dialog
				.findViewById(R.id.seek_light);
		final SeekBar seek_speed = (SeekBar) dialog
				.findViewById(R.id.seek_speed);
		final Button btn_open = (Button) dialog.findViewById(R.id.btn_open);
		final Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		final GetRGBView color_view = (GetRGBView) dialog
				.findViewById(R.id.color_view);
		final SeekBar seek_light_cw = (SeekBar) dialog
				.findViewById(R.id.seek_light_cw);
		final SeekBar seek_color_temp = (SeekBar) dialog
				.findViewById(R.id.seek_color_temp);
		final Button btn_rgb_switch = (Button) dialog
				.findViewById(R.id.btn_rgb_switch);
		final Button btn_cw_switch = (Button) dialog
				.findViewById(R.id.btn_cw_switch);
		final LinearLayout ll_rgb = (LinearLayout) dialog
				.findViewById(R.id.ll_rgb);
		final LinearLayout ll_cw = (LinearLayout) dialog
				.findViewById(R.id.ll_cw);
		final TextView tv_device_name = (TextView) dialog
				.findViewById(R.id.tv_device_name);

		tv_device_name.setText(device.getName());
		btn_confirm.setText(context.getResources().getString(R.string.add));
		if (isNew) {
			isrgb = true;
			btn_rgb_switch.setSelected(true);
			btn_cw_switch.setSelected(false);
			btn_open.setSelected(false);
			btn_close.setSelected(false);
		}

		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
			// The tab follows entry 1 alone: on picks RGB, off picks CW.
			if (device.getPower().get(1).isOn()) {
				btn_rgb_switch.setSelected(true);
				btn_cw_switch.setSelected(false);
				isrgb = true;
			} else {
				btn_rgb_switch.setSelected(false);
				btn_cw_switch.setSelected(true);
				isrgb = false;
			}
			// Which section shows: entry 1 on shows RGB; otherwise entry 0 on shows CW; otherwise
			// both stay hidden, neither on/off button is selected and ischoose is 0. With entry 0
			// on and entry 1 off, the CW tab, the open button and the CW section are selected.
			if (device.getPower().get(1).isOn()) {
				btn_open.setSelected(true);
				btn_close.setSelected(false);
				ll_rgb.setVisibility(View.VISIBLE);
				ll_cw.setVisibility(View.GONE);
				ischoose = 1;

			} else {
				if (!device.getPower().get(1).isOn()) {
					if (device.getPower().get(0).isOn()) {
						btn_open.setSelected(true);
						btn_close.setSelected(false);
						ll_rgb.setVisibility(View.GONE);
						ll_cw.setVisibility(View.VISIBLE);
						ischoose = 1;
					} else {
						if (!device.getPower().get(0).isOn()) {
							btn_open.setSelected(false);
							btn_close.setSelected(false);
							ll_rgb.setVisibility(View.GONE);
							ll_cw.setVisibility(View.GONE);
							ischoose = 0;
						}
					}
				}

			}
			LightRGBDevice rgbdevice = (LightRGBDevice) device;
			tv_mode.setText(String.valueOf(rgbdevice.getMode()));
			seek_light.setProgress(rgbdevice.getBrightness2());
			if (rgbdevice.getFreq() == 0) {
				seek_speed.setProgress(1);
			} else {
				seek_speed.setProgress(rgbdevice.getFreq());
			}

			LightRGBDevice cwdevice = (LightRGBDevice) device;
			seek_light_cw.setProgress(cwdevice.getBrightness1());
			if (cwdevice.getColortemp() == 0) {
				// Unlike CwDialog, a stored colour temperature of 0 stays 0 here.
				seek_color_temp.setProgress(0);
			} else {
				seek_color_temp.setProgress(cwdevice.getColortemp());
			}
		}

		seek_speed.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (progress < 1) {
					seekBar.setProgress(1);
				}
			}
		});

		seek_light_cw.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (progress < 1) {
					seekBar.setProgress(1);
				}
			}
		});

		seek_light.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (progress < 1) {
					seekBar.setProgress(1);
				}
			}
		});

		btn_rgb_switch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching tab resets ischoose to -1, so on or off must be picked again before
				// confirm is accepted. The visible section moves to the new tab only if a section
				// was showing, that is only while the light was on.
				if (!isrgb) {
					ischoose = -1;
					btn_rgb_switch.setSelected(true);
					btn_cw_switch.setSelected(false);
					if (ll_rgb.getVisibility() != View.GONE
							|| ll_cw.getVisibility() != View.GONE) {
						ll_rgb.setVisibility(View.VISIBLE);
						ll_cw.setVisibility(View.GONE);
					}
					isrgb = true;
				}
			}
		});
		btn_cw_switch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isrgb) {
					ischoose = -1;
					btn_rgb_switch.setSelected(false);
					btn_cw_switch.setSelected(true);
					if (ll_rgb.getVisibility() != View.GONE
							|| ll_cw.getVisibility() != View.GONE) {
						ll_cw.setVisibility(View.VISIBLE);
						ll_rgb.setVisibility(View.GONE);
					}
					isrgb = false;
				}
			}
		});
		btn_open.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening shows only the current tab's section; closing below hides both.
				if (ischoose == -1 || ischoose == 0) {
					ischoose = 1;
					btn_close.setSelected(false);
					btn_open.setSelected(true);
					if (isrgb) {
						ll_cw.setVisibility(View.GONE);
						ll_rgb.setVisibility(View.VISIBLE);
					} else {
						ll_cw.setVisibility(View.VISIBLE);
						ll_rgb.setVisibility(View.GONE);
					}
				}
			}
		});
		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischoose == -1 || ischoose == 1) {
					ischoose = 0;
					btn_open.setSelected(false);
					btn_close.setSelected(true);
					ll_cw.setVisibility(View.GONE);
					ll_rgb.setVisibility(View.GONE);
				}
			}
		});
		iv_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int mode = Integer
						.parseInt(tv_mode.getText().toString().trim());
				if (mode == 15) {
					mode = 0;
				} else {
					mode += 1;
				}
				tv_mode.setText(String.valueOf(mode));
			}
		});
		iv_reduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int mode = Integer
						.parseInt(tv_mode.getText().toString().trim());
				if (mode != 0) {
					mode -= 1;

					tv_mode.setText(String.valueOf(mode));
				}
			}
		});
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PublicCmdHelper.getInstance().isConnected()) {
					if (ischoose == -1) {
						Util.showToast(
								context,
								context.getResources().getString(
										R.string.no_selector_socket));
						return;
					}
					LightRGBDevice device_rgb = new LightRGBDevice(
							device.getId(), device.getPid(), device.getName(),
							device.getPlace(), device.getType());
					device_rgb.setOnline(device.isOnline());
					// Confirm edits entries 0 and 1 of the list taken from device. RGB tab: entry
					// 0 off, entry 1 follows the choice, and mode, colour, speed and brightness2
					// are filled. CW tab: entry 1 off, entry 0 follows the choice, and colour
					// temperature and brightness1 are filled.
					device_rgb.setPower(device.getPower());
					if (isrgb) {
						if (ischoose == 0) {
							device_rgb.getPower().get(0).setOn(false);
							device_rgb.getPower().get(1).setOn(false);
						} else {
							device_rgb.getPower().get(0).setOn(false);
							device_rgb.getPower().get(1).setOn(true);
						}
						device_rgb.setMode(Integer.parseInt(tv_mode.getText()
								.toString().trim()));
						light = seek_light.getProgress();
						speed = seek_speed.getProgress();
						if (light == 0)
							light = 1;
						if (speed == 0)
							speed = 1;
						device_rgb.setR(color_view.getRGB()[0]);
						device_rgb.setG(color_view.getRGB()[1]);
						device_rgb.setB(color_view.getRGB()[2]);
						device_rgb.setFreq(speed);
						device_rgb.setBrightness2(light);
					} else {
						if (ischoose == 0) {
							device_rgb.getPower().get(0).setOn(false);
							device_rgb.getPower().get(1).setOn(false);
						} else {
							device_rgb.getPower().get(0).setOn(true);
							device_rgb.getPower().get(1).setOn(false);
						}
						light = seek_light_cw.getProgress();
						if (light == 0)
							light = 1;
						colortemp = seek_color_temp.getProgress();
						device_rgb.setColortemp(colortemp);
						device_rgb.setBrightness1(light);
					}
					if (isNew) {
						CMD36_AddSceneDevice cmd36_AddSceneDevice = new CMD36_AddSceneDevice(
								sceneDevice, device_rgb);
						PublicCmdHelper.getInstance()
								.sendCmd(cmd36_AddSceneDevice);
					} else {
						CMD3A_ModifySceneDevice cmd3a_ModifySceneDevice = new CMD3A_ModifySceneDevice(
								sceneDevice, device_rgb);
						PublicCmdHelper.getInstance().sendCmd(
								cmd3a_ModifySceneDevice);
					}
				} else {
					Util.showToast(context,
							context.getResources().getString(R.string.er0));
				}
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * @Description: 空调
	 */
	public void airDialog() {
		// Air conditioner with three storage forms chosen by judgeType: a transparent device whose
		// devdata is the 17-byte set_air_array, and two typed device classes with mode,
		// temperature, speed and direction fields. The buttons move the air_* fields, and confirm
		// writes them into whichever form applies.
		cancelDialog();
		ischoose = -1;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.sence_air_dialog);
		final LinearLayout ll_air_control = (LinearLayout) dialog
				.findViewById(R.id.ll_air_control);
		final Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
		final Button btn_confirm = (Button) dialog
				.findViewById(R.id.btn_confirm);
		final Button btn_open = (Button) dialog.findViewById(R.id.btn_open);
		final Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		final ImageButton iv_tp_down = (ImageButton) dialog
				.findViewById(R.id.iv_tp_down);
		final ImageButton iv_tp_up = (ImageButton) dialog
				.findViewById(R.id.iv_tp_up);
		final ImageButton iv_mode_down = (ImageButton) dialog
				.findViewById(R.id.iv_mode_down);
		final ImageButton iv_mode_up = (ImageButton) dialog
				.findViewById(R.id.iv_mode_up);
		final ImageButton iv_wspeed_down = (ImageButton) dialog
				.findViewById(R.id.iv_wspeed_down);
		final ImageButton iv_wspeed_up = (ImageButton) dialog
				.findViewById(R.id.iv_wspeed_up);
		final ImageButton iv_movew_down = (ImageButton) dialog
				.findViewById(R.id.iv_movew_down);
		final ImageButton iv_movew_up = (ImageButton) dialog
				.findViewById(R.id.iv_movew_up);
		final TextView tv_device_name = (TextView) dialog
				.findViewById(R.id.tv_device_name);
		final TextView tv_tp = (TextView) dialog.findViewById(R.id.tv_tp);
		final TextView tv_mode = (TextView) dialog.findViewById(R.id.tv_mode);
		final TextView tv_wspeed = (TextView) dialog
				.findViewById(R.id.tv_wspeed);
		final TextView tv_movew = (TextView) dialog.findViewById(R.id.tv_movew);
		tv_device_name.setText(device.getName());
		btn_cancle.setText(context.getResources().getString(R.string.str_cancel));
		btn_confirm.setText(context.getResources().getString(R.string.add));
		// Must run before any flag below is read, since it sets tran_flag, air_A_flag or
		// air_5_flag from the device type.
		judgeType();
		if (isNew) {
			// A new entry starts as on, so confirm never meets -1 here.
			btn_open.setSelected(true);
			ischoose = 1;
		}
		if (isNew) {
			if (tran_flag) {
				// New transparent device: decoded devdata bytes 5..20 are copied into array
				// indices 1..16, so the decoded data must be at least 21 bytes. Then mode is set
				// to 1, the temperature offset to 8, wind to 0, and the swing bytes 6..8 to 0, 3
				// and 0.
				byte byteArray[] = Util.hexStringToBytes((((TranDevice) device)
						.getDevdata()));
				for (int i = 1; i <= 16; i++) {
					set_air_array[i] = byteArray[i + 4];
				}
				set_air_array[4] = 16 - 8;
				set_air_array[3] = 1;
				set_air_array[5] = 0;
				set_air_array[6] = 0;
				set_air_array[7] = 3;
				set_air_array[8] = 0;
			}
			// Defaults for every kind: mode 1, temperature offset 8 (that is 24℃), wind 0 and
			// swing 1.
			air_mode = 1;
			air_tp = 16 - 8;
			air_wspeed = 0;
			air_movew = 1;
		}
		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
			if (tran_flag) {
				tranDevice = ((TranDevice) device);

				byte byteArray[] = Util.hexStringToBytes((tranDevice
						.getDevdata()));
				// Only a 17-byte payload is read: byte 13 power, 3 mode, 4 temperature offset, 5
				// wind speed, 12 swing; bytes 1..16 also go into the shared array. Any other
				// length skips this step, and the air_* fields keep the values they already held.
				if (byteArray.length == 17) {
					ischoose = byteArray[13];
					if (ischoose == 0) {
						ll_air_control.setVisibility(View.GONE);
					}
					air_mode = byteArray[3];
					air_tp = byteArray[4];
					air_wspeed = byteArray[5];
					air_movew = byteArray[12];
					for (int i = 1; i < byteArray.length; i++) {
						set_air_array[i] = byteArray[i];
					}
				}
			} else if (air_5_flag) {
				airType5Device = (AirType5Device) device;
				if (airType5Device.getPower().get(0).isOn()) {
					ischoose = 1;
				} else {
					ischoose = 0;
					ll_air_control.setVisibility(View.GONE);
				}
				air_mode = airType5Device.getMode();
				air_tp = airType5Device.getTemp();
				air_wspeed = airType5Device.getSpeed();
				// Swing is derived from the two direction fields: Adirect set with Mdirect zero
				// gives 1, the reverse gives 2, and any other pair leaves air_movew unchanged.
				// This mirrors confirm, which writes 3/0 for 1 and 0/3 for 2.
				if (airType5Device.getAdirect() != 0
						&& airType5Device.getMdirect() == 0) {
					air_movew = 1;
				} else if (airType5Device.getAdirect() == 0
						&& airType5Device.getMdirect() != 0) {
					air_movew = 2;
				}
			} else if (air_A_flag) {
				airtypeADevice = (AirTypeADevice) device;
				if (airtypeADevice.getPower().get(0).isOn()) {
					ischoose = 1;
				} else {
					ischoose = 0;
					ll_air_control.setVisibility(View.GONE);
				}
				air_mode = airtypeADevice.getMode();
				air_tp = airtypeADevice.getTemp();
				air_wspeed = airtypeADevice.getSpeed();
				if (airtypeADevice.getAdirect() != 0
						&& airtypeADevice.getMdirect() == 0) {
					air_movew = 1;
				} else if (airtypeADevice.getAdirect() == 0
						&& airtypeADevice.getMdirect() != 0) {
					air_movew = 2;
				}
			}

			// A byte read from devdata can be above 1, so any positive value counts as on.
			if (ischoose >= 1) {
				btn_open.setSelected(true);
			} else {
				btn_close.setSelected(true);
			}
			tv_mode.setText(setMode(air_mode));
			// A stored offset of 8 shows as "24℃".
			tv_tp.setText((air_tp + 16) + "℃");
			tv_wspeed.setText(setWindSpeed(air_wspeed));
			tv_movew.setText(setMoveWind(air_movew));
		}
		btn_open.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischoose == -1 || ischoose == 0) {
					ischoose = 1;
					btn_close.setSelected(false);
					btn_open.setSelected(true);
					ll_air_control.setVisibility(View.VISIBLE);
				}
			}
		});
		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischoose == -1 || ischoose == 1) {
					ischoose = 0;
					btn_open.setSelected(false);
					btn_close.setSelected(true);
					ll_air_control.setVisibility(View.GONE);
				}
			}
		});
		iv_tp_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Temperature changes reach the shared array only on the transparent path; typed
				// devices take air_tp at confirm.
				if (air_tp > 0) {
					air_tp--;
					if (tran_flag == true) {
						set_air_array[4] = (byte) air_tp;
					}
					tp = (air_tp + 16);
					tv_tp.setText(tp + "℃");
				}
			}
		});
		iv_tp_up.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (air_tp < 16) {
					air_tp++;
					if (tran_flag == true) {
						set_air_array[4] = (byte) air_tp;
					}
					tp = (air_tp + 16);
					tv_tp.setText(tp + "℃");
				}
			}
		});
		iv_mode_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (air_mode > 0) {
					air_mode--;
					// The mode, wind and swing buttons write the shared array for every device
					// kind, but only the transparent confirm path reads it back.
					set_air_array[3] = (byte) air_mode;
					tv_mode.setText(setMode(air_mode));
				}
			}
		});
		iv_mode_up.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (air_mode < 4) {
					air_mode++;
					set_air_array[3] = (byte) air_mode;
					tv_mode.setText(setMode(air_mode));
				}
			}
		});
		iv_wspeed_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (air_wspeed > 0) {
					air_wspeed--;
					set_air_array[5] = (byte) air_wspeed;
					tv_wspeed.setText(setWindSpeed(air_wspeed));
				}
			}
		});
		iv_wspeed_up.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (air_wspeed < 3) {
					air_wspeed++;
					set_air_array[5] = (byte) air_wspeed;
					tv_wspeed.setText(setWindSpeed(air_wspeed));
				}
			}
		});
		iv_movew_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (air_movew > 1) {
					air_movew--;
					// Swing down to 1 writes 1 into bytes 6 and 8 and 3 into byte 7; swing up to 2
					// below writes 2 into bytes 6 and 8 and 0 into byte 7.
					set_air_array[6] = (byte) air_movew;
					set_air_array[7] = 0x03;
					set_air_array[8] = (byte) air_movew;
					tv_movew.setText(setMoveWind(air_movew));
				}
			}
		});
		iv_movew_up.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (air_movew < 2) {
					air_movew++;
					set_air_array[6] = (byte) air_movew;
					set_air_array[7] = 0;
					set_air_array[8] = (byte) air_movew;
					tv_movew.setText(setMoveWind(air_movew));
				}
			}
		});
		btn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		btn_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PublicCmdHelper.getInstance().isConnected()) {
					if (ischoose == -1) {
						Util.showToast(
								context,
								context.getResources().getString(
										R.string.no_selector_socket));
						return;
					}
					CMD36_AddSceneDevice cmd36 = null;
					CMD3A_ModifySceneDevice cmd3a = null;
					if (tran_flag == true) {
						// Transparent path: the power choice goes into byte 13, all 17 bytes are
						// hex-encoded, and a new TranDevice carries them; choosing on puts 0x01
						// there.
						set_air_array[13] = (byte) ischoose;

						String devdata = Util.bytesToHexString(set_air_array);
						tranDevice = new TranDevice(device.getId(),
								device.getPid(), device.getName(),
								device.getPlace(), device.isOnline(), devdata);
						if (device != null) {
							tranDevice.setType(device.getType());
							if (isNew) {
								cmd36 = new CMD36_AddSceneDevice(sceneDevice,
										tranDevice);

							} else {
								cmd3a = new CMD3A_ModifySceneDevice(
										sceneDevice, tranDevice);

							}
						}

					} else if (air_5_flag) {
						// Typed paths change the device object itself: keyval 0, sysflag 0x21,
						// power, the temperature offset (not degrees), mode, speed and the two
						// direction fields.
						airType5Device = (AirType5Device) device;
						airType5Device.setKeyval(0);
						airType5Device.setSysflag(0x21);
						if (ischoose == 0) {
							airType5Device.setPower(false);
						} else {
							airType5Device.setPower(true);
						}
						airType5Device.setTemp(air_tp);
						airType5Device.setMode(air_mode);
						airType5Device.setSpeed(air_wspeed);

						if (air_movew == 1) {
							airType5Device.setAdirect(3);
							airType5Device.setMdirect(0);
						} else {
							airType5Device.setAdirect(0);
							airType5Device.setMdirect(3);
						}
						if (isNew) {
							cmd36 = new CMD36_AddSceneDevice(sceneDevice,
									airType5Device);
						} else {
							cmd3a = new CMD3A_ModifySceneDevice(sceneDevice,
									airType5Device);
						}
					} else if (air_A_flag) {
						airtypeADevice = (AirTypeADevice) device;
						airtypeADevice.setKeyval(0);
						airtypeADevice.setSysflag(0x21);
						if (ischoose == 0) {
							airtypeADevice.setPower(false);
						} else {
							airtypeADevice.setPower(true);
						}
						airtypeADevice.setTemp(air_tp);
						airtypeADevice.setMode(air_mode);
						airtypeADevice.setSpeed(air_wspeed);

						if (air_movew == 1) {
							airtypeADevice.setAdirect(3);
							airtypeADevice.setMdirect(0);
						} else {
							airtypeADevice.setAdirect(0);
							airtypeADevice.setMdirect(3);
						}
						if (isNew) {
							cmd36 = new CMD36_AddSceneDevice(sceneDevice,
									airtypeADevice);
						} else {
							cmd3a = new CMD3A_ModifySceneDevice(sceneDevice,
									airtypeADevice);
						}
					}
					// Of the two commands, only the one matching isNew was built above.
					if (isNew) {
						PublicCmdHelper.getInstance().sendCmd(cmd36);
					} else {
						PublicCmdHelper.getInstance().sendCmd(cmd3a);
					}

				} else {
					Util.showToast(context,
							context.getResources().getString(R.string.er0));
				}
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/**
	 * @Description: 中央空调
	 */
	public void airCentarlDialog() {
		// Central air unit stored in devdata by character position: 0-4 subtype, 4-8 versions,
		// 8-10 innerTempN, 10-12 power, 12-14 mode code, 14-16 wind code and 16 to the end
		// temperature, all in hex. The codes are decoded into small indices, the buttons move
		// those indices within bounds set by the subtype, and confirm re-encodes the whole string.
		cancelDialog();
		ischoose = -1;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.sence_air_centarl_dialog);
		final LinearLayout ll_air_control = (LinearLayout) dialog
				.findViewById(R.id.ll_air_control);
		final Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
		final Button btn_confirm = (Button) dialog
				.findViewById(R.id.btn_confirm);
		final Button btn_open = (Button) dialog.findViewById(R.id.btn_open);
		final Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		final ImageButton iv_tp_down = (ImageButton) dialog
				.findViewById(R.id.iv_tp_down);
		final ImageButton iv_tp_up = (ImageButton) dialog
				.findViewById(R.id.iv_tp_up);
		final ImageButton iv_mode_down = (ImageButton) dialog
				.findViewById(R.id.iv_mode_down);
		final ImageButton iv_mode_up = (ImageButton) dialog
				.findViewById(R.id.iv_mode_up);
		final ImageButton iv_wspeed_down = (ImageButton) dialog
				.findViewById(R.id.iv_wspeed_down);
		final ImageButton iv_wspeed_up = (ImageButton) dialog
				.findViewById(R.id.iv_wspeed_up);
		final TextView tv_device_name = (TextView) dialog
				.findViewById(R.id.tv_device_name);
		final TextView tv_tp = (TextView) dialog.findViewById(R.id.tv_tp);
		final TextView tv_mode = (TextView) dialog.findViewById(R.id.tv_mode);
		final TextView tv_wspeed = (TextView) dialog
				.findViewById(R.id.tv_wspeed);

		tv_device_name.setText(device.getName());
		btn_cancle.setText(context.getResources().getString(R.string.str_cancel));
		btn_confirm.setText(context.getResources().getString(R.string.add));

		// device must be a TranDevice whose devdata is longer than 16 characters, since the
		// temperature is parsed from what follows character 16.
		tranDevice = ((TranDevice) device);
		if (tranDevice != null) {
			subtype = tranDevice.getDevdata().substring(0, 4);
			versions = tranDevice.getDevdata().substring(4, 8);
			innerTempN = tranDevice.getDevdata().substring(8, 10);
			on = tranDevice.getDevdata().substring(10, 12);
			mode = Integer.parseInt(tranDevice.getDevdata().substring(12, 14),
					16);
			wind_speed = Integer.parseInt(tranDevice.getDevdata().substring(14,
					16), 16);
			temp = Integer.parseInt(tranDevice.getDevdata().substring(16), 16);

			if (subtype.equals("0001")) {
				minTemperature = 16;
				maxTemperature = 30;
				// Mode codes to indices for "0001": 161, 162 and 176..180 become 0..6, so code
				// 0xB1 (177) becomes index 3. Unknown codes become 0.
				if (mode == 161) {
					mode = 0;
				} else if (mode == 162) {
					mode = 1;
				} else if (mode == 176) {
					mode = 2;
				} else if (mode == 177) {
					mode = 3;
				} else if (mode == 178) {
					mode = 4;
				} else if (mode == 179) {
					mode = 5;
				} else if (mode == 180) {
					mode = 6;
				} else {
					mode = 0;
				}
			} else if (subtype.equals("0002")) {
				minTemperature = 5;
				maxTemperature = 35;
				// "0002" has three modes: 177, 178 and 180 become 0, 1 and 2.
				if (mode == 177) {
					mode = 0;
				} else if (mode == 178) {
					mode = 1;
				} else if (mode == 180) {
					mode = 2;
				} else {
					mode = 0;
				}
			}
			if (temp == 0)
				temp = 25;
			// Wind codes 160..163 ("A0".."A3") become 0..3, and anything else becomes 0; "A2" is
			// 162 and gives 2.
			if (wind_speed == 160) {
				wind_speed = 0;
			} else if (wind_speed == 161) {
				wind_speed = 1;
			} else if (wind_speed == 162) {
				wind_speed = 2;
			} else if (wind_speed == 163) {
				wind_speed = 3;
			} else {
				wind_speed = 0;
			}

			tv_tp.setText(temp + "℃");
			tv_mode.setText(setCentarlMode(mode));
			tv_wspeed.setText(setCentarlModeWindSpeed(wind_speed));

			// Only editing reads the power field; a new entry keeps ischoose at -1 until on or off
			// is pressed, even though the other values are filled from devdata.
			if (!isNew) {
				if (on.equals("A1")) {
					ischoose = 1;
				} else {
					ischoose = 0;
				}
				btn_confirm.setText(context.getResources().getString(
						R.string.save));
				if (ischoose == 0) {
					ll_air_control.setVisibility(View.GONE);
				}
				if (ischoose >= 1) {
					btn_open.setSelected(true);
				} else {
					btn_close.setSelected(true);
				}
			}
			btn_open.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (ischoose == -1 || ischoose == 0) {
						ischoose = 1;
						btn_close.setSelected(false);
						btn_open.setSelected(true);
						ll_air_control.setVisibility(View.VISIBLE);
					}
				}
			});

			btn_close.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (ischoose == -1 || ischoose == 1) {
						ischoose = 0;
						btn_open.setSelected(false);
						btn_close.setSelected(true);
						ll_air_control.setVisibility(View.GONE);
					}
				}
			});

			iv_tp_down.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// With "0001" the range is 16..30, with "0002" it is 5..35.
					if (temp > minTemperature) {
						temp--;
						tv_tp.setText(temp + "℃");
					}
				}
			});

			iv_tp_up.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (temp < maxTemperature) {
						temp++;
						tv_tp.setText(temp + "℃");
					}
				}
			});

			iv_mode_down.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (mode > 0) {
						mode--;
						tv_mode.setText(setCentarlMode(mode));
					}
				}
			});

			iv_mode_up.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The upper mode bound follows the size of the subtype's table: 6 for "0001"
					// and 2 for "0002".
					if (subtype.equals("0001")) {
						if (mode < 6) {
							mode++;
						}

					} else if (subtype.equals("0002")) {
						if (mode < 2) {
							mode++;
						}

					}
					tv_mode.setText(setCentarlMode(mode));
				}
			});

			iv_wspeed_down.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (wind_speed > 0) {
						wind_speed--;
						tv_wspeed.setText(setCentarlModeWindSpeed(wind_speed));
					}
				}
			});
			iv_wspeed_up.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (wind_speed < 3) {
						wind_speed++;
						tv_wspeed.setText(setCentarlModeWindSpeed(wind_speed));
					}
				}
			});

			btn_cancle.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();

				}
			});

			btn_confirm.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (PublicCmdHelper.getInstance().isConnected()) {
						if (ischoose == -1) {
							Util.showToast(
									context,
									context.getResources().getString(
											R.string.no_selector_socket));
							return;
						}
						// Rebuilds devdata from the saved header fields, the power flag and the
						// unit's own codes for the chosen indices (the reverse of the mapping
						// above), so mode 3, wind 1 and 26℃ on a "0001" unit append "B1A11a".
						int[] codes = subtype.equals("0001") ? new int[] { 161, 162, 176, 177, 178, 179, 180 }
								: subtype.equals("0002") ? new int[] { 177, 178, 180 } : null;
						// Every mode and wind code is 160 or more, so toHexString gives two digits
						// without padding; the temperature is padded to two lowercase digits, so 9
						// becomes "09".
						tranDevice.setDevdata(subtype + versions + innerTempN
								+ (ischoose == 1 ? "A1" : "A0")
								+ Integer.toHexString(codes == null ? mode : codes[mode]).toUpperCase()
								+ Integer.toHexString(160 + wind_speed).toUpperCase()
								+ String.format("%02x", temp));
						if (isNew) {
							CMD36_AddSceneDevice msg = new CMD36_AddSceneDevice(
									sceneDevice, tranDevice);
							PublicCmdHelper.getInstance().sendCmd(msg);
						} else {
							CMD3A_ModifySceneDevice msg = new CMD3A_ModifySceneDevice(
									sceneDevice, tranDevice);
							PublicCmdHelper.getInstance().sendCmd(msg);
						}
					} else {
						Util.showToast(context, context.getResources()
								.getString(R.string.er0));
					}
					dialog.dismiss();
				}
			});

			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * 透传
	 * 
	 */
	public void HeaterDialog() {
		// Transparent on/off device: when editing, characters 12-14 equal to "80" mean on and
		// anything else off. Confirm writes "67" (103 in hex) into characters 8-10 and "80" or
		// "00" into characters 12-14 of the device's own devdata.
		cancelDialog();
		ischoose = -1;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.sence_normal_dialog);
		final Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
		final Button btn_confirm = (Button) dialog
				.findViewById(R.id.btn_confirm);
		final Button btn_open = (Button) dialog.findViewById(R.id.btn_open);
		final Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		TextView textView = (TextView) dialog
				.findViewById(R.id.normal_dialog_title);
		textView.setText(device.getName());
		btn_confirm.setText(context.getResources().getString(R.string.add));
		final TranDevice tranDevice = ((TranDevice) device);
		String s1;
		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
			s1 = tranDevice.getDevdata().substring(12, 14);

			if (s1.equals("80")) {
				btn_open.setSelected(true);
				btn_close.setSelected(false);
				ischoose = 1;
			} else {
				btn_open.setSelected(false);
				btn_close.setSelected(true);
				ischoose = 0;
			}
		}
		btn_open.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischoose == -1 || ischoose == 0) {
					ischoose = 1;
					btn_close.setSelected(false);
					btn_open.setSelected(true);
				}
			}
		});

		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischoose == -1 || ischoose == 1) {
					ischoose = 0;
					btn_open.setSelected(false);
					btn_close.setSelected(true);
				}
			}
		});
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PublicCmdHelper.getInstance().isConnected()) {
					if (ischoose == -1) {
						Util.showToast(
								context,
								context.getResources().getString(
										R.string.no_selector_socket));
						return;
					}
					TranDevice tranDevice = (TranDevice) device;
					StringBuffer str = new StringBuffer(
							tranDevice.getDevdata());
					str.replace(8, 10, Integer.toHexString(103));
					if (ischoose == 0) {
						str.replace(12, 14, "00");
					} else {
						str.replace(12, 14, "80");
					}
					tranDevice.setDevdata(str.toString());
					if (isNew) {
						CMD36_AddSceneDevice cmd36_AddSceneDevice = new CMD36_AddSceneDevice(
								sceneDevice, tranDevice);
						PublicCmdHelper.getInstance()
								.sendCmd(cmd36_AddSceneDevice);
					} else {
						CMD3A_ModifySceneDevice cmd3a_ModifySceneDevice = new CMD3A_ModifySceneDevice(
								sceneDevice, tranDevice);
						PublicCmdHelper.getInstance().sendCmd(
								cmd3a_ModifySceneDevice);
					}
				} else {
					Util.showToast(context,
							context.getResources().getString(R.string.er0));
				}
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 晾衣架
	 */
	public void AirerDialog() {
		// Clothes airer with four switches, of which at most one stays checked. Editing decodes
		// characters 10-12 to bits; confirm encodes the checked switch back into that place in the
		// device's own devdata. No switch has to be on, so all off is saved as eight zero bits.
		cancelDialog();
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.sence_airer_dialog);
		final Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
		final Button btn_confirm = (Button) dialog
				.findViewById(R.id.btn_confirm);
		final SwitchButton swbtn_bakedry = (SwitchButton) dialog
				.findViewById(R.id.swbtn_bakedry);
		final SwitchButton swbtn_winddry = (SwitchButton) dialog
				.findViewById(R.id.swbtn_winddry);
		final SwitchButton swbtn_disinfection = (SwitchButton) dialog
				.findViewById(R.id.swbtn_disinfection);
		final SwitchButton swbtn_lighting = (SwitchButton) dialog
				.findViewById(R.id.swbtn_lighting);
		final TextView tv_device_name = (TextView) dialog
				.findViewById(R.id.tv_device_name);

		tv_device_name.setText(device.getName());
		btn_confirm.setText(context.getResources().getString(R.string.add));

		String disinfection;
		String bakedry_mode;
		String winddry_mode;
		String lighting;
		String state;

		TranDevice tranDevice = (TranDevice) device;
		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
			// Characters 10 to 12 are read as a binary string. Position 3 is disinfection, 5 bake
			// dry, 6 wind dry and 7 lighting. Wind dry set together with bake dry is shown as bake
			// dry. Bake dry set alone is also shown as bake dry.
			state = Tool_TypeTranslated.hexString2binaryString(tranDevice
					.getDevdata().substring(10, 12));
			disinfection = state.substring(3, 4);
			bakedry_mode = state.substring(5, 6);
			winddry_mode = state.substring(6, 7);
			lighting = state.substring(7, 8);
			if (winddry_mode.equals("0") && bakedry_mode.equals("0")) {
				swbtn_bakedry.setChecked(false);
				swbtn_winddry.setChecked(false);
			} else if (winddry_mode.equals("1") && bakedry_mode.equals("0")) {
				swbtn_winddry.setChecked(true);
				swbtn_bakedry.setChecked(false);
			} else if (bakedry_mode.equals("1")) {
				swbtn_bakedry.setChecked(true);
				swbtn_winddry.setChecked(false);
			}
			if (disinfection.equals("1")) {
				swbtn_disinfection.setChecked(true);
			} else {
				swbtn_disinfection.setChecked(false);
			}
			if (lighting.equals("1")) {
				swbtn_lighting.setChecked(true);
			} else {
				swbtn_lighting.setChecked(false);
			}
		}

		swbtn_bakedry
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking any switch unchecks the other three, which keeps at most one
						// bit set in the value confirm builds.
						if (isChecked) {
							swbtn_bakedry.setChecked(true);
							swbtn_disinfection.setChecked(false);
							swbtn_lighting.setChecked(false);
							swbtn_winddry.setChecked(false);
						} else {
							swbtn_bakedry.setChecked(false);
						}
					}
				});

		swbtn_winddry
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							swbtn_winddry.setChecked(true);
							swbtn_disinfection.setChecked(false);
							swbtn_bakedry.setChecked(false);
							swbtn_lighting.setChecked(false);
						} else {
							swbtn_winddry.setChecked(false);
						}
					}
				});

		swbtn_disinfection
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							swbtn_disinfection.setChecked(true);
							swbtn_lighting.setChecked(false);
							swbtn_bakedry.setChecked(false);
							swbtn_winddry.setChecked(false);
						} else {
							swbtn_disinfection.setChecked(false);
						}
					}
				});

		swbtn_lighting
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							swbtn_lighting.setChecked(true);
							swbtn_disinfection.setChecked(false);
							swbtn_bakedry.setChecked(false);
							swbtn_winddry.setChecked(false);
						} else {
							swbtn_lighting.setChecked(false);
						}
					}
				});
		
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PublicCmdHelper.getInstance().isConnected()) {
					TranDevice tranDevice = (TranDevice) device;
					StringBuffer state = new StringBuffer("00000000");
					// Only one bit is set, in this priority order: wind dry at index 6, bake dry
					// at 5, disinfection at 3, lighting at 7. Wind dry alone gives "00000010".
					if (swbtn_winddry.isChecked()) {
						state.replace(6, 7, "1");
					} else if (swbtn_bakedry.isChecked()) {
						state.replace(5, 6, "1");
					} else if (swbtn_disinfection.isChecked()) {
						state.replace(3, 4, "1");
					} else if (swbtn_lighting.isChecked()) {
						state.replace(7, 8, "1");
					}
					StringBuffer str = new StringBuffer(tranDevice.getDevdata());
					str.replace(10, 12, Tool_TypeTranslated.binaryString2hexString(state.toString()));
					tranDevice.setDevdata(str.toString());
					if (isNew) {
						CMD36_AddSceneDevice cmd36_AddSceneDevice = new CMD36_AddSceneDevice(sceneDevice, tranDevice);
						PublicCmdHelper.getInstance().sendCmd(cmd36_AddSceneDevice);
					} else {
						CMD3A_ModifySceneDevice cmd3a_ModifySceneDevice = new CMD3A_ModifySceneDevice(
								sceneDevice, tranDevice);
						PublicCmdHelper.getInstance().sendCmd(cmd3a_ModifySceneDevice);
					}
				} else {
					Util.showToast(context,
							context.getResources().getString(R.string.er0));
				}
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 定时插座
	 * 
	 */
	public void TimerPlugDialog() {
		// Timer plug: the first bit of characters 8-12, decoded to binary, is the power state.
		// Confirm changes only that bit and writes the re-encoded hex back, so the other bits of
		// that field keep their stored values.
		cancelDialog();
		ischoose = -1;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.sence_normal_dialog);
		final Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
		final Button btn_confirm = (Button) dialog
				.findViewById(R.id.btn_confirm);
		final Button btn_open = (Button) dialog.findViewById(R.id.btn_open);
		final Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		TextView textView = (TextView) dialog
				.findViewById(R.id.normal_dialog_title);
		textView.setText(device.getName());
		btn_confirm.setText(context.getResources().getString(R.string.add));
		final TranDevice tranDevice;
		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
			tranDevice = ((TranDevice) device);
			String st = Tool_TypeTranslated
					.hexString2binaryString(tranDevice.getDevdata().substring(
							8, 12));
			// Editing needs devdata of at least 12 characters; a leading 1 bit means on.
			if (st.substring(0, 1).equals("1")) {
				btn_open.setSelected(true);
				ischoose = 1;
			} else {
				btn_open.setSelected(false);
				btn_close.setSelected(true);
				ischoose = 0;
			}
		}
		btn_open.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischoose == -1 || ischoose == 0) {
					ischoose = 1;
					btn_close.setSelected(false);
					btn_open.setSelected(true);
				}
			}
		});

		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischoose == -1 || ischoose == 1) {
					ischoose = 0;
					btn_open.setSelected(false);
					btn_close.setSelected(true);
				}
			}
		});
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PublicCmdHelper.getInstance().isConnected()) {
					if (ischoose == -1) {
						Util.showToast(
								context,
								context.getResources().getString(
										R.string.no_selector_socket));
						return;
					}

					TranDevice tranDevice = (TranDevice) device;
					StringBuffer str = new StringBuffer(
							tranDevice.getDevdata());
					StringBuffer str4 = new StringBuffer(
							Tool_TypeTranslated.hexString2binaryString(str
									.substring(8, 12)));
					if (ischoose == 0) {
						str4.replace(0, 1, "0");
					} else {
						str4.replace(0, 1, "1");
					}
					str.replace(8, 12,
							Tool_TypeTranslated.binaryString2hexString(str4
									.toString()));
					tranDevice.setDevdata(str.toString());
					if (isNew) {
						CMD36_AddSceneDevice cmd36_AddSceneDevice = new CMD36_AddSceneDevice(
								sceneDevice, tranDevice);
						PublicCmdHelper.getInstance()
								.sendCmd(cmd36_AddSceneDevice);
					} else {
						CMD3A_ModifySceneDevice cmd3a_ModifySceneDevice = new CMD3A_ModifySceneDevice(
								sceneDevice, tranDevice);
						PublicCmdHelper.getInstance().sendCmd(
								cmd3a_ModifySceneDevice);
					}
				} else {
					Util.showToast(context,
							context.getResources().getString(R.string.er0));
				}
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * 智能浴霸
	 * 
	 */
	public void BathHeaterDialog() {
		// Bath heater with five on/off pairs kept as the first five bits of characters 4-6 decoded
		// to binary: bit 0 warm one, 1 warm two, 2 ventilation, 3 blow, 4 light. Pre-filling needs
		// devdata of at least 10 characters, and shorter data leaves all buttons unselected.
		cancelDialog();
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.sence_bath_heater_dialog);
		Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
		Button btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
		final Button btn_warmone_closed = (Button) dialog
				.findViewById(R.id.btn_warmone_closed);
		final Button btn_warmone_open = (Button) dialog
				.findViewById(R.id.btn_warmone_open);
		final Button btn_warmtwo_closed = (Button) dialog
				.findViewById(R.id.btn_warmtwo_closed);
		final Button btn_warmtwo_open = (Button) dialog
				.findViewById(R.id.btn_warmtwo_open);
		final Button btn_ventilation_closed = (Button) dialog
				.findViewById(R.id.btn_ventilation_closed);
		final Button btn_ventilation_open = (Button) dialog
				.findViewById(R.id.btn_ventilation_open);
		final Button btn_blow_closed = (Button) dialog
				.findViewById(R.id.btn_blow_closed);
		final Button btn_blow_open = (Button) dialog
				.findViewById(R.id.btn_blow_open);
		final Button btn_light_closed = (Button) dialog
				.findViewById(R.id.btn_light_closed);
		final Button btn_light_open = (Button) dialog
				.findViewById(R.id.btn_light_open);
		
		TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
		txt_title.setText(device.getName());
		btn_confirm.setText(context.getResources().getString(R.string.add));

		TranDevice tranDevice = ((TranDevice) device);

		if (!isNew) {
			btn_confirm.setText(context.getResources().getString(R.string.save));
			if(tranDevice.getDevdata().length() >= 10){
				String s2 = Tool_TypeTranslated.hexString2binaryString(tranDevice.getDevdata().substring(4,6));
				if (s2.substring(0, 1).equals("1")) {
					btn_warmone_open.setSelected(true);
				} else {
					btn_warmone_open.setSelected(false);
					btn_warmone_closed.setSelected(true);
				}
				if (s2.substring(1, 2).equals("1")) {
					btn_warmtwo_open.setSelected(true);
				} else {
					btn_warmtwo_open.setSelected(false);
					btn_warmtwo_closed.setSelected(true);
				}
				
				if (s2.substring(2, 3).equals("1")) {
					btn_ventilation_open.setSelected(true);
				} else {
					btn_ventilation_open.setSelected(false);
					btn_ventilation_closed.setSelected(true);
				}
				
				if (s2.substring(3, 4).equals("1")) {
					btn_blow_open.setSelected(true);
				} else {
					btn_blow_open.setSelected(false);
					btn_blow_closed.setSelected(true);
				}
				
				if (s2.substring(4, 5).equals("1")) {
					btn_light_open.setSelected(true);
				} else {
					btn_light_open.setSelected(false);
					btn_light_closed.setSelected(true);
				}
			}
		}
		btn_warmone_open.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn_warmone_closed.setSelected(false);
				btn_warmone_open.setSelected(true);
			}
		});

		btn_warmone_closed.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn_warmone_open.setSelected(false);
				btn_warmone_closed.setSelected(true);
			}
		});	
		btn_warmtwo_open.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn_warmtwo_closed.setSelected(false);
				btn_warmtwo_open.setSelected(true);
			}
		});

		btn_warmtwo_closed.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn_warmtwo_open.setSelected(false);
				btn_warmtwo_closed.setSelected(true);
			}
		});
		
		btn_ventilation_open.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn_ventilation_closed.setSelected(false);
				btn_ventilation_open.setSelected(true);
			}
		});

		btn_ventilation_closed.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn_ventilation_open.setSelected(false);
				btn_ventilation_closed.setSelected(true);
			}
		});
		
		btn_blow_open.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn_blow_closed.setSelected(false);
				btn_blow_open.setSelected(true);
			}
		});

		btn_blow_closed.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn_blow_open.setSelected(false);
				btn_blow_closed.setSelected(true);
			}
		});
		
		btn_light_open.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn_light_closed.setSelected(false);
				btn_light_open.setSelected(true);
			}
		});

		btn_light_closed.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn_light_open.setSelected(false);
				btn_light_closed.setSelected(true);
			}
		});
		
		btn_cancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		btn_confirm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (PublicCmdHelper.getInstance().isConnected()) {
					TranDevice tranDevice = (TranDevice) device;
					StringBuffer str = new StringBuffer(
							tranDevice.getDevdata());
					StringBuffer str1 = new StringBuffer(
							Tool_TypeTranslated.hexString2binaryString(str.substring(4,6)));
					
					// A pair with neither button selected is written as 0, the same as off.
					if (btn_warmone_open.isSelected()) {
						str1.replace(0, 1, "1");
					} else {
						str1.replace(0, 1, "0");
					}
					
					if (btn_warmtwo_open.isSelected()) {
						str1.replace(1, 2, "1");
					} else {
						str1.replace(1, 2, "0");
					}
					
					if (btn_ventilation_open.isSelected()) {
						str1.replace(2, 3, "1");
					} else {
						str1.replace(2, 3, "0");
					}
					
					if (btn_blow_open.isSelected()) {
						str1.replace(3, 4, "1");
					} else {
						str1.replace(3, 4, "0");
					}
					
					if (btn_light_open.isSelected()) {
						str1.replace(4, 5, "1");
					} else {
						str1.replace(4, 5, "0");
					}

					// The same encoded byte goes into characters 4-6 and 6-8; bits 5 to 7 keep the
					// values read from characters 4-6.
					str.replace(4, 6, Tool_TypeTranslated.binaryString2hexString(str1.toString()));
					str.replace(6, 8, Tool_TypeTranslated.binaryString2hexString(str1.toString()));
					
					tranDevice.setDevdata(str.toString());

					if (isNew) {
						CMD36_AddSceneDevice cmd36_AddSceneDevice = new CMD36_AddSceneDevice(sceneDevice, tranDevice);
						PublicCmdHelper.getInstance().sendCmd(cmd36_AddSceneDevice);
					} else {
						CMD3A_ModifySceneDevice cmd3a_ModifySceneDevice = new CMD3A_ModifySceneDevice(sceneDevice, tranDevice);
						PublicCmdHelper.getInstance().sendCmd(cmd3a_ModifySceneDevice);
					}
				} else {
					Util.showToast(context, context.getResources().getString(
							R.string.er0));
				}
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	

	/**
	 * Closes the previous dialog, if there is one, before a builder method replaces the dialog
	 * field.
	 */
	private void cancelDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 2 gives the manual label; 1 and every other value give the auto label.
	 */
	private String setMoveWind(int checkMoveWind) {
		return (checkMoveWind == 1 ? context.getResources().getString(
				R.string.air_model_auto) : (checkMoveWind == 2 ? context
				.getResources().getString(R.string.air_move_wind_manual)
				: context.getResources().getString(R.string.air_model_auto)));
	}

	/**
	 * 0 auto, 1 low, 2 middle, 3 high; out-of-range values fall back to auto.
	 */
	private String setWindSpeed(int wind) {
		return (wind == 0 ? context.getResources().getString(
				R.string.air_model_auto) : (wind == 1 ? context.getResources()
				.getString(R.string.air_wind_speed_low) : (wind == 2 ? context
				.getResources().getString(R.string.air_wind_speed_middle)
				: (wind == 3 ? context.getResources().getString(
						R.string.air_wind_speed_high) : context.getResources()
						.getString(R.string.air_model_auto)))));
	}

	/**
	 * Indices 0..4 match the range the mode buttons allow; any other value falls back to auto.
	 */
	private String setMode(int mode) {
		return (mode == 0 ? context.getResources().getString(
				R.string.air_model_auto) : (mode == 1 ? context.getResources()
				.getString(R.string.air_model_make_cold) : (mode == 2 ? context
				.getResources().getString(R.string.air_model_remove_wet)
				: (mode == 3 ? context.getResources().getString(
						R.string.air_model_song_wind) : (mode == 4 ? context
						.getResources().getString(R.string.air_model_make_hot)
						: context.getResources().getString(
								R.string.air_model_auto))))));
	}

	/**
	 * Labels follow the order of the subtype's table that airCentarlDialog decodes into; an index
	 * outside the table, or an unknown subtype, falls through to the make-cold label.
	 */
	private String setCentarlMode(int mode) {
		if (subtype.equals("0001")) {
			if (mode == 0) {
				return context.getResources().getString(
						R.string.air_model_cold_wind);
			} else if (mode == 1) {
				return context.getResources().getString(
						R.string.air_model_warm_wind);
			} else if (mode == 2) {
				return context.getResources().getString(
						R.string.air_model_auto);
			} else if (mode == 3) {
				return context.getResources().getString(
						R.string.air_model_make_cold);
			} else if (mode == 4) {
				return context.getResources().getString(
						R.string.air_model_remove_wet);
			} else if (mode == 5) {
				return context.getResources().getString(
						R.string.air_model_make_hot);
			} else if (mode == 6) {
				return context.getResources().getString(
						R.string.air_model_song_wind);
			}
		} else if (subtype.equals("0002")) {
			if (mode == 0) {
				return context.getResources().getString(
						R.string.air_model_make_hot);
			} else if (mode == 1) {
				return context.getResources().getString(
						R.string.air_model_make_cold);
			} else if (mode == 2) {
				return context.getResources().getString(
						R.string.air_model_song_wind);
			}
		}
		return context.getResources().getString(R.string.air_model_make_cold);
	}

	/**
	 * The order is reversed from setWindSpeed: 1 is high and 3 is low.
	 */
	private String setCentarlModeWindSpeed(int wind) {
		return (wind == 0 ? context.getResources().getString(
				R.string.air_model_auto) : (wind == 1 ? context.getResources()
				.getString(R.string.air_wind_speed_high) : (wind == 2 ? context
				.getResources().getString(R.string.air_wind_speed_middle)
				: (wind == 3 ? context.getResources().getString(
						R.string.air_wind_speed_low) : context.getResources()
						.getString(R.string.air_model_auto)))));
	}

	private void judgeType() {
		// 254: transparent transmission device, 10: type A air conditioner, 5: type 5 air conditioner
		if (device.getType() == 254) {
			// Each matched branch sets one flag and clears the other two; any other type changes
			// none of them, so flags from an earlier call stay as they were.
			tranDevice = ((TranDevice) device);
			tran_flag = true;
			air_A_flag = false;
			air_5_flag = false;

		} else if (device.getType() == 10) {

			airtypeADevice = (AirTypeADevice) device;
			air_A_flag = true;
			air_5_flag = false;
			tran_flag = false;

		} else if (device.getType() == 5) {
			airType5Device = (AirType5Device) device;
			air_5_flag = true;
			air_A_flag = false;
			tran_flag = false;
		}

	}

	/**
	 * Maps a step 0..10 to its percentage label (step times 10 plus "%") and, as a side effect,
	 * sets str_instructions to the code that confirm writes. Step 4 returns "40%" and sets "06".
	 */
	public String CallBackData(int instructions) {
		String str = null;
		switch (instructions) {
		case 0:
			str_instructions = "0B";
			str = "0";
			break;
		case 1:
			str_instructions = "09";
			str = "10";
			break;
		case 2:
			str_instructions = "08";
			str = "20";
			break;
		case 3:
			str_instructions = "07";
			str = "30";
			break;
		case 4:
			str_instructions = "06";
			str = "40";
			break;
		case 5:
			str_instructions = "05";
			str = "50";
			break;
		case 6:
			str_instructions = "04";
			str = "60";
			break;
		case 7:
			str_instructions = "03";
			str = "70";
			break;
		case 8:
			str_instructions = "02";
			str = "80";
			break;
		case 9:
			str_instructions = "01";
			str = "90";
			break;
		case 10:
			str_instructions = "00";
			str = "100";
			break;
		}
		return str + "%";
	}

}
