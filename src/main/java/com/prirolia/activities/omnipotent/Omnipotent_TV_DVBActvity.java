/*
 * Drives a universal remote-control screen for a set-top box, TV or network set-top box whose code
 * set is stored on a gateway device. onCreate reads the device id and an OmnipotentDean from the
 * intent, parses its hex type, and findView titles the screen and shows or hides buttons by that
 * type. onResume, handler message 9 and each gateway or LAN notification rerun initData then
 * screenData: initData looks the Device up in GlobalData by id, and screenData refreshes
 * omnipotentDean from that device's hex devdata. Taps go through onClick to sendData, which builds
 * a hex command and passes it to send; both screenData and sendData do nothing until initData has
 * set device.
 */
package com.prirolia.activities.omnipotent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.global.GlobalData;
import com.prirolia.popwindow.NumberPopupWindow;
import com.prirolia.popwindow.SelectPicPopupWindowOmnipotentDVBMore;
import com.prirolia.popwindow.SelectPicPopupWindowOmnipotentTVMore;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;
import com.prirolia.ykan.enums.Omnipotent_TV_DVB_Enum;

public class Omnipotent_TV_DVBActvity extends ParActivity implements View.OnClickListener {
	Context context=this;
	Device device;
	/**
	 * Hex type code parsed from omnipotentDean; 0x01, 0x02 and 0x0a pick the set-top box, TV and
	 * network set-top box title, and it stays 0 when no OmnipotentDean was passed.
	 */
	int type=0;
	String device_id;
	
	RelativeLayout layout_back,layout_exit,layout_number, layout_more,layout_pair;
	Button btn_more,btn_ok,btn_number,btn_playbill,btn_previous_step,btn_mute;
	LinearLayout bottom;
	ImageView img_up,img_down,img_right,img_left,img;
	SelectPicPopupWindowOmnipotentTVMore selectPicPopupWindowOmnipotentMore_tv;
	SelectPicPopupWindowOmnipotentDVBMore selectPicPopupWindowOmnipotentMore_dvb;
	NumberPopupWindow numberPopupWindow;
	OmnipotentDean omnipotentDean;
	TextView txt_title;
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("万能遥控器-电视-机顶盒");
		MobclickAgent.onResume(context);
		initData();
		screenData();

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("万能遥控器-电视-机顶盒");
		MobclickAgent.onPause(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_omnipotent_tv_dvb);
		device_id=getIntent().getStringExtra("device_id");
		omnipotentDean=(OmnipotentDean)getIntent().getSerializableExtra("omnipotentDean");
		if(omnipotentDean!=null){
			// Parsed as base 16, so a type string of "0A" gives 10, which matches 0x0a in
			// findView.
			type=Integer.parseInt(omnipotentDean.getType(),16);	
		}
		findView();
		// Only messages with arg1 equal to 9 trigger a refresh; other arg1 values are ignored.
		setCallbackListerner(new OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:
					initData();
					screenData();
					break;
				}
			}
		});
	}
	public void findView(){
		layout_back=(RelativeLayout) findViewById(R.id.layout_back);
		layout_exit=(RelativeLayout) findViewById(R.id.layout_exit);
		layout_number=(RelativeLayout) findViewById(R.id.layout_number);
		layout_more=(RelativeLayout) findViewById(R.id.layout_more);
		layout_pair=(RelativeLayout) findViewById(R.id.layout_pair);
		bottom=(LinearLayout) findViewById(R.id.bottom);
		txt_title =(TextView) findViewById(R.id.txt_title);
		btn_playbill=(Button) findViewById(R.id.btn_playbill);
		btn_previous_step=(Button) findViewById(R.id.btn_previous_step);
		btn_number=(Button)findViewById(R.id.btn_number);
		btn_more=(Button)findViewById(R.id.btn_more);
		btn_mute=(Button)findViewById(R.id.btn_mute);
		img=(ImageView) findViewById(R.id.img);
		btn_ok=(Button) findViewById(R.id.btn_ok);
		img_up=(ImageView) findViewById(R.id.img_up);
		img_down=(ImageView) findViewById(R.id.img_down);
		img_right=(ImageView) findViewById(R.id.img_right);
		img_left=(ImageView) findViewById(R.id.img_left);
		// Sizes the direction pad for the current orientation once the views are bound, since
		// onConfigurationChanged only covers later rotations.
		setChangeAspect(getResources().getConfiguration());
		if(omnipotentDean!=null){
			if (type == 0x01) {
				txt_title.setText(context.getResources().getString(R.string.teleoperation_box)+"-"+omnipotentDean.getCode_sign());// 机顶盒
			} else if (type == 0x02) {
				txt_title.setText(context.getResources().getString(R.string.teleoperation_tv)+"-"+omnipotentDean.getCode_sign());// 电视
			}else if(type==0x0a){
				txt_title.setText(context.getResources().getString(R.string.teleoperation_network_box)+"-"+omnipotentDean.getCode_sign());// 网络机顶盒
			}
		}
		// Only types 0x01 and 0x02 change these four views; any other type, including 0x0a, keeps
		// the visibility set in the layout.
		if(type==0x01){//机顶盒
			btn_playbill.setVisibility(View.VISIBLE);
			btn_previous_step.setVisibility(View.GONE);
			layout_exit.setVisibility(View.VISIBLE);
			layout_back.setVisibility(View.VISIBLE);
		}else if(type==0x02){//电视
			layout_exit.setVisibility(View.GONE);
			layout_back.setVisibility(View.GONE);
			btn_playbill.setVisibility(View.GONE);
			btn_previous_step.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		initData();
		screenData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			this.onBackPressed();
			break;
		case R.id.img_up:
			sendData(Omnipotent_TV_DVB_Enum.UP.getKey());
			break;
		case R.id.img_down:
			sendData(Omnipotent_TV_DVB_Enum.DOWN.getKey());
			break;
		case R.id.btn_pair:
			Intent intent=new Intent(context,Omnipotent_MathActivity_v2.class);
			intent.putExtra("device_id",device_id);
			intent.putExtra("omnipotentDean",omnipotentDean);
			context.startActivity(intent);
			break;
		case R.id.img_left:
			sendData(Omnipotent_TV_DVB_Enum.LEFT.getKey());
			break;
		case R.id.img_right:
			sendData(Omnipotent_TV_DVB_Enum.RIGHT.getKey());
			break;
		case R.id.btn_colse:
			sendData(Omnipotent_TV_DVB_Enum.POWER.getKey());
			break;
		case R.id.btn_ok:
			sendData(Omnipotent_TV_DVB_Enum.OK.getKey());
			break;
		case R.id.btn_volume_up:
			sendData(Omnipotent_TV_DVB_Enum.VOL_UP.getKey());
			break;
		case R.id.btn_volume_down:
			sendData(Omnipotent_TV_DVB_Enum.VOL_DOWN.getKey());
			break;
		case R.id.btn_menu:
			sendData(Omnipotent_TV_DVB_Enum.MENU.getKey());
			break;
		case R.id.btn_back:
			sendData(Omnipotent_TV_DVB_Enum.BACK.getKey());
			break;
		case R.id.btn_mute:
			sendData(Omnipotent_TV_DVB_Enum.MUTE.getKey());
			break;
		case R.id.btn_channel_up:
			sendData(Omnipotent_TV_DVB_Enum.CH_UP.getKey());
			break;
		case R.id.btn_channel_down:
			sendData(Omnipotent_TV_DVB_Enum.CH_DOWN.getKey());
			break;
		case R.id.btn_playbill:
			sendData(Omnipotent_TV_DVB_Enum.EPG.getKey());
			break;	
		case R.id.btn_previous_step:
			sendData(Omnipotent_TV_DVB_Enum.BACK.getKey());
			break;	
		case R.id.btn_exit:
			sendData(Omnipotent_TV_DVB_Enum.EXIT.getKey());
			break;	
		case R.id.btn_number:
			// The number pad hands each chosen string straight to sendData as the key part of the
			// command.
			numberPopupWindow=new NumberPopupWindow(this,type,new NumberPopupWindow.CallBackListener() {
				@Override
				public void CallBack(String content) {
					sendData(content);
				}
			});
			numberPopupWindow.showAtLocation(bottom, 
					-1, 0,-bottom.getHeight());
			// The highlight is cleared on dismiss only if this popup is not showing, so the field
			// being null also clears it.
			numberPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if(numberPopupWindow==null||!numberPopupWindow.isShowing())
						setLineDown(0);
				}
			});
			// Highlights the number button while its popup is open; setLineDown(0) clears it
			// again.
			setLineDown(1);
			break;
		case R.id.btn_more:
			// Type 0x01 gets the DVB key popup; every other type, TV and network box alike, gets
			// the TV popup.
			if(type==0x01){
				selectPicPopupWindowOmnipotentMore_dvb=new SelectPicPopupWindowOmnipotentDVBMore(this,new SelectPicPopupWindowOmnipotentDVBMore.CallBackListener() {
					@Override
					public void CallBack(String content) {
						sendData(content);
					}
				});
				selectPicPopupWindowOmnipotentMore_dvb.showAtLocation(bottom, 
						-1, 0,-bottom.getHeight());
				selectPicPopupWindowOmnipotentMore_dvb.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						if(selectPicPopupWindowOmnipotentMore_dvb==null||!selectPicPopupWindowOmnipotentMore_dvb.isShowing())
							setLineDown(0);
					}
				});
			}else{
				selectPicPopupWindowOmnipotentMore_tv=new SelectPicPopupWindowOmnipotentTVMore(this,new SelectPicPopupWindowOmnipotentTVMore.CallBackListener() {
					
					@Override
					public void CallBack(String content) {
						sendData(content);
					}
				});
				selectPicPopupWindowOmnipotentMore_tv.showAtLocation(bottom, 
						-1, 0,-bottom.getHeight());
				selectPicPopupWindowOmnipotentMore_tv.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						if(selectPicPopupWindowOmnipotentMore_tv==null||!selectPicPopupWindowOmnipotentMore_tv.isShowing())
							setLineDown(0);
					}
				});
			}
			setLineDown(2);
			break;
		}
	}
	/**
	 * Index 1 selects only the number button, 2 only the more button, and any other value such as
	 * 0 clears both.
	 */
	private void setLineDown(int index) {
		btn_number.setSelected(index == 1); 
		btn_more.setSelected(index == 2); 
	}
	/***
	 * 初始化基本数据信息
	 */
	private void initData() {
		try {
			if(device_id!=null) {
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			}else{
				Util.showToast(context, context.getResources().getString(R.string.er113));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Skips the first 8 hex chars of devdata, then walks length-prefixed records: each starts with
	 * a one-byte count, so "06" gives 6*2+2 = 14 chars, and chars 2 to 14 form the 12-char state.
	 * Inside a state, id is 2 chars, type 2, code_sign 4, code_version 2, and the rest is the
	 * state payload. The loop stops when under 10 chars remain, when a record is cut short, or at
	 * an id of "FF". It also stops on the first record whose id and type match omnipotentDean,
	 * which it then replaces.
	 */
	public void screenData(){
		if(device==null)return;
		TranDevice tranDevice=(TranDevice) device;
		String str_devdata = tranDevice.getDevdata().substring(0+8);
		String devicedata=str_devdata;
		while (true) {
			if(devicedata.length()<10)
				return;
			else{
				int length=Integer.parseInt(devicedata.substring(0,2),16)*2+2;//获取长度
				if(devicedata.length()<length)
					return;
				String state = devicedata.substring(2, length);//获取状态数据
				// A state needs more than 10 chars, at least 6 bytes, to hold the header fields;
				// shorter records are skipped without being parsed.
				if (state.length() > 10) {
					if (state.substring(0, 2).equals("FF")) {
						return;
					}
					OmnipotentDean dean = new OmnipotentDean();
					dean.setId(state.substring(0, 2));
					dean.setType(state.substring(2, 4));
					dean.setCode_sign(state.substring(4, 8));
					dean.setCode_version(state.substring(8, 10));
					dean.setState(state.substring(10, state.length()));
					if (omnipotentDean!=null&&dean.getId().equals(omnipotentDean.getId())&&dean.getType().equals(omnipotentDean.getType())) {
						omnipotentDean = dean;
						break;
					}
				}
				// Advances past the whole record, length prefix included, so the next pass starts
				// at the next length byte.
				devicedata=devicedata.substring(length, devicedata.length());
			}
		}
	}
	/***
	 * 发送数据给网关
	 */
	public void sendData(String string){	
		if(device==null)return;
		TranDevice tranDevice_send=(TranDevice)device;
		// Builds "A2" + id + type + code_sign + code_version + key + "000000" from the current
		// omnipotentDean. With id "01", type "02", code_sign "0012" and version "01", the prefix
		// is "A201020012 01" without the space, followed by the key and the six-zero tail.
		String senddata = "A2"+omnipotentDean.getId()+omnipotentDean.getType()+omnipotentDean.getCode_sign()+omnipotentDean.getCode_version()+string+"000000";
		// Writes the command into the devdata of the device object found by initData before
		// handing it to send.
		tranDevice_send.setDevdata(senddata);
		send(tranDevice_send);
	}
	@Override
	public void onBackPressed() {
		// Closes the screen directly.
		finish();
	}
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Posts the resize to the main looper so it runs after the configuration change is
		// handled; setChangeAspect posts its own work again.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				setChangeAspect(newConfig);
			}
		});
		
	}
	/**
	 * Portrait sizes from screen width and landscape from screen height; any other orientation
	 * changes nothing. With a width of 1080 in portrait, integer division gives img 1080/10*8 =
	 * 864, btn_ok 360, and each arrow 180, all square.
	 */
	public void setChangeAspect(Configuration newConfig){
		if (newConfig.orientation
				== Configuration.ORIENTATION_PORTRAIT) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ViewGroup.LayoutParams params_img = img.getLayoutParams();
					params_img.width = Utils.getScreenWidth((Activity) context) / 10 * 8;
					params_img.height = Utils.getScreenWidth((Activity) context) / 10 * 8;
					img.setLayoutParams(params_img);
					ViewGroup.LayoutParams params_btn_ok = btn_ok.getLayoutParams();
					params_btn_ok.width = Utils.getScreenWidth((Activity) context) / 3;
					params_btn_ok.height = Utils.getScreenWidth((Activity) context) / 3;
					btn_ok.setLayoutParams(params_btn_ok);

					ViewGroup.LayoutParams params_img_up = img_up.getLayoutParams();
					params_img_up.width = Utils.getScreenWidth((Activity) context) / 6;
					params_img_up.height = Utils.getScreenWidth((Activity) context) / 6;
					img_up.setLayoutParams(params_img_up);

					ViewGroup.LayoutParams params_img_down = img_down.getLayoutParams();
					params_img_down.width = Utils.getScreenWidth((Activity) context) / 6;
					params_img_down.height = Utils.getScreenWidth((Activity) context) / 6;
					img_down.setLayoutParams(params_img_down);

					ViewGroup.LayoutParams params_img_right = img_right.getLayoutParams();
					params_img_right.width = Utils.getScreenWidth((Activity) context) / 6;
					params_img_right.height = Utils.getScreenWidth((Activity) context) / 6;
					img_right.setLayoutParams(params_img_right);

					ViewGroup.LayoutParams params_img_rleft = img_left.getLayoutParams();
					params_img_rleft.width = Utils.getScreenWidth((Activity) context) / 6;
					params_img_rleft.height = Utils.getScreenWidth((Activity) context) / 6;
					img_left.setLayoutParams(params_img_rleft);
				}
			});
		}else if(newConfig.orientation
				== Configuration.ORIENTATION_LANDSCAPE){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ViewGroup.LayoutParams params_img = img.getLayoutParams();
					params_img.width = Utils.getScreenHeight((Activity) context) / 10 * 8;
					params_img.height = Utils.getScreenHeight((Activity) context) / 10 * 8;
					img.setLayoutParams(params_img);
					ViewGroup.LayoutParams params_btn_ok = btn_ok.getLayoutParams();
					params_btn_ok.width = Utils.getScreenHeight((Activity) context) / 3;
					params_btn_ok.height = Utils.getScreenHeight((Activity) context) / 3;
					btn_ok.setLayoutParams(params_btn_ok);

					ViewGroup.LayoutParams params_img_up = img_up.getLayoutParams();
					params_img_up.width = Utils.getScreenHeight((Activity) context) / 6;
					params_img_up.height = Utils.getScreenHeight((Activity) context) / 6;
					img_up.setLayoutParams(params_img_up);

					ViewGroup.LayoutParams params_img_down = img_down.getLayoutParams();
					params_img_down.width = Utils.getScreenHeight((Activity) context) / 6;
					params_img_down.height = Utils.getScreenHeight((Activity) context) / 6;
					img_down.setLayoutParams(params_img_down);

					ViewGroup.LayoutParams params_img_right = img_right.getLayoutParams();
					params_img_right.width = Utils.getScreenHeight((Activity) context) / 6;
					params_img_right.height = Utils.getScreenHeight((Activity) context) / 6;
					img_right.setLayoutParams(params_img_right);

					ViewGroup.LayoutParams params_img_rleft = img_left.getLayoutParams();
					params_img_rleft.width = Utils.getScreenHeight((Activity) context) / 6;
					params_img_rleft.height = Utils.getScreenHeight((Activity) context) / 6;
					img_left.setLayoutParams(params_img_rleft);
				}
			});
		}
	}
	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		initData();
		screenData();
	}
	@Override
	public void lanReceiveStatusChangeNotification(ServerCommand cmd) {
		super.lanReceiveStatusChangeNotification(cmd);
		initData();
		screenData();
	}
}
