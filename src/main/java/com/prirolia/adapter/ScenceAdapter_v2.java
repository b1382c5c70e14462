/*
 * Shows scene modes in a RecyclerView with their name and icon, and drives each row's actions. The
 * switch image sends a query for the scene's devices through PublicCmdHelper. A tap opens
 * SaveSenceActivity with the scene. A long press offers editing in Add_SenceActivity or deletion
 * by command. In drag mode, set through setDrag, a handle replaces the switch; touching it starts
 * a drag via onStartDragListener, and onItemMove lets that listener reorder the data before the
 * row moves on screen. Commands are sent only while PublicCmdHelper reports a connection;
 * otherwise a toast is shown.
 */
package com.prirolia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.other.Add_SenceActivity;
import com.prirolia.activities.other.SaveSenceActivity;
import com.prirolia.custom_view.draglistview.DragListAdapter;
import com.prirolia.custom_view.recyclerView.AdapterCallBack;
import com.prirolia.custom_view.recyclerView.onStartDragListener;
import com.prirolia.dialog.DialogWithCheckType_List;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD30_DelScene;
import com.prirolia.protocol.cmd.client.CMD3C_QuerySceneModeDevices;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ScenceAdapter_v2 extends RecyclerView.Adapter<ScenceAdapter_v2.MyHolder> implements AdapterCallBack {


    /**
     * Rows are read from this list by position; a null list gives zero rows.
     */
    List<SceneMode> datas;
    Context context;
    /**
     * This listener starts drags and performs reorders. onItemMove does not touch datas itself, so
     * the sorting happens here.
     */
    final onStartDragListener listener;

    /**
     * When true, every row shows the drag handle instead of the switch.
     */
    boolean isDrag;

    public ScenceAdapter_v2(Context context, List<SceneMode> datas, onStartDragListener listener){
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sence, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        SceneMode data = datas.get(position);
        holder.tv_sence_name.setText(data.getName());
        // An icon number past GlobalData.senceIds shows the first icon.
        holder.iv_sence.setBackgroundResource(GlobalData.senceIds[datas.get(position).getImageno() >= GlobalData.senceIds.length ? 0 : datas.get(position).getImageno()]);
        // Both branches set both views because a holder may have last been bound in the other
        // mode.
        if(isDrag){
            holder.iv_switch.setVisibility(View.GONE);
            holder.drag_list_item_image.setVisibility(View.VISIBLE);
        }else{
            holder.iv_switch.setVisibility(View.VISIBLE);
            holder.drag_list_item_image.setVisibility(View.GONE);
        }
        holder.iv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the scene id is sent. With no connection, nothing is sent and a toast is
                // shown.
                if(PublicCmdHelper.getInstance().isConnected()){
                    CMD3C_QuerySceneModeDevices cmd3C_querySceneModeDevices = new CMD3C_QuerySceneModeDevices(datas.get(position).getId());
                    PublicCmdHelper.getInstance().sendCmd(cmd3C_querySceneModeDevices);
                }else {
                    Util.showToast(context, context.getResources().getString(R.string.er0));

                }
            }
        });
        holder.layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent intent = new Intent(context, SaveSenceActivity.class);
                    // The whole SceneMode is passed as a Serializable extra under the key
                    // sence_name. The context is cast to Activity, so this adapter needs an
                    // Activity context.
                    intent.putExtra("sence_name",datas.get(position));
                    ((Activity)context).startActivity(intent);
            }
        });
        holder.layout_back.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // The order of these options fixes the numbers passed back: 0 edits the scene, 1
                // deletes it, and any other number does nothing.
                ArrayList<String> array_list = new ArrayList<>();
                array_list.add(context.getResources().getString(R.string.modify_model));
                array_list.add(context.getResources().getString(R.string.del_scence));
                new DialogWithCheckType_List(context, array_list, new DialogWithCheckType_List.CallBackListener() {
                    @Override
                    public void callback(int num) {
                        switch (num) {
                            case 0:
                                Intent intent = new Intent(context, Add_SenceActivity.class);
                                Bundle bundle = new Bundle();
                                // The edit screen receives the scene in a Bundle under scene_mode,
                                // a different key from the one the tap path uses.
                                bundle.putSerializable("scene_mode",datas.get(position));
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                break;
                            case 1:
                                if(PublicCmdHelper.getInstance().isConnected()){
                                    // The delete command is sent and the listener gets the
                                    // position at once, without waiting for a reply. The adapter
                                    // does not remove the row from datas itself.
                                    CMD30_DelScene cmd30_delScene = new CMD30_DelScene(datas.get(position).getId());
                                    PublicCmdHelper.getInstance().sendCmd(cmd30_delScene);
                                    // A null listener only skips this notice; the delete command
                                    // has already been sent.
                                    if(updataListener!= null){
                                        updataListener.callback(position);
                                    }
                                }
                                else {
                                    Util.showToast(context, context.getResources().getString(R.string.er0));
                                }

                                break;
                        }
                    }
                }).show();




                // Returning true consumes the long press, so no tap, and therefore no
                // SaveSenceActivity, follows it.
                return true;
            }
        });


        holder.drag_list_item_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN starts the drag. Returning false leaves the touch for other
                // handlers.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    listener.onStarDrag(holder);
                }
                return false;
            }
        });
    }

    /**
     * Called while a row is dragged. The listener reorders the data first, so positions match when
     * notifyItemMoved animates the row from fromPosition to toPosition.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // 交换位置
        listener.onSort(fromPosition, toPosition);
        // 移动
        notifyItemMoved(fromPosition, toPosition);
        return false;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_sence_name;
        ImageView iv_sence,iv_switch;
        LinearLayout layout_back;
        ImageView drag_list_item_image;
        public MyHolder(View itemView) {
            super(itemView);
            tv_sence_name = (TextView) itemView.findViewById(R.id.tv_sence_name);
            drag_list_item_image = (ImageView) itemView.findViewById(R.id.drag_list_item_image);
            layout_back = (LinearLayout) itemView.findViewById(R.id.layout_back);
            iv_sence = (ImageView) itemView.findViewById(R.id.iv_sence);
            iv_switch = (ImageView) itemView.findViewById(R.id.iv_switch);

        }
    }





    public List<SceneMode> getDatas() {
        return datas;
    }

    /**
     * Does not notify, so the caller refreshes the view.
     */
    public void setDatas(List<SceneMode> datas) {
        this.datas = datas;
    }


    public boolean isDrag() {
        return isDrag;
    }

    /**
     * Rebinds every row so all switches and handles change together.
     */
    public void setDrag(boolean drag) {
        isDrag = drag;
        notifyDataSetChanged();
    }

    /**
     * Typed as DragListAdapter.UpdataListener. It receives the position of a deleted scene and may
     * be null.
     */
    public DragListAdapter.UpdataListener updataListener;
    public DragListAdapter.UpdataListener getUpdataListener() {
        return updataListener;
    }
    public void setUpdataListener(DragListAdapter.UpdataListener updataListener) {
        this.updataListener = updataListener;
    }
    public interface UpdataListener {
        void callback(int num);
    }
}
