/*
 * Shows a popup with one wheel of values that start at 30 and rise in steps of INTNTERVALS, and
 * reports the chosen value when the user taps above the wheel panel. The constructor writes the
 * labels into the caller's array, sizes the panel to two fifths of the screen height and sets the
 * wheel from the given second value. The touch listener maps the wheel index back to 30 + index *
 * INTNTERVALS, calls UpDataPopupListener and then dismisses the popup.
 */
package com.prirolia.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jiachang.smart.R;
import com.prirolia.util.Utils;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 自定义PopupWindow
 */
public class SelectPicPopupWindowLock_Time extends PopupWindow {

    /**
     * Step between labels; the label loop, the start index and the callback all pair it with the
     * base value 30.
     */
    public static final int INTNTERVALS = 5;
    int second = 0;
    Activity context;
    LinearLayout layout;
    View view;
    String[] minuteStr;
    public UpDataPopupListener updatalistener;

    public SelectPicPopupWindowLock_Time(Activity context, String[] minuteStr, int second, UpDataPopupListener updatalistener) {
        super(context);
        this.context = context;
        this.minuteStr = minuteStr;
        this.second = second;
        this.updatalistener = updatalistener;
        for (int i = 0; i < minuteStr.length; i++) {
            // Index 0 holds 30 and index 1 holds 35, so a 7-entry array gives 30 to 60.
            minuteStr[i] = String.valueOf(30 + i * INTNTERVALS);
        }

        //获取弹出窗体的View
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_lock_second_time, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
        WheelView wheelView = (WheelView) view.findViewById(R.id.wheelView);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = Utils.getScreenHeight(context) / 5 * 2;
        layout.setLayoutParams(params);
        wheelView.setViewAdapter(new ArrayWheelAdapter<>(context, minuteStr));

        wheelView.setVisibleItems(6);
        wheelView.setCyclic(false);
        // Reverses the labels: second / 5 - 6 equals (second - 30) / 5, so 45 gives 3, label 45. A
        // value below 30 gives a negative index.
        wheelView.setCurrentItem(second / INTNTERVALS - 6);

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

        //添加OnTouchListener监听判断获取触屏位置如果在选择框外面则返回所选时间并销毁弹出框
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = view.findViewById(R.id.layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a lift above the panel's top reports and dismisses; other touches are
                    // consumed.
                    if (y < height) {
                        // Index 3 reports 30 + 3 * 5 = 45.
                        updatalistener.CallBack(30 + wheelView.getCurrentItem() * INTNTERVALS);
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    public UpDataPopupListener getUpdatalistener() {
        return updatalistener;
    }

    /**
     * Replaces the listener that the touch handler calls; it must be non-null by the time the user
     * taps above the panel.
     */
    public void setUpdatalistener(UpDataPopupListener updatalistener) {
        this.updatalistener = updatalistener;
    }

    //回调接口,返回所选的时间
    public interface UpDataPopupListener {
        /**
         * Receives 30 + index * INTNTERVALS for the wheel's current index.
         */
        void CallBack(int time);
    }


}
