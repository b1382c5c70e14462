/*
 * Pages through a fixed list of drawables, one ImageView per page. RecyclingPagerAdapter hands
 * earlier page views back as convertView, so each page's ImageView is looked up once and later
 * only rebound.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jiachang.smart.R;
import com.prirolia.util.RecyclingPagerAdapter;

import java.util.ArrayList;

public class LockGuideViewPagerAdapter extends RecyclingPagerAdapter {
    Context context;
    ArrayList<Drawable> datas;


    public LockGuideViewPagerAdapter(Context context, ArrayList<Drawable> datas) {
        super();
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * A new page is inflated for the container without being attached, and its holder is stored as
     * the tag; a recycled page reuses that holder. Scale type and drawable are set on every call,
     * and CENTER_INSIDE keeps the whole image visible without enlarging it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        final ViewHolder_ImageView holder;

        final Drawable data = datas.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_imageview, container, false);
            holder = new ViewHolder_ImageView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_ImageView) convertView.getTag();
        }
        holder.img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.img.setImageDrawable(data);
        return convertView;
    }

    public class ViewHolder_ImageView {
        ImageView img;

        ViewHolder_ImageView(View view) {
            img = (ImageView) view.findViewById(R.id.img);
        }
    }
}
