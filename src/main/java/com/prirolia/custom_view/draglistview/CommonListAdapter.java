/*
 * Backs a device list whose rows show each device's name, state text and icon, and which can be
 * reordered by dragging. The adapter holds two lists, datas and normal_datas, that are read at the
 * same index in getView. When flag is false, tapping a row opens a screen chosen by device type.
 * Long-pressing it offers rename or removal, each sent as a command through PublicCmdHelper; when
 * flag is true, rows show a list icon and get no listeners. For dragging, setInvisiblePosition,
 * setLastFlag and setHeight set the state getView uses to hide the dragged row and slide its
 * neighbours, while copyList, exchangeCopy and pastList reorder through a snapshot copy.
 */
package com.prirolia.custom_view.draglistview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.air.Air_CentralMainActivity;
import com.prirolia.activities.air.Air_MainActivity;
import com.prirolia.activities.airer.Airer_MainActivity;
import com.prirolia.activities.camera2.Camera_VideoActivity_v2;
import com.prirolia.activities.curtain.Curtain_Activity;
import com.prirolia.activities.heater.Heater_MainActivity;
import com.prirolia.activities.light.Light_CActivity;
import com.prirolia.activities.light.Light_CWActivity;
import com.prirolia.activities.light.Light_RGBActivity;
import com.prirolia.activities.light.Light_RGB_CWActivity;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.road.RoadManyActivity;
import com.prirolia.activities.road.RoadSingleActivity;
import com.prirolia.activities.safe.Safe_MainActivity;
import com.prirolia.bean.DeviceSN;
import com.prirolia.bean.DeviceStateBean;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.dialog.DialogWithChangeName;
import com.prirolia.dialog.DialogWithCheckType_List;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.cmd.client.CMD28_DelNormalDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.util.DeviceIconUtil;
import com.prirolia.util.DeviceStateUtil2;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CommonListAdapter extends BaseAdapter
{
	private List<Device> datas;
	/**
	 * Holds one entry per row, matched to datas by index; deletion reads devid and order from here
	 * and removes the same index from both lists.
	 */
	private List<NormalDevice> normal_datas;
	/**
	 * Index of the row hidden while it is dragged; -1 hides none.
	 */
	private int invisilePosition = -1;
	private boolean isChanged = true;
	private Context context;
	/**
	 * When true, getView leaves the row at invisilePosition visible.
	 */
	private boolean ShowItem=false;
	/**
	 * Snapshot of datas filled by copyList, reordered by exchangeCopy and written back by
	 * pastList.
	 */
	private ArrayList<Device> mCopyList=new ArrayList<Device>();
	/**
	 * Chooses the row mode: true shows the list icon, attaches no listeners and enables items;
	 * false attaches tap and long-press handlers.
	 */
	private boolean flag;
	
	
	 public CommonListAdapter(Context context, List<Device> datas,List<NormalDevice> normal_datas,boolean flag)
	 {
	    this.context = context;
	    this.datas = datas;
	    this.normal_datas= normal_datas;
	    this.flag=flag;
	    deviceIconUtil=new DeviceIconUtil(context);
	    deviceStateUtil2=new DeviceStateUtil2(context);
	 }

	 DeviceIconUtil deviceIconUtil;
	 DeviceStateUtil2 deviceStateUtil2;
	 
	 public void showDropItem(boolean showItem)
	 {
		 this.ShowItem=showItem;
	 }
	  
	/**
	 * 隐藏拖动的item 
	 */
	public void setInvisiblePosition(int position)
	{
		invisilePosition = position;
	}
	
	public void setDatas(List<Device> datas)
	{
	    // A null list is swapped for an empty one so getCount and getView have a list to read.
	    this.datas = datas==null?new ArrayList<Device>():datas;
		notifyDataSetChanged();
	}

	public List<NormalDevice> getNormal_datas()
	{
		return normal_datas;
	}

	public void setNormal_datas(List<NormalDevice> normal_datas)
	{
		// Unlike setDatas, this does not refresh the list.
		this.normal_datas = normal_datas;
	}
	
	public void setFlag(boolean flag)
	{
		this.flag=flag;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Both lists are read at the same position, so normal_datas must hold at least as many
		// entries as datas.
		final Device data = datas.get(position);
		final NormalDevice normal_data=normal_datas.get(position);

		// A new row is inflated on every call without reusing convertView, so listeners and
		// animations never carry over from another row.
		View view = LayoutInflater.from(context).inflate(R.layout.item_common, null);                             
		LinearLayout lin_back=(LinearLayout) view.findViewById(R.id.layout_back);
		final TextView txt_name=(TextView) view.findViewById(R.id.tv_device_name);
		TextView txt_content=(TextView) view.findViewById(R.id.tv_online);
		ImageView img_icon=(ImageView) view.findViewById(R.id.iv_aircondition);
		ImageView img_arrow=(ImageView) view.findViewById(R.id.img_arrow);
		
		txt_name.setText(data.getName());
		img_icon.setImageResource(deviceIconUtil.image(data,data.isOnline()));
		DeviceStateBean deviceStateBean=deviceStateUtil2.state(data);
		txt_content.setText(deviceStateBean.getState());
		
		if(flag)
		{
		   img_arrow.setImageResource(R.drawable.list_icon);	
		}
		else
		{
		   img_arrow.setImageResource(R.drawable.room_msg_right_arrow);
		   // Set per row here and again per tap; the switch's default branch clears it so no
		   // activity starts for unknown types.
		   isTure=true;
		   lin_back.setOnClickListener(new View.OnClickListener()
		   {
			@Override
			public void onClick(View v)
			{
				Intent intent = null;
				isTure = true;
				if(data!=null)
				{
					// Picks the target screen by numeric device type; several types share one
					// screen.
					switch (data.getType())
					{
						case 4:
							intent = new Intent(context,Light_CActivity.class);
							break;
						case 13:
							intent = new Intent(context,Light_CWActivity.class);
							break;
						case 15:
							intent = new Intent(context,Light_RGBActivity.class);
							break;
						case 6:
						case 11:
						case 12:
							intent = new Intent(context,Light_RGB_CWActivity.class);
							break;
						case 8:
						case 9:
						case 24:
							intent = new Intent(context,Device_MsgActivity.class);
							break;
						case 1:
						case 2:
						case 3:
							// Road devices open the single-road screen when their power list has
							// exactly one entry and the multi-road screen otherwise; with no power
							// list the intent stays null and nothing starts.
							if(data.getPower()!=null)
							{
								if(data.getPower().size()==1)
								{
									intent = new Intent(context,RoadSingleActivity.class);
								}
								else
								{
									intent = new Intent(context,RoadManyActivity.class);
								}
							}
							break;
						case 16:
						case 30:
							intent = new Intent(context,Curtain_Activity.class);
							break;
						case 21:
						case 22:
						case 25:
						case 26:
							
							// Type 25 needs a stored serial: GlobalData.SN is tried first, then
							// the database; with none, the user is told to set a password and the
							// tap ends there.
							if(data != null && data.getType() == 25){
								List<DeviceSN> list = GlobalData.SN.get(data.getId());
								
								if(list == null || list.size() == 0){
									list = DBHelper.getInstance(context).getLockSN(data.getId());
								}
								
								if(list.size() == 0){
									Util.showToast(context, context.getResources().getString(R.string.manual_set_pwd));
									return;
								}
								intent = new Intent(context,Safe_MainActivity.class);
								// Passes the first serial with its first three characters dropped.
								intent.putExtra("sn", list.get(0).getSn().substring(3));
								
							}else{
								intent = new Intent(context,Safe_MainActivity.class);
							}

							break;
						case 5:
						case 10:
						case 254:
							intent = new Intent(context, Air_MainActivity.class);
							break;
						case 28:
							intent = new Intent(context, Airer_MainActivity.class);
							break;
						case 255:
							intent = new Intent(context, Camera_VideoActivity_v2.class);
							break;
						case 23:
							intent = new Intent(context, Heater_MainActivity.class);
							break;
						case 20:
							intent = new Intent(context, Air_CentralMainActivity.class);
							break;
						default:
							isTure = false;
							Util.showToast(context, context.getResources().getString(R.string.the_device_act_design));
							break;
					}
					if(isTure)
					{
						// Starting also needs a non-null intent and device id; the id travels as
						// the "device_id" extra, and context is cast to Activity to start it.
						if(intent!=null&&data!=null&&data.getId()!=null)
						{
							intent.putExtra("device_id",data.getId());
							((Activity) context).startActivity(intent);
						}
					}
				}
			}
	     });
		 lin_back.setOnLongClickListener(new View.OnLongClickListener()
		 {
			@Override
			public boolean onLongClick(View v)
			{
				// The order of these items fixes the callback index: 0 renames, 1 deletes.
				final  ArrayList<String> array_list=new ArrayList<String>();
				array_list.add(context.getResources().getString(R.string.modify_device_name));
				array_list.add(context.getResources().getString(R.string.del_common_device));
				new DialogWithCheckType_List(context, array_list, new DialogWithCheckType_List.CallBackListener()
				{
					@Override
					public void callback(int num)
					{
						switch(num)
						{
							case 0:
								 new DialogWithChangeName(context, context.getResources().getString(R.string.modity_name), data.getName(),new DialogWithChangeName.CallBackListener_()
								 {
									@Override
									public void callback(String content)
									{
										if (content == null || content.length() == 0)
										{
											Util.showToast(context, context.getResources().getString(R.string.device_name_cannot_be_empty));
										} 
										else
										{
											// Names are compared exactly against every device in
											// datas, including this one, so re-entering the
											// current name is rejected.
											if (Isrename(content))
											{
												// The Device is renamed in place before CMD12 sends
												// it, and the row's text view is updated directly
												// without a full refresh.
												data.setName(content);
												CMD12_ModifyDevice cmd12 = new CMD12_ModifyDevice(data);
												PublicCmdHelper.getInstance().sendCmd(cmd12);
												txt_name.setText(content);
											} 
											else
											{
												Util.showToast(context, context.getResources().getString(R.string.cannot_rename_equipment_please_modify));
											}
										}
									}
											
								}).show();
								break;
							case 1:
							new DialogWithOkAndCancel(context,context.getResources().getString(R.string.tip),context.getResources().getString(R.string.is_del), context.getResources().getString(R.string.str_cancel),context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener()
							{
							@Override
							public void Callback()
							{
								CMD28_DelNormalDevice cmd28 = new CMD28_DelNormalDevice();
								// A fresh NormalDevice carrying only this row's devid and order is
								// sent as the delete request.
								NormalDevice normalDevice =new NormalDevice();
								normalDevice.setDevid(normal_data.getDevid());
								normalDevice.setOrder(normal_data.getOrder());
								cmd28.setInfo(normalDevice);
								PublicCmdHelper.getInstance().sendCmd(cmd28);
								//数据源去掉这项
								datas.remove(position);
								// Removing the same index from both lists keeps them aligned;
								// position is the index this row had when it was built.
								normal_datas.remove(position);
								notifyDataSetChanged();
							}
							}).show();
							break;
						}
					}
			})
			.show();
			return true;
		} 
		});
	}
	
	//隐藏拖拽滑动的item
	if (isChanged)
	{
		// Parts are set INVISIBLE rather than GONE, so the row keeps its height in the list.
		if (position == invisilePosition&&!ShowItem)
		{
			view.findViewById(R.id.layout_back).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.tv_device_name).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.tv_online).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.iv_aircondition).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.iv_room_msg_right_arrow).setVisibility(View.INVISIBLE);
		}
		// A lastFlag of -1 means no shift; 1 slides rows below the hidden one up by height, and 0
		// slides rows above it down. For example, invisilePosition 2, lastFlag 1 and height 120
		// move rows 3 onward up by 120 px.
		if(lastFlag != -1)
	    {  
	        if(lastFlag == 1)
	        {  
	            if(position > invisilePosition)
	            {  
	            	Animation animation =getFromSelfAnimation(0, -height);
					view.startAnimation(animation);
	            }    
	        }  
	        else if(lastFlag == 0)
	        { 
	            //往上滑动时，隐藏项之上的item往下滑
	            if(position < invisilePosition)
	            {
	            	Animation animation =getFromSelfAnimation(0, height);
					view.startAnimation(animation);
	            }  
	        } 
	    } 
	}
	return view;
	}
	
	/**
	 * Moves one entry so it ends at endPosition. With [A,B,C,D,E], exchange(1,3) inserts B at 4,
	 * giving [A,B,C,D,B,E], then removes index 1, giving [A,C,D,B,E]; exchange(3,1) inserts D at
	 * 1, then removes index 4, giving [A,D,B,C,E]. Inserting first shifts the indexes, which is
	 * why each branch offsets a different argument by one. Only datas moves, and no refresh is
	 * requested.
	 */
	public void exchange(int startPosition, int endPosition)
	{
		if(startPosition < endPosition){
			datas.add(endPosition+1, datas.get(startPosition));
			datas.remove(startPosition);
		}else{
			datas.add(endPosition, datas.get(startPosition));
			datas.remove(startPosition+1);
		}
		isChanged = true;
	}
	
	public void exchangeCopy(int startPosition, int endPosition)
	{
		// Uses the same insert-then-remove order as exchange, applied to the snapshot instead of
		// datas.
		Object startObject = getCopyItem(startPosition);
		if(startPosition < endPosition){
			mCopyList.add(endPosition+1, (Device) startObject);
			mCopyList.remove(startPosition);
		}else{
			mCopyList.add(endPosition, (Device) startObject);
			mCopyList.remove(startPosition+1);
		}
		isChanged = true;
	}
	
	public Object getCopyItem(int position)
	{
		return mCopyList.get(position);
	}

	 @Override
	 public int getCount()
	 {
		 return datas==null?0:datas.size();
	 }
	 
	 @Override
	 public Object getItem(int position)
	 {
		 // Out-of-range positions return a boxed 0 instead of a Device, so callers must check the
		 // type.
		 return position>-1&&position<datas.size()?(datas==null?0:datas.get(position)):0;
	 }
	 
	 @Override
	 public boolean areAllItemsEnabled()
	 {
		// Item enabling follows flag: rows are enabled only in list-icon mode, while in the other
		// mode the row layout's own listeners handle taps.
		return flag;
	 }
	 
	 @Override
	 public boolean isEnabled(int position)
	 {
		 return flag;
	 }
	 
	 @Override
	 public long getItemId(int position)
	 {
		 return position;
	 }
 
	 /**
	  * Replaces the entry at start with obj, keeping the list size unchanged.
	  */
	 public void addDragItem(int start, Object obj)
	 {
		 datas.remove(start);
	     datas.add(start,(Device)obj);
	 }

	 public void copyList()
	 {
		 // Copies references, so later changes to the Device objects show in both lists.
		 mCopyList.clear();
		 for(Device f: datas){
		     mCopyList.add(f);
		 }
	 }
	 
	 public void pastList()
	 {
		 // Refills datas in place rather than replacing the list object, so anyone holding that
		 // list sees the new order.
		 datas.clear();
		 for(Device f: mCopyList){
		     datas.add(f);
		 }
	 }
	 
	 private boolean isSameDragDirection = true;
	 public void setIsSameDragDirection(boolean value)
	 {
		 isSameDragDirection = value;
	 }
	 
	 private int lastFlag = -1;
	 public void setLastFlag(int flag)
	 {
		 lastFlag = flag;
	 }
	 
	 private int height;
	 public void setHeight(int value)
	 {
		 height = value;
	 }
	  
	 private int dragPosition = -1;
	 public void setCurrentDragPosition(int position)
	 {
	    dragPosition = position;
	 }
	  
	 /**
	  * Slides from the row's own place to an offset of (x, y) pixels over 100 ms and, with
	  * setFillAfter, keeps that offset after it ends.
	  */
	 public Animation getFromSelfAnimation(int x, int y)
	 {
		TranslateAnimation go = new TranslateAnimation(
				                    Animation.RELATIVE_TO_SELF, 0.0f, 
				                    Animation.ABSOLUTE, x, 
				                    Animation.RELATIVE_TO_SELF, 0.0f, 
				                    Animation.ABSOLUTE, y);

		go.setInterpolator(new AccelerateDecelerateInterpolator());
		go.setFillAfter(true);
		go.setDuration(100);
		go.setInterpolator(new AccelerateInterpolator());
		return go;
	 }
	 
	 /**
	  * Reverses that motion: the row starts offset by (x, y) pixels and ends back at its own
	  * place.
	  */
	 public Animation getToSelfAnimation(int x, int y)
	 {
		 TranslateAnimation go = new TranslateAnimation(
				                      Animation.ABSOLUTE,x, 
				                      Animation.RELATIVE_TO_SELF, 0.0f, 
				                      Animation.ABSOLUTE, y,
				                      Animation.RELATIVE_TO_SELF, 0.0f);
				               
		 go.setInterpolator(new AccelerateDecelerateInterpolator());
		 go.setFillAfter(true);
		 go.setDuration(100);
		 go.setInterpolator(new AccelerateInterpolator());
		 return go;
	 }
	 /**
	  * Shared between the tap handler's switch and its start check, so an unhandled type stops the
	  * start.
	  */
	 boolean isTure;

	 /**
	  * Returns true only when no device in datas already has exactly this name.
	  */
	 private boolean Isrename(String name)
	 {
		for(int i=0;i<datas.size();i++)
		{
		    if(datas.get(i).getName().equals(name))
			{
			   return false;
			}
		}
		return true;
	 }
}
