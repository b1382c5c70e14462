/*
 * Builds a full-screen popup offering two caller-labelled choices and a cancel button. The
 * constructor inflates pop_select_option, puts first and second on tv_camera and tv_photo, and
 * gives both the caller's listener, which tells them apart by view id. Cancel and a finger lifted
 * above the pop_layout panel both dismiss it; showing it is left to the caller.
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
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jiachang.smart.R;

/**
 * Bottom sheet with two choices (tv_camera, tv_photo) handled by the caller's listener, and a
 * cancel button. A lift outside the panel also closes it.
 */
public class SelectOptionPopupWindow extends PopupWindow {

    private View mMenuView;

    public SelectOptionPopupWindow(Activity context, String first, String second, OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_option, null);
        TextView tv_camera = (TextView) mMenuView.findViewById(R.id.tv_camera);
        TextView tv_photo = (TextView) mMenuView.findViewById(R.id.tv_photo);
        Button btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        tv_camera.setText(first);
        tv_photo.setText(second);
        tv_camera.setOnClickListener(itemsOnClick);
        tv_photo.setOnClickListener(itemsOnClick);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        // Full height lets mMenuView cover the area above the panel, so touches there reach the
        // touch listener below.
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(0xA0000000));
        mMenuView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                View panel = mMenuView.findViewById(R.id.pop_layout);
                // Only a lift above the panel's top closes it: with the panel top at 800 px,
                // ACTION_UP at y=300 dismisses, while ACTION_UP at y=900 does not.
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < panel.getTop()) {
                    dismiss();
                }
                // Returns true so the root view consumes every touch event it receives.
                return true;
            }
        });
    }
}
