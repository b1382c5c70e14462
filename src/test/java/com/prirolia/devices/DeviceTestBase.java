package com.prirolia.devices;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.AppTestBase;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** Device screens as a user reaches them: log in, find the device's row in its room, tap it. */
public abstract class DeviceTestBase extends AppTestBase {

    /** Logs in and opens the control screen of the device named so on the main screen. */
    protected Activity open(String name) {
        login();
        return openRow(name);
    }

    /** On the main screen, opens the control screen of the device named so. */
    protected Activity openRow(String name) {
        for (int room = 0; room < 2; room++) {
            swipeTo(room);
            RecyclerView rv = (RecyclerView) phone.find("recyclerView");
            RecyclerView.Adapter a = rv.getAdapter();
            for (int n = 0; n < a.getItemCount(); n++) {
                RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(n));
                a.bindViewHolder(h, n);
                if (name.equals(((TextView) h.itemView.findViewById(R.id.tv_device_name)).getText().toString())) {
                    phone.item("recyclerView", n, false);
                    phone.newToasts();
                    return phone.top();
                }
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Swipes the room pager of the main screen to the given room. */
    private void swipeTo(int index) {
        ViewPager rooms = (ViewPager) ((ViewGroup) phone.find("layout_room")).findViewById(R.id.customViewPager);
        while (rooms.getCurrentItem() != index) {
            rooms.beginFakeDrag();
            rooms.fakeDragBy((rooms.getCurrentItem() < index ? -1 : 1) * rooms.getWidth() / 2f);
            rooms.endFakeDrag();
            for (int k = 0; k < 10; k++) {
                rooms.computeScroll();
                phone.waitSeconds(0.1);
            }
        }
    }

    /** Drags a seek bar to the given progress and lets go. */
    protected void drag(String id, int progress) {
        SeekBar bar = (SeekBar) phone.find(id);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        l.onStopTrackingTouch(bar);
        phone.settle();
    }

    protected String devdata(String id) {
        return ((TranDevice) stored(id)).getDevdata();
    }

    /** Waits until the stored device satisfies the condition (the command reached the stand-in), then for the reply to reach the screen. */
    protected void waitStored(String id, Predicate<Device> condition) {
        waitFor(() -> condition.test(stored(id)), 5);
        phone.waitSeconds(0.3);
    }

    protected void waitDevdata(String id, Predicate<String> condition) {
        waitStored(id, d -> condition.test(((TranDevice) d).getDevdata()));
    }

    /** Lays the custom view out width by height and taps it at (x, y). */
    protected void tapAt(String id, int width, int height, float x, float y) {
        View v = phone.find(id);
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
        touch(v, x, y);
    }
}
