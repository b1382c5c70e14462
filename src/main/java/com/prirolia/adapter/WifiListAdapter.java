/*
 * Shows scanned Wi-Fi networks by SSID and hands the tapped entry to callBackListener, which must
 * be set before the first tap.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.bean.WifiScanBean;

import java.util.ArrayList;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.ViewHolder> {
    Context context;
    ArrayList<WifiScanBean> datas;
    public CallBackListener callBackListener;

    public WifiListAdapter(Context context, ArrayList<WifiScanBean> datas) {
        this.datas = datas;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final WifiScanBean data = datas.get(position);
        holder.txt_wifi.setText(data.getSsid());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackListener.CallBack(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView txt_wifi;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            txt_wifi = (TextView) itemView.findViewById(R.id.txt_wifi);
        }
    }

    public ArrayList<WifiScanBean> getDatas() {
        return datas;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must notify the adapter after swapping the
     * list.
     */
    public void setDatas(ArrayList<WifiScanBean> datas) {
        this.datas = datas;
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Receives the scan entry of the tapped row.
     */
    public interface CallBackListener {
        void CallBack(WifiScanBean data);
    }
}
