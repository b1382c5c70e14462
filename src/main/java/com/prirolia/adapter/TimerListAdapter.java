/*
 * Shows one device's timers as a RecyclerView list that always ends with one extra cell for adding
 * a timer. Each timer row adjusts the stored hour and minute through Utils.getTimeZone, then shows
 * them as HH:MM. It also picks a background by hour, builds a repeat-day label with repeatedDat,
 * and splits the device state strings from DeviceTimerStateUtil over two text lines. Flipping a
 * row's switch changes the shared TimerTask in place, redraws the list and sends a
 * CMD20_ModifyTimer when PublicCmdHelper reports a connection. Tapping a row or the add cell opens
 * Timer_CommonActivity with different extras. The context passed in must be an Activity, because
 * the constructor casts it.
 */
package com.prirolia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.other.Timer_CommonActivity;
import com.prirolia.bean.DeviceStateBean;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD20_ModifyTimer;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.DeviceTimerStateUtil;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimerListAdapter extends RecyclerView.Adapter<TimerListAdapter.ViewHolder> {
    private Context context;
    /**
     * Timer rows in display order; a row's index is also the position sent to the editor.
     */
    private List<TimerInfo> list = new ArrayList<>();
    private String device_id;
    int width = 250;

    DeviceTimerStateUtil deviceTimerStateUtil ;

    public TimerListAdapter(Context context, List<TimerInfo> list, String device_id) {
        this.context = context;
        this.list = list;
        this.device_id = device_id;
        deviceTimerStateUtil = new DeviceTimerStateUtil(context);
        // The cast to Activity throws ClassCastException if the adapter is built with a
        // non-Activity context.
        width = Utils.getScreenWidth((Activity) context) / 5;
    }

    public void setList(List<TimerInfo> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.timer_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // One more than the timer count, for the trailing add cell; a null list still yields that
        // single cell.
        return list == null ? 1 : list.size() + 1;
    }

    /**
     * Scratch buffers for the two state lines, reset to empty and rebuilt on every bind.
     */
    String state_1;
    String state_2;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position equal to list.size() is the trailing add cell, and a null list always lands
        // in the else branch.
        if ((list != null) && (position != list.size())) {
            holder.timer_bg.setVisibility(View.VISIBLE);
            holder.timer_add.setVisibility(View.GONE);
            TimerInfo timerInfo = list.get(position);
            final TimerTask task = timerInfo.getSchedinfo();
            final Device device = timerInfo.getCtrlinfo();
            int hour = task.getHour();
            int minute = task.getMinute();
            // The hour and minute shown, and used for the background, come from the Date that
            // Utils.getTimeZone returns, not the raw task values.
            Date date = Utils.getTimeZone(hour, minute, true);
            hour = date.getHours();
            minute = date.getMinutes();
            // 设置定时器显示时间格式
            if ((hour >= 10) && (minute < 10)) {
                holder.time.setText(hour + ":0" + minute);
            } else if ((hour >= 10) && (minute >= 10)) {
                holder.time.setText(hour + ":" + minute);
            } else if ((hour < 10) && (minute >= 10)) {
                holder.time.setText("0" + hour + ":" + minute);
            } else if ((hour < 10) && (minute < 10)) {
                holder.time.setText("0" + hour + ":" + "0" + minute);
            }
            // Hours 6 to 11 use the morning image and 12 to 18 the midday one; 0 to 5 and 19 to 23
            // fall to the last image.
            if ((hour > 5) && (hour < 12)) {
                holder.timer_bg.setBackgroundResource(R.drawable.img_timer_am);
            } else if ((hour >= 12) && (hour < 19)) {
                holder.timer_bg.setBackgroundResource(R.drawable.img_timer_mid);
            } else {
                holder.timer_bg.setBackgroundResource(R.drawable.img_timer_pm);
            }
            // When the day list is null the repeat label is not set here, so a recycled holder
            // keeps whatever text it had.
            if (task != null) {
                if (task.getDay() != null) {
                    String str = repeatedDat(task.isRepeated(), task.getDay());
                    holder.reapt_num.setText(str);
                }
            }
            DeviceStateBean deviceStateBean = deviceTimerStateUtil.state(device);
            // Both lines and both buffers are cleared first so that a recycled holder shows
            // nothing when the state list is null or empty.
            holder.txt_state_1.setText("");
            holder.txt_state_2.setText("");
            state_1 = "";
            state_2 = "";
            // Indices 0 to 3 fill the first line and 4 onward the second, joined by seven spaces
            // except after index 3 or 7. With five items, line one is "a       b       c       d"
            // and line two is "e" followed by seven spaces.
            if ((deviceStateBean.getList() != null) && (deviceStateBean.getList().size() > 0)) {
                List<String> list = deviceStateBean.getList();
                for (int i = 0; i < list.size(); i++) {
                    if (i > 3) {
                        state_2 += list.get(i);
                        if (i != 7) {
                            state_2 += "       ";
                        }
                    } else {
                        state_1 += list.get(i);
                        if (i != 3) {
                            state_1 += "       ";
                        }
                    }
                }
                holder.txt_state_1.setText(state_1);
                holder.txt_state_2.setText(state_2);
            }

            // 设置定时器开启关闭
            holder.toggleButton_timer_open_close.setChecked(task.isEnabled());
            holder.toggleButton_timer_open_close.setOnChangedListener(new WiperSwitch.OnChangedListener() {
                @Override
                public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                    // The listener ignores CheckState and inverts the task's own flag, so the
                    // toggle tracks the model rather than the switch. When there is no connection
                    // only the toast is shown and the flag stays as it was.
                    if (PublicCmdHelper.getInstance().isConnected()) {
                        task.setEnabled(!task.isEnabled());
                        notifyDataSetChanged();
                        // 254: transparent-transmission device
                        if (device.getType() != 254) {
                            CMD20_ModifyTimer cmd20_ModifyTimer = new CMD20_ModifyTimer(task, device);
                            PublicCmdHelper.getInstance().sendCmd(cmd20_ModifyTimer);
                        } else {
                            // The cast selects the constructor overload that takes a TranDevice.
                            // It throws if the object is not actually a TranDevice.
                            CMD20_ModifyTimer cmd20_ModifyTimer = new CMD20_ModifyTimer(task, (TranDevice) device);
                            PublicCmdHelper.getInstance().sendCmd(cmd20_ModifyTimer);
                        }
                    } else {
                        Util.showToast(context, context.getResources().getString(R.string.er0));
                    }
                }
            });
            holder.timer_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Timer_CommonActivity.class);
                    // The editor receives a two-element String array holding the device id and
                    // this row's position as decimal text, captured at bind time.
                    String data[] = new String[]{device_id, "" + position};
                    intent.putExtra("data", data);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.timer_bg.setVisibility(View.GONE);
            holder.timer_add.setVisibility(View.VISIBLE);
            holder.img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Timer_CommonActivity.class);
                    // The add cell passes only a "device_id" extra, not the "data" array used for
                    // existing rows.
                    intent.putExtra("device_id", device_id);
                    context.startActivity(intent);
                }
            });
        }

    }

    /**
     * The timer_item layout holds both the timer card (timer_bg) and the add cell (timer_add), and
     * each bind shows exactly one of them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView time;
        TextView reapt_num;
        TextView txt_state_1, txt_state_2;


        RelativeLayout timer_add;

        LinearLayout timer_bg;

        WiperSwitch toggleButton_timer_open_close;

        ImageView img_add;

        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.timer_num);
            reapt_num = (TextView) itemView.findViewById(R.id.reapt1_num);
            txt_state_1 = (TextView) itemView.findViewById(R.id.txt_state_1);
            txt_state_2 = (TextView) itemView.findViewById(R.id.txt_state_2);
            timer_add = (RelativeLayout) itemView.findViewById(R.id.timer_add);
            timer_bg = (LinearLayout) itemView.findViewById(R.id.timer_bg);
            toggleButton_timer_open_close = (WiperSwitch) itemView.findViewById(R.id.switcher);
            img_add = (ImageView) itemView.findViewById(R.id.img_add);
        }
    }

    /**
     * Builds the label from an optional repetition prefix, then the week word if any day is set,
     * then one name per true index, each followed by a space. Index 0 is Sunday through index 6
     * Saturday, and indices past 6 are skipped. For example, isRepeated true with only indices 1
     * and 3 set gives "<repetition>: <week><mon> <wed> ". A null list returns "".
     */
    String repeatedDat(boolean isRepeated, List<Boolean> list) {
        if (list == null) {
            return "";
        }
        String content = "";
        if (isRepeated)
            content += context.getResources().getString(R.string.repetition) + ": ";
        boolean isShowWeek = false;
        // 定时器列表周期显示
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i)) {
                isShowWeek = true;
            }
        }
        if (isShowWeek) {
            content += context.getResources().getString(R.string.week);
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i)) {
                switch (i) {
                    case 0:
                        content += context.getResources().getString(R.string.sun) + " ";
                        break;
                    case 1:
                        content += context.getResources().getString(R.string.mon) + " ";
                        break;
                    case 2:
                        content += context.getResources().getString(R.string.tue) + " ";
                        break;
                    case 3:
                        content += context.getResources().getString(R.string.wed) + " ";
                        break;
                    case 4:
                        content += context.getResources().getString(R.string.thu) + " ";
                        break;
                    case 5:
                        content += context.getResources().getString(R.string.fri) + " ";
                        break;
                    case 6:
                        content += context.getResources().getString(R.string.sat) + " ";
                        break;
                }
            }
        }
        return content;
    }
}
