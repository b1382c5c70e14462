/*
 * Screen for a light with two channels, a colour (RGB) channel and a cool/warm white (CW) channel,
 * both backed by one device object found by id in the global device list. onCreate looks the
 * device up, binds the views, attaches listeners, then refreshView copies device state into fields
 * and widgets, and RGB() and CW() enable or disable each panel from flag_rgb and flag_cw. User
 * edits update the fields, and on release sendOnMain writes the visible panel's fields onto the
 * device and sends it. Network results, status and online notifications, and handler message 9
 * each reload the device and redraw. The switch handlers keep the channels exclusive: changing one
 * channel's power turns the other off.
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
import android.widget.LinearLayout;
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
import com.prirolia.custom_view.LightRgbTagView;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMD61_ServerBeginMatchStatus;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.util.Util;

/**
 * 
 * @category RGB+CW变光效果的灯光页面
 */
public class Light_RGB_CWActivity extends ParActivity implements View.OnClickListener
{

	Context context = this;

	private CircleImageView circleImageView_rgb ;
	private IrregularButton irregularButton_rgb ;
	private SeekBar seek_rgb_light ;
	private SeekBar seek_rgb_model_speed ;
	private ImageView img_rgb_model ;
	private LinearLayout layout_rgb ;
	private TextView tv_room ; 
	
	private ImageView img_cw_switch ;
	private SeekBar seek_light_cw ;
	private SeekBar seek_color_temp_cw ;
	private LinearLayout layout_cw ;
	LinearLayout layout_temperature;
	private LightRgbTagView lightRgbTagView;
	private TextView txt_rgb_model ;
	/**
	 * Red, green and blue at indices 0, 1 and 2; the colour-wheel listener replaces the whole
	 * array with the result of getRGB rather than filling it in.
	 */
	private int[] rgb_rgb = new int[3];

	/**
	 * These fields mirror device state between refreshes; the slider listeners keep both
	 * brightness values and freq at 1 or more.
	 */
	private int modelnum_rgb = 1 ;
	private int brightness2 = 1 ;
	private boolean flag_rgb = false ;
	private int freq ;//模式速度
	private int brightness1 = 1 ;
	private int colortemp ;//色温
	private boolean flag_cw = false ;
	
	private LightRGBDevice device;
	private String device_id ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rgb_cw_light);
		// If the extra is missing, device_id stays null, initData shows an error toast and device
		// stays null, so the device-dependent handlers skip their work.
		device_id = getIntent().getStringExtra("device_id");
		// Order matters: findView reads device for the room name and type, and initListener and
		// refreshView use the view fields findView sets.
		initData();
		findView();
		initListener();
		refreshView() ;
		

		//设置当Handler被回调的操作
		setCallbackListerner(new OnHandlerCallbackListerner()
		{

			@Override
			public void viewOperator(Message msg)
			{
				// arg1 selects the action: 9 reloads and redraws, 97 carries a CMD61 result and
				// toasts only on success, and any other value is ignored.
				switch (msg.arg1)
				{
					case 9:
						initData();
						if(device!=null)refreshView() ;
						break;
					case 97:
						CMD61_ServerBeginMatchStatus cmd61 = (CMD61_ServerBeginMatchStatus) msg.obj;
						if(cmd61.isSuccess())
						{
							Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
						}
						break;
				}

			}
		});

	}

	private void findView() {
		lightRgbTagView = (LightRgbTagView) findViewById(R.id.lightRgbTagView) ;
		tv_room = (TextView) findViewById(R.id.tv_room);
		layout_rgb = (LinearLayout) findViewById(R.id.layout_rgb) ;
		img_rgb_model = (ImageView) findViewById(R.id.img_rgb_model);
		txt_rgb_model = (TextView) findViewById(R.id.txt_rgb_model) ;
		circleImageView_rgb = (CircleImageView) findViewById(R.id.circleImageView) ;
		irregularButton_rgb = (IrregularButton) findViewById(R.id.irregularButton) ;
		seek_rgb_light = (SeekBar) findViewById(R.id.seek_rgb_light) ;
		seek_rgb_model_speed= (SeekBar) findViewById(R.id.seek_rgb_model_speed) ;
		
		layout_cw = (LinearLayout) findViewById(R.id.layout_cw) ;
		layout_temperature = (LinearLayout)findViewById(R.id. layout_temperature) ;
		img_cw_switch = (ImageView) findViewById(R.id.img_switch) ;
		seek_light_cw = (SeekBar) findViewById(R.id.seek_light_cw) ;
		seek_color_temp_cw= (SeekBar) findViewById(R.id.seek_color_temp) ;

		lightRgbTagView.setLeftText(context.getResources().getString(R.string.color_lamp));
		lightRgbTagView.setRightText(context.getResources().getString(R.string.warm_white));
		// The button's touch checker is built from the open-state switch bitmap.
		Bitmap bitmap_ok = BitmapFactory.decodeResource(getResources(), R.drawable.btn_rgb_switch_open);
	    irregularButton_rgb.setTouchChecker(new BitmapTouchChecker(bitmap_ok));
	    if(device!=null){
	    	tv_room.setText(device.getName());
	    	 // For device type 12 the colour-temperature row is hidden, so the CW panel shows only
	    	 // brightness.
	    	 if(device.getType()==12)
					{
						layout_temperature.setVisibility(View.GONE);
					}
	    	 }
	}
	
	/**
	 * 初始化控件监听事件
	 */
	public void initListener()
	{
		circleImageView_rgb.setOnCircleImageViewChange(new CircleImageViewChangeListener());
		seek_rgb_light.setOnSeekBarChangeListener(new RGBLightSeekBarChangeListener());
		seek_rgb_model_speed.setOnSeekBarChangeListener(new RGBModelSpeedSeekBarChangeListener());
		
		seek_light_cw.setOnSeekBarChangeListener(new CWLightSeekBarChangeListener());
		seek_color_temp_cw.setOnSeekBarChangeListener(new CWColorTempSeekBarChangeListener());
		
		irregularButton_rgb.setOnClickListener(this);
		img_rgb_model.setOnClickListener(this);
		img_cw_switch.setOnClickListener(this);
		
		lightRgbTagView.setOnTagChangeListener(new LightRgbTagView.OnTagChangeListener() {
			
			@Override
			public void tagChange(View view, boolean isLeftSelect) {
				// Panel visibility is more than display: sendOnMain and the slider listeners use
				// it to decide which fields they store and send.
				if (isLeftSelect) {
					if(layout_rgb.getVisibility() == View.GONE){
						layout_cw.setVisibility(View.GONE);
						layout_rgb.setVisibility(View.VISIBLE);
					}
				} else {
					if(layout_cw.getVisibility() == View.GONE){
						layout_cw.setVisibility(View.VISIBLE);
						layout_rgb.setVisibility(View.GONE);
					}

				}
			}
		});
	}
	
	/**
	 * 刷新UI界面
	 */
	public void refreshView()
	{
		if(device!=null){
			// Needs at least two power entries, where index 0 is the CW channel and index 1 the
			// RGB channel; with fewer, nothing is refreshed.
			if(device.getPower()!=null&&device.getPower().size()>1){
				flag_cw = device.getPower().get(0).isOn();
				brightness1 = device.getBrightness1();
				colortemp = device.getColortemp();
				flag_rgb = device.getPower().get(1).isOn();
				freq = device.getFreq();
				modelnum_rgb = device.getMode();

				brightness2 = device.getBrightness2();
				rgb_rgb[0] = device.getR();
				rgb_rgb[1] = device.getG();
				rgb_rgb[2] = device.getB();

				// Slider positions are taken from the device only while that channel is on; when
				// it is off, CW() and RGB() below reset and disable them.
				if(flag_cw){
					seek_light_cw.setProgress(brightness1);
					seek_color_temp_cw.setProgress(colortemp);
				}

				if(flag_rgb){
					txt_rgb_model.setText(context.getResources().getString(R.string.air_model)+modelnum_rgb);
					seek_rgb_light.setProgress(brightness2);
					seek_rgb_model_speed.setProgress(freq);
				}
				RGB() ;
				CW() ;
			}
		}
	}
	
	/**
	 * 获取参数实体
	 */
	private void initData(){
		// Scans the shared list while holding its lock, and the first matching id wins. An entry
		// of another type makes the cast throw, which is caught and printed; in that case, or when
		// no id matches, device keeps its previous value.
		try{
			if (device_id != null) {
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = (LightRGBDevice) GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			}else{
				Util.showToast(context, context.getResources().getString(R.string.er113));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.img_return://返回
				onBackPressed() ;
				break;
			case R.id.txt_right://详细

				Intent madIntent = new Intent(Light_RGB_CWActivity.this,Device_MsgActivity.class);
				madIntent.putExtra("device_id",device_id);
				startActivity(madIntent);
				break;

			case R.id.iv_remote_control:
				// Passes the current device and the value 128 to the inherited sendMatchData.
				sendMatchData(device, 128);
				break;
			case R.id.iv_time:
				Intent timerIntent = new Intent(Light_RGB_CWActivity.this, TimerActivity.class);
				timerIntent.putExtra("device_id", device_id);
				startActivity(timerIntent);
				break;
			case R.id.img_switch://CW开关
				if(device!=null){
					if(!device.isOnline()){
						Util.showToast(context, context.getResources().getString(R.string.er105));//设备不在线
						return ;
					}
					// Flips CW power, forces RGB off and sends. sendOnMain writes brightness and
					// colour values from whichever panel is visible, not necessarily the CW panel.
					if(device.getPower()!=null&&device.getPower().size()==2){
						device.getPower().get(0).setOn(!device.getPower().get(0).isOn());
						device.getPower().get(1).setOn(false);
						sendOnMain() ;
						flag_cw = device.getPower().get(0).isOn();
						flag_rgb = false;
						RGB() ;
						CW() ;
					}
				}
				break;
			case R.id.irregularButton://RGB开关
				if(device!=null){
					if(!device.isOnline()){
						Util.showToast(context, context.getResources().getString(R.string.er105));//设备不在线
						return ;
					}
					// Mirror of the CW switch: RGB power flips, CW is forced off, then the whole
					// device is sent.
					if(device.getPower()!=null&&device.getPower().size()==2){
						device.getPower().get(0).setOn(false);
						device.getPower().get(1).setOn(!device.getPower().get(1).isOn());
						sendOnMain() ;
						flag_cw = false;
						flag_rgb = device.getPower().get(1).isOn();
						RGB() ;
						CW() ;
					}
				}
				break;
			case R.id.img_rgb_model://模式切换
				if(device!=null){
					if(!device.isOnline()){
						Util.showToast(context, context.getResources().getString(R.string.er105));//设备不在线
						return ;
					}
					// Cycles the mode 0 to 9 and wraps, so 4 becomes 5 and 9 becomes 0. The label
					// and device change before sending.
					if (modelnum_rgb!=9)
					{
						modelnum_rgb=modelnum_rgb+1 ;//0 ：正常模式1~9 ：氛围灯模式
					}else{
						modelnum_rgb = 0 ;
					}
					device.setMode(modelnum_rgb);
					txt_rgb_model.setText(context.getResources().getString(R.string.air_model)+modelnum_rgb);
					sendOnMain() ;
				}
				break;   
		}
	}
	
	@Override
	public void onBackPressed() {
		// Finishes directly instead of running the inherited back handling.
		finish();
	}

	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {

		super.lanReceiveControlResult(serverCmd);

		// Reload and redraw are posted with runOnUiThread, so the view updates run on the UI
		// thread whichever thread delivers the result.
		runOnUiThread(new Runnable()
		{

			@Override
			public void run() {
				initData();
				refreshView();
			}
		});
	}

	@Override
	public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {

		super.lanReceiveStatusChangeNotification(serverCmd);
		runOnUiThread(new Runnable()
		{

			@Override
			public void run() {
				initData();
				refreshView();
			}
		});

	}

	/**
	 * 发送消息 
	 */
	private void sendOnMain()
	{
		if(device!=null){
			// With the RGB panel visible, brightness2, freq, colour and mode are written;
			// otherwise brightness1 and colortemp are written. The whole device, including any
			// power flags just changed in onClick, is then sent.
			if(layout_rgb.getVisibility() == View.VISIBLE){
				device.setBrightness2(brightness2);
				device.setFreq(freq);
				device.setR(rgb_rgb[0]);
				device.setG(rgb_rgb[1]);
				device.setB(rgb_rgb[2]);
				device.setMode(modelnum_rgb);
			}else{
				device.setBrightness1(brightness1);
				device.setColortemp(colortemp);
			}
			send(device);
		}
	}
	
	/**
	 * 
	 * @category RGB控制
	 */
	public void RGB(){
		// On: enables the colour controls and shows the current mode. Off: the label shows mode 0
		// while modelnum_rgb keeps its value. Resetting the sliders to 1 also fires their
		// listeners, so with the RGB panel visible, brightness2 and freq also become 1.
		if(flag_rgb){
			txt_rgb_model.setText(context.getResources().getString(R.string.air_model)+modelnum_rgb);
			img_rgb_model.setSelected(false) ;
			img_rgb_model.setEnabled(true);
			circleImageView_rgb.setRGB(true);
			irregularButton_rgb.setSelected(true);
			seek_rgb_light.setEnabled(true);
			seek_rgb_model_speed.setEnabled(true);
		}else{
			txt_rgb_model.setText(context.getResources().getString(R.string.air_model)+"0");
			img_rgb_model.setEnabled(false);
			img_rgb_model.setSelected(true) ;
			circleImageView_rgb.setRGB(false);
			irregularButton_rgb.setSelected(false);
			seek_rgb_light.setProgress(1);
			seek_rgb_light.setEnabled(false);
			seek_rgb_model_speed.setProgress(1);
			seek_rgb_model_speed.setEnabled(false);
		}
	}
	
	/**
	 * @category CW控制
	 */
	public void CW(){
		if(flag_cw){
			img_cw_switch.setSelected(true);
			seek_light_cw.setEnabled(true);
			seek_color_temp_cw.setEnabled(true);
		}else{
			img_cw_switch.setSelected(false);
			// Resetting progress fires the CW listeners. With the CW panel visible, brightness1
			// becomes 1, and colortemp receives 0 and is clamped to 1.
			seek_light_cw.setProgress(1);
			seek_light_cw.setEnabled(false);
			seek_color_temp_cw.setProgress(0);
			seek_color_temp_cw.setEnabled(false);
		}
	}
	
	@Override
	protected void lanMatchSuccess()
	{

		super.lanMatchSuccess();
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
			}
		});
	}

	@Override
	public void receiveCMDFC(Message xMsg) {
		CMDFC_ServerNotifiOnline msg=(CMDFC_ServerNotifiOnline) xMsg.obj;
		// Reacts only if this device is in the notified list, stopping at the first match; the
		// parent handler runs afterwards in every case.
		for(Device de:msg.getDeviceList()){
			if(de.getId().equals(device_id)){
				initData();
				refreshView();
				break;
		}
		}
		super.receiveCMDFC(xMsg);
	}

	/**
	 * RGB环监听
	 * 
	 */
	public class CircleImageViewChangeListener implements CircleImageView.OnCircleImageViewChangeListener
	{

		@Override
		public void onTouchDown(CircleImageView sender) {
			// Touch down and move only record the colour; only touch up sends, so a drag produces
			// a single command at release.
			rgb_rgb = sender.getRGB() ;
		}

		@Override
		public void onTouchMove(CircleImageView sender) {
			rgb_rgb = sender.getRGB() ;
		}

		@Override
		public void onTouchUp(CircleImageView sender) {
			rgb_rgb = sender.getRGB() ;
			sendOnMain() ;
		}

	}

	/**
	 * RGB灯光设置-灯光滑块变化监听器
	 * 
	 */
	public class RGBLightSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Progress is stored only while the RGB panel is visible. A value below 1 is raised to
			// 1 and the bar is pushed back, which calls this method again with 1; dragging to 0
			// therefore leaves brightness2 at 1.
			if(layout_rgb.getVisibility() == View.VISIBLE){
				brightness2 = progress ;
			}
			if(brightness2< 1)
			{
				brightness2 = 1 ;
				seekBar.setProgress(1);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Sends once per drag, at release, and only from the visible RGB panel.
			if(layout_rgb.getVisibility() == View.VISIBLE){
				sendOnMain() ;
			}
		}

	}

	/**
	 * RGB模式速度设置-滑块监听器
	 * 
	 */
	public class RGBModelSpeedSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
	{
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Same rule as RGB brightness: stored only while the RGB panel is visible, and kept at
			// 1 or more by pushing the bar back.
			if(layout_rgb.getVisibility() == View.VISIBLE){
				freq = progress ;
			}
			if(freq< 1)
			{
				freq = 1 ;
				seekBar.setProgress(1);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if(layout_rgb.getVisibility() == View.VISIBLE){
				sendOnMain() ;
			}
		}
		

	}

	/**
	 * CW灯光亮度设置-滑块监听器
	 * 
	 */
	public class CWLightSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
	{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Stored only while the CW panel is visible, with the same clamp-and-push-back to 1 as
			// the RGB sliders.
			if(layout_cw.getVisibility() == View.VISIBLE){
				brightness1 = progress ;
			}
			if(brightness1< 1)
			{
				brightness1 = 1 ;
				seekBar.setProgress(1);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if(layout_cw.getVisibility() == View.VISIBLE){
				sendOnMain() ;
			}
		}

	}

	/**
	 * CW-色温-滑块监听器
	 * 
	 */
	public class CWColorTempSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if(layout_cw.getVisibility() == View.VISIBLE){
				colortemp = progress ;
			}
			// Here only the field is clamped, so the bar can rest at 0 while colortemp holds 1.
			if(colortemp<1)
			{
				colortemp = 1 ;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Colour temperature is sent at release, and only while the CW panel is visible.
			if(layout_cw.getVisibility() == View.VISIBLE){
				sendOnMain() ;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts under the same page name that onPageEnd uses in onPause.
		MobclickAgent.onPageStart("RGB+CW灯");                                  //统计页面
		MobclickAgent.onResume(context);                                                            //统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RGB+CW灯"); 
		MobclickAgent.onPause(context);
	}  
}
