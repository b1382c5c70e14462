/*
 * Swing picker that only passes its layout, a 1, two view ids and the caller's listener to
 * AirChoicePopupWindow.
 */
package com.prirolia.popwindow;

import android.app.Activity;
import android.view.View.OnClickListener;

import com.jiachang.smart.R;

/**
 * Air conditioner swing picker: 1 left/right, 2 up/down (0 selects neither).
 */
public class SelectPicPopupWindowAirMoveWind extends AirChoicePopupWindow {

    public SelectPicPopupWindowAirMoveWind(Activity context, OnClickListener itemsOnClick) {
        // Passes 1 where the mode and speed pickers pass 0.
        super(context, R.layout.pop_dialog_air_move_wind, 1, new int[] { R.id.iv_air_move_wind_left_right,
                R.id.iv_air_move_wind_up_down }, itemsOnClick);
    }
}
