/*
 * Shows a popup with one wheel of minute values in steps of five, and reports the chosen value
 * when the user taps above the wheel panel. The constructor writes the labels into the caller's
 * array, sizes the panel to two fifths of the screen height and puts the wheel on the given
 * minute. The touch listener turns the wheel index back into minutes, passes the result to
 * UpDataPopupListener and then dismisses the popup.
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
public class SelectPicPopupWindowAirer_Time extends PopupWindow {

    /**
     * Step between labels, used to find the start index; the label loop and the callback use a
     * literal 5, so they must match this value.
     */
    public static final int INTNTERVALS = 5;
    int minute = 0;
    Activity context;
    LinearLayout layout;
    View view;
    String[] minuteStr;
    public UpDataPopupListener updatalistener;

    public SelectPicPopupWindowAirer_Time(Activity context, String[] minuteStr, int minute, UpDataPopupListener updatalistener) {
        super(context);
        this.context = context;
        this.minuteStr = minuteStr;
        this.minute = minute;
        this.updatalistener = updatalistener;
        // Overwrites the caller's array in place: index i holds (i + 1) * 5, so a 12-entry array
        // gives 5 to 60. The array length sets the range.
        for (int i = 0; i < minuteStr.length; i++) {
            minuteStr[i] = String.valueOf((i + 1) * 5);
        }

        //获取弹出窗体的View
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_airer_minute_time, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
        WheelView wheelView = (WheelView) view.findViewById(R.id.wheelView);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The division runs first: a 1920-pixel screen gives 1920 / 5 * 2 = 768.
        params.height = Utils.getScreenHeight(context) / 5 * 2;
        layout.setLayoutParams(params);
        wheelView.setViewAdapter(new ArrayWheelAdapter<>(context, minuteStr));

        wheelView.setVisibleItems(6);
        wheelView.setCyclic(false);
        // Reverses the label formula: minute 15 gives index 2, label 15. A minute that is not a
        // multiple of five rounds down, so 17 also gives index 2.
        wheelView.setCurrentItem(minute / INTNTERVALS - 1);

        //设置popwindow参数
        //设置SelectPicPopupWindow的View
        this.setContentView(view);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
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
                    // consumed and keep the popup open.
                    if (y < height) {
                        // Index 2 reports (2 + 1) * 5 = 15, matching its label.
                        updatalistener.CallBack((wheelView.getCurrentItem() + 1) * 5);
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
         * Receives (index + 1) * 5 for the wheel's current index.
         */
        void CallBack(int time);
    }


}
