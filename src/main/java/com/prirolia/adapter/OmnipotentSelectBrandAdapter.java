/*
 * Shows a RecyclerView list of Brand entries, one row per brand showing its name, and passes a
 * tapped row's Brand to the registered CallBackListener. Each tap handler holds the Brand bound at
 * that moment, so a recycled row reports whichever brand it currently shows.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.ykan.model.Brand;

import java.util.List;

public class OmnipotentSelectBrandAdapter extends RecyclerView.Adapter<OmnipotentSelectBrandAdapter.ViewHolder> {

    /**
     * Rows are read from this list by position; a null list gives zero rows in getItemCount.
     */
    List<Brand> datas;
    Context context;
    public OmnipotentSelectBrandAdapter(Context context, List<Brand> datas) {
        this.context = context;
        this.datas = datas;
    }


    /**
     * Receives the tapped Brand. It must be set through setCallBackListener before any row is
     * tapped, because onClick calls it directly.
     */
    public CallBackListener callBackListener;
    public  interface  CallBackListener{
        void CallBack(Brand brand);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_airname_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Brand data = datas.get(position);
        holder.tv_air_name.setText(data.getName());
        // The check image in the shared row layout is hidden on every bind, so the rows show only
        // the brand name.
        holder.iv_air_brand_check.setVisibility(View.GONE);
        holder.rl_air.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    callBackListener.CallBack(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rl_air;
            TextView tv_air_name;
            ImageView iv_air_brand_check;
        public ViewHolder(View itemView) {
            super(itemView);
            rl_air = (RelativeLayout) itemView.findViewById(R.id.rl_air);
            tv_air_name = (TextView) itemView.findViewById(R.id.tv_air_name);
            iv_air_brand_check = (ImageView) itemView.findViewById(R.id.iv_air_brand_check);
            }
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }
}
