/*
 * Renders a device's history rows as a vertical timeline. For each Row it chooses an icon, a text
 * and a text color from the owning Device's type and the row's data object. For types 22 and 21
 * the data is a SafeKindInfo holding a status code. For types 26 and 25 it is a GateHistory whose
 * devdata string is parsed as fixed-position fields, and type 25 also looks up a user name in
 * GlobalData.SNID by the device id. Each row shows the time part of its key, and a long press asks
 * for confirmation before sending a delete command for that record through PublicCmdHelper.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.bean.DeviceSNID;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD64_AddHistoryInfo;
import com.prirolia.protocol.history.object.GateHistory;
import com.prirolia.protocol.history.object.SafeKindInfo;
import com.prirolia.protocol.object.HistoryJson;
import com.prirolia.protocol.object.Row;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {


    /**
     * Rows in display order. It may be null, in which case getCount reports zero. Index 0 and the
     * last index decide which timeline connector is hidden.
     */
    private List<Row> list;
    private Context context;
    /**
     * Owner of every row. Its type decides which data class getView casts each row's data to, so
     * all rows must carry the data class matching this type.
     */
    private Device device;


    public HistoryAdapter(Context context, List<Row> list, Device device) {
        this.context = context;
        this.list = list;
        this.device = device;
    }

    /**
     * Swaps in a new row list and triggers a redraw. This is the only way the displayed rows
     * change, including after a delete has been sent.
     */
    public void setList(List<Row> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Returning false here and in isEnabled makes rows non-selectable and ignores item clicks on
     * the list itself. The only interaction is the long-click listener that getView sets on each
     * row's inner layout.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return list==null ? 0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setList calls.
        return position;
    }

    /**
     * Reuses a recycled view and its ViewHolder where possible, so findViewById runs only on
     * inflation. It then sets the connector lines, the status icon and text, the time label and a
     * delete-on-long-press handler for the row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history, null);
            holder = new ViewHolder();
            holder.statusTV = (TextView) convertView.findViewById(R.id.history_statusTV);
            holder.timeTV = (TextView) convertView.findViewById(R.id.history_timeTV);
            holder.statusIM  = (ImageView) convertView.findViewById(R.id.history_statusIM);
            holder.upLine = (ImageView) convertView.findViewById(R.id.upLine);
            holder.downLine = (ImageView) convertView.findViewById(R.id.downLine);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.historyItemL);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Row row = list.get(position);
        // The first row hides the line above its dot and the last row hides the line below, so the
        // chain starts and ends at a dot. Every other row shows both lines.
        if (position==0){
            holder.upLine.setVisibility(View.INVISIBLE);
            holder.downLine.setVisibility(View.VISIBLE);
        }else if (position==list.size()-1){
            holder.upLine.setVisibility(View.VISIBLE);
            holder.downLine.setVisibility(View.INVISIBLE);
        }else {
            holder.upLine.setVisibility(View.VISIBLE);
            holder.downLine.setVisibility(View.VISIBLE);
        }

        // Type 22: only status 0x8080 gives the red circle with the harmful_gas_excess text. Any
        // other status gives the blue circle with normal_gas_environment.
        if(device.getType() == 22){
            final SafeKindInfo infoX = (SafeKindInfo) row.getData();/*气感*/
            if (infoX.getStatus()==0x8080) {
                holder.statusIM.setImageResource(R.drawable.red_circle);
                holder.statusTV.setText(context.getResources().getString(R.string.harmful_gas_excess));
                holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
            }else{
                holder.statusIM.setImageResource(R.drawable.blue_circle);
                holder.statusTV.setText(context.getResources().getString(R.string.normal_gas_environment));
                holder.statusTV.setTextColor(Color.parseColor("#39A1E8"));
            }
        }else if(device.getType() == 26){
            GateHistory history = (GateHistory) row.getData();
            // devdata must be exactly 16 characters, otherwise the icon and text are not set. The
            // first four characters select the sub-device kind and the last four the status. For
            // example, "0002000000008080" gives kind "0002" and status "8080", which shows
            // water_excess on a red circle.
            if(history.getDevdata()!=null&&history.getDevdata().length()==16) {
                String status ;
                String sonDevType = history.getDevdata().substring(0,4);/*子设备类型*/

                status = history.getDevdata().substring(12);
                if(status.equals("8080")){
                    holder.statusIM.setImageResource(R.drawable.red_circle);
                    if (sonDevType.equals("0001")){
                        holder.statusTV.setText(context.getResources().getString(R.string.has_detection_people));
                    }else if (sonDevType.equals("0002")){
                        holder.statusTV.setText(context.getResources().getString(R.string.water_excess));
                    }else if (sonDevType.equals("0003")){
                        holder.statusTV.setText(context.getResources().getString(R.string.harmful_gas_excess));
                    }
                    holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
                }else if(status.equals("4040")){
                    holder.statusIM.setImageResource(R.drawable.red_circle);
                    holder.statusTV.setText("");
                    if (sonDevType.equals("0001")){
                        holder.statusTV.setText(context.getResources().getString(R.string.violent_disassembly));
                    }
                    holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
                }else if(status.equals("2020")){
                    holder.statusIM.setImageResource(R.drawable.red_circle);
                    /*电量预警状态*/
                    holder.statusTV.setText(context.getResources().getString(R.string.ele_dre));
                    holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
                } else if(status.equals("8000")){
                    // Status "8000" gets the blue circle with cleared text. Kind "0001" keeps it
                    // empty, while "0002" and "0003" get their normal-state strings.
                    holder.statusIM.setImageResource(R.drawable.blue_circle);
                    holder.statusTV.setTextColor(Color.parseColor("#39A1E8"));
                    holder.statusTV.setText("");
                    if(!sonDevType.equals("0001")){
                        if (sonDevType.equals("0002")){
                            holder.statusTV.setText(context.getResources().getString(R.string.water_normal));
                        }else if (sonDevType.equals("0003")){
                            holder.statusTV.setText(context.getResources().getString(R.string.normal_gas_environment));
                        }

                    }
                }
            }

        }else if(device.getType() ==21){
            // Type 21: status 0x8080 shows open_the_door on red, and every other status shows
            // close_the_door on blue.
            SafeKindInfo status21 = (SafeKindInfo) row.getData();
            if (status21.getStatus()==0x8080) {
                holder.statusIM.setImageResource(R.drawable.red_circle);
                holder.statusTV.setText(context.getResources().getString(R.string.open_the_door));
                holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
            }else{
                holder.statusTV.setText(context.getResources().getString(R.string.close_the_door));
                holder.statusIM.setImageResource(R.drawable.blue_circle);
                holder.statusTV.setTextColor(Color.parseColor("#39A1E8"));
            }
        }else if(device.getType() ==25){/*门锁****开锁状态+报警*/

            GateHistory info = (GateHistory) row.getData();
            if(info.getDevdata() != null) {
            // The hex devdata string is decoded to bytes, and every field below is read by a fixed
            // byte offset.
            byte[] devdata = Util.hexStringToBytes(info.getDevdata());
            // User records cached for this lock, keyed by device id. When none are cached this is
            // null and no name is found.
            List<DeviceSNID> snids = GlobalData.SNID.get(device.getId());
            if(devdata.length >= 16){
                // Bytes 6–7 and bytes 2–5 are turned back into hex strings so they can be compared
                // with stored user record ids.
                byte[] SNid = {devdata[6],devdata[7]};
                byte[] snid = {devdata[2],devdata[3],devdata[4],devdata[5]};
                String s1 = Util.bytesToHexString(SNid);
                String s2= Util.bytesToHexString(snid);
                String name = "";
                if (snids!=null){
                    // A record matches when its id contains the hex of bytes 2–5 and element 3 of
                    // Utils.stringAnalytical(id, "_") equals the hex of bytes 6–7. The labeled
                    // break stops at the first match, so with duplicates the earliest record wins.
                    find:for(int j = 0 ; j<snids.size();j++){
                        if (snids.get(j).getSnId().contains(s2)) {
                            if(Utils.stringAnalytical(snids.get(j).getSnId(), "_")[3].equals(s1)) {
                                name = snids.get(j).getName();
                                break find;
                            }
                        }
                    }
                }
                /*开门方式*/
                if ((devdata[8] & 0xff) ==128) {
                    if("".equals(name))
                        name = context.getResources().getString(R.string.fingerprint);
                    holder.statusTV.setText(name+context.getResources().getString(R.string.opendoor));
                    // A zero in byte 9 replaces the success text with the failure text and keeps
                    // the name prefix.
                    if (devdata[9]==0) {
                        holder.statusTV.setText(name+context.getResources().getString(R.string.open_the_door_to_fail));
                    }
                    holder.statusIM.setImageResource(R.drawable.red_circle);
                    holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
                } else if((devdata[8] & 0xff) ==64) {

                    if("".equals(name))
                        name = context.getResources().getString(R.string.password);
                    holder.statusTV.setText(name+context.getResources().getString(R.string.opendoor));
                    if (devdata[9]==0) {
                        holder.statusTV.setText(name+context.getResources().getString(R.string.open_the_door_to_fail));
                    }
                    holder.statusIM.setImageResource(R.drawable.red_circle);
                    holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
                } else if((devdata[8] & 0xff) ==32) {
                    if("".equals(name))
                        name = context.getResources().getString(R.string.ic);
                    holder.statusTV.setText(name+context.getResources().getString(R.string.opendoor));
                    if (devdata[9]==0) {
                        holder.statusTV.setText(name+context.getResources().getString(R.string.open_the_door_to_fail));
                    }
                    holder.statusIM.setImageResource(R.drawable.red_circle);
                    holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
                } else if((devdata[8] & 0xff) ==16) {
                    if("".equals(name))
                        name = context.getResources().getString(R.string.key);
                    holder.statusTV.setText(name+context.getResources().getString(R.string.opendoor));
                    if (devdata[9]==0) {
                        holder.statusTV.setText(name+context.getResources().getString(R.string.open_the_door_to_fail));
                    }
                    holder.statusIM.setImageResource(R.drawable.red_circle);
                    holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
                } else if(devdata[8] ==8) {
                    if("".equals(name))
                        name = context.getResources().getString(R.string.long_range);
                    holder.statusTV.setText(name+context.getResources().getString(R.string.opendoor));

                    if (devdata[9]==0) {
                        holder.statusTV.setText(name+context.getResources().getString(R.string.open_the_door_to_fail));
                    }
                    holder.statusIM.setImageResource(R.drawable.red_circle);
                    holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
                } else if(devdata[8] ==4) {
                    if("".equals(name))
                        name = context.getResources().getString(R.string.remote_control);
                    holder.statusTV.setText(name+context.getResources().getString(R.string.opendoor));
                    holder.statusIM.setImageResource(R.drawable.red_circle);
                    holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
                } else if(devdata[8] ==2) {
                    if("".equals(name))
                        name = context.getResources().getString(R.string.dynamic_password);
                    holder.statusTV.setText(name+context.getResources().getString(R.string.opendoor));
                    if (devdata[9]==0) {
                        // On failure, this branch shows the failure text without the name prefix.
                        holder.statusTV.setText(context.getResources().getString(R.string.open_the_door_to_fail));
                    }
                    holder.statusIM.setImageResource(R.drawable.red_circle);
                    holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
                } else if(devdata[8] ==1) {
                    holder.statusTV.setText( context.getResources().getString(R.string.set_dynamic_password));
                    if (devdata[9]==0) {
                        holder.statusTV.setText( context.getResources().getString(R.string.set_dynamic_password));
                    }
                    holder.statusIM.setImageResource(R.drawable.blue_circle);
                    holder.statusTV.setTextColor(Color.parseColor("#39A1E8"));

                }
                else if(devdata[8] ==0 && devdata[9]==0 &&devdata[14]!=0){/*报警*/


                    if((devdata[14] & 0xff)==128) {
                        /*劫持报警*/
                        holder.statusTV.setText(context.getResources().getString(R.string.hijack_alarm));
                        holder.statusIM.setImageResource(R.drawable.red_circle);
                        holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
                    }else if((devdata[14] & 0xff)==64){

                        holder.statusTV.setText(context.getResources().getString(R.string.ele_dre));
                        holder.statusIM.setImageResource(R.drawable.red_circle);
                        holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
                    }else if((devdata[14] & 0xff)==32){
                        /*锁报警*/
                        holder.statusTV.setText(context.getResources().getString(R.string.lock_alarm));
                        holder.statusIM.setImageResource(R.drawable.red_circle);
                        holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));

                    }else if((devdata[14] & 0xff)==16){
                        /*非法钥匙报警*/
                        holder.statusTV.setText(context.getResources().getString(R.string.illegal_key_alarm));
                        holder.statusIM.setImageResource(R.drawable.red_circle);
                        holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));

                    }else if((devdata[14] & 0xff)==8){
                        /*非法门锁报警*/
                        holder.statusTV.setText(context.getResources().getString(R.string.illegal_lock_alarm));
                        holder.statusIM.setImageResource(R.drawable.red_circle);
                        holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));

                    }else if((devdata[14] & 0xff)==4){
                        /*门未关报警*/
                        holder.statusTV.setText(context.getResources().getString(R.string.door_did_not_close_alarm));
                        holder.statusIM.setImageResource(R.drawable.red_circle);
                        holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));

                    }else if(devdata[14]== 0X02){
                        /*门铃*/
                        holder.statusTV.setText(context.getResources().getString(R.string.doorbell));
                        holder.statusIM.setImageResource(R.drawable.red_circle);
                        holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));

                    }else if(devdata[14]==0X01){
                        /*关门*/
                        holder.statusTV.setText(context.getResources().getString(R.string.closedoor));
                        holder.statusIM.setImageResource(R.drawable.blue_circle);
                        holder.statusTV.setTextColor(Color.parseColor("#39A1E8"));

                    }

                }else  if(devdata[8] ==0 && devdata[9]==0 && devdata[12]==0&&devdata[10]!=0){
                    holder.statusTV.setText(context.getResources().getString(R.string.user_registration));
                    holder.statusIM.setImageResource(R.drawable.blue_circle);
                    holder.statusTV.setTextColor(Color.parseColor("#39A1E8"));

                } else  if(devdata[8] ==0 && devdata[9]==0 && devdata[10]==0&&devdata[12]!=0){
                    holder.statusTV.setText(context.getResources().getString(R.string.user_log_off));
                    holder.statusIM.setImageResource(R.drawable.red_circle);
                    holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));

                }else  if(devdata[8] ==0&&devdata[9]==0&&devdata[10]==0&&devdata[12]==0&&devdata[14]==0){
                    // 功能操作
                    if(devdata.length == 16){
                        holder.statusTV.setText(context.getResources().getString(R.string.function_operation));
                        holder.statusIM.setImageResource(R.drawable.blue_circle);
                        holder.statusTV.setTextColor(Color.parseColor("#39A1E8"));
                    }else if(devdata.length == 22) {
                        if(( devdata[20] & 0xff) == 0x20){
                            if(( devdata[21] & 0xff) == 0x20){
                                holder.statusTV.setText( context.getResources().getString(R.string.vice_lock_open_success));
                                holder.statusIM.setImageResource(R.drawable.blue_circle);
                                holder.statusTV.setTextColor(Color.parseColor("#39A1E8"));
                            }else{
                                holder.statusTV.setText( context.getResources().getString(R.string.vice_lock_open_fail));
                                holder.statusIM.setImageResource(R.drawable.red_circle);
                                holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
                            }
                        }
                    }
                }
            }else{
                // Records shorter than 16 bytes cannot hold the fields above, so they show
                // pwd_open_door on red.
                holder.statusTV.setText(context.getResources().getString(R.string.pwd_open_door));
                holder.statusIM.setImageResource(R.drawable.red_circle);
                holder.statusTV.setTextColor(Color.parseColor("#fe4d67"));
            }
            }
        }
        // The key is split on a space and the time is taken from the second part, showing hours
        // and minutes only. For example, a second part "08:30:15" becomes "08:30". A key that does
        // not split into exactly two parts leaves the time label unchanged.
        String[] strings = row.getKey().split(" ");
        if(strings.length == 2){
            String[] times = strings[1].split(":");
            holder.timeTV.setText(times[0]+":"+times[1]);
        }
        // The listener sits on the inner layout because the list items themselves are disabled. It
        // captures this row and the adapter's device.
        holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View v) {
                new DialogWithOkAndCancel(context, context.getResources()
                        .getString(R.string.tip), context.getResources().getString(R.string.is_delet_record),
                        context.getResources().getString(R.string.str_cancel), context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {
                    @Override
                    public void Callback() {
                        // The delete is sent only while the command connection is up. Otherwise a
                        // toast reports error er0 and nothing is sent.
                        if (PublicCmdHelper.getInstance().isConnected()) {
                            HistoryJson history = new HistoryJson("",device.getId(),row.getKey(),row.getData());
                            // The delete command carries the row's log id and a HistoryJson built
                            // from the device id, the row key and the row data, with the row data
                            // also passed on its own.
                            CMD64_AddHistoryInfo cmd64 = new CMD64_AddHistoryInfo(row.getLogid(),"delete",history,row.getData());
                            // Sending does not remove the row here; the list changes only when
                            // setList is called with fresh rows.
                            PublicCmdHelper.getInstance().sendCmd(cmd64);
                        } else {
                            Util.showToast(context, context.getResources().getString(R.string.er0));
                        }
                    }
                }).show();
                // Returning true consumes the long press.
                return true;
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views in the view tag so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        TextView statusTV, timeTV;
        ImageView statusIM,upLine,downLine;
        LinearLayout linearLayout;

    }
}
