/*
 * Lists saved accounts by username and turns taps into CallBackListener calls. getView inflates
 * item_user once per recycled view and caches its two TextViews in a ViewHolder tag. On every bind
 * it rewires both click handlers to the row's current User.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的账号列表: a tap on a row picks the account, its delete button removes it.
 */
public class UserAdapter extends BaseAdapter {

	private Context context;
	private List<User> list;
	private CallBackListener callBackListener;

	public interface CallBackListener {
		/** The row's account was picked. */
		void CallBack(User user);

		/** The row's delete button was tapped; the id is the account's userId. */
		void DelCallBack(String userId);
	}

	public UserAdapter(Context context, ArrayList<User> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only swaps the list reference, so the caller must call notifyDataSetChanged for the rows to
	 * change.
	 */
	public void setDatas(List<User> list) {
		this.list = list;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final User user = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user, parent, false);
			holder = new ViewHolder();
			holder.txt_username = (TextView) convertView.findViewById(R.id.txt_username);
			holder.txt_delete = (TextView) convertView.findViewById(R.id.txt_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_username.setText(user.getUsername());
		// Handlers are set on every bind, not only at inflate, because a recycled view may now
		// show another position; each captures the final user of this bind. The listener is read
		// at click time, so one set after the rows are drawn still gets the taps. With no listener
		// set, a tap does nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBackListener != null) {
					callBackListener.CallBack(user);
				}
			}
		});
		holder.txt_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBackListener != null) {
					callBackListener.DelCallBack(user.getUserId());
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView txt_username;
		TextView txt_delete;
	}
}
