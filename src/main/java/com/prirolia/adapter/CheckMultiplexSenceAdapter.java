package com.prirolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.protocol.object.Power;
import com.prirolia.util.Util;

import java.util.List;

/**
 * Rows of the scene dialog of a multi-way switch: one switch per channel, set to what the scene
 * will do with it. A new scene device starts from the device's present state, an edited one from
 * its stored action; both are the powers handed in. Each flip reports position and new state.
 */
public class CheckMultiplexSenceAdapter extends BaseAdapter {

	private Context context;
	private List<Power> datas;
	private CallBackListener callBackListener;

	public CheckMultiplexSenceAdapter(Context context, List<Power> datas, boolean isNew) {
		this.context = context;
		this.datas = datas;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_multipex_item2, parent, false);
		}
		TextView tv_line = (TextView) convertView.findViewById(R.id.tv_line);
		WiperSwitch switcher = (WiperSwitch) convertView.findViewById(R.id.switcher);
		Power power = datas.get(position);
		tv_line.setText(Util.TextWay(context, power.getWay()));
		switcher.setChecked(power.isOn());
		switcher.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				if (callBackListener != null) {
					callBackListener.CallBack(position, checkState);
				}
			}
		});
		return convertView;
	}

	public interface CallBackListener {
		void CallBack(int position, boolean isOn);
	}
}
