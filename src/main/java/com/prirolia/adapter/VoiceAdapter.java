/*
 * Feeds a RecyclerView of chat lines from a list of VoiceBean. The bean's type is returned as the
 * view type, which onCreateViewHolder maps to a layout. onBindViewHolder fills that layout's
 * single txt_content field with the bean's text.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.bean.VoiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice chat: the assistant's lines (type 0) on the left, the user's recognized text (type 1)
 * on the right. Callers add to getDatas() and notify.
 */
public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.ViewHolder> {
    Context context;
    List<VoiceBean> datas;

    public VoiceAdapter(Context context, ArrayList<VoiceBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 gets the user layout; 0 and any other value fall back to the robot layout.
        int layout = viewType == 1 ? R.layout.item_voice_user : R.layout.item_voice_robot;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txt_content.setText(datas.get(position).getData());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns the live list, not a copy, so additions show after the caller's notify call; datas
     * must not be null, since getItemCount reads its size without a check.
     */
    public List<VoiceBean> getDatas() {
        return datas;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_content;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_content = (TextView) itemView.findViewById(R.id.txt_content);
        }
    }
}
