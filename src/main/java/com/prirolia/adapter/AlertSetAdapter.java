/*
 * Lists a door lock's alarm time windows, each with an on/off switch. A tap opens
 * Lock_AlertTimeActivity with the device id and row position. A long tap asks for confirmation
 * before deleting the window. Deleting and toggling both change the shared list, store it back on
 * lockDoorDevice and send a CMD12_ModifyDevice through PublicCmdHelper when connected. After
 * deleting, they refresh the list and tell any long-click listener. Times come in as "H:M:S"
 * strings and are shown through getTime.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.lock.Lock_AlertTimeActivity;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.object.device.AlarmConfig;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.Date;
import java.util.List;

/**
 * The list passed in is the one edited and then handed to lockDoorDevice.setAlarmconfig, so
 * callers and the device all hold the same list.
 */
public class AlertSetAdapter extends BaseAdapter {
	private Context context;
	private List<AlarmConfig> list;
	private LockDoorDevice lockDoorDevice;
	private int height;

	public void setOnAlertSetLongItemClick(OnAlertSetLongItemClick onAlertSetLongItemClick) {
		this.onAlertSetLongItemClick = onAlertSetLongItemClick;
	}

	OnAlertSetLongItemClick onAlertSetLongItemClick;

	public AlertSetAdapter(Context context, List<AlarmConfig> list, LockDoorDevice lockDoorDevice) {
		this.context = context;
		this.list = list;
		this.lockDoorDevice = lockDoorDevice;
	}
	public void setHeight(int height){
		this.height  = height;
		notifyDataSetChanged();
	}
	public void setList(List<AlarmConfig> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * List selection is turned off for every row, so taps reach only the listeners set on each
	 * row's baseL.
	 */
	public boolean areAllItemsEnabled() {
		return false;
	}

	public boolean isEnabled(int position) {
		return false;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The config is captured per bind, so the listeners below act on this row's object even
		// after the view is recycled.
		final AlarmConfig alarmConfig = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.alertset_item, null);
			holder = new ViewHolder();
			holder.alertTimeTV = (TextView) convertView.findViewById(R.id.alertTimeTV);
			holder.switchB = (WiperSwitch) convertView.findViewById(R.id.timeSwitch);
			holder.baseL = (LinearLayout) convertView.findViewById(R.id.alertItemL);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.switchB.setChecked(alarmConfig.isEnabled());
		holder.alertTimeTV.setText(getTime(alarmConfig.getStart()) + context.getResources().getString(R.string.to) + getTime(alarmConfig.getEnd())

		);
		holder.baseL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Lock_AlertTimeActivity.class);
				// The row position is passed as "alarm_pos", so it must match the position in the
				// device's alarm config list.
				intent.putExtra("device_id", lockDoorDevice.getId());
				intent.putExtra("alarm_pos", position);
				context.startActivity(intent);
			}
		});
		holder.baseL.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				DialogWithOkAndCancel dialog = new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip),
						context.getResources().getString(R.string.is_del_this_time), context.getResources().getString(R.string.str_cancel), context.getResources().getString(
								R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {
							@Override
							public void Callback() {
								// The entry is removed only when connected; offline, nothing
								// changes and a toast is shown.
								if (PublicCmdHelper.getInstance().isConnected()) {
									// Removal is by object, not by position, so it still works if
									// rows moved after this view was bound.
									list.remove(alarmConfig);
									lockDoorDevice.setAlarmconfig(list);
									CMD12_ModifyDevice cmd12 = new CMD12_ModifyDevice(lockDoorDevice);
									PublicCmdHelper.getInstance().sendCmd(cmd12);
									// This is the same list object; the call is made to run
									// notifyDataSetChanged.
									setList(list);
									if (onAlertSetLongItemClick != null)
										onAlertSetLongItemClick.onLongItemClick(list);
								} else
									Util.showToast(context, context.getResources().getString(R.string.er0));
							}
						});
				dialog.show();

				return true;
			}
		});
		holder.switchB.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				// The enabled flag and the list slot are updated before the connection check.
				// Offline, the change therefore stays in the local list but is not sent.
				alarmConfig.setEnabled(checkState);
				// The same object is removed and put back at its own index. The list ends up
				// unchanged, and the setEnabled above holds the real change.
				list.remove(position);
				list.add(position, alarmConfig);
				if (PublicCmdHelper.getInstance().isConnected()) {
					lockDoorDevice.setAlarmconfig(list);
					CMD12_ModifyDevice cmd12 = new CMD12_ModifyDevice(lockDoorDevice);
					PublicCmdHelper.getInstance().sendCmd(cmd12);
					setList(list);
				} else
					Util.showToast(context, context.getResources().getString(R.string.er0));
			}
		});
		return convertView;
	}

	/**
	 * Expects exactly three colon-separated integer fields; fewer raise an index error. Hour and
	 * minute are passed through Utils.getTimeZone and read back from the returned Date, while
	 * seconds are kept as given. Each part is zero-padded to two digits, so a second value of 3
	 * becomes "03".
	 */
	private String getTime(String start) {
		String[] starts = start.split(":");
		int hour = Integer.parseInt(starts[0]);
		int minute = Integer.parseInt(starts[1]);
		int second = Integer.parseInt(starts[2]);
		Date startTime = Utils.getTimeZone(hour, minute, true);
		hour = startTime.getHours();
		minute = startTime.getMinutes();
		String hourS,minuteS,secondS;
		if (hour < 10)
			hourS = "0" + hour;
		else
			hourS = "" + hour;
		if (minute < 10)
			minuteS = "0" + minute;
		else
			minuteS = "" + minute;
		if (second < 10)
			secondS = "0" + second;
		else
			secondS = "" + second;
		return hourS +":"+minuteS +":"+secondS;
	}

	private static class ViewHolder {
		TextView alertTimeTV;
		WiperSwitch switchB;
		LinearLayout baseL;
	}

	public interface OnAlertSetLongItemClick {
		void onLongItemClick(List<AlarmConfig> list);
	}
}
