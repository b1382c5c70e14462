/*
 * Shows a camera's motion-detection plans in a RecyclerView, with one more row at the end for
 * adding a plan. Each Integer packs a plan. Bits 0–10 hold the start in minutes, bits 12–22 the
 * end, and bits 24–30 one flag per weekday string. Tapping a plan reports (position, packed value,
 * false); tapping the add row reports (list size, -1, true). setDatas drops -1 entries and stores
 * a new list without notifying the adapter.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;

import java.util.ArrayList;

public class CameraDetectionPlanAdapter extends RecyclerView.Adapter<CameraDetectionPlanAdapter.ViewHolder> {


    Context context;
    ArrayList<Integer> datas;

    public CameraDetectionPlanAdapter(Context context, ArrayList<Integer> datas) {
        this.context = context;
        this.datas = datas;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detection_plan, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The row at position datas.size(), and the only row when datas is null, is the add row.
        if (datas != null && position != datas.size()) {
            holder.layout_back.setVisibility(View.VISIBLE);
            holder.layout_add.setVisibility(View.GONE);

            // 0x7FF keeps 11 bits, up to 2047, which covers the 0–1439 minutes of a day. For
            // example, (1<<25)|(1020<<12)|480 gives a start of 480 ("08:00"), an end of 1020
            // ("17:00") and the week_one flag.
            int bStarttime = datas.get(position) & 0x7FF;
            int bEndTime = datas.get(position) >> 12 & 0x7FF;
            String s_val = getTime(bStarttime) + "-" + getTime(bEndTime);
            holder.txt_time.setText(s_val);
            String s_cycle = getWeekPlan(datas.get(position));

            holder.txt_cycle.setText(s_cycle);
            holder.layout_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // callBcakLisenter is called with no null check, so it must be set before rows
                    // can be tapped.
                    callBcakLisenter.CallBack(position, datas.get(position), false);

                }
            });

        } else {
            holder.layout_back.setVisibility(View.GONE);
            holder.layout_add.setVisibility(View.VISIBLE);
            holder.img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBcakLisenter.CallBack(datas == null ? 0 : datas.size(), -1, true);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One is added for the trailing add row, so an empty or null list still shows it.
        return datas == null ? 1 : datas.size() + 1;
    }

    private String getWeekPlan(int time) {
        String weekdays = "";
        // Only bits 24–30 are read, and bit 31 is ignored. Bit 24 maps to week_seven and bits
        // 25–30 to week_one through week_six. Each name is followed by a space, so the text ends
        // with a trailing space.
        for (int i = 24; i < 31; i++) {
            if ((time >> i & 1) == 1) {
                switch (i) {
                    case 24:
                        weekdays += context.getResources().getString(R.string.week_seven) + " ";
                        break;
                    case 25:
                        weekdays += context.getResources().getString(R.string.week_one) + " ";
                        break;
                    case 26:
                        weekdays += context.getResources().getString(R.string.week_two) + " ";
                        break;
                    case 27:
                        weekdays += context.getResources().getString(R.string.week_three) + " ";
                        break;
                    case 28:
                        weekdays += context.getResources().getString(R.string.week_four) + " ";
                        break;
                    case 29:
                        weekdays += context.getResources().getString(R.string.week_fiv) + " ";
                        break;
                    case 30:
                        weekdays += context.getResources().getString(R.string.week_six) + " ";
                        break;

                    default:
                        break;
                }
            }
        }

        return weekdays;
    }

    /**
     * Minutes become "HH:MM" with both parts zero-padded. For example, 5 gives "00:05" and 75
     * gives h=1, m=15, so "01:15".
     */
    private String getTime(int time) {
        String s_time;

        if (time < 60) {
            if (time < 10) {
                s_time = "00:" + "0" + time;
            } else {
                s_time = "00:" + time;
            }
        } else {
            int h_time = time / 60;
            int m_time = time - (h_time * 60);
            if (h_time < 10 && m_time < 10) {
                s_time = "0" + h_time + ":" + "0" + m_time;
            } else if (h_time > 9 && m_time < 10) {
                s_time = h_time + ":" + "0" + m_time;
            } else if (h_time < 10 && m_time > 9) {
                s_time = "0" + h_time + ":" + m_time;
            } else {
                s_time = h_time + ":" + m_time;
            }

        }
        return s_time;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout_add;
        LinearLayout layout_back;
        ImageView img_add;
        TextView txt_time;
        TextView txt_cycle;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_add = (RelativeLayout) itemView.findViewById(R.id.layout_add);
            layout_back = (LinearLayout) itemView.findViewById(R.id.layout_back);
            img_add = (ImageView) itemView.findViewById(R.id.img_add);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_cycle = (TextView) itemView.findViewById(R.id.txt_cycle);
        }
    }

    /**
     * The live list is returned, so changes to it show up in the adapter.
     */
    public ArrayList<Integer> getDatas() {
        return datas;
    }

    /**
     * The argument must not be null. -1 marks an empty slot and is left out. The caller must call
     * notifyDataSetChanged itself.
     */
    public void setDatas(ArrayList<Integer> datas) {
        ArrayList<Integer> integers = new ArrayList<Integer>();
        for (Integer i : datas) {
            if (i != -1) {
                integers.add(i);
            }
        }
        this.datas = integers;

    }

    public interface CallBcakLisenter {
        public void CallBack(int posiotion, int vaule, boolean isAdd);
    }

    /**
     * Receives the tap events; it is public and also set through the setter below.
     */
    public CallBcakLisenter callBcakLisenter;

    public void setCallBcakLisenter(CallBcakLisenter callBcakLisenter) {
        this.callBcakLisenter = callBcakLisenter;
    }
}
