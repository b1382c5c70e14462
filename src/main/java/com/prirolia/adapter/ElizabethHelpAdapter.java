/*
 * Lists voice commands, each with up to two numbered responses and their remarks in brackets. Rows
 * number the command from 1, hide every response or remark that is null or empty, and hide the
 * extra view in the last row.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.bean.ElizabethBean;

import java.util.List;

/**
 * 语音帮助界面列表
 */
public class ElizabethHelpAdapter extends RecyclerView.Adapter<ElizabethHelpAdapter.ViewHolder> {
    Context context;

    /**
     * Read at every bind and count, so it must not be null.
     */
    List<ElizabethBean> datas;

    public ElizabethHelpAdapter(Context context, List<ElizabethBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_elizabet_help, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final ElizabethBean elizabethBean = datas.get(i);
        // Rows are numbered from 1: position 0 shows the command0 string, then "1:", then the
        // command text.
        viewHolder.txt_command.setText(context.getResources().getString(R.string.command0) + (i + 1) + ":" + elizabethBean.getCommand());
        // Each field sets its visibility in both branches, so a recycled row never keeps what a
        // previous item showed.
        if (elizabethBean.getRespondOne() != null && !elizabethBean.getRespondOne().equals("")) {
            // A special entry shows its first response unchanged; other entries get the "1."
            // prefix, matching the "2." put on the second response.
            if (elizabethBean.isSpecial()) {
                viewHolder.txt_respondOne.setText(elizabethBean.getRespondOne());
            } else {
                viewHolder.txt_respondOne.setText("1." + elizabethBean.getRespondOne());
            }

            viewHolder.txt_respondOne.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txt_respondOne.setVisibility(View.GONE);
        }
        // Remarks are wrapped in brackets and hidden when null or empty.
        if (elizabethBean.getRemarksOne() != null && !elizabethBean.getRemarksOne().equals("")) {
            viewHolder.txt_remarksOne.setText("(" + elizabethBean.getRemarksOne() + ")");
            viewHolder.txt_remarksOne.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txt_remarksOne.setVisibility(View.GONE);
        }
        if (elizabethBean.getRespondTwo() != null && !elizabethBean.getRespondTwo().equals("")) {
            viewHolder.txt_respondTwo.setText("2." + elizabethBean.getRespondTwo());
            viewHolder.txt_respondTwo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txt_respondTwo.setVisibility(View.GONE);
        }
        if (elizabethBean.getRemarksTwo() != null && !elizabethBean.getRemarksTwo().equals("")) {
            viewHolder.txt_remarksTwo.setText("(" + elizabethBean.getRemarksTwo() + ")");
            viewHolder.txt_remarksTwo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txt_remarksTwo.setVisibility(View.GONE);
        }

        // Only the last row hides the view field; every other row shows it again, which matters
        // for recycled rows.
        if (i == datas.size() - 1) {
            viewHolder.view.setVisibility(View.GONE);
        }else{
            viewHolder.view.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The new list is stored without a notify call, so the caller must refresh the adapter for it
     * to appear.
     */
    public void setData(List<ElizabethBean> datas) {
        this.datas = datas;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_command;
        TextView txt_respondOne;
        TextView txt_respondTwo;
        TextView txt_remarksOne;
        TextView txt_remarksTwo;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_command = (TextView) itemView.findViewById(R.id.txt_command);
            txt_respondOne = (TextView) itemView.findViewById(R.id.txt_respondOne);
            txt_respondTwo = (TextView) itemView.findViewById(R.id.txt_respondTwo);
            txt_remarksOne = (TextView) itemView.findViewById(R.id.txt_remarksOne);
            txt_remarksTwo = (TextView) itemView.findViewById(R.id.txt_remarksTwo);
            view = itemView.findViewById(R.id.view);
        }
    }


}
