/*
 * Binds brand names to recycled rows and shows a check mark wherever the matching isChoose flag is
 * true. A tap rewrites that same array so only the tapped index is true, redraws, and then ends
 * the hosting Activity with the index as its result. The adapter therefore serves only as the
 * whole picker screen, and its context must be that Activity.
 */
package com.prirolia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;

/**
 * Brand list of the code-matching screen; the chosen row carries a check mark. Tapping a row
 * chooses it and ends the picker Activity with its index as the "currentnum" result.
 */
public class AirBrandAdapter extends BaseAdapter {

	private String[] brands;
	private Context context;
	/**
	 * The caller's array, read and written in step with brands by index, so it must be at least as
	 * long as brands.
	 */
	private boolean[] isChoose;

	public AirBrandAdapter(String[] brands, Context context, boolean[] isChoose) {
		this.brands = brands;
		this.context = context;
		this.isChoose = isChoose;
	}

	@Override
	public int getCount() {
		// A null brand array shows an empty list instead of failing.
		return brands == null ? 0 : brands.length;
	}

	@Override
	public Object getItem(int position) {
		return brands[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_airname_list, parent, false);
		}
		TextView tv_air_name = (TextView) convertView.findViewById(R.id.tv_air_name);
		ImageView iv_air_brand_check = (ImageView) convertView.findViewById(R.id.iv_air_brand_check);
		tv_air_name.setText(brands[position]);
		// INVISIBLE rather than GONE keeps the space for the mark, so names stay aligned whether
		// or not they are chosen.
		iv_air_brand_check.setVisibility(isChoose[position] ? View.VISIBLE : View.INVISIBLE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < isChoose.length; i++) {
					// Single choice: tapping row 2 of four leaves the flags as false, false, true,
					// false.
					isChoose[i] = i == position;
				}
				notifyDataSetChanged();
				// The cast fails unless the adapter was built with an Activity as its context.
				Activity activity = (Activity) context;
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra("currentnum", position));
				activity.finish();
			}
		});
		return convertView;
	}
}
