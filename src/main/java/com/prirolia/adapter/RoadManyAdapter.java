/*
 * Lists the power channels (Power entries) of one Device, with each row showing a label and a
 * WiperSwitch that reflects isOn. Toggling a switch on an online device writes the new state into
 * the shared datas list and passes a rebuilt Device carrying the whole list to
 * CallBackListener_Device. On an offline device, toggling only shows a toast. A long press opens a
 * rename dialog and passes the row position and a non-empty name to CallBackListener. Labels come
 * from nameList when it has entries, and otherwise from Util.TextWay applied to the channel's way
 * value.
 */
package com.prirolia.adapter;

import android.content.Context;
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

public class RoadManyAdapter extends RecyclerView.Adapter<RoadManyAdapter.ViewHolder> {

    private List<Power> datas;

    private Context context;

    private Device device;

    /**
     * These are optional labels indexed by row. When nameList is non-empty it needs at least as
     * many entries as datas, because every bind reads nameList.get(position).
     */
    private List<String> nameList;

    public RoadManyAdapter(Context context, List<Power> datas, Device device) {
        this.context = context;
        this.datas = datas;
        this.device = device;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setList(List<Power> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_multipex_item2, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Power power = datas.get(position);
        holder.swperSwitch.setChecked(power.isOn());
        if(nameList!=null&& nameList.size()!=0){
            holder.tv_line.setText(nameList.get(position));
        }else{
            holder.tv_line.setText(Util.TextWay(context, power.getWay()));
        }
        holder.swperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                if (device.isOnline()) {
                    // The shared list is changed in place, so the rebuilt Device below carries
                    // every channel with this one already updated, not just the toggled channel.
                    datas.get(position).setOn(CheckState);
                    // The copy keeps the original's id, pid, name, place, online flag and type. It
                    // gets datas both through the constructor and setPower.
                    Device plug_device = new Device(device.getId(), device.getPid(), device.getName(), device.getPlace(), device.isOnline(), datas);
                    plug_device.setType(device.getType());
                    plug_device.setPower(datas);
                    callBackListener_device.CallBack(plug_device);
                } else {
                    // When the device is offline, the stored state in datas is left as it was and
                    // no callback fires.
                    Util.showToast(context, context.getResources().getString(R.string.er105));
                }
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                new DialogWithChangeName(context, context.getResources().getString(R.string.modity_name), "", new DialogWithChangeName.CallBackListener_() {
                    @Override
                    public void callback(String content) {
                        // A null or empty name is rejected with a toast, and CallBackListener is
                        // not called.
                        if (content == null || content.length() == 0) {
                            Util.showToast(context, context.getResources().getString(R.string.device_name_cannot_be_empty));
                        } else {
                            callBackListener.CallBack(position,content);

                        }
                    }
                }).show();
                // Returning false reports the long press to the view system as not handled.
                return false;
            }
        });
    }





    /**
     * Unlike setList, this swaps the list without notifying, so visible rows keep their old data
     * until the caller refreshes the view.
     */
    public void setDatas(List<Power> datas) {
        this.datas = datas;
    }

    /**
     * Does not refresh by itself. Set it before the rows bind, or follow it with a notify call.
     */
    public void setNameList(List<String> nameList){
        this.nameList = nameList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView tv_line;
        WiperSwitch swperSwitch;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            tv_line = (TextView) itemView.findViewById(R.id.tv_line);
            swperSwitch = (WiperSwitch) itemView.findViewById(R.id.switcher);
        }
    }

    /**
     * Receives the row position and the new name from the rename dialog.
     */
    public RoadManyAdapter.CallBackListener callBackListener;
    public interface CallBackListener{
        void CallBack(int position, String nameStr);
    }
    public void setCallBackListener(RoadManyAdapter.CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }


    /**
     * Receives the rebuilt Device after each switch toggle on an online device.
     */
    public RoadManyAdapter.CallBackListener_Device callBackListener_device;
    public interface CallBackListener_Device{
        void CallBack(Device Device);
    }

    public void setCallBackListener_device(RoadManyAdapter.CallBackListener_Device callBackListener_device) {
        this.callBackListener_device = callBackListener_device;
    }






}
