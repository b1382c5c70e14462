/*
 * Fan speed picker that only passes its layout, a 0, four view ids and the caller's listener to
 * AirChoicePopupWindow.
 */
package com.prirolia.popwindow;

import android.app.Activity;
import android.view.View.OnClickListener;

import com.jiachang.smart.R;

/**
 * Air conditioner fan speed picker: 0 auto, 1 low, 2 middle, 3 high.
 */
public class SelectPicPopupWindowAirWindSpeed extends AirChoicePopupWindow {

    public SelectPicPopupWindowAirWindSpeed(Activity context, OnClickListener itemsOnClick) {
        // The ids follow the value order of the class comment, auto before low, middle and high.
        super(context, R.layout.pop_dialog_air_wind_speed, 0, new int[] { R.id.iv_air_wind_speed_auto,
                R.id.iv_air_wind_speed_low, R.id.iv_air_wind_speed_middle, R.id.iv_air_wind_speed_high },
                itemsOnClick);
    }
}
