/*
 * Shows and controls one air conditioner, found by the "device_id" intent extra in the shared
 * GlobalData device list. initData looks the device up, and judgeType casts it to the type 5 or
 * type 10 model and copies its fields into this activity's cached state (isOn, mode, setTempN,
 * wind, direction). refreshView_view then pushes that state into the dial, the labels and the
 * three popup menus. User actions (the power button, popup menu items, releasing the dial) change
 * fields on the device object and set a keyval; sendData5 or sendDataA then adds a sysflag and
 * hands the object to the inherited send. Command replies, handler messages and LAN notifications
 * all run initData then judgeType again, so the screen follows the latest device data.
 */
package com.prirolia.activities.air;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MatchActivity;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.custom_view.RotatView;
import com.prirolia.global.GlobalData;
import com.prirolia.popwindow.SelectPicPopupWindowAirMode;
import com.prirolia.popwindow.SelectPicPopupWindowAirMoveWind;
import com.prirolia.popwindow.SelectPicPopupWindowAirWindSpeed;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.Util;

/**
 * 空调详细信息的界面
 * 
 */
public class Air_MainActivity extends ParActivity implements
		View.OnClickListener, RotatView.OnDegreeChangeListener {

	/**
	 * The activity itself, used for toasts and string resources.
	 */
	Context context = this;
	private ImageView img_return;  //让界面返回
	/**
	 * Read once in onCreate and passed unchanged to the power info, timer, device info and pairing
	 * screens.
	 */
	private String device_id;

	private ImageView iv_timer,iv_device_info;  //第一个是定时器，第二个是空调所拥有的信息
	private Device device;  //用来存放某个具体的设备对象
	private AirType5Device airtype5Device;  //用来存放某个具体的空调V5的设备对象
	private AirTypeADevice airtypeADevice;  //用来存放某个具体的空调VA的设备对象
	private RotatView rotateView;  //旋转的View

	private Button iv_air_model;  //模式选择，制冷，制热
	private Button iv_air_windspeed;  //风的速度的选择
	private Button iv_air_move_wind;  //移动风　选择
	private Button iv_air_pair;  //对码
	private ImageView onB;  //一个图像，用来标识设备是否打开 this.isOn isOn这个状态和设备上面的状态位一样，，这里提供了一个开关的功能
	/**
	 * Copied from the device's power flag on every refresh and forced to false while the device is
	 * offline. It blocks menu items and dial changes, and it picks sysflag 32 or 33 when sending.
	 */
	private boolean isOn = false;
	private TextView innerTemp;  //这里显示设备的环境温度，从Device里面获得
	private TextView tv_room;  //用来显示设备的名字
	private TextView setTemp;  //设置好想要的温度，比如27，，29。。
	private TextView tv_save;  //用来显示设备的功率，点击之后可以看到设备的能耗的信息
	private RelativeLayout layout_pair;  //底部对码列表
	private RelativeLayout layout_wind;  //底部风选择
	private int checkMoveWind = 0;  //风的移动状态  0代表的是不移动  1代表的是左右移动 2代表的是上下移动

	private LinearLayout bottom;  //底部的一栏功能
	
	/**
	 * All three popups are built fresh in each onResume by initppWindow and dismissed in onPause,
	 * and all of them report item clicks to itemsOnClick.
	 */
	private SelectPicPopupWindowAirMode menuWindow_mode; 
	private SelectPicPopupWindowAirWindSpeed menuWindow_wind_speed;  //条弹出菜单，负责选择风的方式
	private SelectPicPopupWindowAirMoveWind menuWindow_move_wind; 
	
	private int mode;  //空调的模式，，制冷，制热等 
	/**
	 * The shown temperature in degrees. It is the device's temp value plus 16, so dial value 0
	 * shows 16 and dial value 16 shows 32.
	 */
	private int setTempN;  //设置的环境温度
	/**
	 * Dial value (0..16) of the last refreshed set temperature, set in judgeType as setTempN-16.
	 * degreeChange snaps the dial back to it when an adjustment is refused.
	 */
	private int old_temp;
	private int innerTempN;  //这里显示的是环境的温度
	private int wind;  //风的方式
	/**
	 * Last left/right step, 0..8. The refresh reloads it from Adirect, so the next press continues
	 * from the device's current value.
	 */
	private int left;  //左右移动的方向
	private int updown;  //上下移动的方式


	@Override
	protected void onCreate(Bundle savedInstanceState) {  //设置空调详细界面的相关信息
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_air_main);
		device_id = getIntent().getStringExtra("device_id");  //获取设备的ID
		// initData runs before findView so that findView can fill in the room name and pick the
		// visible panels from the device type. If the lookup fails, device stays null and those
		// steps are skipped.
		initData();
		findView();
		initListener();
		// Messages routed through ParActivity with arg1 9 reload the device and redraw the screen;
		// other arg1 values are ignored.
		setCallbackListerner(new ParActivity.OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:
					initData();
					judgeType();
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * Message what 2 redraws only once a device has been found. Returning false also lets the
	 * Handler's own handleMessage run, as Handler.Callback specifies.
	 */
	private Handler mhandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// The redraw is skipped until the device has been found.
				if (device!=null) {
					judgeType();
				}
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		// A command response ends the waiting state, so the progress dialog is closed before the
		// device is reloaded and redrawn.
		Util.cancelProgressDialog(context);
		initData();
		judgeType();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
		// The popups must exist before judgeType runs, because refreshView_view calls switchNum on
		// all three.
		initppWindow();
		if (device!=null) {
			judgeType();
		}else {
			// When no device matched device_id, an error toast is shown and the controls keep
			// their previous contents.
			Util.showToast(context, context.getResources().getString(R.string.er0));
		}
		MobclickAgent.onPageStart("空调主页");
		MobclickAgent.onResume(context);
	}

	private void initListener() {
		iv_air_model.setOnClickListener(this);
		iv_air_windspeed.setOnClickListener(this);
		iv_air_move_wind.setOnClickListener(this);
		iv_air_pair.setOnClickListener(this);
		onB.setOnClickListener(this);
		iv_timer.setOnClickListener(this);
		iv_device_info.setOnClickListener(this);
		img_return.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	private void findView() {
		img_return = (ImageView) findViewById(R.id.img_return);
		iv_timer = (ImageView) findViewById(R.id.iv_timer);
		iv_device_info = (ImageView) findViewById(R.id.iv_device_info);
		
		iv_air_model = (Button) findViewById(R.id.iv_air_model);
		iv_air_windspeed = (Button) findViewById(R.id.iv_air_windspeed);
		iv_air_move_wind = (Button) findViewById(R.id.iv_air_move_wind);
		iv_air_pair = (Button) findViewById(R.id.iv_air_pair);

		tv_room = (TextView) findViewById(R.id.tv_room);
		setTemp = (TextView)findViewById(R.id.setT);
		tv_save = (TextView) findViewById(R.id.tv_save);
		rotateView = (RotatView)findViewById(R.id.setC);
		
		innerTemp =(TextView)findViewById(R.id.tv_indoor_tp);
		
		onB= (ImageView)findViewById(R.id.onB);
		bottom = (LinearLayout) findViewById(R.id.bottom);

		layout_wind = (RelativeLayout) findViewById(R.id.layout_wind);
		layout_pair = (RelativeLayout) findViewById(R.id.layout_pair);

		// The large set temperature uses a bold font loaded from the asset "number_type.ttf".
		Typeface type = Typeface.createFromAsset(getAssets(),"number_type.ttf");
		setTemp.setTypeface(Typeface.create(type, Typeface.BOLD));
		setTemp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90f);
		rotateView.setDegreeChangeListener(this);
		// The dial spans 0..16, which maps to 16..32 degrees through the +16 offset used
		// everywhere else.
		rotateView.setMinValue(0);
		rotateView.setMaxValue(16);
		if (device!=null) {
			tv_room.setText(device.getName());
			if (device.getType()==5) {
				tv_save.setVisibility(View.GONE);
			}else {
				tv_save.setVisibility(View.VISIBLE);
				layout_wind.setVisibility(View.VISIBLE);
				layout_pair.setVisibility(View.VISIBLE);
			}
		}
		//没有设备时旋钮置为最小值
		if(device == null){
			rotateView.setCurrentValue(0);
		}
		
		rotateView.isON=true;
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Menu actions need the subtype cached by judgeType: airtype5Device for type 5 and
			// airtypeADevice for type 10. Any other type passes this check.
			if (!(device.getType() == 5 ? airtype5Device!=null : (device.getType()!=10 || airtypeADevice!=null))) {
				return;
			}
			if (!isOn) {
				Util.showToast(context, context.getResources().getString(R.string.air_off_please_on));
				return;
			}
			switch (v.getId()) {
			// Mode items write mode 0 (auto), 1 (cold), 2 (remove wet), 3 (send wind) or 4 (hot)
			// with keyval 3, matching the labels in setMode. The cached object is the same
			// instance held in GlobalData's list, so these setters change the shared entry before
			// it is sent.
			case R.id.iv_air_auto:
				if (device.getType()==5) {
					airtype5Device.setMode(0);
					airtype5Device.setKeyval(3);
					sendData5();
				}else if (device.getType()==10) {
					airtypeADevice.setMode(0);
					airtypeADevice.setKeyval(3);
					sendDataA();
				}
				break;
			case R.id.iv_air_make_cold:
				if (device.getType()==5) {
					airtype5Device.setMode(1);
					airtype5Device.setKeyval(3);
					sendData5();
				}else if (device.getType()==10) {
					airtypeADevice.setMode(1);
					airtypeADevice.setKeyval(3);
					sendDataA();
				}
				break;
			case R.id.iv_air_remove_wet:
				if (device.getType()==5) {
					airtype5Device.setMode(2);
					airtype5Device.setKeyval(3);
					sendData5();
				}else {
					airtypeADevice.setMode(2);
					airtypeADevice.setKeyval(3);
					sendDataA();
				}
				break;
			case R.id.iv_air_send_wind:
				if (device.getType()==5) {
					airtype5Device.setMode(3);
					airtype5Device.setKeyval(3);
					sendData5();
				}else {
					airtypeADevice.setMode(3);
					airtypeADevice.setKeyval(3);
					sendDataA();
				}
				break;
			case R.id.iv_air_make_hot:
				if (device.getType()==5) {
					airtype5Device.setMode(4);
					airtype5Device.setKeyval(3);
					sendData5();
				}else {
					airtypeADevice.setMode(4);
					airtypeADevice.setKeyval(3);
					sendDataA();
				}
				break;
			// Speed items write 0 (auto) to 3 (high) with keyval 4, matching setWindSpeed.
			case R.id.iv_air_wind_speed_auto:
				if (device.getType()==5) {
					airtype5Device.setSpeed(0);
					airtype5Device.setKeyval(4);
					sendData5();
				}else {
					airtypeADevice.setSpeed(0);
					airtypeADevice.setKeyval(4);
					sendDataA();
				}
				
				break;
			case R.id.iv_air_wind_speed_low:
				if (device.getType()==5) {
					airtype5Device.setSpeed(1);
					airtype5Device.setKeyval(4);
					sendData5();
				}else{
					airtypeADevice.setSpeed(1);
					airtypeADevice.setKeyval(4);
					sendDataA();
				}
				break;
			case R.id.iv_air_wind_speed_middle:
				if (device.getType()==5) {
					airtype5Device.setSpeed(2);
					airtype5Device.setKeyval(4);
					sendData5();
				}else{
					airtypeADevice.setSpeed(2);
					airtypeADevice.setKeyval(4);
					sendDataA();
				}
				break;
			case R.id.iv_air_wind_speed_high:
				if (device.getType()==5) {
					airtype5Device.setSpeed(3);
					airtype5Device.setKeyval(4);
					sendData5();
				}else{
					airtypeADevice.setSpeed(3);
					airtypeADevice.setKeyval(4);
					sendDataA();
				}
				break;
			case R.id.iv_air_move_wind_left_right:
				// Each press advances left by one and wraps 8 to 0. For example, 3 becomes 4 and
				// is sent as Adirect with Mdirect cleared and keyval 5. After 8 the value 0 is
				// sent, and the refresh then reads that as no movement.
				left++;
				if (left >= 9) {
					left = 0;
				}
				if (device.getType()==5) {
					airtype5Device.setAdirect(left);
					airtype5Device.setMdirect(0);
					airtype5Device.setKeyval(5);
					sendData5();
				}else{
					airtypeADevice.setAdirect(left);
					airtypeADevice.setMdirect(0);
					airtypeADevice.setKeyval(5);
					sendDataA();
				}
				break;
			case R.id.iv_air_move_wind_up_down:
				// Same 1..8 cycle as left/right, but sent with keyval 6. The value goes into
				// Mdirect, which the refresh reads as up/down, with Adirect cleared.
				updown++;
				if (updown >= 9) {
					updown = 0;
				}
				if (device.getType()==5) {
					airtype5Device.setMdirect(updown);
					airtype5Device.setAdirect(0);
					airtype5Device.setKeyval(6);
					sendData5();
				}else{
					airtypeADevice.setMdirect(updown);
					airtypeADevice.setAdirect(0);
					airtypeADevice.setKeyval(6);
					sendDataA();
				}
				break;
			default:
				break;
			}
		}
	};

	@SuppressWarnings("unchecked")
	private void initData() {
		try {
			if (device_id != null) {
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = GlobalData.getInfos().get(i);  //给类成员变量赋值
							break;  //一旦循环里面出现break。则会跳出循环
						}
					}
				}
			} else {
				Util.showToast(context, context.getResources().getString(R.string.er113));  //设备ID不可用，获得不到设备的ID信息
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void degreeChange(float currentDegree, boolean isUp) {  //旋钮调节温度时触发的方法
		if (isUp) {
			// A change is refused while the unit is off or offline, or in mode 0, 2 or 3. In those
			// cases the dial is reset to old_temp and the label to old_temp+16, so nothing is
			// sent.
			if (!isOn || !device.isOnline()) {
				Util.showToast(context, context.getResources().getString(R.string.air_off_please_on));
				rotateView.setCurrentValue(old_temp);
				setTemp.setText((old_temp+16)+"");
				return;
			}else if (mode==0) {
				Util.showToast(context, context.getResources().getString(R.string.auto_mode_no_adjust_temperature));
				rotateView.setCurrentValue(old_temp);
				setTemp.setText((old_temp+16)+"");
				return;
			}else if (mode==2) {
				Util.showToast(context, context.getResources().getString(R.string.remove_wet_mode_no_adjust_temperature));
				rotateView.setCurrentValue(old_temp);
				setTemp.setText((old_temp+16)+"");
				return;
			}else if (mode==3) {
				Util.showToast(context, context.getResources().getString(R.string.song_wind_mode_no_adjust_temperature));
				rotateView.setCurrentValue(old_temp);
				setTemp.setText((old_temp+16)+"");
				return;
			}
		}
		setTempN = rotateView.getCurrentValue()+16;
		setTemp.setText(setTempN+"");
		if (isUp) {
			if (device.getType()==5) {
				if (airtype5Device!=null) {
					// The comparison must run before setTemp overwrites the stored value. Example:
					// stored 10 (26 degrees) and dial 8 (24 degrees) gives keyval 2, then temp
					// becomes 8. An equal or higher value gives keyval 1.
					if(rotateView.getCurrentValue() <  airtype5Device.getTemp()){
						airtype5Device.setKeyval(2);
					}else{
						airtype5Device.setKeyval(1);
					}
					airtype5Device.setTemp(rotateView.getCurrentValue());
					sendData5();
				}
			}else {
				if (airtypeADevice!=null) {
					if(rotateView.getCurrentValue() <  airtypeADevice.getTemp()){
						airtypeADevice.setKeyval(2);
					}else{
						airtypeADevice.setKeyval(1);
					}
					airtypeADevice.setTemp(rotateView.getCurrentValue());
					sendDataA();
				}
			}
			
		}
	}

	/**
	 * The sysflag comes from the cached isOn, not from the object's power field. When the power
	 * button turns an off unit on, isOn is still false at this point, so 33 is sent.
	 */
	private void sendData5() {
		if (airtype5Device != null) {
			if (isOn) {
				airtype5Device.setSysflag(32);
			}else{
				airtype5Device.setSysflag(33);
			}
			send(airtype5Device);
		}
	}
	private void sendDataA() {
		if (airtypeADevice != null) {
			if (isOn) {
				airtypeADevice.setSysflag(32);
			}else{
				airtypeADevice.setSysflag(33);
			}
			send(airtypeADevice);
		}
	}

	/**
	 * Only mode 2 has an effect: it sets the dial's isOpen flag. Other values leave it unchanged.
	 */
	public void refreshView(int mode) {
		if (mode==2) {
			rotateView.isOpen = true;
		}
	}
	/**
	 * Highlights at most one of the three bottom buttons (1 mode, 2 speed, 3 move wind), and 0
	 * clears all of them.
	 */
	private void setLineDown(int i){
		iv_air_model.setSelected(i==1);
		iv_air_windspeed.setSelected(i==2);
		iv_air_move_wind.setSelected(i==3);
	}

	@Override
	public void onClick(View v) {
		// Every click, including return, is ignored while no device has been found.
		if (device!=null) {
			switch (v.getId()) {
			case R.id.img_return:  //返回到上一级页面
				onBackPressed();
				break;
			case R.id.tv_save:  //查看设备的能耗信息
				Intent intent3 = new Intent(this, Air_PowerInfoActivity.class);
				intent3.putExtra("device_id", device_id);
				startActivity(intent3);
				break;
			case R.id.iv_timer:
				Intent intent = new Intent(this, TimerActivity.class);
				intent.putExtra("device_id", device_id);
				startActivity(intent);
				break;
			case R.id.iv_device_info:
				Intent intent1 = new Intent(this, Device_MsgActivity.class);  //空调的设备信息，
				intent1.putExtra("device_id", device_id);
				startActivity(intent1);
				break;
			// Power flips the device's own power flag and sends it with keyval 0. isOn only
			// changes when the next refresh reads the device back.
			case R.id.onB:  //开机和关机的功能
				if (!device.isOnline()) {
					Util.showToast(context, context.getResources().getString(R.string.er105));
					return;
				}
				if (device.getType()==5) {
					airtype5Device.setPower(!airtype5Device.isPower());
					airtype5Device.setKeyval(0);
					sendData5();
				}else{
					airtypeADevice.setPower(!airtypeADevice.isPower());
					airtypeADevice.setKeyval(0);
					sendDataA();
				}
				break;
			case R.id.iv_air_model:  //设置空调的模式，，制冷，制热。。。
				if (!device.isOnline()) {
					Util.showToast(context, context.getResources().getString(R.string.er105));
					return;
				}
				// Each popup is opened above the bottom bar by offsetting it by the bar's height.
				// It is preselected with the cached value and its button is highlighted.
				menuWindow_mode.showAtLocation((View) findViewById(R.id.air), -1,0, -bottom.getHeight());
				menuWindow_mode.switchNum(mode);
				setLineDown(1);
				break;
			case R.id.iv_air_windspeed:   //设置风速大小
				if (!device.isOnline()) {
					Util.showToast(context, context.getResources().getString(R.string.er105));
					return;
				}
				menuWindow_wind_speed.showAtLocation((View) findViewById(R.id.air), -1,0, -bottom.getHeight());
				menuWindow_wind_speed.switchNum(wind);
				setLineDown(2);
				break;
			case R.id.iv_air_move_wind:  //风的移动状态
				if (!device.isOnline()) {
					Util.showToast(context, context.getResources().getString(R.string.er105));
					return;
				}
				menuWindow_move_wind.showAtLocation((View) findViewById(R.id.air), -1,0, -bottom.getHeight());
				menuWindow_move_wind.switchNum(checkMoveWind);
				setLineDown(3);
				break;
			case R.id.iv_air_pair:  //空调对码的操作
				Intent intent2 = new Intent(this, Device_MatchActivity.class);
				intent2.putExtra("device_id", device_id);
				startActivity(intent2);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 初始化弹出菜单
	 */
	private void initppWindow() {  
			// Each dismiss listener clears the button highlight only when none of the three popups
			// is still showing. Switching from one popup to another therefore keeps a highlight.
			menuWindow_mode = new SelectPicPopupWindowAirMode(this, itemsOnClick);
			menuWindow_mode.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if ((menuWindow_mode != null && menuWindow_mode.isShowing())
							|| (menuWindow_wind_speed != null && menuWindow_wind_speed.isShowing())
							|| (menuWindow_move_wind != null && menuWindow_move_wind.isShowing())) {
					} else {
						setLineDown(0);
					}
				}
			});
			menuWindow_wind_speed = new SelectPicPopupWindowAirWindSpeed(this, itemsOnClick);
			menuWindow_wind_speed.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if ((menuWindow_mode != null && menuWindow_mode.isShowing())
							|| (menuWindow_wind_speed != null && menuWindow_wind_speed.isShowing())
							|| (menuWindow_move_wind != null && menuWindow_move_wind.isShowing())) {
					} else {
						setLineDown(0);
					}
				}
			});
			menuWindow_move_wind = new SelectPicPopupWindowAirMoveWind(this, itemsOnClick);
			menuWindow_move_wind.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if ((menuWindow_mode != null && menuWindow_mode.isShowing())
							|| (menuWindow_wind_speed != null && menuWindow_wind_speed.isShowing())
							|| (menuWindow_move_wind != null && menuWindow_move_wind.isShowing())) {
					} else {
						setLineDown(0);
					}
				}
			});
		
	}

	private void judgeType() {
		// Types other than 5 and 10 leave both cached subtypes untouched and redraw nothing.
		// old_temp is still recomputed from the previous setTempN.
		if (device == null) {
			return;
		}
		if (device.getType()==5) {
			airtype5Device = (AirType5Device) device;
			refreshView_5();
		}else if (device.getType()==10) {
			airtypeADevice = (AirTypeADevice) device;
			refreshView_A();
		}
		// Example: device temp 10 gives setTempN 26 and old_temp 10, the dial position that
		// refused changes return to.
		old_temp = setTempN-16;
	}

	private void refreshView_5() {
		if (device!=null) {
			isOn = airtype5Device.isPower();
			mode = airtype5Device.getMode();
			setTempN = airtype5Device.getTemp()+16;
			wind = airtype5Device.getSpeed();
			innerTempN = airtype5Device.getRoomtemp();
			// Direction state comes from the two fields. Adirect 3 with Mdirect 0 gives 1 and left
			// 3. Adirect 0 with Mdirect 5 gives 2 and updown 5. Any nonzero Mdirect gives 2, and
			// both at 0 give 0.
			if (airtype5Device.getAdirect()==0 && airtype5Device.getMdirect()==0) {
				checkMoveWind = 0;
			}else if (airtype5Device.getAdirect()!=0 && airtype5Device.getMdirect()==0) {
				checkMoveWind = 1;
				left = airtype5Device.getAdirect();
			}else {
				checkMoveWind = 2;
				updown = airtype5Device.getMdirect();
			}
			refreshView_view();
		}
	}

	private void refreshView_A() {
		if (device!=null) {
			isOn = airtypeADevice.isPower();
			mode = airtypeADevice.getMode();
			setTempN = airtypeADevice.getTemp()+16;
			wind = airtypeADevice.getSpeed();
			innerTempN = airtypeADevice.getRoomtemp();
			if (airtypeADevice.getAdirect()==0 && airtypeADevice.getMdirect()==0) {
				checkMoveWind = 0;
			}else if (airtypeADevice.getAdirect()!=0 && airtypeADevice.getMdirect()==0) {
				checkMoveWind = 1;
				left = airtypeADevice.getAdirect();
			}else {
				checkMoveWind = 2;
				updown = airtypeADevice.getMdirect();
			}
			refreshView_view();
		}
	}

	/**
	 * Requires the popups from initppWindow, since their preselection is updated here along with
	 * the button labels.
	 */
	public void refreshView_view() {
		setTemp.setText(setTempN+"");
		if (device.isOnline()) {
			if(isOn)
				onB.setSelected(true);
			else
				onB.setSelected(false);
			innerTemp.setText(context.getResources().getString(R.string.room_temperature)+innerTempN+"℃");
		} else {
			// When offline, isOn is forced to false, so menus and the dial refuse changes and any
			// send uses sysflag 33 until the device is back online.
			isOn = false;
			onB.setSelected(false);
			innerTemp.setText(context.getResources().getString(R.string.room_temperature_NA));
		}
		rotateView.setCurrentValue((setTempN-16));
		menuWindow_mode.switchNum(mode);
		menuWindow_wind_speed.switchNum(wind);
		menuWindow_move_wind.switchNum(checkMoveWind);
		setMode(mode);
		setWindSpeed(wind);
		setMoveWind(checkMoveWind);
	}

	//显示空调的模式，制冷，制热等 
	private void setMode(int modeValue) {
		if (modeValue==0) {
			iv_air_model.setText(context.getResources().getString(R.string.air_model_auto));
		}else if (modeValue==1) {
			iv_air_model.setText(context.getResources().getString(R.string.air_model_make_cold));
		}else if (modeValue==2) {
			iv_air_model.setText(context.getResources().getString(R.string.air_model_remove_wet));
		}else if (modeValue==3) {
			iv_air_model.setText(context.getResources().getString(R.string.air_model_song_wind));
		}else if (modeValue==4) {
			iv_air_model.setText(context.getResources().getString(R.string.air_model_make_hot));
		}else{
			iv_air_model.setText(context.getResources().getString(R.string.air_model));
		}
	}

	/**
	 * Speed 0 reuses the auto mode label. Values outside 0..3 show the generic speed label.
	 */
	private void setWindSpeed(int speedValue) {
		if (speedValue==0) {
			iv_air_windspeed.setText(context.getResources().getString(R.string.air_model_auto));
		}else if (speedValue==1) {
			iv_air_windspeed.setText(context.getResources().getString(R.string.air_wind_speed_low));
		}else if (speedValue==2) {
			iv_air_windspeed.setText(context.getResources().getString(R.string.air_wind_speed_middle));
		}else if (speedValue==3) {
			iv_air_windspeed.setText(context.getResources().getString(R.string.air_wind_speed_high));
		}else{
			iv_air_windspeed.setText(context.getResources().getString(R.string.air_wind_speed));
		}
		
	}

	/**
	 * checkMoveWind 1 shows the auto label and 2 the manual label; 0 and any other value show the
	 * generic label.
	 */
	private void setMoveWind(int moveWindValue) {
		if (moveWindValue == 1) {
			iv_air_move_wind.setText(context.getResources().getString(R.string.air_model_auto));
		} else if (moveWindValue == 2) {
			iv_air_move_wind.setText(context.getResources().getString(R.string.air_move_wind_manual));
		} else {
			iv_air_move_wind.setText(context.getResources().getString(R.string.air_move_wind));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Popups are dismissed before the page pauses, and onResume builds new ones.
		closeppWindow();
		MobclickAgent.onPageEnd("空调主页");
		MobclickAgent.onPause(context);
	}

	private void closeppWindow() {
		if (menuWindow_mode != null) {
			menuWindow_mode.dismiss();
		}
		if (menuWindow_wind_speed != null) {
			menuWindow_wind_speed.dismiss();
		}
		if (menuWindow_move_wind != null) {
			menuWindow_move_wind.dismiss();
		}
	}
	
	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		// The reload and redraw touch views, so they are posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initData();
				judgeType();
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
				judgeType();
			}
		});
	}

}
