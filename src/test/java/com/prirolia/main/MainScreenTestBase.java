package com.prirolia.main;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.AppTestBase;
import com.prirolia.global.GlobalData;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import cloud.State;

/** Helpers of the main-screen tests: rows of a device list as the user reads them, room swipes, the account in the cloud. */
abstract class MainScreenTestBase extends AppTestBase {

    /** The app starts in a new process: nothing held from an earlier test. */
    @Before
    public void newProcess() {
        GlobalData.clearResource();
        GlobalData.normalList.clear();
    }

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
        return ((TextView) phone.find("tv_room_name")).getText().toString();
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

    /** The seeded account in the cloud stand-in (lock on cloud.state() while reading it). */
    protected State.Account account() {
        return cloud.state().accounts.get(0);
    }
}
