/*
 * Lists the devices already in one scene, one row per SceneDeviceInfo, followed by a single extra
 * row that opens SenceAddDeviceActivity to add more. getView fills each device row from its
 * control info (icon, name, and state text from DeviceStateUtil2) and attaches listeners to it. A
 * tap copies the row's name into the Device and hands it, with a SceneDevice for the row's scene,
 * to a SenceDialogUtil dialog picked by the device type code. A long press asks for confirmation
 * and then sends CMD38_DelSceneDevice while the command connection is up; the rows themselves are
 * replaced only through setList.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.other.SenceAddDeviceActivity;
import com.prirolia.bean.DeviceStateBean;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.SenceDialogUtil;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD38_DelSceneDevice;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;
import com.prirolia.util.DeviceIconUtil;
import com.prirolia.util.DeviceStateUtil2;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SceneDeviceAdapter extends BaseAdapter {
    /**
     * Rows in display order; may be null when passed to the constructor, in which case getCount
     * and getView show only the add row.
     */
    private List<SceneDeviceInfo> list;

    private Context context;

    /**
     * Replaced with a new SenceDialogUtil on every device-row tap, so it only holds the dialog set
     * up by the latest tap.
     */
    private SenceDialogUtil dialogUtil;

    /**
     * Scene passed to SenceAddDeviceActivity under the "scene" extra when the add row is tapped.
     */
    private SceneMode sceneMode;

    /**
     * Built once per adapter from the context and reused by every getView call to produce the
     * state text of a row.
     */
    DeviceStateUtil2 deviceStateUtil2;

    public SceneDeviceAdapter(Context context, List<SceneDeviceInfo> list, SceneMode sceneMode) {
        super();
        this.context = context;
        this.list = list;
        this.sceneMode = sceneMode;
        deviceStateUtil2 = new DeviceStateUtil2(context);
    }

    /**
     * A null argument becomes an empty list, so getCount then returns 1 and only the add row
     * shows; notifyDataSetChanged makes the bound list view redraw with the new data.
     */
    public void setList(List<SceneDeviceInfo> list) {
        this.list = list == null ? new ArrayList<SceneDeviceInfo>() : list;
        notifyDataSetChanged();
    }

    public List<SceneDeviceInfo> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // One more than the data size, for the trailing add row: three devices give a count of 4,
        // with positions 0 to 2 for devices and 3 for the add row.
        return list == null ? 1 : list.size() + 1;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows keep their ViewHolder in the view tag, so the lookups by id run only when
        // a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.scene_device_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position equal to the list size is the add row; both layouts live in one item view,
        // so each branch must set the visibility of both, or a recycled view would keep the other
        // kind of row visible.
        if (list == null || position == list.size()) {
            holder.layout_back.setVisibility(View.GONE);
            holder.ll_scene_add.setVisibility(View.VISIBLE);
            holder.ll_scene_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SenceAddDeviceActivity.class);
                    intent.putExtra("scene", sceneMode);
                    Bundle bundle;
                    // The ids of devices already in the scene are passed as "scene_device_id" only
                    // when the list has entries; with an empty list the intent carries just the
                    // scene.
                    if (list != null && list.size() != 0) {
                        ArrayList<String> array_device_id = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++)
                            array_device_id.add(list.get(i).getCtrlinfo().getId());
                        bundle = new Bundle();
                        bundle.putStringArrayList("scene_device_id", array_device_id);
                        intent.putExtras(bundle);
                    }
                    context.startActivity(intent);
                }
            });
        } else {
            holder.layout_back.setVisibility(View.VISIBLE);
            holder.ll_scene_add.setVisibility(View.GONE);
            // The icon depends on both the device and its online flag; name and state text come
            // from the same control info object.
            holder.iv_aircondition.setImageResource(
                    new DeviceIconUtil(context).image(list.get(position).getCtrlinfo(), list.get(position).getCtrlinfo().isOnline()));
            holder.tv_device_name.setText(list.get(position).getCtrlinfo().getName());
            DeviceStateBean deviceStateBean = deviceStateUtil2.state(list.get(position).getCtrlinfo());
            holder.tv_online.setText(deviceStateBean.getState());
        }
        // Listeners are set again on every call because a recycled view would otherwise keep the
        // position captured for the row it showed before.
        final ViewHolder itemHolder = holder;
        holder.layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the add row's position, which has no list entry.
                if (position != list.size()) {
                    Device device = list.get(position).getCtrlinfo();
                    // The Device held in the list is changed in place: its name is overwritten
                    // with the trimmed text shown in the row before the dialog receives it.
                    device.setName(itemHolder.tv_device_name.getText().toString().trim());
                    int device_type = device.getType();
                    // The SceneDevice takes the scene id of the tapped entry and is enabled; isNew
                    // is false in every case below, while SenceAddDeviceAdapter sets it to true
                    // for the same dialogs.
                    SceneDevice sceneDevice = new SceneDevice(list.get(position).getScenedev().getSceneid(), true);
                    sceneDevice.setEnabled(true);
                    dialogUtil = new SenceDialogUtil(context);

                    // the device type code selects the matching scene dialog
                    switch (device_type) {
                        case 15:
                            dialogUtil.device = device;
                            dialogUtil.sceneDevice = sceneDevice;
                            dialogUtil.isNew = false;
                            dialogUtil.RGBDialog();
                            break;
                        case 12:
                        case 6:
                        case 11:
                            dialogUtil.device = device;
                            dialogUtil.sceneDevice = sceneDevice;
                            dialogUtil.isNew = false;
                            dialogUtil.RGB_CWDialog();
                            break;
                        case 1:
                        case 2:
                        case 3:
                            dialogUtil.device = device;
                            dialogUtil.sceneDevice = sceneDevice;
                            dialogUtil.isNew = false;
                            // Codes 1 to 3 choose by the number of power entries: exactly one
                            // gives NormalDialog, any other count, for example 3, gives
                            // MultiplexDialog.
                            if (device.getPower().size() == 1) {
                                dialogUtil.NormalDialog();
                            } else
                                dialogUtil.MultiplexDialog();
                            break;
                        case 13:
                            dialogUtil.device = device;
                            dialogUtil.sceneDevice = sceneDevice;
                            dialogUtil.isNew = false;
                            dialogUtil.CwDialog();
                            break;
                        case 254:
                        case 10:
                        case 5:
                            dialogUtil.device = device;
                            dialogUtil.sceneDevice = sceneDevice;
                            dialogUtil.isNew = false;
                            dialogUtil.airDialog();
                            break;
                        case 7:
                            dialogUtil.device = device;
                            dialogUtil.sceneDevice = sceneDevice;
                            dialogUtil.isNew = false;
                            dialogUtil.TVLockDailog();
                            break;
                        case 39:
                            dialogUtil.device = device;
                            dialogUtil.sceneDevice = sceneDevice;
                            dialogUtil.isNew = false;
                            dialogUtil.BathHeaterDialog();
                            break;
                        case 28:
                            dialogUtil.device = device;
                            dialogUtil.sceneDevice = sceneDevice;
                            dialogUtil.isNew = false;
                            dialogUtil.AirerDialog();
                            break;
                        case 23:
                            dialogUtil.device = device;
                            dialogUtil.sceneDevice = sceneDevice;
                            dialogUtil.isNew = false;
                            dialogUtil.HeaterDialog();
                            break;
                        case 16:
                            dialogUtil.device = device;
                            dialogUtil.sceneDevice = sceneDevice;
                            dialogUtil.isNew = false;
                            dialogUtil.curtainDialog();
                            break;
                        case 30:
                            dialogUtil.device = device;
                            dialogUtil.sceneDevice = sceneDevice;
                            dialogUtil.isNew = false;
                            dialogUtil.percentageCurtainDialog();
                            break;
                        case 20:
                            dialogUtil.device = device;
                            dialogUtil.sceneDevice = sceneDevice;
                            dialogUtil.isNew = false;
                            dialogUtil.airCentarlDialog();
                            break;
                        case 35:
                            dialogUtil.device = device;
                            dialogUtil.sceneDevice = sceneDevice;
                            dialogUtil.isNew = false;
                            dialogUtil.TimerPlugDialog();
                            break;
                        // Codes not listed open no dialog, though the name copy above has already
                        // been made.
                        default:
                            break;
                    }
                }

            }
        });
        holder.layout_back.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deletion goes through a DialogWithOkAndCancel built from string resources; its
                // Callback does the actual work.
                new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip),
                                          context.getResources().getString(R.string.is_del_device), context.getResources().getString(R.string.str_cancel), context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {

                    @Override
                    public void Callback() {
                        // The delete command names this row's scene id and device id and is sent
                        // only while PublicCmdHelper reports a connection, otherwise the er0
                        // string is shown as a toast. The list is not changed here, so the row
                        // stays until setList supplies new data.
                        if (PublicCmdHelper.getInstance().isConnected()) {
                            CMD38_DelSceneDevice cmd38_DelSceneDevice = new CMD38_DelSceneDevice(list.get(position).getScenedev().getSceneid(), list.get(position).getCtrlinfo().getId());
                            PublicCmdHelper.getInstance().sendCmd(cmd38_DelSceneDevice);
                        } else
                            Util.showToast(context, context.getResources().getString(R.string.er0));
                    }
                }).show();
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
        return convertView;
    }

    /**
     * Caches the child views of one scene_device_item; the view with id layout_add is held as
     * ll_scene_add.
     */
    private static class ViewHolder {
        ImageView iv_aircondition;

        TextView tv_device_name, tv_online;

        LinearLayout layout_back, ll_scene_add;

        public ViewHolder(View v) {
            super();
            this.layout_back = (LinearLayout) v.findViewById(R.id.layout_back);
            this.ll_scene_add = (LinearLayout) v.findViewById(R.id.layout_add);
            this.tv_device_name = (TextView) v.findViewById(R.id.tv_device_name);
            this.tv_online = (TextView) v.findViewById(R.id.tv_online);
            this.iv_aircondition = (ImageView) v.findViewById(R.id.iv_aircondition);
        }
    }
}
