package com.prirolia.sec;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.AppTestBase;

/** Screen tests of the security, lock and IR remote screens: the finger moves the Phone lacks. */
public abstract class SecTestBase extends AppTestBase {

    /** Swipes the main screen's rooms until the device's row shows, and taps it. */
    protected void openDevice(String name) {
        ViewPager rooms = (ViewPager) phone.find("layout_room").findViewById(R.id.customViewPager);
        for (int page = 0; page < rooms.getAdapter().getCount(); page++) {
            if (rooms.getCurrentItem() != page) {
                rooms.setCurrentItem(page);
                phone.waitSeconds(0.5);
                // what drawing does on a phone: the page settles and the room's list follows
                rooms.computeScroll();
                rooms.computeScroll();
                phone.settle();
            }
            RecyclerView list = (RecyclerView) phone.find("recyclerView");
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View row = bind(list, i);
                if (((TextView) row.findViewById(R.id.tv_device_name)).getText().toString().equals(name)) {
                    tapIn(row, "layout_back", false);
                    return;
                }
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Row n of a RecyclerView, bound as the list binds it. */
    protected View bind(RecyclerView list, int n) {
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(new FrameLayout(list.getContext()), 0);
        list.getAdapter().bindViewHolder(h, n);
        return h.itemView;
    }

    /** Row n of a ListView. */
    protected View row(String listId, int n) {
        AdapterView<?> list = (AdapterView<?>) phone.find(listId);
        return list.getAdapter().getView(n, null, list);
    }

    protected void tapIn(View row, String id, boolean longPress) {
        View v = row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()));
        if (longPress) v.performLongClick();
        else v.performClick();
        phone.settle();
    }

    protected String text(View row, String id) {
        return ((TextView) row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName())))
                .getText().toString();
    }

    protected int count(String listId) {
        return ((AdapterView<?>) phone.find(listId)).getCount();
    }
}
