/*
 * Fills a list of room thumbnails, each showing a picture and a name, and reports a tapped row's
 * position to upDataListener. Every bind recomputes the tile size from the screen width, so the
 * Context passed in must be an Activity for the cast in getView. setDatas swaps the list without
 * notifying the view.
 */
package com.prirolia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.bean.Room;
import com.prirolia.util.Utils;

import java.util.List;

public class RoomThumbnailAdapter extends BaseAdapter {
    Context context;
    List<Room> datas;
    public RoomThumbnailAdapter(Context context, List<Room> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {

        // datas must be non-null here, because its size is read directly.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the Room.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Room data = datas.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_room_thumbnail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tile width is 45% of the screen width and height is half that. For example, a 1080 px
        // wide screen gives 1080 × 0.45 = 486 px wide and 1080 × 0.225 = 243 px high.
        ViewGroup.LayoutParams layoutParams = holder.layout.getLayoutParams();
        layoutParams.width = (int) (Utils.getScreenWidth((Activity) context)*0.45);
        layoutParams.height = (int) (Utils.getScreenWidth((Activity) context)*0.225);
        holder.layout.setLayoutParams(layoutParams);
        // A stored bitmap takes priority over the resource id.
        if(data.getRoomBitmap() == null){
            holder.img_room_pic.setImageResource(data.getResId());
        }else{
            holder.img_room_pic.setImageBitmap(data.getRoomBitmap());
        }



        holder.txt_room_name.setText(data.getRoomName());

        holder.layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time. The listener has to be set before
                // any tap.
                updatalistener.CallBack(position);
            }
        });


        return convertView;
    }

    public class ViewHolder {
        LinearLayout layout_root;
        RelativeLayout layout;
        TextView txt_room_name;
        ImageView img_room_pic;

        public ViewHolder(View view) {
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            layout_root = (LinearLayout) view.findViewById(R.id.layout_root);
            txt_room_name = (TextView) view.findViewById(R.id.tv_room_name);
            img_room_pic = (ImageView) view.findViewById(R.id.img_room_pic);
        }
    }


    public List<Room> getDatas() {
        return datas;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller refreshes the view.
     */
    public void setDatas(List<Room> datas) {
        this.datas = datas;
    }


    public upDataListener updatalistener;
    public upDataListener getUpdatalistener() {
        return updatalistener;
    }
    public void setUpdatalistener(upDataListener updatalistener) {
        this.updatalistener = updatalistener;
    }
    public interface upDataListener{
        void CallBack(int position);
    }
}
