/*
 * Shows a popup with four fan-speed icons over a dimmed backdrop, and highlights the speed encoded
 * in a device's data string. The constructor sends icon clicks to the caller's listener. For a
 * type-20 device it decodes characters 14 and 15 of the data into an index and passes it to
 * switchNum, which selects one icon. onClick applies the same index scheme to a clicked icon. A
 * touch listener dismisses the popup when a finger lifts above or beside the panel.
 */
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
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jiachang.smart.R;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

/**
 * 自定义PopupWindow
 */
public class SelectPicPopupWindowAir_Central_WindSpeed extends PopupWindow implements OnClickListener {

    Device device;
    TranDevice trandevice;
    private View mMenuView;
    /**
     * Icons indexed for switchNum: 0 auto, 1 low, 2 middle, 3 high.
     */
    private ImageView iv_air_wind_speed_high, iv_air_wind_speed_middle, iv_air_wind_speed_low, iv_air_wind_speed_auto;

    public SelectPicPopupWindowAir_Central_WindSpeed(Activity context, Device device, OnClickListener itemsOnClick) {
        super(context);
        this.device = device;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_dialog_air_wind_speed2, null);
        iv_air_wind_speed_high = (ImageView) mMenuView.findViewById(R.id.iv_air_wind_speed_high);
        iv_air_wind_speed_middle = (ImageView) mMenuView.findViewById(R.id.iv_air_wind_speed_middle);
        iv_air_wind_speed_low = (ImageView) mMenuView.findViewById(R.id.iv_air_wind_speed_low);
        iv_air_wind_speed_auto = (ImageView) mMenuView.findViewById(R.id.iv_air_wind_speed_auto);
        //设置按钮监听
        iv_air_wind_speed_high.setOnClickListener(itemsOnClick);
        // Like the first icon, these report to the caller's listener; the highlight moves only if
        // the caller calls switchNum or onClick.
        iv_air_wind_speed_middle.setOnClickListener(itemsOnClick);
        iv_air_wind_speed_low.setOnClickListener(itemsOnClick);
        iv_air_wind_speed_auto.setOnClickListener(itemsOnClick);

        //根据设备数据中的风速字段选中对应的风速
        if (device != null && device.getType() == 20) {
            // Only type 20 is cast and decoded; a null device or any other type leaves no icon
            // selected. The data string needs at least 16 characters, or subSequence throws.
            trandevice = (TranDevice) device;

            // Speed code: A0 gives 0 (auto), A1 gives 3 (high), A2 gives 2 (middle) and A3 gives 1
            // (low). Any other code selects nothing.
            if (trandevice.getDevdata().subSequence(14, 16).equals("A0")) {
                switchNum(0);
            } else if (trandevice.getDevdata().subSequence(14, 16).equals("A1")) {
                switchNum(3);
            } else if (trandevice.getDevdata().subSequence(14, 16).equals("A2")) {
                switchNum(2);
            } else if (trandevice.getDevdata().subSequence(14, 16).equals("A3")) {
                switchNum(1);
            }
        }

        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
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
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int right = mMenuView.findViewById(R.id.pop_layout).getRight();
                int left = mMenuView.findViewById(R.id.pop_layout).getLeft();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On finger lift, a point above the top of pop_layout or outside its left or
                    // right edge dismisses; points below it keep the popup open.
                    if (y < height || x > right || x < left) {
                        dismiss();
                    }
                }
                // Consumes every touch on the root view.
                return true;
            }
        });

    }

    /**
     * Selects the icon whose index equals num and clears the rest; a value outside 0 to 3 clears
     * all four.
     */
    public void switchNum(int num) {
        iv_air_wind_speed_high.setSelected(num == 3);
        iv_air_wind_speed_middle.setSelected(num == 2);
        iv_air_wind_speed_low.setSelected(num == 1);
        iv_air_wind_speed_auto.setSelected(num == 0);
    }

    @Override
    public void onClick(View v) {
        // Uses the same ids-to-index mapping as switchNum; an unknown id changes nothing.
        switch (v.getId()) {
            case R.id.iv_air_wind_speed_high:
                switchNum(3);
                break;
            case R.id.iv_air_wind_speed_middle:
                switchNum(2);
                break;
            case R.id.iv_air_wind_speed_low:
                switchNum(1);
                break;
            case R.id.iv_air_wind_speed_auto:
                switchNum(0);
                break;
            default:
                break;
        }
    }

}
