/*
 * Binds discovered music players (JdDeviceInfo) into a RecyclerView, showing each one's name plus
 * an online or offline label and icon. A tap on a row passes that player's uuid to the registered
 * CallBackListener. setDatas only swaps the list, so the caller notifies the adapter.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

import java.util.List;

public class MusicDeviceListAdapter extends RecyclerView.Adapter<MusicDeviceListAdapter.ViewHolder> {
    Context context;
    List<JdDeviceInfo> datas;
    /**
     * Must be set before rows can be tapped, because the click handler calls it without a null
     * check.
     */
    public CallBackListener callBackListener;

    public MusicDeviceListAdapter(Context context, List<JdDeviceInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final JdDeviceInfo data=datas.get(position);
        holder.txt_name.setText(data.getName());

        // Any online status above zero counts as online, e.g. 1 shows the online label and
        // ic_music_icon, while 0 or a negative value shows the offline label and
        // ic_music_icon_off.
        if(data.getOnlineStatus()>0){
            holder.tv_online.setText(context.getResources().getString(R.string.on_line));
            holder.img_icon.setImageResource(R.drawable.ic_music_icon);
        }else{
            holder.tv_online.setText(context.getResources().getString(R.string.off_line));
            holder.img_icon.setImageResource(R.drawable.ic_music_icon_off);
        }

        // A new listener is set on each bind so a recycled holder reports the uuid of the player
        // now bound to it.
        holder.layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackListener.CallBack(data.getUuid());
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return datas == null ? 0 : datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name,tv_online;
        LinearLayout layout_back;
        ImageView img_icon;

        public ViewHolder(View itemView) {
            super(itemView);

            layout_back= (LinearLayout) itemView.findViewById(R.id.layout_back);
            img_icon= (ImageView) itemView.findViewById(R.id.img_icon);
            txt_name = (TextView) itemView.findViewById(R.id.tv_device_name);
            tv_online= (TextView) itemView.findViewById(R.id.tv_online);
        }
    }


    public List<JdDeviceInfo> getDatas() {
        return datas;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do so for the new list to appear.
     */
    public void setDatas(List<JdDeviceInfo> datas) {
        this.datas = datas;
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }


    public interface CallBackListener{
        void CallBack(String uuid);
    }
}
