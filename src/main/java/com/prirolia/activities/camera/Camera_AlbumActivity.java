/*
 * Shows a grid of the saved photos and videos that belong to one camera. onCreate reads the
 * camera's name and id from the launching intent and sizes cells to a quarter of the screen width.
 * It then starts a background task that lists files under the takepic and video folders, keeps
 * those whose file name carries the camera id after the first underscore, and sorts them newest
 * first. When the task ends, the handler gives the list to the adapter, and the adapter's delete
 * callback removes the same position from that list.
 */
package com.prirolia.activities.camera;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.adapter.AlbumAdapter;
import com.prirolia.global.GlobalData;
import com.prirolia.util.Tool_SpecifyFile;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.io.File;
import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

public class Camera_AlbumActivity extends Activity implements View.OnClickListener {

	Context context = this;

	TextView tv_name;
	GridView gridView;
	AlbumAdapter adapter;

	String str_name, str_UID;
	int width;

	ArrayList<String> array_list = new ArrayList<String>();
	Vector<String> array_video = new Vector<String>();
	
	ArrayList<AlbumBean> array_album = new ArrayList<AlbumBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_album);

		// Both extras must be present: a missing one makes getStringExtra return null and toString
		// throw.
		str_name = getIntent().getStringExtra("name").toString();
		str_UID = getIntent().getStringExtra("did").toString();

		width = Utils.getScreenWidth((Activity) context) / 4;

		findView();
		initData();
	}

	public void findView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		gridView = (GridView) findViewById(R.id.gridView);

		tv_name.setText(str_name);
	}

	public void initData() {

		// The grid starts with an empty list, so it appears before the files are loaded.
		adapter = new AlbumAdapter(context, new ArrayList<>(),width);
		gridView.setAdapter(adapter);

		adapter.notifyDataSetChanged();
		
		adapter.setUpdatalistener(new AlbumAdapter.UpdataListener() {
			
			@Override
			public void callback(int position) {
				// The adapter's position indexes array_album, which only lines up while the
				// adapter shows that list in the same order.
				array_album.remove(position);
				adapter.notifyDataSetChanged();
			}
		});

		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected Boolean doInBackground(Void... params) {

				// Runs off the main thread; array_album is filled here and read by the handler
				// only after the task finishes.
				array_list = Tool_SpecifyFile.getImagePathFromSD("/"+GlobalData.path_name+"/takepic");
				array_video = Tool_SpecifyFile.getVideoPathFromSD("/"+GlobalData.path_name+"/video");
				
				for(String path : array_list){
					AlbumBean bean = new AlbumBean();
					bean.path=path;
					bean.uid = nameIntercept(path, "/"+GlobalData.path_name+"/takepic/");
					bean.time = timeIntercept(path, "/"+GlobalData.path_name+"/takepic/");
					bean.type = "image";
					// Files from other cameras are dropped, as are names with no underscore, whose
					// uid is null.
					if(bean.uid!=null && bean.uid.equals(str_UID)){
						array_album.add(bean);
					}
				}
				
				for(String path : array_video){
						AlbumBean bean = new AlbumBean();
						bean.path=path;
						bean.uid = nameIntercept(path, "/"+GlobalData.path_name+"/video/");
						bean.time = timeIntercept(path, "/"+GlobalData.path_name+"/video/");
						bean.type = "video";
						if(bean.uid!=null && bean.uid.equals(str_UID)){
							array_album.add(bean);
						}
				}
				
				// Orders by the time prefix of each file name, mixing images and videos in one
				// sequence.
				Comparator comp = new SortComparator();
				Collections.sort(array_album, comp);


				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Message 0 makes the handler dismiss open dialogs and pass the sorted list to the
				// adapter.
				handler.sendEmptyMessage(0);
			}
		}.execute();
	}


	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Util.cancelAllDialog(context);
				adapter.setDatas(array_album);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Parsing with a ParsePosition returns null instead of throwing when the text does not start
	 * with the colon-separated pattern; any trailing text is ignored.
	 */
	public static Date stringToDate(String dateString){
		  ParsePosition position = new ParsePosition(0);
		  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
		  Date dateValue = simpleDateFormat.parse(dateString, position);
	  return dateValue;
	 }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Strips the storage root and folder, then returns the text after the first underscore, so
	 * "T_U_1.jpg" gives "U". A name with no underscore gives null.
	 */
	public String nameIntercept(String filePath,String path){
		
		// The file's own name, so a doubled "/" in the folder (path_name "") or a "_" in the
		// storage path does not reach the split.
		String[] s =new File(filePath).getName().split("_");
		return s.length > 1 ? s[1] : null;
	}
	
	/**
	 * Returns the text before the first underscore, or the whole name if there is none, so "x.jpg"
	 * gives "x.jpg". That value fails to parse and sorts last.
	 */
	public String timeIntercept(String filePath,String path){
		
		String s =new File(filePath).getName();
		return s.split("_")[0];
	}
	
	
	

	/**
	 * Newest first; a time that does not parse sorts after every one that does.
	 */
	public class SortComparator implements Comparator<AlbumBean>{
        @Override
        public int compare(AlbumBean lhs, AlbumBean rhs) {
                Date date1=stringToDate(lhs.getTime());
                Date date2=stringToDate(rhs.getTime());      
                // Newest first
                if(date1!=null && date2!=null)  
                {  
                    return date2.compareTo(date1);  
                }     
                
            return date1 != null ? -1 : date2 != null ? 1 : 0;    
        }
	}

	
	/**
	 * One grid entry: the file path, the raw time prefix, the camera id from the name, and a type
	 * of "image" or "video" set by the loader.
	 */
	public class AlbumBean implements Serializable{

		String path;
		String time;
		String type;
		String uid;
		
		
		
		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		
	}

	
}
