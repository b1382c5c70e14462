/*
 * Lists a timer plug's timer slots and reports switch changes to a caller-supplied listener. A
 * slot marked as having no timer shows grey placeholder text with its switch off. Any other slot
 * decodes hex hour and minute fields and a two-character mode code; modes "10" and "11" also show
 * a countdown read as a binary number of minutes. Tapping a row, or flipping the switch on an
 * empty slot, opens TimerPlug_TimerActivity with the device id and the bean. Flipping the switch
 * on a configured slot calls callBackListener instead, so both device_id and the listener must be
 * set before the user interacts.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.timerplug.TimerPlug_TimerActivity;
import com.prirolia.bean.TimerPlugDean;
import com.prirolia.custom_view.WiperSwitch;

import java.util.List;

public class TimerPlugTimerListAdapter extends RecyclerView.Adapter<TimerPlugTimerListAdapter.ViewHolder> {
    List<TimerPlugDean> datas;
    Context context;
    /**
     * Set only through setDevice_id; the click handlers read this field when tapped, so a later
     * change also affects rows already bound.
     */
    String device_id;
    public CallBackListener callBackListener;

    public TimerPlugTimerListAdapter(Context context, List<TimerPlugDean> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public TimerPlugTimerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_timerplug, parent, false);
        TimerPlugTimerListAdapter.ViewHolder viewHolder = new TimerPlugTimerListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TimerPlugDean data = datas.get(position);
        if (data.isNo_Timer()) {
            holder.txt.setText(context.getResources().getString(R.string.not_timed));
            holder.txt.setTextColor(context.getResources().getColor(R.color.plug_grey));
            //隐藏倒计状态
            holder.tv_state.setText("");
            holder.tv_state.setVisibility(View.GONE);
            holder.wiperSwitch.setChecked(false);

        } else {
            // Hour and minute are hex strings, so "0A" and "1E" become 10 and 30 and display as
            // "10:30"; text that is not hex throws NumberFormatException.
            int hour = Integer.parseInt(data.getHour(), 16);
            int ninute = Integer.parseInt(data.getMinute(), 16);
            String txt = "";
            if (hour < 10) {
                txt += "0" + hour + ":";
            } else {
                txt += "" + hour + ":";
            }
            if (ninute < 10) {
                txt += "0" + ninute;
            } else {
                txt += "" + ninute;
            }
            // The second character of the mode picks the off or on suffix, and a leading '1' adds
            // the countdown line. Any other code adds no suffix and leaves tv_state as the
            // recycled holder had it.
            if (data.getTimer_mode().equals("00")) {
                txt += "  " + context.getResources().getString(R.string.off);
                //隐藏倒计状态
                holder.tv_state.setText("");
                holder.tv_state.setVisibility(View.GONE);
            } else if (data.getTimer_mode().equals("01")) {
                txt += "  " + context.getResources().getString(R.string.on);
                //隐藏倒计状态
                holder.tv_state.setText("");
                holder.tv_state.setVisibility(View.GONE);
            } else if (data.getTimer_mode().equals("10")) {
                txt += "  " + context.getResources().getString(R.string.off);

                //显示倒计状态
                String tv_state = context.getResources().getString(R.string.ent_time) + Integer.valueOf(data.getTimer_time(),2) + context.getResources().getString(R.string.minute);
                holder.tv_state.setText(tv_state);
                holder.tv_state.setVisibility(View.VISIBLE);
            } else if (data.getTimer_mode().equals("11")) {
                txt += "  " + context.getResources().getString(R.string.on);

                //显示倒计状态
                String tv_state = context.getResources().getString(R.string.ent_time) + Integer.valueOf(data.getTimer_time(),2) + context.getResources().getString(R.string.minute);
                holder.tv_state.setText(tv_state);
                holder.tv_state.setVisibility(View.VISIBLE);
            }

            holder.txt.setText(txt);
            holder.txt.setTextColor(context.getResources().getColor(R.color.bg_title));
            // For configured slots the switch mirrors the bean's open flag rather than the mode
            // code.
            if (data.is_Open()) {
                holder.wiperSwitch.setChecked(true);
            } else {
                holder.wiperSwitch.setChecked(false);
            }


        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TimerPlug_TimerActivity.class);
                intent.putExtra("device_id", device_id);
                // Passing the bean as an extra compiles only because TimerPlugDean is Serializable
                // or Parcelable, so the activity receives a copy and not this list entry.
                intent.putExtra("TimerPlugDean", data);
                context.startActivity(intent);
            }
        });
        holder.wiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                // For a configured slot, the new checked state, the bind-time position and the
                // bean go to the listener, which must not be null. An empty slot sends the user to
                // the editor instead.
                if (!data.isNo_Timer()) {
                    if (CheckState) {
                        callBackListener.CallBack(true, position, data);
                    } else {
                        callBackListener.CallBack(false, position, data);
                    }
                } else {
                    Intent intent = new Intent(context, TimerPlug_TimerActivity.class);
                    intent.putExtra("device_id", device_id);
                    intent.putExtra("TimerPlugDean", data);
                    context.startActivity(intent);
                }
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView txt;
        WiperSwitch wiperSwitch;
        TextView tv_state;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            wiperSwitch = (WiperSwitch) itemView.findViewById(R.id.switcher);
            txt = (TextView) itemView.findViewById(R.id.tv_line);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }

    public List<TimerPlugDean> getDatas() {
        return datas;
    }

    /**
     * Replaces the list and redraws every row, unlike setDevice_id, which needs no redraw.
     */
    public void setDatas(List<TimerPlugDean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Receives switch changes for configured slots: the new state, the row position and the bean.
     */
    public interface CallBackListener {
        public void CallBack(boolean isOpen, int postion, TimerPlugDean data);
    }
}
