/*
 * Shows and controls one curtain device, looked up in GlobalData by the "device_id" intent extra.
 * Two device types are handled. Type 30 is a TranDevice whose hex devdata string carries a
 * four-character code at positions 8 to 12 and a two-character level at 12 to 14, and a ScaleView
 * shows that level. Type 16 uses a power-channel list: channel 0 is open, channel 1 is close, and
 * an optional channel 2 is pause. Button presses write new state into the shared device object and
 * pass it to send(), while server and LAN replies re-run initData and then redraw through
 * refreshView or ChangeSatet.
 */
package com.prirolia.activities.curtain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.custom_view.ScaleView;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD61_ServerBeginMatchStatus;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class Curtain_Activity extends ParActivity implements View.OnClickListener {
	Device device;
	ImageView backIM;
	TextView titleT;
	Button curtain_close, curtain_open, curtain_stop;
	ImageView curtain_time;
	ImageView curtain_match;
	ScaleView scaleView;
	String device_id;
	RelativeLayout layout_scaleview;
	Context context = this;
	String scale;
	/**
	 * Two hex characters written into devdata positions 12 to 14, set from the scale view or read
	 * back by refreshView.
	 */
	String instructions = "00";
	/**
	 * Last direction sent or seen for a type-16 device: 0 none, 1 open, 2 close; curtainPasue
	 * reads it to rebuild the power list.
	 */
	int action = 0;
	Power power;
	Power power1;
	Power power2;
	List<Power> list = new ArrayList<Power>();
	/**
	 * Level 0 to 10 parsed in refreshView; the layout listener reads it later, so it must be a
	 * field and not a local.
	 */
	int i = 0;
	/**
	 * Stays true until the first global-layout callback has updated the scale view.
	 */
	boolean isFist = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_curtain);
		device_id = getIntent().getStringExtra("device_id");
		initData();
		findViews();
		if (device != null) {
			if (device.getType() == 30) {
				refreshView();
			} else if (device.getType() == 16) {
				ChangeSatet();
			}
		}
		initEventListener();
		// arg1 9 carries a control result and 97 a pairing-start status; the toast for 97 shows
		// only when the status reports success.
		setCallbackListerner(new ParActivity.OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message message) {
				switch (message.arg1) {
				case 9:
					CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) message.obj;
					// Looks the device up again before applying the result, so the power lands on
					// the current GlobalData entry. Replies for other devices are ignored.
					initData();
					if (device != null && device.getId().equals(cmd09.getStatus().getId())) {
						device.setPower(cmd09.getStatus().getPower());
						if (device.getType() == 30) {
							refreshView();
						} else if (device.getType() == 16) {
							ChangeSatet();
						}
					}
					break;
				case 97:
					CMD61_ServerBeginMatchStatus cmd61 = (CMD61_ServerBeginMatchStatus) message.obj;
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
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("窗帘主页"); // 统计页面
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("窗帘主页");
		MobclickAgent.onPause(context);
	}

	/**
	 * Linear search under the GlobalData list's lock. If no id matches, device keeps its previous
	 * value, which is null on the first call. Any exception, such as one from an entry with a null
	 * id, is printed and swallowed.
	 */
	private void initData() {
		try {
			if (device_id != null) {
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			} else {
				Util.showToast(context, context.getResources().getString(R.string.er113));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void findViews() {
		backIM = (ImageView) findViewById(R.id.img_backIM);
		titleT = (TextView) findViewById(R.id.titleTV);
		curtain_close = (Button) findViewById(R.id.curtain_close);
		curtain_open = (Button) findViewById(R.id.curtain_open);
		curtain_stop = (Button) findViewById(R.id.curtain_stop);
		curtain_time = (ImageView) findViewById(R.id.curtain_time);
		curtain_match = (ImageView) findViewById(R.id.curtain_match);
		layout_scaleview = (RelativeLayout) findViewById(R.id.layout_scaleview);
		// The scale view and its listener are wired only for type 30, so scaleView stays null for
		// every other type.
		if(device != null){
			if (device.getType() == 30) {
				scaleView = (ScaleView) findViewById(R.id.scaleView);
				layout_scaleview.setVisibility(View.VISIBLE);
				scaleView.setCallBackListener(new ScaleView.CallBackListener() {

					@Override
					public void CallBack(int progress) {
						// Each slider move sets both devdata fields and sends at once. The level
						// is inverted in tens: progress 35 gives 3, then "07"; 0 gives "0A"; 100
						// gives "00". Progress of 110 or more keeps the previous instructions.
						scale = "0101";
						int ii = progress / 10;
						switch (ii) {
						case 0:
							instructions = "0A";
							break;
						case 1:
							instructions = "09";
							break;
						case 2:
							instructions = "08";
							break;
						case 3:
							instructions = "07";
							break;
						case 4:
							instructions = "06";
							break;
						case 5:
							instructions = "05";
							break;
						case 6:
							instructions = "04";
							break;
						case 7:
							instructions = "03";
							break;
						case 8:
							instructions = "02";
							break;
						case 9:
							instructions = "01";
							break;
						case 10:
							instructions = "00";
							break;

						default:
							break;
						}
						sendData();
					}
				});
			}
			titleT.setText(device.getName());
		}
		if (device != null) {
			if (device.getType() == 30) {
				refreshView();
			} else if (device.getType() == 16) {
				ChangeSatet();
			}
		}
	}

	private void initEventListener() {
		curtain_close.setOnClickListener(this);
		curtain_stop.setOnClickListener(this);
		curtain_open.setOnClickListener(this);
		curtain_time.setOnClickListener(this);
		curtain_match.setOnClickListener(this);
		backIM.setOnClickListener(this);
	}

	/**
	 * Only valid for type 30, because it casts device to TranDevice. Devdata shorter than 14
	 * characters leaves the view untouched.
	 */
	public void refreshView() {
		if (device != null) {
			TranDevice device2 = (TranDevice) device;
			if (device2.getDevdata().length() >= 14) {
				scale = device2.getDevdata().substring(8, 12);
				instructions = device2.getDevdata().substring(12, 14);
				// Maps the status code to a button highlight: E080 to open, E040 to close, and
				// both E020 and E001 to stop. Other codes leave the highlight as it was.
				if (scale.equals("E080")) {
					curtainOperation(0);
				} else if (scale.equals("E040")) {
					curtainOperation(2);
				} else if (scale.equals("E020")) {
					curtainOperation(1);
				} else if (scale.equals("E001")) {
					curtainOperation(1);
				}
				// The level pair is parsed as hex and capped at 10, then drawn as 10 - i. For
				// example, "07" becomes 7 and draws 3, and "0C" becomes 12, is capped to 10, and
				// draws 0. A non-hex pair throws NumberFormatException out of this method.
				i = Integer.parseInt(instructions, 16);
				if (i > 10) {
					i = 10;
				}
				// On the first call the ScaleView may not be laid out yet, so the update waits for
				// the first layout and then removes its own listener. Later calls go through
				// runOnUiThread, which runs at once on the UI thread and posts otherwise.
				if (isFist) {
					scaleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							scaleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							scaleView.update(-i + 10);
							isFist = false;
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							scaleView.update(-i + 10);									
						}
					});
				}
			}
		}
	}

	@Override
	public void receiveCMDFC(Message message) {
		super.receiveCMDFC(message);
		initData();
		if (device != null) {
			if (device.getType() == 30) {
				refreshView();
			} else if (device.getType() == 16) {
				ChangeSatet();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (device != null) {
			switch (v.getId()) {
			case R.id.txt_right:
				Intent intent = new Intent(this, Device_MsgActivity.class);
				intent.putExtra("device_id", device_id);
				startActivity(intent);
				break;
			case R.id.img_backIM:
				onBackPressed();
				break;
			case R.id.curtain_open:
				if (!device.isOnline()) {
					Util.showToast(context, context.getResources().getString(R.string.er105));
					break;
				}
				curtainOperation(0);
				if (device.getType() == 30) {
					scale = "8080";
					sendData();
				} else
					curtainOpen();
				break;
			case R.id.curtain_stop:
				if (!device.isOnline()) {
					Util.showToast(context, context.getResources().getString(R.string.er105));
					break;
				}
				curtainOperation(1);
				if (device.getType() == 30) {
					scale = "2020";
					sendData();
				} else
					curtainPasue();
				break;
			case R.id.curtain_close:
				if (!device.isOnline()) {
					Util.showToast(context, context.getResources().getString(R.string.er105));
					break;
				}
				curtainOperation(2);
				if (device.getType() == 30) {
					scale = "4040";
					sendData();
				} else
					curtainClose();
				break;
			case R.id.curtain_match:
				// Starts pairing for this device with the value 0x80; a success comes back through
				// message 97 or lanMatchSuccess.
				sendMatchData(device, 0x80);
				break;
			// 窗帘电机定时
			case R.id.curtain_time:
				Intent intent1 = new Intent(this, TimerActivity.class);
				intent1.putExtra("device_id", device_id);
				startActivity(intent1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Changes devdata in place on the shared device, then sends it. With scale "8080" and
	 * instructions "05", positions 8 to 13 become "808005" and the rest stays as it was. Devdata
	 * shorter than 14 characters sends nothing.
	 */
	public void sendData() {
		if (device != null) {
			if (!device.isOnline()) {
				Util.showToast(context, context.getResources().getString(R.string.er105));
			} else {
				TranDevice device2 = (TranDevice) device;
				if (device2.getDevdata().length() >= 14) {
					StringBuffer buffer = new StringBuffer(device2.getDevdata());
					buffer.replace(8, 12, String.valueOf(scale));
					buffer.replace(12, 14, String.valueOf(instructions));
					device2.setDevdata(buffer.toString());
					send(device2);
				}
			}
		}
	}

	/**
	 * Builds a fresh list with channel 0 on and the others off, and records action 1. A power list
	 * whose size is neither 2 nor 3 leaves the new list empty, and that empty list is still set
	 * and sent.
	 */
	private void curtainOpen() {
		if (device != null) {
			curtainOperation(0);
			action = 1;
			list = new ArrayList<Power>();
			if (device.getPower().size() == 2) {
				power = new Power(0, true);
				power1 = new Power(1, false);
				list.add(power);
				list.add(power1);
			} else if (device.getPower().size() == 3) {
				power = new Power(0, true);
				power1 = new Power(1, false);
				power2 = new Power(2, false);
				list.add(power);
				list.add(power1);
				list.add(power2);
			}
			device.setPower(list);
			send(device);
		}
	}

	/**
	 * Mirror of curtainOpen with channel 1 on and action 2; it has the same empty-list case for
	 * other sizes.
	 */
	private void curtainClose() {
		if (device != null) {
			curtainOperation(2);
			action = 2;
			list = new ArrayList<Power>();
			if (device.getPower().size() == 2) {
				power = new Power(0, false);
				power1 = new Power(1, true);
				list.add(power);
				list.add(power1);
			} else if (device.getPower().size() == 3) {
				power = new Power(0, false);
				power1 = new Power(1, true);
				power2 = new Power(2, false);
				list.add(power);
				list.add(power1);
				list.add(power2);
			}
			device.setPower(list);
			send(device);
		}
	}

	/**
	 * With two channels, pause re-sends the last direction's state and then clears action; if
	 * action was already 0, the list stays empty and nothing is sent. With three channels only
	 * channel 2 is turned on. A null power list sends nothing.
	 */
	private void curtainPasue() {
		if (device != null) {
			curtainOperation(1);
			list = new ArrayList<Power>();
			if (device.getPower() != null) {
				if (device.getPower().size() == 2) {
					if (action == 1) {
						power = new Power(0, true);
						power1 = new Power(1, false);
					} else if (action == 2) {
						power = new Power(0, false);
						power1 = new Power(1, true);
					}
					if (action != 0) {
						list.add(power);
						list.add(power1);
					}
					action = 0;
				} else if (device.getPower().size() == 3) {
					power = new Power(0, false);
					power1 = new Power(1, false);
					power2 = new Power(2, true);
					list.add(power);
					list.add(power1);
					list.add(power2);
				}
				if (list == null || list.size() == 0) {
					return;
				} else {
					device.setPower(list);
					send(device);
				}
			}
		}
	}

	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		initData();
		if (device != null) {
			if (device.getType() == 30) {
				refreshView();
			} else if (device.getType() == 16) {
				ChangeSatet();
			}
		}
	}

	@Override
	public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {
		super.lanReceiveStatusChangeNotification(serverCmd);
		initData();
		if (device != null) {
			if (device.getType() == 30) {
				refreshView();
			} else if (device.getType() == 16) {
				ChangeSatet();
			}
		}
	}

	@Override
	protected void lanMatchSuccess() {
		super.lanMatchSuccess();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
			}
		});
	}

	/**
	 * Selects open for 0, stop for 1 and close for 2. Any other value, such as the 3 that
	 * ChangeSatet passes, clears all three buttons.
	 */
	public void curtainOperation(final int i) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				curtain_open.setSelected(i == 0 ? true : false);
				curtain_stop.setSelected(i == 1 ? true : false);
				curtain_close.setSelected(i == 2 ? true : false);
			}
		});
	}

	/**
	 * Needs a non-null device, which every caller checks first. With two channels the highlight
	 * changes only after a local open or close has set action: open on gives action 1, close on
	 * gives action 2, and both off clears the highlight. Three channels are checked in the order
	 * open, close, pause. Fewer than two channels change nothing.
	 */
	public void ChangeSatet() {
		List<Power> pow = device.getPower();
		if (pow != null) {
			int size = pow.size();
			try {
				if (size >= 2) {
					boolean open = pow.get(0).isOn();
					boolean close = pow.get(1).isOn();
					if (pow.size() == 2) {
						if (action != 0) {
							if (open) {
								action = 1;
								curtainOperation(0);
							} else if (close) {
								action = 2;
								curtainOperation(2);
							} else {
								curtainOperation(3);
							}
						}
					} else if (pow.size() == 3) {
						boolean pause = pow.get(2).isOn();
						if (open) {
							curtainOperation(0);
						} else if (close) {
							curtainOperation(2);
						} else if (pause) {
							curtainOperation(1);
						} else {
							curtainOperation(3);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
