/*
 * Hosts the main four-tab screen: a swipe pager holds the common, home, scene and settings
 * fragments, with a bottom tab bar and a title bar whose buttons change with the tab. Device
 * messages arrive through the callback listener and the receiveCMD overrides inherited from the
 * parent activity. They are passed to the fragment that handles them, often depending on the
 * current tab index. EventBus room-thumbnail and device-power events are handled on the main
 * thread, registered in onCreate and unregistered in onDestroy. In one package a background
 * version check can offer an update dialog, and Back must be pressed twice within two seconds to
 * kill the process.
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

public class MainActivity extends ParActivity implements View.OnClickListener {
	/**
	 * The fragments are created once in findView, which runs before the callback listener is set,
	 * and all message routing calls them directly.
	 */
	private HomeFragment_v2 fragmentHome;
	private CommonFragment_v2 fragmentcommon;
	private SceneFragment fragmentScene;
	private SettingFragment fragmentSetting;
	private RelativeLayout layout_common,layout_home, layout_scene, layout_setting;
	private ImageButton title_voiced_identify;
	private ImageView img_thumbnail;
	private TextView title_refresh, title_sence, titie_name,title_common;
	private CustomViewPager customViewPager;
	private ArrayList<android.support.v4.app.Fragment> fragmentList;
	private TextView txt_home, txt_scene, txt_setting,txt_common;
	/**
	 * Time of the last Back press that showed the exit toast; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long exitTime = 0;
	/**
	 * isPopFlag and isPopFlag2 record that the scene tab or the common tab has been entered and
	 * its sort mode reset; leaving for another tab clears them, so the next entry resets the mode
	 * again.
	 */
	public boolean isPopFlag, isPopFlag2;
	/**
	 * isScane and isCommon are the sort-edit states of the scene and common tabs, flipped by their
	 * title buttons.
	 */
	private boolean isScane = false;
	private boolean isCommon = false;
  public static Activity mainActivity;// 用于存放mainActivity 
  /**
   * Decides whether the next 05 command reaches the home fragment; receiveCMD05 sets it back to
   * true, so only the first 05 after launch can be skipped.
   */
  private boolean isLoginBy05=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selection_menu);
		EventBus.getDefault().register(this);
		isLoginBy05=getIntent().getBooleanExtra("loginBy05", true);
		// context must be set before findView, because findView and switchTab read strings and
		// colours through it.
		context=this;
		mainActivity=this;
		findView();
		sPreferenceUtil.setIsLogin(true);
		updateword();
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg_alert) {
				// Messages are sent on by arg1; codes not listed here are dropped.
				switch (msg_alert.arg1) {
				// Code 9 goes to the common or home fragment by the current tab; on the scene or
				// settings tab it is ignored.
				case 9:
					if (index == 0) {
						fragmentcommon.dealSelection(msg_alert);

					} else if (index == 1) {
					    fragmentHome.dealSelection(msg_alert);
					}
					break;
				case 19:
					fragmentHome.dealSelection(msg_alert);
					break;
				// Codes 39 and 41 always go to the common fragment, whichever tab is shown.
				case 39:
				case 41://更换列表顺序
					fragmentcommon.dealSelection(msg_alert);
					break;
				case 49:
				case 61:
				case 253:
					fragmentScene.dealSelection(msg_alert);
					break;
				default:
					break;
				}
		 
			}
		});
	}
	private void updateword() {
		if (sPreferenceUtil.getIs_update_word()) {// 如果更新了场景、房间名称
		}
	}
	private void findView() {
		customViewPager = (CustomViewPager) findViewById(R.id.customViewPager);
		title_voiced_identify=(ImageButton)findViewById(R.id.title_voiced_identify);
		img_thumbnail=(ImageView)findViewById(R.id.img_thumbnail);
		layout_common= (RelativeLayout) findViewById(R.id.layout_common);
		layout_home = (RelativeLayout) findViewById(R.id.layout_home);
		layout_scene = (RelativeLayout) findViewById(R.id.layout_scene);
		layout_setting = (RelativeLayout) findViewById(R.id.layout_setting);

		title_refresh = (TextView) findViewById(R.id.title_refresh);
		title_sence = (TextView) findViewById(R.id.title_sence);
		titie_name = (TextView) findViewById(R.id.titie_name);
		title_common= (TextView) findViewById(R.id.title_common);
		txt_common=(TextView)findViewById(R.id.txt_common);
		txt_home = (TextView) findViewById(R.id.txt_home);
		txt_scene = (TextView) findViewById(R.id.txt_scene);
		txt_setting = (TextView) findViewById(R.id.txt_setting);

		fragmentHome = new HomeFragment_v2();
		fragmentcommon=new CommonFragment_v2();
		
		fragmentScene = new SceneFragment();

		fragmentSetting = new SettingFragment();

		// The insertion order sets the pager positions 0 to 3, and switchTab ids and every index
		// check rely on that order.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(fragmentcommon);
		fragmentList.add(fragmentHome);
		fragmentList.add(fragmentScene);
		fragmentList.add(fragmentSetting);
		customViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		// The tab state and the pager position are both set to home so that the title bar and the
		// routing index match the page shown at start.
		switchTab(1);
		customViewPager.setCurrentItem(1);
		title_voiced_identify.setOnClickListener(this);
		img_thumbnail.setOnClickListener(this);
		title_sence.setOnClickListener(this);
		title_refresh.setOnClickListener(this);
		title_common.setOnClickListener(this);
		 // The server version check runs only when the app's package name matches this one.
		 if(context.getPackageName().equals("com.prirolia.system") ){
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

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void choose(RoomThumbnailEvent event) {
		// Sends the room number chosen on the thumbnail screen to the home fragment.
		fragmentHome.ChooseIndex(event.getNum());
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void sendPower(DevicePowerEvent event) {
		// The device command is sent only while the command connection is up; otherwise an error
		// toast is shown and the event is dropped.
		if (PublicCmdHelper.getInstance().isConnected()) {
			send(event.getDevice());
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Util.showToast(context, context.getResources().getString(R.string.er0));
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Shows a progress dialog, then tells the home fragment not to start its music service and
		// to run its refresh.
		case R.id.title_refresh:// 刷新

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Util.showProgressDialog(context, null);
				}
			});
			fragmentHome.setStartMusicService(false);
			fragmentHome.clickRefresh();
			break;
		case R.id.img_thumbnail:
			startActivity(new Intent(context, RoomThumbnailActivity.class));
			overridePendingTransition(R.anim.in_from_left, 0);
			break;

		case R.id.title_sence:
			// Each tap flips isScane; the label shows the action of the next tap (save while
			// editing, sort otherwise), and the same flag is passed to setEdit and setSave.
			if (isScane == false) {
				title_sence.setText(context.getResources().getString(R.string.save));
				isScane = true;
			} else {
				title_sence.setText(context.getResources().getString(R.string.sort));
				isScane = false;
			}
			fragmentScene.setEdit(isScane);
			fragmentScene.setSave(isScane);
			break;
		case R.id.title_common:
			// Works like the scene toggle, using isCommon and the common fragment.
			if (isCommon == false) {
				title_common.setText(context.getResources().getString(R.string.save));
				isCommon = true;
			} else {
				title_common.setText(context.getResources().getString(R.string.sort));
				isCommon = false;
			}
			fragmentcommon.setEdit(isCommon);
			fragmentcommon.setSave(isCommon);
			
			break;
		// On first entry (isPopFlag2 false) common sort mode is forced off and the label reset;
		// later taps while already on this tab leave the edit state alone.
		case R.id.layout_common:
			customViewPager.setCurrentItem(0);
			switchTab(0);
			isPopFlag = false;
			isScane = false;
			if (!isPopFlag2) {
				isPopFlag2 = true;
				isCommon = false;
				title_common.setText(context.getResources().getString(R.string.sort));
				fragmentcommon.setEdit(isCommon);
			}
			break;
		case R.id.layout_home:
			customViewPager.setCurrentItem(1);
			switchTab(1);
			isPopFlag = false;
			isPopFlag2 = false;
			break;
		case R.id.layout_scene:

			// Entering the scene tab clears the common tab's state, and on first entry it resets
			// scene sort mode and hides the refresh button.
			customViewPager.setCurrentItem(2);
			switchTab(2);
			isPopFlag2 = false;
			isCommon=false;
			if (!isPopFlag) {
				isPopFlag = true;
				isScane = false;
				title_refresh.setVisibility(View.GONE);
				title_sence.setText(context.getResources().getString(R.string.sort));
				fragmentScene.setEdit(isScane);
			}
			break;
		case R.id.layout_setting:
			isPopFlag = false;
			isPopFlag2 = false;
			customViewPager.setCurrentItem(3);
			switchTab(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Current tab position 0 to 3; written only by switchTab and read by the routing methods to
	 * choose a fragment.
	 */
	public int index = 1;

	/**
	 * Serves the fixed fragmentList to the pager, so positions map directly to list indexes.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		public MyViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	/**
	 * Sets index, clears every tab's highlight and colour, then marks the chosen tab and sets the
	 * title text and the title buttons for it; an id outside 0 to 3 leaves all tabs unselected and
	 * the title unchanged.
	 */
	private void switchTab(int id) {
		index = id;
		layout_common.setSelected(id == 0 ? true : false);
		layout_home.setSelected(id == 1 ? true : false);
		layout_scene.setSelected(id == 2 ? true : false);
		layout_setting.setSelected(id == 3 ? true : false);
		txt_common.setTextColor(context.getResources().getColor(R.color.text_color_nor));
		txt_home.setTextColor(context.getResources().getColor(R.color.text_color_nor));
		txt_scene.setTextColor(context.getResources().getColor(R.color.text_color_nor));
		txt_setting.setTextColor(context.getResources().getColor(R.color.text_color_nor));
	
		switch (id) {
		case 0:
			titie_name.setText(context.getResources().getString(R.string.title0));
			title_refresh.setVisibility(View.GONE);
			title_sence.setVisibility(View.GONE);
			title_voiced_identify.setVisibility(View.GONE);
			img_thumbnail.setVisibility(View.GONE);
			title_common.setText(context.getResources().getString(R.string.sort));
			title_common.setVisibility(View.VISIBLE);
			txt_common.setTextColor(context.getResources().getColor(R.color.bg_title));
			break;
		case 1:
			// The home title depends on GlobalData.path_name; if no name matches, the title keeps
			// its previous text.
			if(GlobalData.path_name.equals("YunHai")||GlobalData.path_name.equals("YunHaiIOT")){
				titie_name.setText(context.getResources().getString(R.string.title_Vanhi));
			}else if(GlobalData.path_name.equals("HaoRui")){
				titie_name.setText(context.getResources().getString(R.string.title_HaoRui));
			}else if(GlobalData.path_name.equals("Slink")){
				titie_name.setText(context.getResources().getString(R.string.room_thumbnail));
			}else if(GlobalData.path_name.equals("JiaChang")){
				titie_name.setText(context.getResources().getString(R.string.title_JiaChang));
			}else if(GlobalData.path_name.equals("JianChang")||GlobalData.path_name.equals("JianChangIOT")){
				titie_name.setText(context.getResources().getString(R.string.title_JianChang));
			}else if(GlobalData.path_name.equals("DET")){
				titie_name.setText(context.getResources().getString(R.string.title_DET));
			}else if(GlobalData.path_name.equals("OEM")){
				titie_name.setText(context.getResources().getString(R.string.oem_app_name));
				
			}else if(GlobalData.path_name.equals("YongYuan")){
				titie_name.setText(context.getResources().getString(R.string.yongyuan_app_name));
			}else if(GlobalData.path_name.equals("SIT")){
				titie_name.setText(context.getResources().getString(R.string.sit_app_name));
			}else if(GlobalData.path_name.equals("Currency")){
				titie_name.setText(context.getResources().getString(R.string.currency_app_name));
			}else if(GlobalData.path_name.equals("Smartfrog")){
				titie_name.setText(context.getResources().getString(R.string.smartfrog_app_name));	
			}else if(GlobalData.path_name.equals("KVA")){
				titie_name.setText(context.getResources().getString(R.string.kva_app_name));	
			}else if(GlobalData.path_name.equals("JinSiDa")){
				titie_name.setText(context.getResources().getString(R.string.jinsida_app_name));	
			}else if(GlobalData.path_name.equals("Overlord")){
				titie_name.setText(context.getResources().getString(R.string.overlord_app_name));	
			}else if(GlobalData.path_name.equals("LY")){
				titie_name.setText(context.getResources().getString(R.string.ly_app_name));	
			}
			
			
			title_refresh.setVisibility(View.VISIBLE);
			title_refresh.setText(context.getResources().getString(R.string.refresh));
			title_sence.setVisibility(View.GONE);
			title_common.setVisibility(View.GONE);
			title_common.setText(context.getResources().getString(R.string.sort));
			title_voiced_identify.setVisibility(View.GONE);
			img_thumbnail.setVisibility(View.VISIBLE);
			txt_home.setTextColor(context.getResources().getColor(R.color.bg_title));
			break;
		case 2:
			titie_name.setText(context.getResources().getString(R.string.title2));
			title_refresh.setVisibility(View.GONE);
			title_sence.setVisibility(View.VISIBLE);
			title_common.setVisibility(View.GONE);
			title_voiced_identify.setVisibility(View.GONE);
			img_thumbnail.setVisibility(View.GONE);
			txt_scene.setTextColor(context.getResources().getColor(R.color.bg_title));
			break;
		case 3:
			title_voiced_identify.setVisibility(View.GONE);
			titie_name.setText(context.getResources().getString(R.string.title3));
			title_refresh.setVisibility(View.GONE);
			title_sence.setVisibility(View.GONE);
			title_common.setVisibility(View.GONE);
			img_thumbnail.setVisibility(View.GONE);
			txt_setting.setTextColor(context.getResources().getColor(R.color.bg_title));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 
		// Back returns false after exit() so the default Back handling does not close the
		// activity; KEYCODE_HOME, when delivered, kills the process at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainActivity.this.exit();
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {// go to home
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Example: exitTime 0, press at 10000 ms gives 10000 > 2000, so a toast is shown and exitTime
	 * becomes 10000; a press at 11500 gives 1500, so GlobalData.isExit is set and the process is
	 * killed; a press at 13000 would show the toast again.
	 */
	public void exit() {

		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Util.showToast(context, context.getResources().getString(R.string.click_one_exit_procedure));
			exitTime = System.currentTimeMillis();
		} else {
			GlobalData.isExit = true;
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}
 

 
	/**
	 * After the parent's handling, each 11 command goes to the home fragment.
	 */
	@Override
	public void receiveCMD11(Message msg_alert) {
		super.receiveCMD11(msg_alert);
	    fragmentHome.dealSelection(msg_alert);
	}
 	/**
 	 * The 05 command reaches the home fragment only if isLoginBy05 is set; the flag is set to true
 	 * afterwards in either case.
 	 */
 	@Override
 	public void receiveCMD05(Message msg_alert) {
 		super.receiveCMD05(msg_alert);
 		if(isLoginBy05){
 		fragmentHome.dealSelection(msg_alert);
 		}
 		 isLoginBy05=true;
 	}
 /**
  * Both checks can pass for one message: arg2 of 1 sends it to home, and arg1 253 while on the
  * scene tab also sends it to the scene fragment.
  */
 @Override
 	public void receiveCMDFD(Message msg_alert) {
 		super.receiveCMDFD(msg_alert);
 		if(msg_alert.arg2==1){
 		fragmentHome.dealSelection(msg_alert);
 		}
 		if(msg_alert.arg1==253&&index==2){
 			fragmentScene.dealSelection(msg_alert);
 		}
 	}
 @Override
	public void receiveCMDFC(Message msg_alert) {
		super.receiveCMDFC(msg_alert);
		if(index==0){
			fragmentcommon.dealSelection(msg_alert);
		}else if(index==1){
			fragmentHome.dealSelection(msg_alert);
		}
	}
 
	@Override
	protected void receiveCMD2D(Message msg_alert) {
		super.receiveCMD2D(msg_alert);
		if(index==0){
			fragmentcommon.dealSelection(msg_alert);
		}
	}

	@Override
	protected void receiveCMD35(Message msg_alert) {
		super.receiveCMD35(msg_alert);
		if (index == 2) {
			fragmentScene.dealSelection(msg_alert);
		}
	}
	 @Override
		public void onConfigurationChanged(final Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			// setChangeAspect is posted to the main looper, so it runs after this configuration
			// dispatch has finished.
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
		 * Stays 0 until the check finishes; the worker thread writes it and the handler reads it
		 * after message 0.
		 */
		public int version =0;
		/**
		 * 获取服务器上的最新版本号，失败时按 10035 处理
		 */
		public void getCurrentVersions() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					HttpURLConnection urlConnection = null;
					InputStreamReader reader=null;
					try {
						URL url = null;
						try {
							url = new URL(GlobalData.check_upgrade_path);
						} catch (Exception e) {
							// This return still runs the outer finally block, so the handler is
							// told even when the URL cannot be built.
							version = 10035;
							return;
						}
						urlConnection = (HttpURLConnection) url.openConnection();
						reader=new InputStreamReader(urlConnection.getInputStream());
						BufferedReader bufferedReader = new BufferedReader(reader);
						StringBuffer stringBuffer = new StringBuffer();
						String line = null;
						while ((line = bufferedReader.readLine()) != null) {
							stringBuffer.append(line);
						}
						String result =stringBuffer.toString();
						JSONObject jsonObj = new JSONObject(result);
						version = jsonObj.getInt("version");
					} catch (Exception e) {
						version = 10035;
					} finally {
						if (urlConnection != null) {
							urlConnection.disconnect();
						}
						if (reader != null) {
							try {
								reader.close();
							} catch (IOException e) {
							  
								e.printStackTrace();
							}
						}
					 
							// This is the handler field declared below, not the local one in
							// onConfigurationChanged; it is sent on every path so the result is
							// always checked.
							handler.sendEmptyMessage(0);
					 
					}
				}
			}).start();
		}
		/**
		 * Created without a Looper argument, so it binds to the thread that builds the activity
		 * and runs handleMessage there, where the dialog can be shown.
		 */
		private Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					// Example: a server version of 10036 shows the dialog, while 10035 or a failed
					// check shows nothing; pressing the ok button opens GlobalData.upload_path
					// with a view intent.
					if(version>10035){
					   new DialogWithOkAndCancel(context,context.getResources().getString(R.string.tip),
							   context.getResources().getString(R.string.detect_the_latest_version), 
							   context.getResources().getString(R.string.str_cancel),
							   context.getResources().getString(R.string.str_ok), 
							   new DialogWithOkAndCancel.UpDataListener() {
								   @Override
								   public void Callback() {
									   Uri uri = Uri.parse(GlobalData.upload_path);
									   Intent it = new Intent(Intent.ACTION_VIEW, uri);
									   startActivity(it);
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
