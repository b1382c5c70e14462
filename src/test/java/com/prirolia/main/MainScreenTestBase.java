package com.prirolia.main;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.AppTestBase;
import com.prirolia.protocol.object.device.NormalDevice;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the main-screen tests: rows of a device list as the user reads them, room swipes, the account in the cloud. */
abstract class MainScreenTestBase extends AppTestBase {

    /** "name state" of every row of the device list shown, as drawn (rows below the fold drawn as when scrolled to). */
    protected List<String> rows() {
        return rows(true);
    }

    /** The device names of the rows shown, each followed by ';'. */
    protected String names() {
        StringBuilder names = new StringBuilder();
        for (String name : rows(false)) names.append(name).append(';');
        return names.toString();
    }

    private List<String> rows(boolean withState) {
        RecyclerView list = (RecyclerView) phone.find("recyclerView");
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row == null) {
                row = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(row, i);
            }
            String name = ((TextView) row.itemView.findViewById(R.id.tv_device_name)).getText().toString();
            rows.add(withState ? name + " " + ((TextView) row.itemView.findViewById(R.id.tv_online)).getText() : name);
        }
        return rows;
    }

    /** The name on the room page shown on the home tab. */
    protected String room() {
        return text("tv_room_name");
    }

    /** A finger swipes the room strip one page to the left. */
    protected void swipeRoom() {
        ViewPager rooms = (ViewPager) phone.find("layout_room").findViewById(R.id.customViewPager);
        rooms.beginFakeDrag();
        rooms.fakeDragBy(-rooms.getWidth() * 0.6f);
        rooms.endFakeDrag();
        for (int i = 0; i < 5; i++) {
            rooms.computeScroll();
            phone.waitSeconds(0.1);
        }
    }

    /** Puts the device on the account's common list in the cloud, at the given order. */
    protected void addCommon(String devid, int order) {
        synchronized (cloud.state()) {
            NormalDevice n = new NormalDevice();
            n.setDevid(devid);
            n.setOrder(order);
            account().normal.add(n);
        }
    }

    /** The common list the cloud holds: "first two digits of the id=order", space-separated. */
    protected String cloudOrder() {
        synchronized (cloud.state()) {
            StringBuilder order = new StringBuilder();
            for (NormalDevice n : account().normal) order.append(n.getDevid(), 0, 2).append('=').append(n.getOrder()).append(' ');
            return order.toString().trim();
        }
    }
}
