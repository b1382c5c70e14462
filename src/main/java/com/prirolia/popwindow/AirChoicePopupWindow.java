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

import com.jiachang.smart.R;

/**
 * Bottom picker of the air conditioner screen (mode, fan speed, swing): item clicks go to the
 * caller's listener; a lift outside the panel closes the window. The items stand for the numbers
 * firstNum, firstNum + 1, ... in the order given.
 */
abstract class AirChoicePopupWindow extends PopupWindow {

    private View mMenuView;
    private final View[] items;
    private final int firstNum;

    AirChoicePopupWindow(Activity context, int layout, int firstNum, int[] itemIds, OnClickListener itemsOnClick) {
        super(context);
        this.firstNum = firstNum;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(layout, null);
        items = new View[itemIds.length];
        for (int i = 0; i < itemIds.length; i++) {
            items[i] = mMenuView.findViewById(itemIds[i]);
            items[i].setOnClickListener(itemsOnClick);
        }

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
     * Selects the item for num and clears the others (a number no item stands for clears all).
     */
    public void switchNum(int num) {
        for (int i = 0; i < items.length; i++) {
            items[i].setSelected(num == firstNum + i);
        }
    }
}
