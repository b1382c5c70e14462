/*
 * Backs a ListView of SD card recordings from a list of PlayBackBean, with one TextView row each
 * showing the bean's path. setDatas swaps in a filtered copy and redraws. getView reuses a
 * recycled row when it is given one and fills it from the same list.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.bean.PlayBackBean;

import java.util.ArrayList;

/**
 * One row per recording on a camera's SD card, showing its file name.
 */
public class TFVideoAdapter extends BaseAdapter {

	Context context;
	ArrayList<PlayBackBean> datas;

	public TFVideoAdapter(Context context, ArrayList<PlayBackBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	/** Keeps the files that have a name (an empty card reports one without) and redraws. */
	public void setDatas(ArrayList<PlayBackBean> datas) {
		// Builds a new list instead of filtering in place, so the caller's list stays as it was;
		// datas must not be null. Example: paths "a", "" and null give one row.
		ArrayList<PlayBackBean> files = new ArrayList<PlayBackBean>();
		for (PlayBackBean bean : datas) {
			if (bean.getPath() != null && bean.getPath().length() > 0) {
				files.add(bean);
			}
		}
		this.datas = files;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tf_video, parent, false);
		}
		TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
		txt_name.setText(datas.get(position).getPath());
		return convertView;
	}
}
