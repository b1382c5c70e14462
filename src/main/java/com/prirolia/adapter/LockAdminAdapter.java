/*
 * Lists the users of one lock as rows showing an ID, a localized credential type and a name, and
 * turns a long press on a row into a modify/delete menu. Either menu choice ends by building a
 * CMD66_EditAdditionalInfo whose info map is keyed by the user's SN id and handing it to
 * PublicCmdHelper, with device_id as the command id. Callers set device_id through setDevice_id
 * before a menu action runs, and replace rows through setList, which also refreshes the list.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.bean.LockAdmin;
import com.prirolia.dialog.DialogWithChangeName;
import com.prirolia.dialog.DialogWithCheckType_List;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.object.device.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门锁用户适配器类
 */
public class LockAdminAdapter extends BaseAdapter {

    /**
     * Target id put into every CMD66 sent from the row menus; it stays null until setDevice_id is
     * called, and it is read when a dialog callback fires, not when the row was bound.
     */
    String device_id;
    private Context context;
    /**
     * Backing rows; getCount tolerates null, but getItem and getView index it directly.
     */
    private List<LockAdmin> list;
    private Device device;

    /**
     * Stores the list reference as given; later changes to that list show only after
     * notifyDataSetChanged or setList.
     */
    public LockAdminAdapter(Context context, List<LockAdmin> list) {
        super();
        this.context = context;
        this.list = list;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    /**
     * Swaps in a new backing list and calls notifyDataSetChanged, so the ListView asks getCount
     * again and rebinds the visible rows.
     */
    public void setList(List<LockAdmin> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<LockAdmin> getList() {
        return list;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Paired with isEnabled below, this tells the ListView that no row is selectable, so its own
     * item-click and selection handling stays off.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Returning false for every position turns off list-level clicks only; the long-click listener
     * attached in getView sits on the row's child layout and still fires.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * A null list counts as zero rows, so an adapter built before data arrives shows an empty
     * list.
     */
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A fresh row is inflated and its child views are looked up once and cached in a ViewHolder
     * tag; a recycled convertView just reads that tag. Every call then rebinds the text and the
     * listener, because a recycled row still carries the previous item's values.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the listeners created below capture this row's item; rebinding a recycled view
        // replaces them with listeners for the new item.
        final LockAdmin lockAdmin = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.lock_admin_item, null);
            holder = new ViewHolder();
            holder.layout_root = (RelativeLayout) convertView
                    .findViewById(R.id.layout_root);
            holder.idTV = (TextView) convertView
                    .findViewById(R.id.lock_adminIDTV);
            holder.typeTV = (TextView) convertView
                    .findViewById(R.id.lock_adminTypeTV);
            holder.nameTV = (TextView) convertView
                    .findViewById(R.id.lock_adminNameTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.idTV.setText(lockAdmin.getID());
        String type = "";
        // Maps the two-letter type code to a string resource, e.g. "FP" shows the fingerprint
        // label and "DN" the dynamic one; any other code, such as "XX", falls through to "---".
        // getType must not be null, since equals is called on it.
        if (lockAdmin.getType().equals("PW")) {
            type = context.getResources().getString(R.string.password);
        } else if (lockAdmin.getType().equals("FP")) {
            type = context.getResources().getString(R.string.fingerprint);
        } else if (lockAdmin.getType().equals("IC")) {
            type = context.getResources().getString(R.string.ic);
        } else if (lockAdmin.getType().equals("RM")) {
            type = context.getResources().getString(R.string.remote_control);
        } else if (lockAdmin.getType().equals("DN")) {
            type = context.getResources().getString(R.string.dynamic);
        } else {
            type = "---";
        }
        holder.typeTV.setText(type);

        // An empty name shows "---" so the column is never blank; the name must be non-null for
        // this check.
        if (lockAdmin.getName().equals("")) {
            holder.nameTV.setText("---");
        } else {
            holder.nameTV.setText(lockAdmin.getName());
        }
        // Set again on every bind; a view keeps one long-click listener, so the one left from a
        // recycled row is replaced.
        holder.layout_root
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Menu order matters: callback index 0 is the modify entry and 1 is the
                        // delete entry, matching the switch below.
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
                                                // Opens a rename dialog prefilled with the current
                                                // name; only its confirm callback sends anything.
                                                new DialogWithChangeName(
                                                        context,
                                                        context.getResources()
                                                                .getString(
                                                                        R.string.modity_name),
                                                        lockAdmin.getName(),
                                                        new DialogWithChangeName.CallBackListener_() {
                                                            @Override
                                                            public void callback(
                                                                    String content) {
                                                                // Save request: the info map pairs the user's SN id
                                                                // with the typed name, e.g. {snId: "Front door"}.
                                                                CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
                                                                cmd66.setAct("save");
                                                                cmd66.setId(device_id);
                                                                Map<String, String> map = new HashMap<String, String>();
                                                                map.put(lockAdmin
                                                                                .getDeviceSNID()
                                                                                .getSnId(),
                                                                        content);
                                                                cmd66.setInfo(map);
                                                                PublicCmdHelper
                                                                        .getInstance()
                                                                        .sendCmd(cmd66);
                                                            }
                                                        }).show();
                                                break;
                                            case 1:
                                                // Asks for confirmation first; the delete command is
                                                // built only in the ok callback.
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
                                                                // Delete request keyed by the same SN id; the value
                                                                // is the name stored on the DeviceSNID, not the
                                                                // display name from getName.
                                                                map.put(lockAdmin
                                                                                .getDeviceSNID()
                                                                                .getSnId(),
                                                                        lockAdmin
                                                                                .getDeviceSNID()
                                                                                .getName());
                                                                cmd66.setInfo(map);
                                                                PublicCmdHelper
                                                                        .getInstance()
                                                                        .sendCmd(cmd66);

                                                            }
                                                        }).show();
                                                break;
                                        }
                                    }
                                }).show();
                        // Reports the long press as not consumed, so the view may still treat the
                        // release as a normal press.
                        return false;
                    }
                });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        RelativeLayout layout_root;
        TextView idTV, typeTV, nameTV;
    }

}
