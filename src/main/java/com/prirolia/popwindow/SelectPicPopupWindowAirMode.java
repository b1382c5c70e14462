/*
 * Mode picker that only passes its layout, a 0, five view ids and the caller's listener to
 * AirChoicePopupWindow.
 */
package com.prirolia.popwindow;

import android.app.Activity;
import android.view.View.OnClickListener;

import com.jiachang.smart.R;

/**
 * Air conditioner mode picker: 0 auto, 1 cool, 2 dry, 3 fan, 4 heat.
 */
public class SelectPicPopupWindowAirMode extends AirChoicePopupWindow {

    public SelectPicPopupWindowAirMode(Activity context, OnClickListener itemsOnClick) {
        // The ids follow the value order of the class comment, auto through heat.
        super(context, R.layout.pop_dialog_air_mode, 0, new int[] { R.id.iv_air_auto, R.id.iv_air_make_cold,
                R.id.iv_air_remove_wet, R.id.iv_air_send_wind, R.id.iv_air_make_hot }, itemsOnClick);
    }
}
