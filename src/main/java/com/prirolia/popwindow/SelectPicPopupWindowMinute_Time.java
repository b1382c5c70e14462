/*
 * Shows a single-wheel minute picker and returns the choice through CallBackListener when Save is
 * tapped. The constructor overwrites the caller's array with two-digit labels whose position
 * equals their value. So the given minute becomes the start index, and the index read back is the
 * minute itself. Cancel closes the popup without a callback.
 */
package com.prirolia.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.util.Utils;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 自定义PopupWindow
 */
public class SelectPicPopupWindowMinute_Time extends PopupWindow {

    /**
     * Called only from the Save handler, so it must be non-null by the time Save is tapped.
     */
    public CallBackListener callBackListener;
    int minute = 0;
    Activity context;
    LinearLayout layout;
    View view;
    String[] minuteStr;

    public SelectPicPopupWindowMinute_Time(Activity context, String[] minuteStr, int minute, CallBackListener callBackListener) {
        super(context);
        this.context = context;
        this.minuteStr = minuteStr;
        this.minute = minute;
        this.callBackListener = callBackListener;
        for (int i = 0; i < minuteStr.length; i++) {
            // Label i is i, padded with a zero below ten, so a 60-entry array gives 00 to 59.
            minuteStr[i] = i < 10 ? "0" + i : "" + i;
        }

        //获取弹出窗体的View
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_minute_time, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
        // Declared final so the anonymous Save listener can read it.
        final WheelView wheelView_minute = (WheelView) view.findViewById(R.id.wheelView_minute);
        TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        TextView txt_save = (TextView) view.findViewById(R.id.txt_save);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // For example 2400 / 5 * 2 = 960 pixels, with the division done first.
        params.height = Utils.getScreenHeight(context) / 5 * 2;// 仅仅用来做高度参考 定时里面显示的实际显示范围
        layout.setLayoutParams(params);
        wheelView_minute.setViewAdapter(new ArrayWheelAdapter<>(context, minuteStr));
        wheelView_minute.setVisibleItems(6);
        wheelView_minute.setCyclic(false);
        // Minute 5 selects index 5, label 05; the value has to lie within the array's range.
        wheelView_minute.setCurrentItem(minute);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the index, which equals the minute, and then closes the popup.
                callBackListener.CallBack(wheelView_minute.getCurrentItem());
                dismiss();
            }
        });


        //设置popwindow参数
        //设置SelectPicPopupWindow的View
        this.setContentView(view);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xA0000000);
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);


    }

    //回调接口,保存按钮点击后返回所选的分钟
    public interface CallBackListener {
        /**
         * Receives the chosen minute as the wheel index.
         */
        void CallBack(int minute);
    }

}
