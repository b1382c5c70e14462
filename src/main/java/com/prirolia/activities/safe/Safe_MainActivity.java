/*
 * Shows one security device, found by the id passed in the intent, as a two-page pager: a live
 * status page and a per-day history list, switched by the tag view or by swiping. onCreate wires
 * the views, looks up the device in the shared global device list, builds the pages and registers
 * a callback that handles server replies by arg1: a reload, a history re-query and a history
 * result. Device notifications and control results both rerun initData and then refreshView, which
 * maps the device's devdata string onto icons and text. History is requested one calendar day at a
 * time. currentDateInterval marks the end of that day's range, preDay and lastDay move it, and
 * hasPreOrLast records whether the user has left today.
 */
package com.prirolia.activities.safe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.HistoryAdapter;
import com.prirolia.custom_view.LightRgbTagView;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD5E_QueryDeviceHistory;
import com.prirolia.protocol.cmd.server.CMD5F_ServerQueryHisrotyResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.Row;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.SecurityDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_TimeZone;
import com.prirolia.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The lint suppression covers the SimpleDateFormat in searchHistory, which is built without an
 * explicit locale.
 */
@SuppressLint("SimpleDateFormat")
public class Safe_MainActivity extends ParActivity implements OnClickListener{
	
	/**
	 * Set to this in onCreate before findViews, which already reads string resources through it.
	 */
	Context context;
	/**
	 * Set by initData from GlobalData. It stays null if no id was passed or the id isn't in the
	 * list, and every view routine then does nothing.
	 */
	Device device;
	String device_id,sn;
	/**
	 * Read from TelephonyManager in onCreate; that call needs the phone-state permission.
	 */
	String imei;
	
	ViewPager pager;
	List<View> viewList;
	/**
	 * Inflated once in findViews and reused; pagerAdapter adds and removes these same instances.
	 */
	View statusV,historyV;
	
	/**
	 * Seconds counted since the last person-detected alarm; the handler resets the status after 10
	 * ticks.
	 */
	int time = 0; 
	/**
	 * Parsed from a type-25 device's devdata in initData, and stays 1 otherwise.
	 */
	int childType = 1;
	
	
	TextView titleT;
	TextView deviceDetailT;
	
	ImageView safeStatusIM;
	TextView safeStatusTV;
	ImageView electricityIM;
	Button safeAlertB;
	
	ListView historyList;
	HistoryAdapter historyAdapter;
	List<Row> rows;
	RelativeLayout leftR,rightR;
	TextView dateTV;
	LightRgbTagView safeChangeTag;
	RelativeLayout deleteR;
	
	/**
	 * End instant, in milliseconds, of the day whose history is queried: the current time while
	 * viewing today, otherwise the last second of the chosen day.
	 */
	long currentDateInterval;
	/**
	 * False while today is shown, so selectView and message 101 move currentDateInterval to the
	 * current time before querying. True once the user has stepped to an earlier day.
	 */
	boolean hasPreOrLast;
	/**
	 * False until the first refreshView with a 16-character devdata. That first call always paints
	 * the normal state, and only later calls read the status code.
	 */
	Boolean isChange = false;
	/**
	 * Daemon timer and its task for the 10-second person-detected display; both are replaced
	 * whenever a new alarm arrives.
	 */
	Timer timer;  
	TimerTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_status_history);
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE); 
		imei = TelephonyMgr.getDeviceId();
		context = this;
		device_id = getIntent().getStringExtra("device_id");
		sn = getIntent().getStringExtra("sn");
		
		// Order matters: the views must exist before initView fills them, and initData must find
		// the device before initView decides which pages to build.
		findViews();
		initData();
		initView();
		initEvent();
		
		// Replies arrive here keyed by arg1: 9 reloads the device, 101 re-queries history and 95
		// carries a history result.
		setCallbackListerner(new OnHandlerCallbackListerner(){
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:
					Util.cancelAllDialog(context);
					initData();
					refreshView();
					break;
				case 101://获取历史记录
					// A new record is later than today's last query: today's list now runs up to now.
					if (!hasPreOrLast)
						currentDateInterval = System.currentTimeMillis();
					searchHistory();
					break;
				case 95:
					// Each result replaces the whole list rather than appending to it.
					rows = new ArrayList<Row>();
					CMD5F_ServerQueryHisrotyResult cmd5f = (CMD5F_ServerQueryHisrotyResult) msg.obj;
					// An empty result clears the list: rows is still empty here, so the reverse is
					// skipped and the adapter gets an empty list.
					if(cmd5f.getRows().size() == 0){
						if(rows != null && rows.size() > 0)
							Collections.reverse(rows);
						if(rows != null && historyAdapter != null)
							historyAdapter.setList(rows);
					}
					// Rows are collected in the order received. When the last one is added, the
					// list is reversed and handed to the adapter on the UI thread, so entries show
					// in the opposite order to the reply.
					for (int i = 0; i < cmd5f.getRows().size(); i++) {
						Row row = cmd5f.getRows().get(i);
							if(device != null)
								rows.add(row);
							if(i == cmd5f.getRows().size() -1){
								Safe_MainActivity.this.runOnUiThread(new Runnable() {
									public void run() {
										if(rows != null && rows.size() > 0)
											Collections.reverse(rows);
										historyAdapter.setList(rows);
									}
								});
							}
						}
					break;
				default:
					break;
				}
			}
			
		});
		
	}
	public void initData() {
		if(device_id != null){
			// Locks the shared list so another thread can't change it during the walk; the first
			// matching id wins.
			synchronized (GlobalData.getInfos()) {
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if(GlobalData.getInfos().get(i).getId().equals(device_id)){
						device = GlobalData.getInfos().get(i);
						if(device.getType() == 25){
							TranDevice tranDevice = (TranDevice) device;
							// The first four hex digits give the child type only when devdata is
							// longer than 30 characters; for example, a prefix of "000A" yields
							// 10.
							if(tranDevice.getDevdata() != null && tranDevice.getDevdata().length() > 30)
								childType = Integer.parseInt(tranDevice.getDevdata().substring(0, 4),16);							
						}
						break;
					}
				}
			}
		}else{
			// With no id there is nothing to show, so a toast is raised and the activity finishes.
			// device stays null, so initView adds no pages.
			Util.showToast(context, context.getResources().getString(R.string.er0));
			onBackPressed();
		}
	}
	void initView(){
		// Pages depend on the device type. Types 21 and 22, and type-26 children 0001, 0002, 0003
		// and 0006, get the status page first, and every device gets the history page last.
		viewList = new ArrayList<View>();
		if (device != null) {
			if (device.getType() == 21) {
				viewList.add(statusV);
			} else if (device.getType() == 22) {
				viewList.add(statusV);
			} else if (device.getType() == 26) {
				SecurityDevice securityDevice = (SecurityDevice) device;
				// Without a 16-character devdata the child type is unknown, and only history is
				// shown.
				String devdata = securityDevice.getDevdata();
				String str_type = devdata != null && devdata.length() == 16 ? devdata.substring(0, 4) : "";
				if (str_type.equals("0001") || str_type.equals("0002") || str_type.equals("0003") || str_type.equals("0006")) {
					viewList.add(statusV);
				} else {
					// Hiding the tag leaves no control for switching pages, which fits the single
					// history page.
					safeChangeTag.setVisibility(View.GONE);
				}

			} 
			viewList.add(historyV);
			titleT.setText(device.getName());
			pager.setAdapter(pagerAdapter);
			// The limit of 3 exceeds the page count, so both pages stay attached; the negative
			// margin makes neighbouring pages overlap by 20 dp.
			pager.setOffscreenPageLimit(3);
			pager.setPageMargin(Util.Dp2Px(context, -20.0F));
			// The adapter is created before any reply arrives; case 95 later gives it the rows.
			historyAdapter = new HistoryAdapter(context, rows, device);
			historyList.setAdapter(historyAdapter);
			refreshView();
			// With no status page (locks, unknown sensors) history is the only page: load it now.
			if (viewList.size() == 1)
				selectView(false);
		} 
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Tracking calls come in pairs under the same page name: onPageStart and onResume here,
		// onPageEnd and onPause in onPause.
		MobclickAgent.onPageStart("安防");
		MobclickAgent.onResume(context);// 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("安防");
		MobclickAgent.onPause(context);
	}
	
	void findViews(){
		safeChangeTag = (LightRgbTagView) findViewById(R.id.safe_ichange);
		safeChangeTag.setLeftText(context.getResources().getString(R.string.realtime_state));
		safeChangeTag.setRightText(context.getResources().getString(R.string.history_record2));
		pager = (ViewPager) findViewById(R.id.safePager);
		
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent so that the pager adapter can attach them itself.
		statusV = inflater.inflate(R.layout.layout_safe_status, null);
		historyV = inflater.inflate(R.layout.layout_history, null);
		
		titleT = (TextView) findViewById(R.id.titleTV);
		deviceDetailT = (TextView) findViewById(R.id.deviceDetailT);
		// Status and history widgets are looked up inside their page views, not the activity
		// layout, because those pages are not yet in the window.
		safeStatusIM = (ImageView) statusV.findViewById(R.id.safe_statusIM);
		safeStatusTV = (TextView) statusV.findViewById(R.id.safe_statusTV);
		electricityIM = (ImageView) statusV.findViewById(R.id.img_electricity);
		safeAlertB = (Button) statusV.findViewById(R.id.safe_alertB);
		
		historyList = (ListView) historyV.findViewById(R.id.historyList);
		leftR = (RelativeLayout) historyV.findViewById(R.id.leftArrow);
		rightR = (RelativeLayout) historyV.findViewById(R.id.rightArrow);
		dateTV = (TextView) historyV.findViewById(R.id.dateTV);
		deleteR = (RelativeLayout) historyV.findViewById(R.id.historyDeleteB);
	}
	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		// Any open progress dialog is closed even when the notification lists only other devices.
		Util.cancelAllDialog(context);
    	CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
		for (Device device:cmdfc.getDeviceList()) {
			// Only a notification listing this device triggers a reload. Nothing is reloaded while
			// this.device has not been set by initData.
			if(this.device != null && device.getId().equals(this.device.getId())){
				initData();
				refreshView();
				break;
			}
		}
	}
	public void initEvent() {
		// The left tag selects the status page and the right tag the history page, which also
		// starts a query.
		safeChangeTag.setOnTagChangeListener(new LightRgbTagView.OnTagChangeListener() {
			
			@Override
			public void tagChange(View view, boolean isLeftSelect) {
				selectView(isLeftSelect);
			}
		});
		deviceDetailT.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Safe_MainActivity.this,Device_MsgActivity.class);
				intent.putExtra("device_id", device_id);
				// Request code 1 is passed, but onActivityResult only calls the superclass, so the
				// result changes nothing here.
				startActivityForResult(intent, 1);
			}
		});
		safeAlertB.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Safe_MainActivity.this,Safe_AlertActivity.class);				
				// Every sensor's alert switch is saved under its own id.
				intent.putExtra("device_id", device_id);
				startActivity(intent);
			}
		});
		leftR.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				preDay();
			}
		});
		rightR.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lastDay();
			}
		});
		deleteR.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// Keeps the tag in step with swipes. Page 0 selects the left tag and any other page the
		// right one, and each choice runs selectView, so swiping to history queries it.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					safeChangeTag.setSelect(true);
					selectView(true);
				}
				else {
					safeChangeTag.setSelect(false);
					selectView(false);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	/**
	 * Serves the prebuilt views directly. instantiateItem returns the view itself as the page key,
	 * which is why isViewFromObject is an identity test. viewList must be filled before
	 * setAdapter, because getCount reads it.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getCount() {
			return viewList.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return (viewList.get(position));
		}
	};
	/**
	 * Maps devdata onto the status page, reading only a 16-character devdata: the last four
	 * characters are the status code, and for type 26 the first four are the child type. For
	 * example, "0001000000008080" on a type-26 device, after the first refresh, is child 0001 with
	 * code 8080, so person-detected is shown.
	 */
	void refreshView(){
		if (device != null) {
			if (device.getType() == 21) {
				LockDoorDevice lockDoorDevice = (LockDoorDevice) device;
				// A null or empty devdata hides the battery icon and leaves the status as it was.
				if (lockDoorDevice.getDevdata() == null ||lockDoorDevice.getDevdata().equals("")) {
					electricityIM.setVisibility(View.GONE);
				}else {
					electricityIM.setVisibility(View.VISIBLE);
					if (lockDoorDevice.getDevdata().length() == 16) {
						String code = lockDoorDevice.getDevdata().substring(12);
						// The first refresh only shows the closed door; status codes are read from
						// the second refresh on.
						if(!isChange){
							isChange = true;
							safeStatusIM.setImageResource(R.drawable.door_close_icon);
							safeStatusTV.setText(context.getResources().getString(R.string.off2));
							safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
						}else{
							// An action status of 0x8080 shows the door open and takes precedence
							// over the devdata code.
							if (lockDoorDevice.getActinfo() != null && lockDoorDevice.getActinfo().getStatus() == 0x8080) {
								safeStatusIM.setImageResource(R.drawable.door_open_icon);
								safeStatusTV.setText(context.getResources().getString(R.string.on2));
								safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
							}else {
								if (code.equals("4040")) {
									safeStatusIM.setImageResource(R.drawable.ic_violent_disassembly);
									safeStatusTV.setText(context.getResources().getString(R.string.violent_disassembly));
									safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
								}else if (code.equals("2020")) {
									// Code 2020 only swaps the battery icon to empty; the status
									// image and text keep their previous state.
									electricityIM.setImageResource(R.drawable.ic_electricity_0);
								}else {
									safeStatusIM.setImageResource(R.drawable.door_close_icon);
									safeStatusTV.setText(context.getResources().getString(R.string.off2));
									safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
								}
							}
							electricityIM.setVisibility(View.VISIBLE);
						}
					}
				}
			} else if (device.getType() == 22) {
				SecurityDevice smokeDetectorDevice = (SecurityDevice) device;
				if (smokeDetectorDevice.getDevdata() == null ||smokeDetectorDevice.getDevdata().equals("")) {
					electricityIM.setVisibility(View.GONE);
				}else {
					if (smokeDetectorDevice.getDevdata().length() == 16) {
						String code = smokeDetectorDevice.getDevdata().substring(12);
						// As for locks, the first pass paints normal air, but here the battery
						// icon's visibility isn't changed until a later pass.
						if(!isChange){
							isChange = true;
							safeStatusIM.setImageResource(R.drawable.good_air);
							safeStatusTV.setText(context.getResources().getString(R.string.normal_gas_environment));
							safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
						}else{
							if (code.equals("8080")) {
								safeStatusIM.setImageResource(R.drawable.bad_air);
								safeStatusTV.setText(context.getResources().getString(R.string.harmful_gas_excess));
								safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
							}else if (code.equals("2020")) {
								electricityIM.setImageResource(R.drawable.ic_electricity_0);
							}else {
								safeStatusIM.setImageResource(R.drawable.good_air);
								safeStatusTV.setText(context.getResources().getString(R.string.normal_gas_environment));
								safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
							}
							electricityIM.setVisibility(View.VISIBLE);
						}
					}
				}
			} else if (device.getType() == 26) {
				SecurityDevice smokeDetectorDevice = (SecurityDevice) device;
				if (smokeDetectorDevice.getDevdata() == null ||smokeDetectorDevice.getDevdata().equals("")) {
					electricityIM.setVisibility(View.GONE);
				}else {
					if (smokeDetectorDevice.getDevdata().length() == 16) {
						String code = smokeDetectorDevice.getDevdata().substring(12);
						String chidID = smokeDetectorDevice.getDevdata().substring(0, 4);
						// The first pass shows each child type's idle picture. 0006 gets only the
						// blue text colour, and any other child type keeps whatever was shown.
						if(!isChange){
							isChange = true;
							if (chidID.equals("0001")) {
								safeStatusIM.setImageResource(R.drawable.ic_not_detection_people);
								safeStatusTV.setText(context.getResources().getString(R.string.not_detection_people));
							}else if (chidID.equals("0002")) {
								safeStatusIM.setImageResource(R.drawable.ic_water_normal);
								safeStatusTV.setText(context.getResources().getString(R.string.water_normal));
							}else if (chidID.equals("0003")) {
								safeStatusIM.setImageResource(R.drawable.good_air);
								safeStatusTV.setText(context.getResources().getString(R.string.normal_gas_environment));
							}else if (chidID.equals("0004")) {
								safeStatusIM.setImageResource(R.drawable.good_air);
								safeStatusTV.setText(context.getResources().getString(R.string.normal_gas_environment));
							}else if (chidID.equals("0005")) {
								safeStatusIM.setImageResource(R.drawable.good_air);
								safeStatusTV.setText(context.getResources().getString(R.string.normal_gas_environment));
							}else if (chidID.equals("0006")) {
							}
							safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
						}else{
							if (chidID.equals("0001")) {
								if (code.equals("8080")) {
									safeStatusIM.setImageResource(R.drawable.ic_detection_people);
									safeStatusTV.setText(context.getResources().getString(R.string.has_detection_people));
									safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
									// A new 8080 restarts the countdown: the old task and timer
									// are cancelled and time is reset, so repeated alarms extend
									// the display instead of stacking timers.
									if(task != null)
										task.cancel();
									task = new TimerTask() {  
										public void run() {  
											Message message = new Message();  
											message.what = 1;  
											handler.sendMessage(message);  
										}  
									};  
									if(timer != null)
										timer.cancel();
									time = 0;
									timer = new Timer(true);  
									// With no initial delay the first tick comes at once, so time
									// reaches 10 about nine seconds later, when the handler
									// reverts to not-detected.
									timer.schedule(task, 0, 1000); 
								}else if (code.equals("2020")) {
									electricityIM.setImageResource(R.drawable.ic_electricity_0);
								}else if (code.equals("4040")) {
									safeStatusIM.setImageResource(R.drawable.ic_violent_disassembly);
									safeStatusTV.setText(context.getResources().getString(R.string.violent_disassembly));
									safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
								}else {
									safeStatusIM.setImageResource(R.drawable.ic_not_detection_people);
									safeStatusTV.setText(context.getResources().getString(R.string.not_detection_people));
									safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
								}
							}else if (chidID.equals("0002")) {
								if (code.equals("8080")) {
									safeStatusIM.setImageResource(R.drawable.ic_water_excess);
									safeStatusTV.setText(context.getResources().getString(R.string.water_excess));
									safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
								}else if (code.equals("2020")) {
									electricityIM.setImageResource(R.drawable.ic_electricity_0);
								}else {
									safeStatusIM.setImageResource(R.drawable.ic_water_normal);
									safeStatusTV.setText(context.getResources().getString(R.string.water_normal));
									safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
								}
							}else if (chidID.equals("0003")) {
								if (code.equals("8080")) {
									safeStatusIM.setImageResource(R.drawable.bad_air);
									safeStatusTV.setText(context.getResources().getString(R.string.harmful_gas_excess));
									safeStatusTV.setTextColor(Color.parseColor("#f44d67"));
								}else if (code.equals("2020")) {
									electricityIM.setImageResource(R.drawable.ic_electricity_0);
								}else {
									safeStatusIM.setImageResource(R.drawable.good_air);
									safeStatusTV.setText(context.getResources().getString(R.string.normal_gas_environment));
									safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
								}
							}else if (chidID.equals("0004")) {
							}else if (chidID.equals("0005")) {
							}
							// After the first pass the battery icon is shown for every child type;
							// 0004 and 0005 change nothing else.
							electricityIM.setVisibility(View.VISIBLE);
						}
					}
				}
			} 
		}
	}
	/**
	 * Created on the main thread, so ticks from the timer's background thread are delivered there
	 * and may touch views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				time++;
				// On the tenth tick the timer stops and the person-detected display returns to the
				// idle state.
				if(time >= 10){
					timer.cancel();
					safeStatusIM.setImageResource(R.drawable.ic_not_detection_people);
					safeStatusTV.setText(context.getResources().getString(R.string.not_detection_people));
					safeStatusTV.setTextColor(Color.parseColor("#39a1e8"));
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Choosing history also queries it. While today is shown, the end of the range moves to the
	 * current time and the label resets to today.
	 */
	void selectView(Boolean isLeftSelect){
		if (isLeftSelect) {
			pager.setCurrentItem(0);
		}else {
			pager.setCurrentItem(1);
			if (!hasPreOrLast) {
				currentDateInterval = System.currentTimeMillis();
				dateTV.setText(context.getResources().getString(R.string.today));
			}
			searchHistory();
		}
	}
	
	@SuppressWarnings("deprecation")
	void searchHistory(){
		if (device != null) {
			Date date = new Date(currentDateInterval);
			// end is currentDateInterval with a numeric zone offset such as "+0800".
			SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ") ;
			String end = sdf.format(date);
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(currentDateInterval);
			int prehour = calendar.get(Calendar.HOUR_OF_DAY);
			int preMinute = calendar.get(Calendar.MINUTE);
			int preSecond = calendar.get(Calendar.SECOND);
			// Subtracts the seconds since local midnight to get the day's start; at 14:30:15 that
			// is (14*3600 + 30*60 + 15)*1000 = 52,215,000 ms. Leftover milliseconds don't matter,
			// since only the date is kept.
			long startInterval = currentDateInterval - (prehour * 60 * 60 +preMinute * 60 + preSecond)* 1000;
			calendar.setTimeInMillis(startInterval);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Month and day aren't zero-padded, so month 3, day 7 gives year-3-7.
			String start = year + "-" + month + "-" + day;
			// Integer division by 60,000: a raw offset of 28,800,000 gives 480.
			int Offset = Tool_TimeZone.getDefaultTimeZoneRawOffset() / 60 / 1000;
			CMD5E_QueryDeviceHistory cmd5E_queryDeviceHistory = new CMD5E_QueryDeviceHistory(device.getId(), start, end, "none", 1, 100, "none", false, Offset,"");
			//cmd 5E 安防查询历史，无控制指令
			if (cmd5E_queryDeviceHistory != null) {
				PublicCmdHelper.getInstance().sendCmd(cmd5E_queryDeviceHistory);
			}
		}
	}
	/**
	 * Steps back to the last second of the previous day. At 09:15:20 it subtracts (9*3600 + 15*60
	 * + 20 + 1)*1000 = 33,321,000 ms, landing at 23:59:59 the day before, and then queries that
	 * whole day.
	 */
	void preDay(){
		hasPreOrLast = true;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentDateInterval);
		int prehour = calendar.get(Calendar.HOUR_OF_DAY);
		int preMinute = calendar.get(Calendar.MINUTE);
		int preSecond = calendar.get(Calendar.SECOND);
		currentDateInterval = currentDateInterval - (prehour*60*60 + preMinute*60 + preSecond + 1)*1000;
		calendar.setTimeInMillis(currentDateInterval);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The label is the month number, the month string, the day number, then the day string.
		dateTV.setText(month + context.getResources().getString(R.string.month) + day + context.getResources().getString(R.string.sun));
		searchHistory();
	}
	/**
	 * Adds exactly 24 hours, so 23:59:59 of one day becomes 23:59:59 of the next. If that is later
	 * than the current time, today has been reached: the range end is clamped to the current time
	 * and today mode resumes.
	 */
	void lastDay(){
		hasPreOrLast = true;
		currentDateInterval = currentDateInterval + 24 * 60 * 60 * 1000;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentDateInterval);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Set first and overwritten below when the step reaches today.
		dateTV.setText(month + context.getResources().getString(R.string.month) + day + context.getResources().getString(R.string.sun));
		long current = System.currentTimeMillis();
		if (currentDateInterval >current) {
			hasPreOrLast = false;
			dateTV.setText(context.getResources().getString(R.string.today));
			currentDateInterval = current;
		}
		searchHistory();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		// The reload and view updates are posted to the UI thread, since they touch widgets.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Util.cancelAllDialog(context);
				initData();
				refreshView();
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Just finishes; initData relies on this to leave when no device id was passed.
		finish();
	}
	@Override
	public void onClick(View v) {
		// Only the back image is handled; any other id does nothing.
		switch (v.getId()) {
		case R.id.img_backIM:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	

}
