/*
 * Lists lock devices held as DeviceSN entries, showing each one's name or, when it has none, its
 * serial. A tap opens Safe_MainActivity for that device, and a long press opens a modify/delete
 * menu that sends a CMD66_EditAdditionalInfo keyed by the serial through PublicCmdHelper.
 * device_id, set through setDevice_id or the public field, is read when a tap or dialog callback
 * fires and goes into both the intent and every command.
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
import com.prirolia.activities.safe.Safe_MainActivity;
import com.prirolia.bean.DeviceSN;
import com.prirolia.dialog.DialogWithChangeName;
import com.prirolia.dialog.DialogWithCheckType_List;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockDeviceAdapter extends BaseAdapter {
    Context context;
    /**
     * The initial empty list is replaced by the constructor argument, which must be non-null since
     * getCount calls size on it without a check.
     */
    List<DeviceSN> datas = new ArrayList<>();

    public String device_id;


    public LockDeviceAdapter(Context context, List<DeviceSN> datas) {
        this.context = context;
        this.datas = datas;
    }

    public List<DeviceSN> getDatas() {
        return datas;
    }

    /**
     * Replaces the list without notifying; callers call notifyDataSetChanged afterwards for the
     * ListView to show the new rows.
     */
    public void setDatas(List<DeviceSN> datas) {
        this.datas = datas;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    @Override
    public int getCount() {
        return datas.size();
    }


    /**
     * Returns the position itself rather than the DeviceSN, so callers of getItem get an Integer.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * A fresh view is inflated and its children cached in a ViewHolder tag; a recycled view reads
     * that tag. Text and both listeners are set again on every call so a reused row never keeps
     * the previous device's values.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click and menu callbacks below act on this row's device.
        final DeviceSN data = datas.get(position);
        LockDeviceAdapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_list_device2, null);
            holder = new LockDeviceAdapter.ViewHolder();
            holder.layout_root = (LinearLayout) convertView.findViewById(R.id.layout_root);
            holder.tv_device_name = (TextView) convertView
                    .findViewById(R.id.tv_device_name);
            convertView.setTag(holder);
        } else {
            holder = (LockDeviceAdapter.ViewHolder) convertView.getTag();
        }
        // A null or empty name falls back to the serial, e.g. a device with name "" and sn
        // "ABC123" shows "ABC123".
        if (data.getName() == null || data.getName().equals("")) {
            holder.tv_device_name.setText(data.getSn());
        } else {
            holder.tv_device_name.setText(data.getName());
        }
        holder.layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the serial with its first three characters dropped, so the serial needs
                // at least three characters; the activity also gets the current device_id.
                Intent intent=new Intent(context, Safe_MainActivity.class);
                intent.putExtra("sn",data.getSn().substring(3));
                intent.putExtra("device_id",getDevice_id());
                context.startActivity(intent);
            }
        });
        holder.layout_root
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Index 0 of this list is modify and index 1 is delete, which the switch
                        // below relies on.
                        ArrayList<String> array_list = new ArrayList<>();
                        array_list.add(context.getResources().getString(
                                R.string.modify));
                        array_list.add(context.getResources().getString(
                                R.string.delete));
                        new DialogWithCheckType_List(context, array_list,
                                new DialogWithCheckType_List.CallBackListener() {
                                    @Override
                                    public void callback(int num) {
                                        switch (num) {
                                            case 0:
                                                // Only the rename dialog's confirm callback sends
                                                // the save request; the dialog starts from the
                                                // current name.
                                                new DialogWithChangeName(
                                                        context,
                                                        context.getResources()
                                                                .getString(
                                                                        R.string.modity_name),
                                                        data.getName(),
                                                        new DialogWithChangeName.CallBackListener_() {
                                                            @Override
                                                            public void callback(
                                                                    String content) {
                                                                // Save request: the info map pairs the full serial,
                                                                // prefix included, with the new name.
                                                                CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
                                                                cmd66.setAct("save");
                                                                cmd66.setId(device_id);
                                                                Map<String, String> map = new HashMap<String, String>();
                                                                map.put(data.getSn(), content);
                                                                cmd66.setInfo(map);
                                                                PublicCmdHelper
                                                                        .getInstance()
                                                                        .sendCmd(cmd66);
                                                            }
                                                        }).show();
                                                break;
                                            case 1:
                                                // Deletion waits for the ok button of this
                                                // confirmation dialog.
                                                new DialogWithOkAndCancel(
                                                        context,
                                                        context.getResources()
                                                                .getString(
                                                                        R.string.tip),
                                                        context.getResources()
                                                                .getString(
                                                                        R.string.is_del),
                                                        context.getResources()
                                                                .getString(
                                                                        R.string.str_cancel),
                                                        context.getResources()
                                                                .getString(
                                                                        R.string.str_ok),
                                                        new DialogWithOkAndCancel.UpDataListener() {
                                                            @Override
                                                            public void Callback() {
                                                                CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
                                                                cmd66.setAct("delete");
                                                                cmd66.setId(device_id);
                                                                Map<String, String> map = new HashMap<String, String>();
                                                                // Delete request keyed by the full serial, carrying
                                                                // the current name as the value.
                                                                map.put(data.getSn(), data.getName());
                                                                cmd66.setInfo(map);
                                                                PublicCmdHelper.getInstance().sendCmd(cmd66);
                                                            }
                                                        }).show();
                                                break;
                                        }
                                    }
                                }).show();
                        // Consumes the long press, so releasing the finger does not also run the
                        // tap handler and open Safe_MainActivity.
                        return true;
                    }
                });

        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        LinearLayout layout_root;
        TextView tv_device_name;
    }

}
