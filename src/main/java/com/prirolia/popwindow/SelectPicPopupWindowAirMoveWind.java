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
 * Air conditioner swing picker: 1 left/right, 2 up/down (0 selects neither).
 * Item clicks go to the caller's listener; a lift outside the panel closes the window.
 */
public class SelectPicPopupWindowAirMoveWind extends PopupWindow {

    private View mMenuView;
    private TextView iv_air_move_wind_left_right, iv_air_move_wind_up_down;

    public SelectPicPopupWindowAirMoveWind(Activity context, OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_dialog_air_move_wind, null);
        iv_air_move_wind_left_right = (TextView) mMenuView.findViewById(R.id.iv_air_move_wind_left_right);
        iv_air_move_wind_up_down = (TextView) mMenuView.findViewById(R.id.iv_air_move_wind_up_down);
        iv_air_move_wind_left_right.setOnClickListener(itemsOnClick);
        iv_air_move_wind_up_down.setOnClickListener(itemsOnClick);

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
        iv_air_move_wind_left_right.setSelected(num == 1);
        iv_air_move_wind_up_down.setSelected(num == 2);
    }
}
