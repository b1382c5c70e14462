/*
 * Pages through rooms in a ViewPager, one page per Room. destroyItem keeps removed page views in
 * viewList, and instantiateItem takes from that pool before inflating a new one, so only a few
 * views are ever built. Each page shows the room name and either the room's own bitmap or a
 * drawable decoded by readBitMap. The add and modify buttons are always hidden.
 */
package com.prirolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.bean.Room;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter 页面滚动适配器
 * 
 */
@SuppressLint("NewApi")
public class AddRoomPageAdapter extends PagerAdapter {
	/**
	 * Pool of detached page views. Each has its ViewHolder attached as its tag so it can be
	 * rebound without findViewById.
	 */
	List<View> viewList = new ArrayList<View>();
	List<Room> roomList;
	Context context;
	
	public AddRoomPageAdapter() {
	}
	
	public AddRoomPageAdapter(List<Room> homeRooms, Context context) {
		this.roomList = homeRooms;
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View)object;
		container.removeView(view);
		viewList.add(view);
	}

	@Override
	public int getCount() {
		return roomList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view;
		
		ViewHolder vh;
		
		if (viewList.isEmpty()){
			view = LayoutInflater.from(context).inflate(R.layout.view_room_add, null);
			vh = new ViewHolder();
			vh.tv_room = (TextView) view.findViewById(R.id.tv_room_name);
			vh.iv_room = (ImageView) view.findViewById(R.id.iv_room1);
			vh.btn_add_device = (Button) view.findViewById(R.id.btn_add_device);
			vh.btn_modify = (Button) view.findViewById(R.id.btn_modify);
			view.setTag(vh);
		}else{
			// The first pooled view is reused. Its tag is the ViewHolder set when it was inflated.
			view =  viewList.remove(0);
			vh = (ViewHolder) view.getTag();
		}
		// The buttons are hidden on every bind, so a reused view never shows them either.
		vh.btn_add_device.setVisibility(View.GONE);
		vh.btn_modify.setVisibility(View.GONE);
		
		Room temHomeRoom = roomList.get(position);
		vh.tv_room.setText(temHomeRoom.getRoomName());
		
		if (temHomeRoom.getRoomBitmap()==null) {
			vh.iv_room.setImageBitmap(readBitMap(context, temHomeRoom.getResId()));
		}else{
			vh.iv_room.setImageBitmap(temHomeRoom.getRoomBitmap());
		}
		
		// Index 0 puts the new page first among the container's children.
		container.addView(view, 0);
		return view;
	}
	
	private class ViewHolder{
		TextView tv_room;
		ImageView iv_room;
		Button btn_add_device;
		Button btn_modify;
	}
	
	/**
	 * Decodes a raw resource with RGB_565, two bytes per pixel instead of four, to save memory.
	 * The stream is closed in finally even if decoding throws, and errors from close are ignored.
	 */
	public static Bitmap readBitMap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
