/*
 * Lets the user find a working remote-control code set for an appliance behind a transfer device,
 * then copies that set's keys onto the device. A shared Handler receives replies from the IR
 * interface object: message 0 asks for the brand list, 2 stores it, 3 turns the matched code sets
 * for a chosen brand into test candidates, and 4 loads every key of the chosen set. Stepping with
 * up, down or the 2.5 s timer sends the current candidate's test key as an "A3" frame, so the user
 * can see whether the appliance responds. Save fetches the full key list, and uploadCode sends one
 * "A4" frame per key. Each device reply, or a 3 s timeout with up to four resends, moves the
 * upload to the next key.
 */
package com.prirolia.activities.omnipotent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.omnipotent.util.OmnipotentAirUtil;
import com.prirolia.activities.omnipotent.util.OmnipotentTVorDVBUtil;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.bean.OmnipotentCodeDean;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.bean.OmnipotentKeyDean;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Util;
import com.prirolia.ykan.JsonParser;
import com.prirolia.ykan.YkanIRInterfaceImpl;
import com.prirolia.ykan.YkanSDKManager;
import com.prirolia.ykan.model.Brand;
import com.prirolia.ykan.model.BrandResult;
import com.prirolia.ykan.model.KeyCode;
import com.prirolia.ykan.model.MatchRemoteControl;
import com.prirolia.ykan.model.MatchRemoteControlResult;
import com.prirolia.ykan.model.RemoteControl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as its own click listener, and onClick dispatches by view id; its fields are read and
 * written from the UI thread, from worker threads and from the Timer thread.
 */
public class Omnipotent_MatchActivity extends ParActivity implements
		View.OnClickListener {
	Context context = this;
	TextView txt_tip1;
	// 默认参数--------------------------------------
	int currentIndex = -1;
	/**
	 * Device type parsed as hex from omnipotentDean.getType(), so "0A" becomes 10; it picks the
	 * texts and is passed to the brand and match requests.
	 */
	int type;
	/**
	 * Position in omnipotentKeyDeanList of the key frame now being uploaded; it advances only when
	 * the device answers.
	 */
	int uploadCodeIndex = 0;
	/**
	 * Version of the first matched remote from message 4; it is copied into every key bean and
	 * passed to the air-conditioner frame builder.
	 */
	int version = 1;
	/**
	 * Reset to 0 for each new key; TimeCount allows at most four resends of the same frame.
	 */
	int repeatNum = 0;// 上传码超时重发次数
	// --------------------------------------------
	String str_name;
	String device_id;
	OmnipotentDean omnipotentDean;
	Device device;
	TranDevice tranDevice;
	TextView tv_room;
	TextView txt_name;
	TextView txt_tip2;
	TextView txt_tip3;
	LinearLayout layout_name;
	ImageView img_start;
	TextView tv_start;
	/**
	 * True while the auto-stepping timer runs; start() toggles it and stop() clears it.
	 */
	boolean isSearch = false;
	// 标志------------------------------------
	boolean isGet = false;// 品牌和类型信息是否获取完成
	/**
	 * Gates uploadCode; cancelling the sync dialog clears it, so later replies stop sending
	 * frames.
	 */
	boolean isUpLoad = false;// 是否上传数据
	// -----------------------------------------
	DialogWithWaitTip dialogWithWaitTip;// 自定义下载时等待的框
	YkanIRInterfaceImpl ykanInterfaceImpl;// 远程接口
	Timer timer;
	// 云看Key
	String appID = "YOUR_YKAN_APP_ID";// 安卓appId
	String deviceId = "";// 用设备序列号
	BrandResult brandResult;// 所有品牌型号集合
	MatchRemoteControlResult matchRemoteControlResult;// 全部编码信息
	/**
	 * Remotes returned by the detail request; only element 0 is used.
	 */
	List<RemoteControl> listResult = null;
	/**
	 * One test candidate per matched code set, holding only the key chosen for this device type.
	 */
	List<OmnipotentCodeDean> array_code = new ArrayList<OmnipotentCodeDean>();
	/**
	 * Every key of the chosen remote, filled on a worker thread before the upload starts.
	 */
	List<OmnipotentKeyDean> omnipotentKeyDeanList = new ArrayList<OmnipotentKeyDean>();
	/**
	 * Created during field initialisation on the main thread, so the no-argument constructor ties
	 * it to the main looper; the IR interface object is given this handler, and its replies arrive
	 * as these messages.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JsonParser json = new JsonParser();
			// For messages 2 and 3 the wait dialog first shows success; the block after the switch
			// closes it one second later.
			if (msg.what == 2 || msg.what == 3) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (dialogWithWaitTip != null
								&& !dialogWithWaitTip.isNull()) {
							dialogWithWaitTip.seText(context.getResources()
									.getString(R.string.grab)
									+ context.getResources().getString(
											R.string.success));
							dialogWithWaitTip.setImage(true);
						}
					}
				});
			} else if (msg.what == 1) {
				dialogWithWaitTip.cancel();
			}
			switch (msg.what) {
			case 0:// 连接云看服务器
				// The network call runs off the main thread, and its result comes back later as
				// another message.
				new Thread(new Runnable() {
					@Override
					public void run() {
						ykanInterfaceImpl.getBrandsByType(type);
					}
				}).start();
				// Restarts the 10 s watchdog; if no brand list arrives in time, TimeCount2 sends
				// message 0 once more and gives up on the next expiry.
				if (timecount2 != null) {
					timecount2.cancel();
					timecount2 = null;
				}
				timecount2 = new TimeCount2(10 * 1000, 1000);
				timecount2.start();
				break;
			case 2:// 获取到品牌型号
				// The brand list arrived, so the watchdog is stopped before it can retry.
				if (timecount2 != null) {
					timecount2.cancel();
					timecount2 = null;
				}
				brandResult = (BrandResult) json.parseObjecta(msg.obj.toString(), BrandResult.class);
				break;
			case 3:// 获取该品牌型号的所有编码

				matchRemoteControlResult = (MatchRemoteControlResult) json
						.parseObjecta(msg.obj.toString(), MatchRemoteControlResult.class);
				array_code = new ArrayList<OmnipotentCodeDean>();
				// Walks the command map of each of the first getSm() code sets and keeps only the
				// test key: "ok" for type "01", "power" for "02" and "0A", "on" for "07". Map keys
				// are unique, so a set adds at most one bean; other types add none.
				for (int i = 0; i < matchRemoteControlResult.getSm(); i++) {
					HashMap<String, KeyCode> hashMap = matchRemoteControlResult
							.getRs().get(i).getRcCommand();
					Set<Map.Entry<String, KeyCode>> set = hashMap.entrySet();
					Iterator<Map.Entry<String, KeyCode>> iterator = set.iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, KeyCode> entry = iterator.next();
						KeyCode value = entry.getValue();
						if(omnipotentDean.getType().equals("01")){
							if (entry.getKey().equals("ok")) {
								OmnipotentCodeDean bean = new OmnipotentCodeDean();
								bean.setRid(matchRemoteControlResult.getRs().get(i)
										.getRid());
								bean.setVersion(matchRemoteControlResult.getRs().get(i)
										.getVersion());
								bean.setRmodel(matchRemoteControlResult.getRs().get(i)
										.getRmodel());
								// The zip gets a leading "0", so a one-digit zip such as 1 becomes
								// "01" and fills two hex digits in the A3 frame.
								bean.setZip("0"+matchRemoteControlResult.getRs().get(i)
										.getZip()+"");
								bean.setKn(entry.getKey());
								bean.setSrcCode(value.getSrcCode());
								array_code.add(bean);
							} 
						}else if(omnipotentDean.getType().equals("02") ||omnipotentDean.getType().equals("0A")){
							if (entry.getKey().equals("power")) {
								OmnipotentCodeDean bean = new OmnipotentCodeDean();
								bean.setRid(matchRemoteControlResult.getRs().get(i)
										.getRid());
								bean.setVersion(matchRemoteControlResult.getRs().get(i)
										.getVersion());
								bean.setRmodel(matchRemoteControlResult.getRs().get(i)
										.getRmodel());
								bean.setZip("0"+matchRemoteControlResult.getRs().get(i)
										.getZip()+"");
								bean.setKn(entry.getKey());
								bean.setSrcCode(value.getSrcCode());
								array_code.add(bean);
							} 
						}else if(omnipotentDean.getType().equals("07")){
							if (entry.getKey().equals("on")) {
								OmnipotentCodeDean bean = new OmnipotentCodeDean();
								bean.setRid(matchRemoteControlResult.getRs().get(i)
										.getRid());
								bean.setVersion(matchRemoteControlResult.getRs().get(i)
										.getVersion());
								bean.setRmodel(matchRemoteControlResult.getRs().get(i)
										.getRmodel());
								bean.setZip("0"+matchRemoteControlResult.getRs().get(i)
										.getZip()+"");
								bean.setKn(entry.getKey());
								bean.setSrcCode(value.getSrcCode());
								array_code.add(bean);
							} 
						}
						
					}

				}
				// The progress line is reset to 0/N only when at least one candidate was found.
				if (array_code.size() > 0) {
					setCurrentProgress(0);
				}
				break;
			case 4:// 得到匹配码
				try {

					// A reply whose "code" is "10004" counts as failure: fail text, the dialog
					// closes after one second, and no keys are loaded.
					if (msg != null && msg.obj != null
							&& msg.obj.toString() != null) {
						org.json.JSONObject json_ = new org.json.JSONObject(
								msg.obj.toString());
						String code = json_.getString("code");
						if (code != null && code.equals("10004")) {
							if (dialogWithWaitTip != null) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										dialogWithWaitTip.seText(context
												.getResources().getString(
														R.string.fail));
									}
								});
								new Handler(Looper.getMainLooper())
										.postDelayed(new Runnable() {

											@Override
											public void run() {
												dialogWithWaitTip.cancel();
											}
										}, 1000);
								return;
							}
						}
						
					}
				} catch (Exception e1) {
					// Any exception here, such as a reply that is not a JSON object or lacks a
					// "code" field, ends handling of this message.
					e1.printStackTrace();
					return;
				}
				// TypeToken keeps the generic List<RemoteControl> type so the parser can build the
				// list elements.
				Type t = new TypeToken<List<RemoteControl>>() {
				}.getType();
				listResult = (List<RemoteControl>) json.parseObjecta(msg.obj
						.toString(), t);
				{
					// With no remote returned, the dialog shows fail and closes after one second;
					// the upload never starts.
					if (listResult == null || listResult.isEmpty()) {
						if (dialogWithWaitTip != null) {
							new Handler(Looper.getMainLooper())
									.post(new Runnable() {

										@Override
										public void run() {
											dialogWithWaitTip
													.seText(context
															.getResources()
															.getString(
																	R.string.fail));
										}
									});
							new Handler(Looper.getMainLooper())
									.postDelayed(new Runnable() {

										@Override
										public void run() {
											dialogWithWaitTip.cancel();
										}
									}, 1000);
						}
						return;
					}
					// Only the first matched remote is used. Its version is stored as
					// code_version in the two-hex-digit form the device records use ("01").
					version = listResult.get(0).getVersion();
					// The hex is lower case, so version 10 is stored as "0a".
					omnipotentDean.setCode_version(String.format("%02x", version));
					omnipotentKeyDeanList = new ArrayList<OmnipotentKeyDean>();
					// Keys are parsed on a worker thread. Each value is a JSON object whose "src"
					// field becomes the key code. A parse error stops adding keys, but the upload
					// still starts with those already collected.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								JSONObject json = new JSONObject(listResult
										.get(0).getRcCommand());
								Iterator<?> jsonKeys = json.keys();
								while (jsonKeys.hasNext()) {
									String key = jsonKeys.next().toString();
									String value = json.getString(key);
									OmnipotentKeyDean omnipotentKeyDean = new OmnipotentKeyDean();
									omnipotentKeyDean.setVersion(version);
									omnipotentKeyDean.setKey(key);
									JSONObject valueJson = new JSONObject(value);
									omnipotentKeyDean.setKeyCode(valueJson
											.getString("src"));

									omnipotentKeyDeanList
											.add(omnipotentKeyDean);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The upload begins at key 0 with a fresh retry count once the list is
							// built.
							isUpLoad = true;
							uploadCodeIndex = 0;
							repeatNum = 0;
							uploadCode();
						}
					}).start();
				}
			default:
				break;
			}
			// Closes and drops the dialog one second after messages 2 and 3, so the success text
			// stays visible; the next step creates a new dialog.
			if (msg.what == 2 || msg.what == 3) {
				new Handler(Looper.getMainLooper()).postDelayed(
						new Runnable() {
							@Override
							public void run() {
								if (dialogWithWaitTip != null) {
									dialogWithWaitTip.cancel();
									dialogWithWaitTip = null;
								}
							}
						}, 1000);
			}
		}
	};
	/**
	 * Recreated for every frame in uploadCode with 3000 ms; onFinish resends the frame or reports
	 * failure.
	 */
	TimeCount timecount;// 上传码超时重发的倒计时
	TimeCount2 timecount2;// 连接云看服务器失败重新请求的倒计时

	// ======================================================================================================================
	@Override
	protected void onResume() {
		super.onResume();
		// The page-start call is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("匹配"); // 统计页面
		MobclickAgent.onResume(context); // 统计时长
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_omnipotent_match);
		// device_id must be read before initData, which looks the device up by it.
		device_id = getIntent().getStringExtra("device_id");
		initData();
		omnipotentDean = (OmnipotentDean) getIntent().getSerializableExtra(
				"omnipotentDean");
		// A non-hex type string would throw NumberFormatException here; "07" gives 7.
		type = Integer.parseInt(omnipotentDean.getType(), 16);
		// str_name is the toast shown when the controls are used before a brand is chosen, and the
		// title passed to the brand picker.
		switch (type) {
		case 0x01:
			str_name = context.getResources().getString(R.string.select)
					+ context.getResources().getString(R.string.provinces);
			break;
		case 0x02:
			str_name = context.getResources().getString(R.string.select)
					+ context.getResources().getString(R.string.TV_brand);
			break;
		case 0x07:
			str_name = context.getResources().getString(R.string.check_airtype);
			break;
		case 0x0A:
			str_name = context.getResources().getString(R.string.check_airtype);
			break;

		default:
			break;
		}

		// findView runs after type is known because its texts depend on it; judgeType then sets
		// tranDevice from the device found by initData.
		findView();
		judgeType();
		// An unknown device id ends the activity before any dialog or network setup.
		if (device == null) {
			finish();
			return;
		}
		dialogWithWaitTip = new DialogWithWaitTip(context,
				context.getResources().getString(R.string.isgetting));
		dialogWithWaitTip.show();
		// -------------------------------------------------------------
		deviceId = "prirolia_" + device.getId();
		YkanSDKManager.init(this, appID, deviceId);
		ykanInterfaceImpl = new YkanIRInterfaceImpl(handler);
		new Thread(new Runnable() {

			@Override
			public void run() {
				ykanInterfaceImpl.registerDevice();
			}
		}).start();
		// -------------------------------------------------------------
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {

				switch (msg.arg1) {
				case 0x9:
					repeatNum = 0;
					uploadCodeIndex++;
					uploadCode();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Binds the views and sets the heading and tips per type; type 0x0A falls to default and keeps
	 * the layout's own texts.
	 */
	private void findView() {
		layout_name = (LinearLayout) findViewById(R.id.layout_name);
		img_start = (ImageView) findViewById(R.id.img_start);
		tv_start = (TextView) findViewById(R.id.tv_start);
		txt_name = (TextView) findViewById(R.id.txt_name);
		tv_room = (TextView) findViewById(R.id.tv_room);
		txt_tip1 = (TextView) findViewById(R.id.txt_tip1);
		txt_tip2 = (TextView) findViewById(R.id.txt_tip2);
		txt_tip3 = (TextView) findViewById(R.id.txt_tip3);
		switch (type) {
		case 0x01:
			txt_name.setText(context.getResources().getString(R.string.select)
					+ context.getResources().getString(R.string.provinces));
			txt_tip1.setText(context.getResources().getString(R.string.tip25));
			txt_tip2.setText(context.getResources().getString(R.string.tip27));
			txt_tip3.setText("");
			break;
		case 0x02:
			txt_name.setText(context.getResources().getString(R.string.select)
					+ context.getResources().getString(R.string.TV_brand));
			txt_tip1.setText(context.getResources().getString(R.string.tip26));
			txt_tip2.setText(context.getResources().getString(R.string.tip27));
			txt_tip3.setText("");
			break;
		case 0x07:
			txt_name.setText(context.getResources().getString(
					R.string.check_airtype));
			txt_tip1.setText(context.getResources().getString(R.string.tip3));
			txt_tip2.setText(context.getResources().getString(R.string.tip4));
			txt_tip3.setText(context.getResources().getString(R.string.tip5));
			break;
		default:
			break;
		}

	}

	/**
	 * Only device type 32 is cast to TranDevice; for any other type tranDevice stays null.
	 */
	private void judgeType() {
		if (device != null) {
			switch (device.getType()) {

			case 32:
				tranDevice = (TranDevice) device;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.btn_save:
			// Save is ignored until a candidate has been sent, so currentIndex must point into
			// array_code.
			if (currentIndex < 0 || currentIndex >= array_code.size()) {
				break;
			}
			new DialogWithOkAndCancel(context, context.getResources()
					.getString(R.string.tip), context.getResources().getString(
					R.string.device_responding), context.getResources()
					.getString(R.string.str_cancel),
					context.getResources().getString(R.string.str_ok),
					new DialogWithOkAndCancel.UpDataListener() {

						@Override
						public void Callback() {
							// The sync dialog's cancel callback clears isUpLoad and the index, so
							// uploadCode sends nothing more for later replies.
							dialogWithWaitTip = new DialogWithWaitTip(context,
									context.getResources().getString(
											R.string.being_synchronized),
									new DialogWithWaitTip.CallBackListener() {

										@Override
										public void CallBack() {
											isUpLoad = false;
											uploadCodeIndex = 0;
										}
									});
							dialogWithWaitTip.setCancelable(false);
							dialogWithWaitTip.show();

							new Thread(new Runnable() {

								@Override
								public void run() {
									// Requests full details for the rid of the candidate now
									// selected; the reply arrives as message 4.
									ykanInterfaceImpl.getRemoteDetails(
											array_code.get(currentIndex).getRid(), 1);
								}
							}).start();
						}
					}).show();
			break;
		case R.id.img_start:
			// Start, up and down are refused with the str_name prompt until a brand has been
			// chosen.
			if (!isGet) {
				Util.showToast(context, str_name);
				return;
			}
			start();
			break;
		case R.id.layout_name:
			// Auto-stepping stops before leaving for the brand picker; request code 1 is the one
			// onActivityResult handles.
			stop();
			Intent intent_name = new Intent(context,
					Omnipotent_selectBrandActivity.class);
			intent_name.putExtra("name", str_name);
			intent_name.putExtra("brandResult", brandResult);
			startActivityForResult(intent_name, 1);
			break;
		case R.id.img_up:
			if (!isGet) {
				Util.showToast(context, str_name);
				return;
			}
			stop();
			up();
			break;
		case R.id.img_down:
			if (!isGet) {
				Util.showToast(context, str_name);
				return;
			}
			stop();
			down();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Takes the first device in GlobalData whose id matches, holding that list's lock while it
		// searches; if none matches, device stays null and onCreate finishes.
		try {
			if (device_id != null) {
				synchronized(GlobalData.getInfos()){
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = GlobalData.getInfos().get(i);
							return;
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the brand picker's request 1 is handled; the result code is not checked, only that
		// data is non-null.
		switch (requestCode) {
		case 1:
			if (data != null) {
				try {
					final Brand brand = (Brand) data
							.getSerializableExtra("data");
					txt_name.setText(brand.getName());
					// isGet is set before the match request returns, so the controls unlock even
					// if that request later fails.
					isGet = true;
					dialogWithWaitTip = new DialogWithWaitTip(context, context
							.getResources().getString(R.string.isgetting));
					dialogWithWaitTip.show();
					new Thread(new Runnable() {

						@Override
						public void run() {
							// The matched code sets for this brand and type arrive as message 3.
							ykanInterfaceImpl.getRemoteMatched(brand.getBid(),
									type, 4, 1);
						}
					}).start();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				return;
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 设置进度条
	 */
	public void setCurrentProgress(final int i) {
		// Runs on the UI thread because the Timer thread calls this through down(); i is 1-based,
		// so i = 3 of 12 shows "3/12 - " plus the rmodel of array_code[2], and 0 shows no model.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String content = context.getResources()
						.getString(R.string.schedule)
						+ ":" + i + "/" + array_code.size();
				if (i > 0) {
					content += " - " + array_code.get(i - 1).getRmodel();
				}
				tv_room.setText(content);
			}
		});
	}

	/**
	 * Runs down() at once and then 2.5 s after each run on the Timer thread; the null check keeps
	 * a second timer from starting.
	 */
	private void startTimer() {

		if (timer == null) {
			timer = new Timer();

			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					down();
				}
			};
			timer.schedule(task, 0, 2500);
		}

	}

	/**
	 * A cancelled java.util.Timer cannot be reused, so it is dropped and startTimer creates a new
	 * one.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Each new run resets currentIndex to -1, so auto-stepping starts again from the first
	 * candidate.
	 */
	public void start() {
		isSearch = !isSearch;
		if (isSearch) {
			currentIndex = -1;
			tv_start.setText(getResources().getString(R.string.stop));
			img_start.setSelected(true);
			startTimer();
		} else {
			tv_start.setText(getResources().getString(R.string.start));
			img_start.setSelected(false);
			cancelTimer();
		}
	}

	/**
	 * Moving back past the first candidate stops stepping and leaves the index at -1 without
	 * sending.
	 */
	public void up() {
		currentIndex--;
		if (currentIndex < 0) {
			currentIndex = -1;
			stop();
		} else {
			judgesend();
		}
	}

	/**
	 * Moving past the last candidate clamps the index and stops; with 3 candidates, index 2 goes
	 * to 3, back to 2, and the timer run ends.
	 */
	public void down() {
		currentIndex++;
		if (currentIndex >= array_code.size()) {
			currentIndex = array_code.size() - 1;
			stop();
		} else {
			judgesend();
		}
	}

	/**
	 * Also called from the Timer thread through down(), so the view changes are posted to the UI
	 * thread.
	 */
	public void stop() {
		isSearch = false;
		cancelTimer();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tv_start.setText(getRes(R.string.start));
				img_start.setSelected(false);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("匹配"); // 保证 onPageEnd 在onPause之前调用
		MobclickAgent.onPause(context);
	}

	@Override
	public void onBackPressed() {
		// The timer is cancelled before finishing so down() is not called on a closed screen.
		isSearch = false;
		cancelTimer();
		finish();
	}

	/**
	 * 发送红外指令控制红外设备
	 */
	private void judgesend() {
		// Builds "A3" + id + type + code_sign + "0" + version + zip + byte length + source code.
		// The length is unpadded hex of half the source length, so 8 source characters give "4"
		// and 40 give "14".
		if (currentIndex >= 0) {
			setCurrentProgress(currentIndex + 1);
			StringBuffer str = new StringBuffer("A3");
			str.append(omnipotentDean.getId());
			str.append(omnipotentDean.getType());
			str.append(omnipotentDean.getCode_sign());
			str.append("0");
			str.append(array_code.get(currentIndex).getVersion());
			str.append(array_code.get(currentIndex).getZip());
			str.append(Integer.toHexString(array_code.get(currentIndex)
					.getSrcCode().length() / 2));
			str.append(array_code.get(currentIndex).getSrcCode());
			tranDevice.setDevdata(str.toString());
			CMD08_ControlDevice cmd = new CMD08_ControlDevice(tranDevice);
			// The route is picked from the device returned by checkIsNet, while the frame itself
			// travels in tranDevice's devdata.
			Device dev=checkIsNet(device);
			sendData(dev, cmd);


		}

	}

	// 上传码匹配成功的码库到设备中
	private void uploadCode() {
		// Sends the key at uploadCodeIndex while isUpLoad is set and the index is in range;
		// otherwise it closes the dialog, which ends the sync once every key is acknowledged.
		if (isUpLoad
				&& (omnipotentKeyDeanList == null || uploadCodeIndex < omnipotentKeyDeanList
						.size())) {
			// 以下是上传码时候timecount方法内容
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (timecount != null) {
						timecount.cancel();
						timecount = null;
					}
					timecount = new TimeCount(3000, 1000);
					timecount.start();
				}
			});
			new Thread(new Runnable() {

				@Override
				public void run() {
					TranDevice tran = (TranDevice) device;
					StringBuffer str = new StringBuffer("A4");
					str.append(omnipotentDean.getId());
					str.append(omnipotentDean.getType());
					str.append(omnipotentDean.getCode_sign());
					str.append(omnipotentDean.getCode_version());
					// The key count is padded to four hex digits, so 35 keys give "23" and then
					// "0023".
					String codeNumber = Integer.toHexString(omnipotentKeyDeanList.size());
					if(codeNumber.length()==1){
						codeNumber="000"+codeNumber;
					}else if(codeNumber.length()==2){
						codeNumber="00"+codeNumber;
					}else if(codeNumber.length()==3){
						codeNumber="0"+codeNumber;
					}
					str.append(codeNumber);
					// The same padding is used for the index, so key 10 gives "000a".
					String codeIndexNumber = Integer.toHexString(uploadCodeIndex);
					if(codeIndexNumber.length()==1){
						codeIndexNumber="000"+codeIndexNumber;
					}else if(codeIndexNumber.length()==2){
						codeIndexNumber="00"+codeIndexNumber;
					}else if(codeIndexNumber.length()==3){
						codeIndexNumber="0"+codeIndexNumber;
					}
					str.append(codeIndexNumber);
					OmnipotentKeyDean dean= omnipotentKeyDeanList.get(uploadCodeIndex);
					// Type-specific fields come from the helper for the type; any other type adds
					// nothing before the length.
					if(omnipotentDean.getType().equals("01") || omnipotentDean.getType().equals("02")|| omnipotentDean.getType().equals("0A") ){
						str=OmnipotentTVorDVBUtil.uploadCodeMethod(dean,str);
					}else if(omnipotentDean.getType().equals("07")){
						str=OmnipotentAirUtil.uploadCodeMethod(version,dean,str);
					}
					// The key code's byte length is unpadded hex, as in the A3 frame.
					str.append(Integer.toHexString((dean.getKeyCode().length()) / 2));
					str.append(dean.getKeyCode());
					
					tran.setDevdata(str.toString());
					if (dialogWithWaitTip != null) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Shows the index of the key being sent, so the first frame of 35
								// reads "0 / 35".
								dialogWithWaitTip.seText(uploadCodeIndex
										+ " / " + omnipotentKeyDeanList.size());
							}
						});
					}
					send(tran);
				}
			}).start();
		} else {
			if (dialogWithWaitTip != null) {
				dialogWithWaitTip.cancel();
				dialogWithWaitTip = null;
			}
		}
	}

	/**
	 * When true, sendData falls back to the public command connection.
	 */
	boolean isSend = true;

	/**
	 * Prefers the LAN socket stored in GlobalData.tcps for the device. If that socket is not
	 * connected, the command is parked in noSendCmd and a connect to the device IP on port 220
	 * starts on a worker thread. With no socket, no IP or no device, it uses PublicCmdHelper, or
	 * shows an error and resets stepping when that is not connected either.
	 */
	public void sendData(Device dev, CMD08_ControlDevice cmd) {
		if (dev != null) {
			lanSocketClient = GlobalData.tcps.get(dev.getId());
			if (lanSocketClient != null) {
				isSend = false;
				lanSocketClient.setCommandListener(this);
				boolean isconnect = lanSocketClient.isConnected();
				if (!isconnect) {
					noSendCmd = cmd;
					for (int i = 0; i < GlobalData.infos.size(); i++) {
						Device infosdevice = GlobalData.infos.get(i);
						if (infosdevice.getId().equals(device.getId())) {
							if (infosdevice.getNetinfo() != null
									&& infosdevice.getNetinfo().getDevip() != null
									&& !infosdevice.getNetinfo().getDevip().equals("")) {
								lanSocketClient.setHost(infosdevice.getNetinfo()
										.getDevip());// 设置IP
								lanSocketClient.setPort(220);// 设置端口
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											lanSocketClient.connect();
										} catch (Throwable e) {
											e.printStackTrace();
										}
									}
								}).start();
							} else {
								isSend = true;
							}
							break;
						}
					}
				} else {
					// The socket is already connected, so the command goes straight over the LAN.
					lanSocketClient.send(cmd);
				}
			} else {
				isSend = true;
			}
		} else {
			isSend = true;
		}
		if (isSend) {
			if (PublicCmdHelper.getInstance().isConnected()) {
				PublicCmdHelper.getInstance().sendCmd(cmd);
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Util.showToast(context, context.getResources().getString(R.string.er0));
						stop();
						currentIndex = -1;
					}
				});
			}
			isSend = false;
		}
	}

	/**
	 * A LAN control result, like a status notification, acknowledges the current frame and moves
	 * to the next key; outside an upload it only advances the index and closes any open wait
	 * dialog.
	 */
	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		repeatNum = 0;
		uploadCodeIndex++;
		uploadCode();
	}

	@Override
	public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {
		super.lanReceiveStatusChangeNotification(serverCmd);
		repeatNum = 0;
		uploadCodeIndex++;
		uploadCode();
	}
	// ======================================================================================================================

	/**
	 * 上传码超时重发的倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕
			// Resends the same frame up to four times, five sends of 3 s each, then shows the sync
			// failure and closes the dialog after one second.
			if (repeatNum < 4) {
				repeatNum++;
				uploadCode();
			} else {
				repeatNum = 0;
				if (dialogWithWaitTip != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialogWithWaitTip.setImage(false);
							dialogWithWaitTip.seText(context.getResources()
									.getString(R.string.synchronized_fail));
							new Handler(Looper.getMainLooper()).postDelayed(
									new Runnable() {
										@Override
										public void run() {
											dialogWithWaitTip.cancel();
										}
									}, 1000);
						}
					});
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * 连接云看服务器失败重新请求的倒计时
	 */
	class TimeCount2 extends CountDownTimer {
		public TimeCount2(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕
			// If no brand result arrived within 10 s, the brand request is sent once more.
			if (!isRepeat) {
				isRepeat = true;
				handler.sendEmptyMessage(0);
			} else {
				// A second expiry without a brand list shows the fetch failure and closes the
				// activity.
				if (timecount2 != null) {
					timecount2.cancel();
					timecount2 = null;
					Util.showToast(
							context,
							context.getResources().getString(R.string.grab)
									+ context.getResources().getString(
											R.string.fail));
					finish();
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * Set on the first watchdog expiry and never cleared in this class, so each activity instance
	 * retries the brand request at most once.
	 */
	Boolean isRepeat = false;// 是否重复获取

}
