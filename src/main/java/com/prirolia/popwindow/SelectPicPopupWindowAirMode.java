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
 * Air conditioner mode picker: 0 auto, 1 cool, 2 dry, 3 fan, 4 heat.
 * Item clicks go to the caller's listener; a lift outside the panel closes the window.
 */
public class SelectPicPopupWindowAirMode extends PopupWindow {

    private View mMenuView;
    private TextView iv_air_auto, iv_air_make_cold, iv_air_remove_wet, iv_air_send_wind, iv_air_make_hot;

    public SelectPicPopupWindowAirMode(Activity context, OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_dialog_air_mode, null);
        iv_air_auto = (TextView) mMenuView.findViewById(R.id.iv_air_auto);
        iv_air_make_cold = (TextView) mMenuView.findViewById(R.id.iv_air_make_cold);
        iv_air_remove_wet = (TextView) mMenuView.findViewById(R.id.iv_air_remove_wet);
        iv_air_send_wind = (TextView) mMenuView.findViewById(R.id.iv_air_send_wind);
        iv_air_make_hot = (TextView) mMenuView.findViewById(R.id.iv_air_make_hot);
        iv_air_auto.setOnClickListener(itemsOnClick);
        iv_air_make_cold.setOnClickListener(itemsOnClick);
        iv_air_remove_wet.setOnClickListener(itemsOnClick);
        iv_air_send_wind.setOnClickListener(itemsOnClick);
        iv_air_make_hot.setOnClickListener(itemsOnClick);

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
        iv_air_auto.setSelected(num == 0);
        iv_air_make_cold.setSelected(num == 1);
        iv_air_remove_wet.setSelected(num == 2);
        iv_air_send_wind.setSelected(num == 3);
        iv_air_make_hot.setSelected(num == 4);
    }
}
