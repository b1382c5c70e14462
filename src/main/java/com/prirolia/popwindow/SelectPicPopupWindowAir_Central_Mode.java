/*
 * Shows a bottom-anchored popup of air-conditioner mode icons over a dimmed backdrop, and
 * highlights the mode encoded in a device's data string. The constructor looks up the icons and
 * rows in the inflated layout and sends every icon click to the caller's listener. For a type-20
 * device it decodes a two-character mode field into an index and passes it to switchNum, which
 * selects the matching icon. onClick uses the same index scheme for a clicked icon. A touch
 * listener on the root view dismisses the popup when a finger lifts above or beside the panel.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jiachang.smart.R;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

/**
 * 自定义PopupWindow
 */
public class SelectPicPopupWindowAir_Central_Mode extends PopupWindow implements OnClickListener {

    /**
     * Root of the inflated layout; every icon and row is looked up from it, and the touch listener
     * measures the panel inside it.
     */
    View mMenuView;

    /**
     * Device passed by the caller; when it is null no icon starts selected.
     */
    Device device;

    /**
     * Set only when device has type 20; it is the same object, cast so that its data string can be
     * read.
     */
    TranDevice trandevice;
    /**
     * Mode icons, indexed for switchNum from 0 (cold wind) to 6 (send wind).
     */
    ImageView iv_air_cold_wind, iv_air_warn, iv_air_auto, iv_air_make_cold, iv_air_make_hot, iv_air_send_wind, iv_air_remove_wet;
    /**
     * Rows around the icons; four of them are hidden when the device data starts with 0002.
     */
    LinearLayout layout_cold_wind, layout_warn, layout_auto, layout_make_cold, layout_make_hot, layout_send_wind, layout_remove_wet;

    public SelectPicPopupWindowAir_Central_Mode(Activity context, Device device, OnClickListener itemsOnClick) {
        super(context);
        this.device = device;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_dialog_air_mode2, null);

        iv_air_cold_wind = (ImageView) mMenuView.findViewById(R.id.iv_air_cold_wind);
        iv_air_warn = (ImageView) mMenuView.findViewById(R.id.iv_air_warn);
        iv_air_auto = (ImageView) mMenuView.findViewById(R.id.iv_air_auto);
        iv_air_make_cold = (ImageView) mMenuView.findViewById(R.id.iv_air_make_cold);
        iv_air_make_hot = (ImageView) mMenuView.findViewById(R.id.iv_air_make_hot);
        iv_air_send_wind = (ImageView) mMenuView.findViewById(R.id.iv_air_send_wind);
        iv_air_remove_wet = (ImageView) mMenuView.findViewById(R.id.iv_air_remove_wet);

        layout_cold_wind = (LinearLayout) mMenuView.findViewById(R.id.layout_cold_wind);
        layout_warn = (LinearLayout) mMenuView.findViewById(R.id.layout_warn);
        layout_auto = (LinearLayout) mMenuView.findViewById(R.id.layout_auto);
        layout_make_cold = (LinearLayout) mMenuView.findViewById(R.id.layout_make_cold);
        layout_make_hot = (LinearLayout) mMenuView.findViewById(R.id.layout_make_hot);
        layout_send_wind = (LinearLayout) mMenuView.findViewById(R.id.layout_send_wind);
        layout_remove_wet = (LinearLayout) mMenuView.findViewById(R.id.layout_remove_wet);

        //设置按钮监听
        iv_air_cold_wind.setOnClickListener(itemsOnClick);
        // Clicks go to the caller's listener, not to this popup's onClick, so the highlight moves
        // only if the caller calls switchNum or onClick.
        iv_air_warn.setOnClickListener(itemsOnClick);
        iv_air_auto.setOnClickListener(itemsOnClick);
        iv_air_make_cold.setOnClickListener(itemsOnClick);
        iv_air_make_hot.setOnClickListener(itemsOnClick);
        iv_air_send_wind.setOnClickListener(itemsOnClick);
        iv_air_remove_wet.setOnClickListener(itemsOnClick);

        //根据设备数据中的模式字段选中对应的模式
        if (device != null && device.getType() == 20) {
            // Only type 20 reaches this cast; a null device or any other type leaves every icon
            // unselected. The data string must hold at least 14 characters, or subSequence throws.
            trandevice = (TranDevice) device;

            // The first four characters choose the table: prefix 0002 keeps three modes and reads
            // B-codes, and any other prefix keeps all seven.
            if (trandevice.getDevdata().subSequence(0, 4).equals("0002")) {
                //数据前缀为0002时只显示制冷、制热、送风
                layout_cold_wind.setVisibility(View.GONE);
                layout_warn.setVisibility(View.GONE);
                layout_auto.setVisibility(View.GONE);
                layout_remove_wet.setVisibility(View.GONE);
                // Characters 12 and 13 hold the mode code. In this reduced set B1 selects index 5
                // (make hot), B2 selects 3 (make cold) and B4 selects 6 (send wind); any other
                // code selects nothing.
                if (trandevice.getDevdata().subSequence(12, 14).equals("B1"))
                    switchNum(5);
                else if (trandevice.getDevdata().subSequence(12, 14).equals("B2"))
                    switchNum(3);
                else if (trandevice.getDevdata().subSequence(12, 14).equals("B4"))
                    switchNum(6);
            } else {
                // Full table: A1 gives 0, A2 gives 1, B0 gives 2, B1 gives 3, B2 gives 4, B3 gives
                // 5 and B4 gives 6. For example B2 highlights the remove-wet icon, and an unknown
                // code leaves all icons unselected.
                if (trandevice.getDevdata().subSequence(12, 14).equals("A1")) {
                    switchNum(0);
                } else if (trandevice.getDevdata().subSequence(12, 14).equals("A2")) {
                    switchNum(1);
                } else if (trandevice.getDevdata().subSequence(12, 14).equals("B0")) {
                    switchNum(2);
                } else if (trandevice.getDevdata().subSequence(12, 14).equals("B1")) {
                    switchNum(3);
                } else if (trandevice.getDevdata().subSequence(12, 14).equals("B2")) {
                    switchNum(4);
                } else if (trandevice.getDevdata().subSequence(12, 14).equals("B3")) {
                    switchNum(5);
                } else if (trandevice.getDevdata().subSequence(12, 14).equals("B4")) {
                    switchNum(6);
                }
            }

        }

        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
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
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            // Event coordinates are relative to mMenuView; the top, left and right of pop_layout
            // bound the visible panel.
            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int right = mMenuView.findViewById(R.id.pop_layout).getRight();
                int left = mMenuView.findViewById(R.id.pop_layout).getLeft();
                int y = (int) event.getY();
                int x = (int) event.getX();
                // Only the lift of the finger is judged, so a press that ends inside the panel
                // never dismisses.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A point above the panel's top or past its left or right edge dismisses;
                    // points below its bottom are not tested.
                    if (y < height || x > right || x < left) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including those that do
                // not dismiss.
                return true;
            }
        });

    }

    /**
     * Selects only the icon whose index equals num and clears the others: 0 cold wind, 1 warn, 2
     * auto, 3 make cold, 4 remove wet, 5 make hot, 6 send wind. Any other value clears all seven.
     */
    public void switchNum(int num) {

        iv_air_cold_wind.setSelected(num == 0);
        iv_air_warn.setSelected(num == 1);
        iv_air_auto.setSelected(num == 2);
        iv_air_make_cold.setSelected(num == 3);
        iv_air_make_hot.setSelected(num == 5);
        iv_air_remove_wet.setSelected(num == 4);
        iv_air_send_wind.setSelected(num == 6);

    }

    @Override
    public void onClick(View v) {
        // Turns a clicked icon's id into its switchNum index; an id not listed leaves the
        // selection unchanged.
        switch (v.getId()) {
            case R.id.iv_air_auto:
                switchNum(2);
                break;
            case R.id.iv_air_make_cold:
                switchNum(3);
                break;
            case R.id.iv_air_send_wind:
                switchNum(6);
                break;
            case R.id.iv_air_remove_wet:
                switchNum(4);
                break;
            case R.id.iv_air_make_hot:
                switchNum(5);
                break;
            case R.id.iv_air_cold_wind:
                switchNum(0);
                break;
            case R.id.iv_air_warn:
                switchNum(1);
                break;
            default:
                break;
        }
    }

}
