/*
 * Shows the entries stored in one transceiver device's devdata string and lets the user add an
 * entry by sending a built command. initData finds the Device by id in GlobalData's shared list,
 * screenData decodes its hex devdata into OmnipotentDean records, and refreshView hands them to
 * the adapter and posts a notify. This reload-and-redraw runs on resume and after each control
 * result, whether it arrives as server callback 9, receiveCMDFC or one of the LAN notifications.
 * Adding starts from the adapter callback: a type picker returns a number, which becomes part of a
 * devdata command that is sent.
 */
package com.prirolia.activities.omnipotent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.OmnipotentListAdapter;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.global.GlobalData;
import com.prirolia.popwindow.SelectPicPopupWindowOmnipotentType;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class Omnipotent_ListActvity extends ParActivity implements View.OnClickListener{
    Context context = this;
    TextView txt_title;

    String device_id;
    Device device;

    /**
     * Filled only by screenData, which clears it before each decode; the id of its last entry
     * seeds the id of a newly added entry.
     */
    List<OmnipotentDean> omnipotentDeanArrayList = new ArrayList<OmnipotentDean>();

    OmnipotentListAdapter adapter;
    RecyclerView recyclerView;

    SelectPicPopupWindowOmnipotentType selectPicPopupWindowOmnipotentType;

    /**
     * Re-reads the device and rebuilds the list every time the screen comes back to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 和onPageEnd 对应 ， 统计Activity ,与Fragment 界面同理
        MobclickAgent.onPageStart("万能遥控器-空调");
        // 和onPause 对应
        MobclickAgent.onResume(context);
        initData();
        refreshView();
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("万能遥控器-空调");
        MobclickAgent.onPause(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omnipotent_list);

        // Without this extra, initData shows the er113 toast and finds no device, so the title
        // stays empty and the click handlers do nothing.
        device_id = getIntent().getStringExtra("device_id");
        initData();
        findView();
        // Callback value 9 in arg1 takes the same path as the other result callbacks: it closes
        // dialogs, reloads the device and redraws.
        setCallbackListerner(new OnHandlerCallbackListerner(){
            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    case 9:
                        Util.cancelAllDialog(context);
                        initData();
                        refreshView();
                        break;
                }
            }
        });
    }

    public void findView(){
        txt_title =(TextView) findViewById(R.id.txt_title);
        recyclerView =(RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OmnipotentListAdapter(context,new ArrayList<OmnipotentDean>());
        recyclerView.setAdapter(adapter);
        adapter.setCallBackListener(new OmnipotentListAdapter.CallBackListener() {
            @Override
            public void CallBack() {
                selectPicPopupWindowOmnipotentType = new SelectPicPopupWindowOmnipotentType(Omnipotent_ListActvity.this, new SelectPicPopupWindowOmnipotentType.CallBackListener() {
                    @Override
                    public void CallBack(int num) {
                        TranDevice tranDevice = (TranDevice)device;
                        StringBuffer str=new StringBuffer("A0");
                        // The new id is one more than the last decoded id read as hex, or 0 when
                        // the list is empty. For example, last id "0a" gives 11, written "0b";
                        // picking type 3 gives "03"; the devdata becomes "A00b03000000".
                        int int_num = 0;
                        if(omnipotentDeanArrayList.size()==0){
                            int_num = 0;
                        }else{
                            int_num = Integer.parseInt(omnipotentDeanArrayList.get(omnipotentDeanArrayList.size()-1).getId(),16)+1;
                        }
                        // Integer.toHexString gives no leading zero, so values below 16 get one to
                        // keep each field two characters wide; the type number below is padded the
                        // same way.
                        if(int_num<16){
                            str.append(0+"");
                        }
                        str.append(Integer.toHexString(int_num));
                        if(num<16){
                            str.append(0+"");
                        }
                        str.append(Integer.toHexString(num));
                        str.append("000000");
                        // device is the same object held in GlobalData's list, so its devdata is
                        // swapped only for the send and then put back, keeping the list data for
                        // the next decode.
                        String old_devdata = tranDevice.getDevdata();
                        tranDevice.setDevdata(str.toString());
                        Util.showProgressDialog(context, "");
                        send(tranDevice);
                        // A command parked for the LAN login is written out later, from this devdata.
                        if (noSendCmd == null) {
                            tranDevice.setDevdata(old_devdata);
                        }
                    }
                });
                selectPicPopupWindowOmnipotentType.showAtLocation(recyclerView, -1, 0, 0);
            }
        });
        if(device!= null){
            txt_title.setText(device.getName());
        }else{
            txt_title.setText("");
        }
    }

    /**
     * Message 99 moves notifyDataSetChanged onto the looper of the thread that built the activity.
     */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 99:
                    adapter.notifyDataSetChanged();
                    break;
            }
        };
    };

    /**
     * The order matters: screenData must rebuild the list before the adapter receives it, and the
     * notify goes out last.
     */
    public void refreshView(){
        screenData();
        adapter.setDevice(device);
        adapter.setDatas(omnipotentDeanArrayList);
        handler.sendEmptyMessage(99);

    }
    @Override
    public void receiveCMDFC(Message msg) {
        super.receiveCMDFC(msg);
        Util.cancelAllDialog(context);
        initData();
        refreshView();
    }

    @Override
    public void onClick(View view) {
        // Both buttons do nothing until initData has found the device.
        if(device!= null){
            switch (view.getId()) {

                case R.id.img_return:
                    onBackPressed();
                    break;
                case R.id.txt_right:
                    Intent intent = new Intent(context,Device_MsgActivity.class);
                    intent.putExtra("device_id", device_id);
                    startActivity(intent);
                    break;
            }
        }

    }

    /**
     * Scans GlobalData's list for the id while holding the list's monitor, so other code that
     * locks the same list waits. If no id matches, device keeps its earlier value. Any exception
     * is printed and ignored.
     */
    public void initData(){
        try {
            if(device_id!= null){
                synchronized (GlobalData.getInfos()) {
                    for(int i=0;i< GlobalData.getInfos().size();i++){
                        Device device_temp = GlobalData.getInfos().get(i);
                        if (device_temp.getId().equals(device_id)) {
                            device = device_temp;
                            break;
                        }
                    }
                }
            }else{
                Util.showToast(context, context.getResources().getString(R.string.er113));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the first 8 characters of devdata, then reads records. Each record starts with a hex
     * count L and spans L*2+2 characters. For example, "0A" spans 22 characters and leaves a
     * 20-character body: id (2), type (2), code_sign (4), code_version (2) and the rest as state.
     */
    public void screenData(){
        if(device!= null){
            TranDevice tranDevice = (TranDevice)device;
            if(tranDevice!= null){
                if(tranDevice.getDevdata()!= null){
                    String str_devdata = tranDevice.getDevdata().substring(8);
                    String str_data = str_devdata;
                    omnipotentDeanArrayList.clear();
                    // The loop ends once fewer than 20 characters remain. A record longer than
                    // what remains ends decoding, and the entries already found are kept.
                    while (str_data.length()>=20) {
                        int length = Integer.parseInt(str_data.substring(0, 2),16)*2+2;
                        if(str_data.length()<length){
                            return;
                        }
                        String state = str_data.substring(2, length);
                        // A body shorter than 18 characters is skipped but still consumed, so a
                        // count of 00 just moves ahead by 2 characters.
                        if(state.length()>=18){
                            OmnipotentDean omnipotentDean = new OmnipotentDean();
                            omnipotentDean.setId(state.substring(0, 2));
                            omnipotentDean.setType(state.substring(2, 4));
                            omnipotentDean.setCode_sign(state.substring(4, 8));
                            omnipotentDean.setCode_version(state.substring(8, 10));
                            omnipotentDean.setState(state.substring(10, state.length()));
                            omnipotentDeanArrayList.add(omnipotentDean);
                        }
                        str_data = str_data.substring(length, str_data.length());
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void lanReceiveControlResult(ServerCommand serverCmd) {
        super.lanReceiveControlResult(serverCmd);
        Util.cancelAllDialog(context);
        initData();
        refreshView();

    }
    @Override
    public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {
        super.lanReceiveStatusChangeNotification(serverCmd);
        Util.cancelAllDialog(context);
        initData();
        refreshView();
    }
}
