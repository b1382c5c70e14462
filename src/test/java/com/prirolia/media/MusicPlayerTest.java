package com.prirolia.media;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.AppTestBase;
import com.prirolia.activities.music.Music_ResourceListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J19-J20: the music player is a device row; picking it opens its music; a song is played and controlled. */
public class MusicPlayerTest extends AppTestBase {

    @Test
    public void pickThePlayerAndPlayASong() {
        login();
        // home tab, living room: the player found on the LAN is online; added to the common tab, it shows there too
        waitFor(() -> "On line".equals(rowText(musicRow(), "tv_online")), 5);
        phone.item("recyclerView", musicRow(), true);
        phone.item("listView", 0, false);
        phone.tap("layout_common");
        waitFor(() -> musicRow() == 1 && "On line".equals(rowText(1, "tv_online")), 5);
        phone.item("recyclerView", 1, false);
        assertTrue(phone.top() instanceof Music_ResourceListActivity);

        waitFor(() -> list().getCount() == 3, 5);
        phone.item("listView", 0, false);  // Pop
        waitFor(() -> list().getCount() == 4, 5);
        phone.item("listView", 1, false);  // Paper Boats: the control panel opens
        waitFor(() -> "Paper Boats".equals(text("txt_song_name")) && "03:32".equals(text("txt_total_time")), 5);
        assertEquals("Chen Hao", text("txt_singer_name"));

        phone.tap("img_next");
        waitFor(() -> "City Rain".equals(text("txt_song_name")), 5);
        phone.type("seekbar_progress", "50");  // half of 3:18
        waitFor(() -> text("txt_current_time").startsWith("01:39") || text("txt_current_time").startsWith("01:40"), 5);
        phone.tap("img_play_pause");
        phone.waitSeconds(0.5);
        String paused = text("txt_current_time");
        phone.waitSeconds(1.5);
        assertEquals(paused, text("txt_current_time"));

        phone.tap("img_playlist");
        waitFor(() -> list().getCount() == 4, 5);
        phone.item("listView", 0, false);
        waitFor(() -> "Morning Light".equals(text("txt_song_name")), 5);
        phone.back();  // the bottom bar shows the song playing
        assertEquals("Morning Light", text("txt_song_name"));
    }

    private RecyclerView devices() {
        return (RecyclerView) phone.find("recyclerView");
    }

    private int musicRow() {
        for (int i = 0; i < devices().getAdapter().getItemCount(); i++)
            if ("Music player".equals(rowText(i, "tv_device_name"))) return i;
        return -1;
    }

    /** A text of row n as the list draws it. */
    @SuppressWarnings("unchecked")
    private String rowText(int n, String id) {
        if (n < 0) return null;
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = devices().getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(devices(), a.getItemViewType(n));
        a.bindViewHolder(h, n);
        View v = h.itemView.findViewById(phone.top().getResources().getIdentifier(id, "id", phone.top().getPackageName()));
        return ((TextView) v).getText().toString();
    }

    private ListView list() {
        return (ListView) phone.find("listView");
    }
}
