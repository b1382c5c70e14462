/*
 * An Android remote-control screen for a network box, driving the box through a transmission
 * device held in the shared GlobalData list. onCreate reads a device id and a serialized
 * OmnipotentDean code entry from the intent, binds views and registers a handler callback. On
 * resume, on handler message 9 and on each command or LAN notification, initData finds the Device
 * by id and screenData reparses its devdata hex string to refresh omnipotentDean. Taps map to
 * Omnipotent_TV_DVB_Enum keys, and sendData packs them with the current code entry into an A2
 * frame. Orientation changes resize the pad relative to screen width or height.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;
import com.prirolia.ykan.enums.Omnipotent_TV_DVB_Enum;

public class Omnipotent_NetWorkBoxActvity extends ParActivity implements View.OnClickListener{
	
	ImageView img;
	Button btn_mute;
	Button btn_ok,btn_homepage;
	ImageView img_up,img_down,img_right,img_left;
	TextView txt_title;
	LinearLayout bottom;
	/**
	 * Used for resources, toasts and starting activities, and cast to Activity for screen
	 * measurements.
	 */
	Context context=this;
	RelativeLayout layout_back,layout_pair;
	
	/**
	 * Set only by initData; while it is null, screenData and sendData do nothing.
	 */
	Device device;
	String device_id;
	/**
	 * Hex value of omnipotentDean's type, so "0A" becomes 10, which matches 0XA; it stays 0 when
	 * no OmnipotentDean extra was passed.
	 */
	int type=0;
	
	/**
	 * The code entry this screen sends with; screenData replaces it with a freshly parsed entry
	 * whose id and type match.
	 */
	OmnipotentDean omnipotentDean;
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("万能遥控器-网络盒子");
		MobclickAgent.onResume(context);
		// Reloading on every resume lets the screen pick up a code chosen on the pairing screen
		// opened from btn_pair.
		initData();
		screenData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("万能遥控器-网络盒子");
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_omnipotent_network_box);
		device_id=getIntent().getStringExtra("device_id");
		omnipotentDean=(OmnipotentDean) getIntent().getSerializableExtra("omnipotentDean");
		if(omnipotentDean!=null){
			// Parsed with radix 16, so a type of "0A" gives 10; a type that is not hex throws
			// NumberFormatException here.
			type=Integer.parseInt(omnipotentDean.getType(),16);
		}
		findView();
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				// Only arg1 9 triggers a reload; every other message is ignored.
				switch (msg.arg1) {
					case 9:
						initData();
						screenData();
						break;

					default:
						break;
				}
			}
		});
	}
	

	public void findView(){
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_pair =(RelativeLayout) findViewById(R.id.layout_pair);
		bottom=(LinearLayout) findViewById(R.id.bottom);
		txt_title=(TextView) findViewById(R.id.txt_title);
		btn_homepage=(Button) findViewById(R.id.btn_homepage);
		btn_mute=(Button) findViewById(R.id.btn_mute);
		img=(ImageView) findViewById(R.id.img);
		btn_ok=(Button) findViewById(R.id.btn_ok);
		img_up=(ImageView) findViewById(R.id.img_up);
		img_down=(ImageView) findViewById(R.id.img_down);
		img_right=(ImageView) findViewById(R.id.img_right);
		img_left=(ImageView) findViewById(R.id.img_left);
		
		// Applies the sizing once for the starting orientation; later rotations go through
		// onConfigurationChanged.
		setChangeAspect(getResources().getConfiguration());
		// The title gets the code sign appended only for type 0XA; otherwise the layout's own
		// title stays.
		if(omnipotentDean!=null&&type==0XA){
			txt_title.setText(context.getResources().getString(R.string.teleoperation_network_box)+"-"+omnipotentDean.getCode_sign());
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
		// Direction, power, OK, volume, home, menu and back keys all go through sendData; btn_pair
		// opens pairing with the same two extras this screen reads in onCreate.
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.img_up:
			sendData(Omnipotent_TV_DVB_Enum.UP.getKey());
			break;
		case R.id.img_down:
			sendData(Omnipotent_TV_DVB_Enum.DOWN.getKey());
			break;
		case R.id.btn_pair:{
			Intent intent = new Intent(context, Omnipotent_MathActivity_v2.class);
			intent.putExtra("device_id", device_id);
			intent.putExtra("omnipotentDean",omnipotentDean);
			context.startActivity(intent);
			break;
		}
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
		case R.id.btn_homepage:
			sendData(Omnipotent_TV_DVB_Enum.BOOT.getKey());
			break;
		case R.id.btn_menu:
			sendData(Omnipotent_TV_DVB_Enum.MENU.getKey());
			break;
		case R.id.btn_back:
			sendData(Omnipotent_TV_DVB_Enum.BACK.getKey());
			break;
		default:
			break;
		}
		
	}
	
	
    /**
     * Scans the shared device list while holding the list's own lock, so no other holder of that
     * lock can change it mid-scan. The first id match wins, and if nothing matches, device keeps
     * its earlier value. A null device_id only shows a toast, and any exception is printed and
     * swallowed.
     */
    private void initData() {
		try {
			if (device_id != null) {
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						Device info = GlobalData.getInfos().get(i);
						if (info.getId().equals(device_id)) {
							device = info;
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
    
    
    
	/**
	 * Walks devdata as hex text after skipping its first 8 characters. Each record starts with a
	 * 2-character byte length L, followed by a body of 2L characters, so each step consumes 2L+2.
	 * Example: "07010A123405ABCD" has L=7, a 14-character body, index 16, and gives id 01, type
	 * 0A, code sign 1234, version 05 and state ABCD. Bodies of 10 characters or fewer are skipped.
	 * The walk stops on a truncated record, an id of "FF", the first record matching
	 * omnipotentDean's id and type, or fewer than 10 characters left.
	 */
	public void screenData() {
		if (device != null) {
			TranDevice tranDevice = (TranDevice) device;
			String devdata = tranDevice.getDevdata();
            devdata = devdata.substring(8);
              
            String str_data = devdata;
  
            while (str_data.length() >= 10) {	
                int lenght = Integer.parseInt(str_data.substring(0, 2),16);
                int index = lenght*2+2;
                if(str_data.length()<index) return;
                String state = str_data.substring(2,index);
              
                if(state.length()>10){
                   if(state.substring(0,2).equals("FF"))return;
                   OmnipotentDean dean=new OmnipotentDean();
                   dean.setId(state.substring(0, 2)); 
                   dean.setType(state.substring(2, 4));
                   dean.setCode_sign(state.substring(4, 8));
                   dean.setCode_version(state.substring(8,10));
                   dean.setState(state.substring(10,state.length()));
                   
                   if(omnipotentDean!=null&&dean.getId().equals(omnipotentDean.getId())
                		&&dean.getType().equals(omnipotentDean.getType())){
                	   omnipotentDean=dean;
                	   return;
                   }
                }
                str_data = str_data.substring(index,str_data.length());
            }
		}
	}

    
    /**
	 * Sends A2 + id + type + code sign + code version + key + 000000.
	 */
	public void sendData(String key) {
		if (device == null) return;
		TranDevice tranDevice = (TranDevice) device;
		// With id 01, type 0A, sign 1234, version 05 and key K, the frame is "A2010A123405" + K +
		// "000000".
		String devdata = "A2"+omnipotentDean.getId()+omnipotentDean.getType()+omnipotentDean.getCode_sign()+omnipotentDean.getCode_version()+key+"000000";
		// device is the same object as the GlobalData list entry, so this frame replaces the
		// stored devdata string before sending.
		tranDevice.setDevdata(devdata);
		send(tranDevice);
	}

    /**
     * 按返回键触发的事件
     */
    @Override
    public void onBackPressed() {
        finish();
    }
	
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// Posting to the main looper defers the resize until the current configuration dispatch
    	// has finished.
    	new Handler(Looper.getMainLooper()).post(new Runnable() {
			 @Override  
			 public void run() {
				 setChangeAspect(newConfig);
			 }
		});
    }
    
	/**
	 * Portrait sizes from screen width and landscape from screen height; any other orientation
	 * leaves sizes unchanged. Integer division runs before multiplying: for 1085 px, 1085/10*8 =
	 * 864 for the image, 1085/3 = 361 for OK and 1085/6 = 180 for each arrow. Every view is kept
	 * square.
	 */
	public void setChangeAspect(final Configuration newConfig){
    	if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				 @Override  
				 public void run() {
					 ViewGroup.LayoutParams params_img=img.getLayoutParams();
					 params_img.width=Utils.getScreenWidth((Activity)context)/10*8;
					 params_img.height=Utils.getScreenWidth((Activity)context)/10*8;
					 img.setLayoutParams(params_img);
					 
					 ViewGroup.LayoutParams params_btn_ok=btn_ok.getLayoutParams();
					 params_btn_ok.width=Utils.getScreenWidth((Activity)context)/3;
					 params_btn_ok.height=Utils.getScreenWidth((Activity)context)/3;
					 btn_ok.setLayoutParams(params_btn_ok);
					 
					 ViewGroup.LayoutParams params_img_up=img_up.getLayoutParams();
					 params_img_up.width=Utils.getScreenWidth((Activity)context)/6;
					 params_img_up.height=Utils.getScreenWidth((Activity)context)/6;
					 img_up.setLayoutParams(params_img_up);
					 
					 ViewGroup.LayoutParams params_img_down=img_down.getLayoutParams();
					 params_img_down.width=Utils.getScreenWidth((Activity)context)/6;
					 params_img_down.height=Utils.getScreenWidth((Activity)context)/6;
					 img_down.setLayoutParams(params_img_down);
					 
					 ViewGroup.LayoutParams params_img_right=img_right.getLayoutParams();
					 params_img_right.width=Utils.getScreenWidth((Activity)context)/6;
					 params_img_right.height=Utils.getScreenWidth((Activity)context)/6;
					 img_right.setLayoutParams(params_img_right);
					 
					 ViewGroup.LayoutParams params_img_rleft=img_left.getLayoutParams();
					 params_img_rleft.width=Utils.getScreenWidth((Activity)context)/6;
					 params_img_rleft.height=Utils.getScreenWidth((Activity)context)/6;
					 img_left.setLayoutParams(params_img_rleft);
				 }
				});
			
	    } else {
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					 @Override  
					 public void run() {
						 ViewGroup.LayoutParams params_img=img.getLayoutParams();
						 params_img.width=Utils.getScreenHeight((Activity)context)/10*8;
						 params_img.height=Utils.getScreenHeight((Activity)context)/10*8;
						 img.setLayoutParams(params_img);
						 
						 ViewGroup.LayoutParams params_btn_ok=btn_ok.getLayoutParams();
						 params_btn_ok.width=Utils.getScreenHeight((Activity)context)/3;
						 params_btn_ok.height=Utils.getScreenHeight((Activity)context)/3;
						 btn_ok.setLayoutParams(params_btn_ok);
						 
						 ViewGroup.LayoutParams params_img_up=img_up.getLayoutParams();
						 params_img_up.width=Utils.getScreenHeight((Activity)context)/6;
						 params_img_up.height=Utils.getScreenHeight((Activity)context)/6;
						 img_up.setLayoutParams(params_img_up);
						 
						 ViewGroup.LayoutParams params_img_down=img_down.getLayoutParams();
						 params_img_down.width=Utils.getScreenHeight((Activity)context)/6;
						 params_img_down.height=Utils.getScreenHeight((Activity)context)/6;
						 img_down.setLayoutParams(params_img_down);
						 
						 ViewGroup.LayoutParams params_img_right=img_right.getLayoutParams();
						 params_img_right.width=Utils.getScreenHeight((Activity)context)/6;
						 params_img_right.height=Utils.getScreenHeight((Activity)context)/6;
						 img_right.setLayoutParams(params_img_right);
						 
						 ViewGroup.LayoutParams params_img_rleft=img_left.getLayoutParams();
						 params_img_rleft.width=Utils.getScreenHeight((Activity)context)/6;
						 params_img_rleft.height=Utils.getScreenHeight((Activity)context)/6;
						 img_left.setLayoutParams(params_img_rleft);
					 }
					});
	        }
	    }
    }


    @Override
    public void lanReceiveControlResult(ServerCommand serverCmd) {
        // LAN control results reload the device and code entry the same way a server command does.
        super.lanReceiveControlResult(serverCmd);
        initData();
       screenData();
    }

    @Override
    public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {
        // A LAN status change reloads the device and code entry, so omnipotentDean follows the
        // box's reported state.
        super.lanReceiveStatusChangeNotification(serverCmd);
        initData();
		screenData();
    }
}
