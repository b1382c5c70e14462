/*
 * Edits one alarm time window (a start and an end time) stored in a door lock device's alarm
 * config list. onCreate reads the device id and position extras and looks the device up in the
 * shared list. timeHourMinute then seeds the start and end fields and positions the wheels. Two
 * wheels (hours in minuteView, minutes in secondView) write into whichever of the start or end
 * text views is selected. Save converts both times, formats them as HH:mm:00, appends or updates
 * the entry and sends the whole device. A server reply with arg1 19 replaces the device and closes
 * the screen; delete confirms first, then removes the entry and sends the device the same way.
 */
package com.prirolia.activities.lock;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.DialogWithOkAndCancel.UpDataListener;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.prirolia.protocol.object.device.AlarmConfig;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class Lock_AlertTimeActivity extends ParActivity {
	
	private ImageView backIM;
	private TextView titleT,startET,endET;
	private WheelView minuteView,secondView,wheel_1,wheel_2,wheel_3,wheel_4;
	/**
	 * Despite its name, minuteStr holds the 24 hour labels "00".."23" for minuteView; secondStr
	 * holds the 60 minute labels for secondView. Both are filled in setWheelView.
	 */
	private String[] minuteStr = new String[24];
	private String[] secondStr = new String[60];
	private Button saveB,deleteB;
	private LockDoorDevice device;
	/**
	 * These are the picked times in local form. The wheel listeners write to the start pair or the
	 * end pair depending on which text view is selected, and save converts them.
	 */
	private int startHour,startMinute,endHour,endMinute;
	private String device_id;
	/**
	 * -1 means a new window is being added: the delete button is hidden and save appends. Any
	 * other value indexes the device's alarm config list.
	 */
	private int alarmPos = -1;
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("编辑报警时间段"); //统计页面
	    MobclickAgent.onResume(context);          //统计时长
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    // Uses the same page name as onPageStart in onResume, so the analytics start and end calls
	    // match.
	    MobclickAgent.onPageEnd("编辑报警时间段"); 
	    MobclickAgent.onPause(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editalerttime);
		 device_id=getIntent().getStringExtra("device_id");
		 // Read before findViews, because findViews hides the delete button when this is -1.
		 alarmPos=getIntent().getIntExtra("alarm_pos", -1);
		// findViews must run before initData, because timeHourMinute writes to startET/endET and
		// positions the wheels. initEvent comes last, so the wheel listeners are not attached yet
		// when setWheelView moves the wheels.
		findViews();
		initData();
		initEvent();
		setCallbackListerner(new OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				// arg1 19 carries the server's modify-device result. The returned device replaces
				// the local one and the activity finishes, so a save or delete closes the screen
				// only once this reply arrives.
				case 19:
					CMD13_ServerModifyDeviceResult cmd13 = (CMD13_ServerModifyDeviceResult) msg.obj;
					device = (LockDoorDevice) cmd13.getStatus();
					finish();
					break;
				}
			}
		});
	}
	
	public void initData()
	{
		if (device_id != null){
			// The shared list is locked while it is scanned, so its size and entries stay
			// consistent. If no id matches, device stays null.
			synchronized(GlobalData.getInfos()){
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if(GlobalData.getInfos().get(i).getId().equals(device_id))
					{
						device=(LockDoorDevice) GlobalData.getInfos().get(i);
						break;
					}
				}
			}
			// Only reached with a device id. Without one, a toast is shown and no times or wheels
			// are set up.
			timeHourMinute();
		}else{
			Util.showToast(context,context.getResources().getString(R.string.er0));
		}
	}

	private void findViews()
	{
		backIM=(ImageView) findViewById(R.id.img_backIM);
		titleT=(TextView) findViewById(R.id.titleTV);
		titleT.setText(context.getResources().getString(R.string.setting_alarm));
		startET=(TextView) findViewById(R.id.startET);
		// Start begins selected, so the first wheel turn edits the start time.
		startET.setSelected(true);
		endET=(TextView) findViewById(R.id.endET);
		minuteView=(WheelView) findViewById(R.id.id_minute);
		secondView=(WheelView) findViewById(R.id.id_second);
		wheel_1=(WheelView) findViewById(R.id.id_1);
		wheel_2=(WheelView) findViewById(R.id.id_2);
		wheel_3=(WheelView) findViewById(R.id.id_3);
		wheel_4=(WheelView) findViewById(R.id.id_4);
		
		saveB=(Button) findViewById(R.id.alertSaveB);
		deleteB=(Button) findViewById(R.id.alertdeleteB);
		if(alarmPos==-1){
			deleteB.setVisibility(View.GONE);
		}
	}
	
	public void initEvent()
	{
		backIM.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		startET.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the selection flags change and the wheels stay where they are. The next
				// turn combines the new wheel value with the other wheel's current item for the
				// newly chosen field.
				startET.setSelected(true);
				endET.setSelected(false);
			}
		});
		
		endET.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startET.setSelected(false);
				endET.setSelected(true);
			}
		});
		
		minuteView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Example: end is selected and the minute wheel is at 30; turning the hour wheel
				// to 9 sets endHour 9 and endMinute 30 and shows "09:30".
				if(startET.isSelected())
				{
					startHour=newValue;
					startMinute=secondView.getCurrentItem();
					String starthour="";
					String startminute="";
					// Pads to two digits: 7 becomes "07" and 12 stays "12".
					if(startHour<10)
					{
						starthour="0"+startHour;
					}else{
						starthour=""+startHour;
					}
					
					if(startMinute<10)
					{
						startminute="0"+startMinute;
					}else{
						startminute=""+startMinute;
					}
					
					startET.setText(starthour+":"+startminute);
				}else{
					endHour=newValue;
					endMinute=secondView.getCurrentItem();
					String endhour="";
					String endminute="";
					if(endHour<10)
					{
						endhour="0"+endHour;
					}else{
						endhour=""+endHour;
					}
					
					
					if(endMinute<10)
					{
						endminute="0"+endMinute;
					}else{
						endminute=""+endMinute;
					}
					
					endET.setText(endhour+":"+endminute);
				}
			}
		});
		
		secondView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				
				// This mirrors the hour listener: the minute wheel supplies the minute and the
				// hour is read back from minuteView. With the hour wheel at 9, turning the minute
				// wheel to 5 shows "09:05".
				if(startET.isSelected())
				{
					startMinute=newValue;
					startHour=minuteView.getCurrentItem();
					String starthour="";
					String startminute="";
					if(startHour<10)
					{
						starthour="0"+startHour;
					}else{
						starthour=""+startHour;
					}
					
					
					if(startMinute<10)
					{
						startminute="0"+startMinute;
					}else{
						startminute=""+startMinute;
					}
					
					startET.setText(starthour+":"+startminute);
				}else{
					endMinute=newValue;
					endHour=minuteView.getCurrentItem();
					String endhour="";
					String endminute="";
					if(endHour<10)
					{
						endhour="0"+endHour;
					}else{
						endhour=""+endHour;
					}
					
					
					if(endMinute<10)
					{
						endminute="0"+endMinute;
					}else{
						endminute=""+endMinute;
					}
					
					endET.setText(endhour+":"+endminute);
				}
			}
		});
		
		saveB.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String start="";
				String end="";
				// Save passes false to getTimeZone, while loading in timeHourMinute passes true,
				// so keep the two flags paired. The converted values go into locals, so the
				// fields keep the picked times.
				Date stardate=Utils.getTimeZone(startHour, startMinute,false);
				int startHour=stardate.getHours();
				int startMinute=stardate.getMinutes();
				Date endate=Utils.getTimeZone(endHour, endMinute,false);
				int endHour=endate.getHours();
				int endMinute=endate.getMinutes();
				String starthour="";
				String startminute="";
				if(startHour<10)
				{
					starthour="0"+startHour;
				}else{
					starthour=""+startHour;
				}
				
				if(startMinute<10)
				{
					startminute="0"+startMinute;
				}else{
					startminute=""+startMinute;
				}
				
				// Stored as HH:mm:00; converted values 9 and 5 give "09:05:00". timeHourMinute
				// later reads back only the first two fields.
				start=starthour+":"+startminute+":"+"00";
				
				String endhour="";
				String endminute="";
				if(endHour<10)
				{
					endhour="0"+endHour;
				}else{
					endhour=""+endHour;
				}
				
				if(endMinute<10)
				{
					endminute="0"+endMinute;
				}else{
					endminute=""+endMinute;
				}
				
				end=endhour+":"+endminute+":"+"00";
				if(alarmPos==-1)
				{
					AlarmConfig alarmConfig=new AlarmConfig("",start,end,0,true);
					// A device with no list yet gets an empty one, so the new entry can be
					// appended.
					if(device.getAlarmconfig()==null)
					{
						device.setAlarmconfig(new ArrayList<AlarmConfig>());
					}
					device.getAlarmconfig().add(alarmConfig);
				}else{
					// Editing changes the existing entry in place and sets it enabled again.
					AlarmConfig alarmConfig=device.getAlarmconfig().get(alarmPos);
					alarmConfig.setStart(start);
					alarmConfig.setEnd(end);
					alarmConfig.setEnabled(true);
				}
				// The whole device, with its updated alarm list, is sent. The reply handled in
				// onCreate closes the screen.
				CMD12_ModifyDevice cmd12=new CMD12_ModifyDevice(device);
				PublicCmdHelper.getInstance().sendCmd(cmd12);
			}
		});
		
		deleteB.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip), 
						context.getResources().getString(R.string.is_del_this_time),
						context.getResources().getString(R.string.str_cancel), 
						context.getResources().getString(R.string.str_ok),
						new UpDataListener() {
							
							@Override
							public void Callback() {
								// The entry is removed and sent only while connected. Otherwise
								// the list is left untouched and a toast is shown.
								if(PublicCmdHelper.getInstance().isConnected())
								{
									// alarmPos is an int, so List.remove(int) drops the entry at
									// that index rather than looking for a matching object.
									device.getAlarmconfig().remove(alarmPos);
									CMD12_ModifyDevice cmd12=new CMD12_ModifyDevice(device);
									PublicCmdHelper.getInstance().sendCmd(cmd12);
								}else{
									Util.showToast(context,context.getResources().getString(R.string.er0));
								}
							}
						}).show();
			}
		});
	}
	
	private void setWheelView(int hour,int minute)
	{
		// The label arrays are rebuilt on every call with two-digit text.
		for(int i = 0;i < minuteStr.length;i++){
            minuteStr[i] = i < 10 ? "0" + i : "" + i;
        }
		for(int i = 0;i < secondStr.length;i++){
			secondStr[i] = i < 10 ? "0" + i : "" + i;
		}
		
		minuteView.setViewAdapter(new ArrayWheelAdapter<String>(this,minuteStr));
		secondView.setViewAdapter(new ArrayWheelAdapter<String>(this,secondStr));
		
		// Each of these four wheels shows a single empty item.
		wheel_1.setViewAdapter(new ArrayWheelAdapter<String>(this,new String[]{""}));
		wheel_2.setViewAdapter(new ArrayWheelAdapter<String>(this,new String[]{""}));
		wheel_3.setViewAdapter(new ArrayWheelAdapter<String>(this,new String[]{""}));
		wheel_4.setViewAdapter(new ArrayWheelAdapter<String>(this,new String[]{""}));
		
		minuteView.setVisibleItems(6);
		secondView.setVisibleItems(6);
		
		wheel_1.setVisibleItems(6);
		wheel_2.setVisibleItems(6);
		wheel_3.setVisibleItems(6);
		wheel_4.setVisibleItems(6);
		
		// Cyclic wheels wrap around, so scrolling past 23 returns to 00.
		minuteView.setCyclic(true);
		secondView.setCyclic(true);
		
		// Only the start time positions the wheels. The end text is shown, but the wheels open on
		// the start.
		minuteView.setCurrentItem(hour);
		secondView.setCurrentItem(minute);
	}
	
	private void timeHourMinute()
	{
		if(alarmPos==-1)
		{
			// For a new window, start and end both begin at the current local hour and minute. The
			// text views keep their layout text until a wheel moves.
			Calendar calendar=Calendar.getInstance();
			startHour=calendar.get(Calendar.HOUR_OF_DAY);
			startMinute=calendar.get(Calendar.MINUTE);
			
			endHour=startHour;
			endMinute=startMinute;
		}else{
			AlarmConfig alarmConfig=device.getAlarmconfig().get(alarmPos);
			// The stored time is split on ':' and only the first two fields are read. "22:15:00"
			// parses as 22 and 15, which getTimeZone(..., true) then converts for display.
			String[] starts=alarmConfig.getStart().split(":");
			startHour=Integer.parseInt(starts[0]);
			startMinute=Integer.parseInt(starts[1]);
			Date date=Utils.getTimeZone(startHour, startMinute,true);
			startHour=date.getHours();
			startMinute=date.getMinutes();
			String hourS="";
			String minuteS="";
			if(startHour<10)
			{
				hourS="0"+startHour;
			}else{
				hourS=""+startHour;
			}
			
			if(startMinute<10)
			{
				minuteS="0"+startMinute;
			}else{
				minuteS=""+startMinute;
			}
			
			startET.setText(hourS+":"+minuteS);
			
			String[] ends=alarmConfig.getEnd().split(":");
			endHour=Integer.parseInt(ends[0]);
			endMinute=Integer.parseInt(ends[1]);
			Date enddate=Utils.getTimeZone(endHour, endMinute,true);
			endHour=enddate.getHours();
			endMinute=enddate.getMinutes();
			if(endHour<10)
			{
				hourS="0"+endHour;
			}else{
				hourS=""+endHour;
			}
			
			if(endMinute<10)
			{
				minuteS="0"+endMinute;
			}else{
				minuteS=""+endMinute;
			}
			
			endET.setText(hourS+":"+minuteS);
		}
		setWheelView(startHour,startMinute);
	}
}
