/*
 * Shows one switch row per Power entry of a single device, labelled from an optional name list or
 * from the entry's way via Util.TextWay. Flipping a switch while the device is online updates that
 * entry in the adapter's list and hands a newly built Device carrying the whole list to
 * callBackListener_device. Long-pressing a row opens a rename dialog and passes the position and
 * the non-empty name to callBackListener. Both listeners are called without null checks, so they
 * must be set before the user interacts.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.dialog.DialogWithChangeName;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.Util;

import java.util.List;

public class LightListAdapter extends RecyclerView.Adapter<LightListAdapter.ViewHolder> {

    // 上下文
    private Context context;
    // 数据对象集合
    private List<Power> list;
    public CallBackListener callBackListener;
    /**
     * Typed with RoadManyAdapter's callback interface, which is the type
     * setCallBackListener_device accepts.
     */
    public RoadManyAdapter.CallBackListener_Device callBackListener_device;

    /**
     * Optional display names indexed by row position. When non-empty, it needs at least as many
     * entries as list.
     */
    private List<String> namelist;

    private Device device;

    public LightListAdapter(Context context, List<Power> list, Device device) {

        this.context = context;
        this.list = list;
        this.device = device;
    }

    public void setList(List<Power> list) {

        // The toggle handler later writes into this same list object.
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.light_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Power power = list.get(position);

        holder.toggleButton_timer_open_close.setChecked(power.isOn());

        // A non-empty namelist overrides every label; otherwise the label comes from the entry's
        // way value.
        if (namelist != null && namelist.size() != 0) {
            holder.tv_line.setText(namelist.get(position));
        } else {
            holder.tv_line.setText(Util.TextWay(context, power.getWay()));
        }

        holder.toggleButton_timer_open_close.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, final boolean CheckState) {
                // For an offline device only a toast is shown, and the entry and the callback are
                // left untouched.
                if (device.isOnline()) {
                    // The change is posted to the main looper, so the list update and the callback
                    // run on the UI thread after the current event finishes.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            list.get(position).setOn(CheckState);
                            // The new Device takes the id, pid, name, place, online flag and type
                            // from the adapter's device. It is given the adapter's list, where
                            // only the toggled entry has changed.
                            final Device plug_device = new Device(device.getId(), device.getPid(), device.getName(), device.getPlace(), device.isOnline(), list);
                            plug_device.setType(device.getType());
                            plug_device.setPower(list);
                            callBackListener_device.CallBack(plug_device);
                        }
                    });
                } else
                    Util.showToast(context, context.getResources().getString(R.string.er105));

            }
        });


        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DialogWithChangeName dialogWithChangeName = new DialogWithChangeName(context, context.getResources().getString(R.string.modity_name), "", new DialogWithChangeName.CallBackListener_() {
                    @Override
                    public void callback(String content) {
                        // A null or empty name is rejected with a toast and no callback.
                        if (content != null && content.length() != 0) {
                            callBackListener.CallBack(position, content);
                        } else {
                            Util.showToast(context, context.getResources().getString(R.string.device_name_cannot_be_empty));
                        }
                    }
                });
                dialogWithChangeName.show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {

        return list == null ? 0 : list.size();
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public interface CallBackListener {
        public void CallBack(int position, String rename);
    }

    public void setCallBackListener_device(RoadManyAdapter.CallBackListener_Device callBackListener_device) {
        this.callBackListener_device = callBackListener_device;
    }

    public interface CallBackListener_Device {
        public void CallBack(Device device);
    }


    // 自定义类继承ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        TextView tv_line;
        WiperSwitch toggleButton_timer_open_close;

        public ViewHolder(View itemView) {
            super(itemView);

            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            tv_line = (TextView) itemView.findViewById(R.id.tv_line);
            toggleButton_timer_open_close = (WiperSwitch) itemView.findViewById(R.id.switcher);
        }
    }


    /**
     * Does not refresh the view, so new names appear on the next bind, for example after setList.
     */
    public void setNamelist(List<String> namelist) {
        this.namelist = namelist;
    }
}
