package com.prirolia.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jiachang.smart.R;

/**
 * Air conditioner fan speed picker: 0 auto, 1 low, 2 middle, 3 high.
 * Item clicks go to the caller's listener; a lift outside the panel closes the window.
 */
public class SelectPicPopupWindowAirWindSpeed extends PopupWindow {

    private View mMenuView;
    private TextView iv_air_wind_speed_auto, iv_air_wind_speed_low, iv_air_wind_speed_middle, iv_air_wind_speed_high;

    public SelectPicPopupWindowAirWindSpeed(Activity context, OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_dialog_air_wind_speed, null);
        iv_air_wind_speed_auto = (TextView) mMenuView.findViewById(R.id.iv_air_wind_speed_auto);
        iv_air_wind_speed_low = (TextView) mMenuView.findViewById(R.id.iv_air_wind_speed_low);
        iv_air_wind_speed_middle = (TextView) mMenuView.findViewById(R.id.iv_air_wind_speed_middle);
        iv_air_wind_speed_high = (TextView) mMenuView.findViewById(R.id.iv_air_wind_speed_high);
        iv_air_wind_speed_auto.setOnClickListener(itemsOnClick);
        iv_air_wind_speed_low.setOnClickListener(itemsOnClick);
        iv_air_wind_speed_middle.setOnClickListener(itemsOnClick);
        iv_air_wind_speed_high.setOnClickListener(itemsOnClick);

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(0xA0000000));
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                View panel = mMenuView.findViewById(R.id.pop_layout);
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < panel.getTop() || x > panel.getRight() || x < panel.getLeft()) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Selects the item for num (see the class comment) and clears the others.
     */
    public void switchNum(int num) {
        iv_air_wind_speed_auto.setSelected(num == 0);
        iv_air_wind_speed_low.setSelected(num == 1);
        iv_air_wind_speed_middle.setSelected(num == 2);
        iv_air_wind_speed_high.setSelected(num == 3);
    }
}
