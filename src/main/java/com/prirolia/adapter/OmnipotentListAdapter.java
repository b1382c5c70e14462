/*
 * Lists the virtual remotes stored on a universal remote hub, one row per OmnipotentDean, plus a
 * trailing row that holds an add button. Each row's type code picks its label, its icon and the
 * activity a tap opens. A long press offers deletion, sent as a CMD08_ControlDevice whose devdata
 * string starts with "A1" and carries the remote's fields. The hub Device must be set through
 * setDevice before rows are tapped, and CallBackListener must be set before the add button is
 * tapped.
 */
package com.prirolia.adapter;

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
import com.prirolia.activities.omnipotent.Omnipotent_AirActivity;
import com.prirolia.activities.omnipotent.Omnipotent_NetWorkBoxActvity;
import com.prirolia.activities.omnipotent.Omnipotent_TV_DVBActvity;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.dialog.DialogWithCheckType_List;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OmnipotentListAdapter extends RecyclerView.Adapter<OmnipotentListAdapter.ViewHolder> {
    private Context context;
    private List<OmnipotentDean> datas;
    public CallBackListener callBackListener;
    private Device device;

    /**
     * Example: with three remotes this returns 4, so positions 0–2 bind remotes and position 3
     * binds the add row; with a null list only the add row appears.
     */
    @Override
    public int getItemCount() {
        // one extra row for the "add" button
        return datas == null ? 1 : datas.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_omnipotent, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Every holder contains both the remote layout and the add layout; each branch shows one and
     * hides the other, so a recycled holder switches correctly between the two kinds of row.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Remote rows are the positions below datas.size(); the position equal to size, or any
        // position when the list is null, takes the add-row branch.
        if (datas != null && position != datas.size()) {
            holder.layout_back.setVisibility(View.VISIBLE);
            holder.layout_add.setVisibility(View.GONE);
            // Type codes: "01" box, "02" TV, "07" air conditioner, "0A" network box, each label
            // followed by "-" and the code sign, e.g. "07" with code sign "12" shows the
            // air-conditioner label followed by "-12".
            if (datas.get(position).getType().equals("01")) {
                holder.tv_device_name.setText(context.getResources().getString(R.string.teleoperation_box) + "-" + datas.get(position).getCode_sign());
                holder.iv_aircondition.setImageResource(R.drawable.img_box_press);
            } else if (datas.get(position).getType().equals("02")) {
                holder.tv_device_name.setText(context.getResources().getString(R.string.teleoperation_tv) + "-" + datas.get(position).getCode_sign());
                holder.iv_aircondition.setImageResource(R.drawable.img_tv_press);
            } else if (datas.get(position).getType().equals("07")) {
                holder.tv_device_name.setText(context.getResources().getString(R.string.teleoperation_air) + "-" + datas.get(position).getCode_sign());
                holder.iv_aircondition.setImageResource(R.drawable.img_air_press);
            } else if (datas.get(position).getType().equals("0A")) {
                holder.tv_device_name.setText(context.getResources().getString(R.string.teleoperation_network_box) + "-" + datas.get(position).getCode_sign());
                holder.iv_aircondition.setImageResource(R.drawable.img_air_press);
            }

            // The online text is cleared for every remote row.
            holder.tv_online.setText("");


            // position is final and captured, so the handler reads datas.get(position) at tap time
            // from whatever list the adapter holds then.
            holder.layout_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = null;
                    // "01" and "02" share one activity; an unmatched code leaves i null and the
                    // tap does nothing.
                    if (datas.get(position).getType().equals("01") || datas.get(position).getType().equals("02")) {
                        i = new Intent(context, Omnipotent_TV_DVBActvity.class);

                    } else if (datas.get(position).getType().equals("07")) {
                        i = new Intent(context, Omnipotent_AirActivity.class);
                    } else if (datas.get(position).getType().equals("0A")) {
                        i = new Intent(context, Omnipotent_NetWorkBoxActvity.class);
                    }
                    if (null != i) {
                        // device must be non-null here. The remote is passed as a Serializable
                        // extra, so the cast needs OmnipotentDean to be serializable.
                        i.putExtra("device_id", device.getId());
                        i.putExtra("omnipotentDean", (Serializable) datas.get(position));
                        context.startActivity(i);
                    }
                }
            });

            holder.layout_back.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A single-entry menu, so only index 0 leads to deletion.
                    ArrayList<String> array_list = new ArrayList<>();
                    array_list.add(context.getResources().getString(R.string.del_device));

                    new DialogWithCheckType_List(context, array_list, new DialogWithCheckType_List.CallBackListener() {
                        @Override
                        public void callback(int num) {
                            switch (num) {
                                case 0:
                                    new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip), context.getResources().getString(R.string.is_del), context.getResources().getString(R.string.str_cancel), context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {
                                        @Override
                                        public void Callback() {
                                            // Without a device nothing is sent; the device is cast
                                            // to TranDevice, so it must be one.
                                            if (null != device) {
                                                TranDevice tranDevice = (TranDevice) device;
                                                // devdata is "A1" followed by id, type, code sign
                                                // and code version joined without separators, e.g.
                                                // id "3", type "07", sign "12", version "1" give
                                                // "A1307121".
                                                StringBuffer str = new StringBuffer("A1");
                                                str.append(datas.get(position).getId()).append(datas.get(position).getType()).append(datas.get(position).getCode_sign()).append(datas.get(position).getCode_version());
                                                // The cast does not copy, so this overwrites devdata
                                                // on the adapter's own Device object before it is
                                                // sent.
                                                tranDevice.setDevdata(str.toString());
                                                PublicCmdHelper.getInstance().sendCmd(new CMD08_ControlDevice(tranDevice));
                                            }
                                        }
                                    }).show();
                                    break;
                            }
                        }
                    }).show();
                    // The long press is reported as consumed, so no click follows on release.
                    return true;
                }
            });
        } else {
            holder.layout_back.setVisibility(View.GONE);
            holder.layout_add.setVisibility(View.VISIBLE);
            // The add button's handler calls callBackListener without a check, so a listener must
            // be registered first.
            holder.img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBackListener.CallBack();
                }
            });
        }
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_back;
        TextView tv_device_name, tv_online;
        ImageView iv_aircondition;
        RelativeLayout layout_add;
        ImageView img_add;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_back = (LinearLayout) itemView.findViewById(R.id.layout_back);
            tv_device_name = (TextView) itemView.findViewById(R.id.tv_device_name);
            tv_online = (TextView) itemView.findViewById(R.id.tv_online);
            iv_aircondition = (ImageView) itemView.findViewById(R.id.iv_aircondition);
            layout_add= (RelativeLayout) itemView.findViewById(R.id.layout_add);
            img_add= (ImageView) itemView.findViewById(R.id.img_add);
        }
    }

    public List<OmnipotentDean> getDatas() {
        return datas;
    }

    /**
     * Replaces the rows without notifying the RecyclerView; the caller refreshes it.
     */
    public void setDatas(List<OmnipotentDean> datas) {
        this.datas = datas;
    }

    /**
     * Takes an ArrayList but stores it as a plain List; setDatas later accepts any List.
     */
    public OmnipotentListAdapter(Context context, ArrayList<OmnipotentDean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }


    public interface CallBackListener {
        void CallBack();
    }
}
