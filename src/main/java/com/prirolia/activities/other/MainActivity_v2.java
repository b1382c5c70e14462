/*
 * Runs the app's main screen: a four-page pager (common, home, scene, setting fragments) switched
 * by a bottom tab bar, with title-bar buttons whose set and labels change per page. Tab clicks
 * move the pager and call switchTab, which stores the current page in index; the command-message
 * overrides and the callback set in onCreate read index to decide which fragment receives a
 * message. EventBus events either pick a room on the home page or send a device power command. For
 * one package name it also fetches a version number on a background thread and, through a Handler,
 * offers an upgrade dialog when that number exceeds a fixed threshold.
 */
package com.prirolia.activities.other;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.voice.Voice_MainAcitivty;
import com.prirolia.custom_view.CustomViewPager;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.event.DevicePowerEvent;
import com.prirolia.event.RoomThumbnailEvent;
import com.prirolia.fragment.CommonFragment_v2;
import com.prirolia.fragment.HomeFragment_v2;
import com.prirolia.fragment.SceneFragment;
import com.prirolia.fragment.SettingFragment;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.util.Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity_v2 extends ParActivity implements View.OnClickListener{
	private RelativeLayout layout_common , layout_home, layout_scene, layout_setting;
	private TextView titie_name,  txt_common, txt_home, txt_scene, txt_setting;
	private HomeFragment_v2 fragmentHome;
	private CommonFragment_v2 fragmentcommon;
	private ArrayList<Fragment> fragmentList;
	private CustomViewPager customViewPager;
	private TextView title_common, title_sence, title_refresh;
	private ImageButton title_voiced_identify;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always differ by more than 2000 ms, so it only shows the toast.
	 */
	private long exitTime = 0;
	/**
	 * True while the scene page is in sort/edit mode; title_sence then reads "save" instead of
	 * "sort".
	 */
	private boolean isScane = false;
	/**
	 * Same edit-mode flag for the common page, mirrored in the title_common label and in
	 * switchTab.
	 */
	private boolean isCommon = false;
	private SceneFragment fragmentScene;
	private SettingFragment fragmentSetting;
	private ImageView img_thumbnail,btn_voice;
	
	/**
	 * Set when the scene (isPopFlag) or common (isPopFlag2) tab is entered, so that clicking the
	 * tab again while already on it does not reset its edit mode; other tab clicks clear them.
	 */
	public boolean isPopFlag,isPopFlag2;
	/**
	 * When false, the next CMD05 message is not forwarded to the home page; receiveCMD05 then
	 * restores it to true.
	 */
	private boolean isLoginBy05=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_selection_menu_v2);
		// Paired with unregister in onDestroy; needed for the choose and sendPower subscribers to
		// be called.
		EventBus.getDefault().register(this);
		// A missing extra counts as true, so CMD05 is forwarded by default.
		isLoginBy05 = getIntent().getBooleanExtra("loginBy05", true);
		context = this;
		// Static reference to the newest instance, reachable from code without a context of its
		// own.
		mainActivity = this;
		// Creates the fragments and the pager before the callback below can route any message to
		// them.
		findView();
		sPreferenceUtil.setIsLogin(true);
		updateword();

		// Routes by msg.arg1: 9 goes to the common or home page depending on index, 19 to home,
		// 49/61/253 to scene, 39/41 to common; any other value is dropped.
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:
					// With index 2 or 3 a case-9 message reaches no fragment.
					if (index == 0) {
						fragmentcommon.dealSelection(msg);
					} else if (index == 1) {
						fragmentHome.dealSelection(msg);
					}
					break;
				case 19:

					fragmentHome.dealSelection(msg);
					break;
				case 49:
				case 61:
				case 253:
					fragmentScene.dealSelection(msg);
					break;

				case 39:
				case 41:

					fragmentcommon.dealSelection(msg);
					break;
				}
			}
		});		
	}
	private void updateword(){
		if(sPreferenceUtil.getIs_update_word()){
			 
		}
	}
	private void findView() {
		customViewPager = (CustomViewPager) findViewById(R.id.customViewPager);
		title_voiced_identify = (ImageButton) findViewById(R.id.title_voiced_identify);
		img_thumbnail = (ImageView) findViewById(R.id.img_thumbnail);
		layout_common = (RelativeLayout) findViewById(R.id.layout_common);
		layout_home = (RelativeLayout) findViewById(R.id.layout_home);
		layout_scene = (RelativeLayout) findViewById(R.id.layout_scene);
		layout_setting = (RelativeLayout) findViewById(R.id.layout_setting);
		title_refresh = (TextView) findViewById(R.id.title_refresh);
		title_sence = (TextView) findViewById(R.id.title_sence);
		titie_name = (TextView) findViewById(R.id.titie_name);
		title_common = (TextView) findViewById(R.id.title_common);
		txt_common = (TextView) findViewById(R.id.txt_common);
		txt_home = (TextView) findViewById(R.id.txt_home);
		txt_scene = (TextView) findViewById(R.id.txt_scene);
		txt_setting = (TextView) findViewById(R.id.txt_setting);
		btn_voice = (ImageView) findViewById(R.id.btn_voice);
		fragmentHome = new HomeFragment_v2();
		fragmentcommon = new CommonFragment_v2();
		fragmentScene = new SceneFragment();
		fragmentSetting = new SettingFragment();

		// List order fixes page positions: 0 common, 1 home, 2 scene, 3 setting; onClick,
		// switchTab and the index checks all assume these numbers.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(fragmentcommon);
		fragmentList.add(fragmentHome);
		fragmentList.add(fragmentScene);
		fragmentList.add(fragmentSetting);

		customViewPager.setAdapter(new MyViewPagerAdapter(
				getSupportFragmentManager()));
		// Starts on the home page; switchTab(1) also sets index to 1 and shows the refresh and
		// thumbnail buttons.
		switchTab(1);
		customViewPager.setCurrentItem(1);

		title_voiced_identify.setOnClickListener(this);
		img_thumbnail.setOnClickListener(this);
		title_sence.setOnClickListener(this);
		title_refresh.setOnClickListener(this);
		title_common.setOnClickListener(this);
		btn_voice.setOnClickListener(this);

		// The version check runs only when the installed package has this exact name.
		if(context.getPackageName().equals("com.prirolia.system"))
		{
			getCurrentVersions();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Delivered on the main thread; forwards the chosen room number to the home page.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void choose(RoomThumbnailEvent event){
		fragmentHome.ChooseIndex(event.getNum());
	}
	
	/**
	 * Sends the event's device through the inherited send only when the command helper reports a
	 * connection; otherwise shows the er0 message instead.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void sendPower(DevicePowerEvent event) {
		if (PublicCmdHelper.getInstance().isConnected()) {
			send(event.getDevice());
		} else {
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Util.showToast(
							context,
							context.getResources().getString(
									R.string.er0));
				}

			});

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Shows a progress dialog, then has the home page refresh with its music service start
		// turned off.
		case R.id.title_refresh:

			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Util.showProgressDialog(context, null);
				}
			});
			fragmentHome.setStartMusicService(false);
			fragmentHome.clickRefresh();
			break;
		case R.id.img_thumbnail:
			startActivity(new Intent(context,RoomThumbnailActivity.class));
			overridePendingTransition(R.anim.in_from_left, 0);
			break;
		// Each click flips isScane and passes the new value to both setEdit and setSave, so
		// entering edit mode and saving are the two halves of one toggle.
		case R.id.title_sence:
			if(!isScane){
				title_sence.setText(context.getResources().getString(
						R.string.save));
				isScane = true;
			} else {
				title_sence.setText(context.getResources().getString(
						R.string.sort));
				isScane = false;
			}
			fragmentScene.setEdit(isScane);
			fragmentScene.setSave(isScane);
			break;
		case R.id.title_common:
			if(!isCommon){
				title_common.setText(context.getResources().getString(
						R.string.save));
				isCommon = true;
			} else {
				title_common.setText(context.getResources().getString(
						R.string.sort));
				isCommon = false;
			}
			fragmentcommon.setEdit(isCommon);
			fragmentcommon.setSave(isCommon);
			break;
		// On first entry (isPopFlag2 false) the common page leaves edit mode and its label returns
		// to "sort"; repeated clicks while on this tab keep the current mode. isScane is cleared
		// here without notifying the scene page.
		case R.id.layout_common:
			customViewPager.setCurrentItem(0);
			switchTab(0);
			isPopFlag = false;
			isScane = false;
			if (!isPopFlag2) {
				isPopFlag2 = true;
				isCommon = false;
				title_common.setText(context.getResources().getString(
						R.string.sort));
				fragmentcommon.setEdit(isCommon);
			}
			break;
		// Leaving for home clears both first-entry flags, so the next visit to common or scene
		// resets its edit mode.
		case R.id.layout_home:
			customViewPager.setCurrentItem(1);
			switchTab(1);
			isPopFlag = false;
			isPopFlag2 = false;
			break;
		// Reloads scene data on every click; the isPopFlag guard below resets edit mode only on
		// the first click after coming from another tab.
		case R.id.layout_scene:
			customViewPager.setCurrentItem(2);
			fragmentScene.getData();
			switchTab(2);
			isPopFlag2 = false;
			isCommon = false;
			
			if (!isPopFlag) {
				isPopFlag = true;
				isScane = false;
				title_refresh.setVisibility(View.GONE);
				title_sence.setText(context.getResources().getString(
						R.string.sort));
				fragmentScene.setEdit(isScane);
			}
			break;
		case R.id.layout_setting:
			isPopFlag = false;
			isPopFlag2 = false;
			customViewPager.setCurrentItem(3);
			switchTab(3);
			break;
		case R.id.btn_voice:
			startActivity(new Intent(context, Voice_MainAcitivty.class));
			overridePendingTransition(R.anim.anim_translate_up, 0);
			break;
		}
	}
	
	
	/**
	 * Clears every tab's selection and highlight and hides all title buttons, then re-enables only
	 * those for tabNum; a value outside 0..3 leaves every button hidden and the title text
	 * unchanged.
	 */
	private void switchTab(int tabNum) {
		index = tabNum;
		layout_common.setSelected(tabNum == 0);
		layout_home.setSelected(tabNum == 1);
		layout_scene.setSelected(tabNum == 2);
		layout_setting.setSelected(tabNum == 3);
		txt_common.setTextColor(context.getResources().getColor(R.color.text_color_nor));
		txt_home.setTextColor(context.getResources().getColor(R.color.text_color_nor));
		txt_scene.setTextColor(context.getResources().getColor(R.color.text_color_nor));
		txt_setting.setTextColor(context.getResources().getColor(R.color.text_color_nor));
		title_refresh.setVisibility(View.GONE);
		title_sence.setVisibility(View.GONE);
		title_common.setVisibility(View.GONE);
		img_thumbnail.setVisibility(View.GONE);
		switch (tabNum) {
		case 0:
			titie_name.setText(context.getResources().getString(R.string.title0));
			title_common.setText(context.getResources().getString(
					isCommon ? R.string.save : R.string.sort));
			title_common.setVisibility(View.VISIBLE);
			txt_common.setTextColor(context.getResources().getColor(R.color.bg_title));
			break;
		case 1:
			// The home title depends on GlobalData.path_name; a name matching none of these
			// branches keeps whatever title was shown before.
			if(GlobalData.path_name.equals("YunHai")||GlobalData.path_name.equals("YunHaiIOT"))
			{
				titie_name.setText(context.getResources().getString(
						R.string.title_Vanhi));
			}
			else if(GlobalData.path_name.equals("HaoRui"))
			{
				titie_name.setText(context.getResources().getString(
						R.string.title_HaoRui));
			}
			else if(GlobalData.path_name.equals("Slink"))
			{
				titie_name.setText(context.getResources().getString(
						R.string.room_thumbnail));
			}
			else if(GlobalData.path_name.equals("JiaChang"))
			{
				titie_name.setText(context.getResources().getString(
						R.string.title_JiaChang));
			}
			
			else if(GlobalData.path_name.equals("JianChang" ) || GlobalData.path_name.equals("JianChangIOT"))
			{
				titie_name.setText(context.getResources().getString(
						R.string.title_JianChang));
			}
			else if(GlobalData.path_name.equals("DET" ))
			{
				titie_name.setText(context.getResources().getString(
						R.string.title_DET));
			}
			else if(GlobalData.path_name.equals("OEM"))
			{
				titie_name.setText(context.getResources().getString(
						R.string.oem_app_name));
			}
			else if(GlobalData.path_name.equals("YongYuan"))
			{
				titie_name.setText(context.getResources().getString(
						R.string.yongyuan_app_name));
			}
			else if(GlobalData.path_name.equals("SIT"))
			{
				titie_name.setText(context.getResources().getString(
						R.string.sit_app_name));
			}
			else if(GlobalData.path_name.equals("Currency"))
			{
				titie_name.setText(context.getResources().getString(
						R.string.currency_app_name));
			}
			else if(GlobalData.path_name.equals("Smartfrog"))
			{
				titie_name.setText(context.getResources().getString(
						R.string.room_thumbnail));
			}
			else if(GlobalData.path_name.equals("KVA"))
			{
				titie_name.setText(context.getResources().getString(
						R.string.kva_app_name));
			}
			else if(GlobalData.path_name.equals("JinSiDa"))
			{
				titie_name.setText(context.getResources().getString(
						R.string.jinsida_app_name));
				
			}else if(GlobalData.path_name.equals("Overlord"))
			{
				titie_name.setText(context.getResources().getString(
						R.string.overlord_app_name));
				
			}else if(GlobalData.path_name.equals("LY"))
			{
				
				titie_name.setText(context.getResources().getString(
						R.string.ly_app_name));
			}else if(GlobalData.path_name.equals("ZK"))
			{
				titie_name.setText(context.getResources().getString(
						R.string.zk_app_name));
			}else if(GlobalData.path_name.equals("TCL"))
			{
				titie_name.setText(context.getResources().getString(
						R.string.tcl_app_name));
			}
			else if(GlobalData.path_name.equals("BIJELA"))
			{
				titie_name.setText(context.getResources().getString(
						R.string.bijela_app_name));
			}
			title_refresh.setVisibility(View.VISIBLE);
			title_refresh.setText(context.getResources().getString(
					R.string.refresh));
			// Resets the hidden common button's label to "sort" without changing isCommon.
			title_common.setText(context.getResources().getString(R.string.sort));
			img_thumbnail.setVisibility(View.VISIBLE);
			txt_home.setTextColor(context.getResources().getColor(R.color.bg_title));
			break;
		case 2:
			titie_name.setText(context.getResources().getString(
					R.string.title2));
			title_sence.setVisibility(View.VISIBLE);
			txt_scene.setTextColor(context.getResources().getColor(R.color.bg_title));
			break;
		case 3:
			// Hidden here and not made visible again by any other tab branch.
			title_voiced_identify.setVisibility(View.GONE);
			titie_name.setText(context.getResources().getString(
					R.string.title3));
			txt_setting.setTextColor(context.getResources().getColor(R.color.bg_title));
			break;
		}
	}

	/**
	 * Serves the fixed fragment list, so positions and count come directly from fragmentList.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}

	/**
	 * Back is consumed by the double-press exit logic and returns false; the home key ends the
	 * process directly.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			Process.killProcess(Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Example: a press at t=5000 shows the toast and stores 5000; a press at 6500 differs by 1500
	 * ≤ 2000 and ends the process; a press at 7200 instead differs by 2200 and shows the toast
	 * again.
	 */
	public void exit() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Util.showToast(context,
							context.getResources().getString(
									R.string.click_one_exit_procedure));
			exitTime = System.currentTimeMillis();
		} else {
			// Sets the global exit flag before ending the process.
			GlobalData.isExit = true;
			Process.killProcess(Process.myPid());
		}
	}

	public static Activity mainActivity;

	/**
	 * After the inherited handling, CMD11 messages go to the home page regardless of index.
	 */
	@Override
	public void receiveCMD11(Message msg) {
		super.receiveCMD11(msg);
		fragmentHome.dealSelection(msg);
	}
	@Override
	public void receiveCMD05(Message msg) {
		super.receiveCMD05(msg);
		if(isLoginBy05)
		{
			fragmentHome.dealSelection(msg);
		}
		isLoginBy05=true;
	}

	@Override
	public void receiveCMDFD(Message msg) {
		super.receiveCMDFD(msg);
		if (msg.arg2 == 1) {
			fragmentHome.dealSelection(msg);
		}
		if (msg.arg1 == 253  && index==2){
			fragmentScene.dealSelection(msg);
		}
	}

	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		if (index == 0) {
			fragmentcommon.dealSelection(msg);
		} else if (index == 1) {
			fragmentHome.dealSelection(msg);
		}
	}

	@Override
	protected void receiveCMD2D(Message msg) {
		super.receiveCMD2D(msg);
		if (index == 0) {
			fragmentcommon.dealSelection(msg);
		}
	}
	
	@Override
	protected void receiveCMD35(Message msg) {
		super.receiveCMD35(msg);
		if (index == 2) {
			fragmentScene.dealSelection(msg);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 判断横竖屏
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				fragmentHome.setChangeAspect(newConfig);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}
	
	/**
	 * Written by the version-check thread and read by the handler; stays 0 until the check
	 * finishes and is set to 10035 on any failure, which never passes the "> 10035" test, so no
	 * dialog appears.
	 */
	public int version = 0;
	/**
	 * Index of the page currently shown (0..3), kept by switchTab and read by the message routing.
	 */
	public int index = 1;

	/**
	 * 获取当前最新版本
	 */
	public void getCurrentVersions(){
		// Network and stream reads run off the main thread; the result reaches the UI only through
		// handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				InputStreamReader iStreamReader= null;
				HttpURLConnection urlConnection = null;
				try {
					URL url;
					try {
						// A malformed check_upgrade_path ends the check with the failure value;
						// the finally block still notifies the handler.
						url = new URL(GlobalData.check_upgrade_path);
					} catch (Exception ex) {
						version = 10035;
						return;
					}
				try {
					urlConnection = (HttpURLConnection) url.openConnection();
					iStreamReader = new InputStreamReader(urlConnection.getInputStream());
				}catch (Exception ex) {
					version = 10035;
					return;
				}
				// Joins all response lines without separators, then reads the integer "version"
				// field of the JSON object; a missing field or invalid JSON falls into the outer
				// catch.
				BufferedReader bufferedReader = new BufferedReader(iStreamReader);
				StringBuffer stringBuffer = new StringBuffer();
				String temp = null;
				while ((temp = bufferedReader.readLine()) != null) {
					stringBuffer.append(temp);
				}
				String result = stringBuffer.toString();
				JSONObject jsonObj = new JSONObject(result);
				version = jsonObj.getInt("version");
				} catch (Exception ex) {
					version = 10035;
				}finally {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
					if (iStreamReader != null) {
						try {
							iStreamReader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// In the finally block, so the handler is told on success and on every failure
					// path, including the early returns.
					handler.sendEmptyMessage(0);
				}
			}
		}).start();

	}
	
	/**
	 * Created during field initialisation with no looper argument, so it binds to the thread
	 * building the activity and runs handleMessage there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			// Message 0 comes from the version check; the dialog is offered only when the fetched
			// number is above 10035.
			if (version > 10035) {
				new DialogWithOkAndCancel(MainActivity_v2.this.context, 
						context.getResources().getString(R.string.tip), 
							context.getResources().getString(R.string.detect_the_latest_version), 
							context.getResources().getString(R.string.str_cancel), 
							context.getResources().getString(R.string.str_ok),
								new DialogWithOkAndCancel.UpDataListener() {
								@Override
								public void Callback() {
									// OK opens upload_path with the system viewer for that URI.
									Uri uri = Uri.parse(GlobalData.upload_path) ;  
									Intent it = new Intent(Intent.ACTION_VIEW, uri);  
									MainActivity_v2.this.startActivity(it); 
								}
							}).show();
				}
			break;
			default:
				break;
			}
		};
	};

}
