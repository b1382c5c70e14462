/*
 * Keeps its own copy of the songs in jdSongList, which the inner adapter reads for the row count
 * and each row's text. setPlayList replaces the copy and refreshes the title count and the rows,
 * and setPlaylistPosition moves the highlight. The window takes the full width and half the screen
 * height. A row tap passes the row position to the listener and dismisses, while the close button
 * only dismisses.
 */
package com.prirolia.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrafen.support.jdplay.api.data.JdSong;
import com.jiachang.smart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's playlist at the bottom of the screen, the current song highlighted; picking a song
 * hands its position to the listener and closes the list.
 */
public class SelectMusicPlaylistPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {

    public interface JdPlaylistWindowListener {
        void onItemClick(int pos);
    }

    /**
     * Used for inflating rows and reading strings and colours.
     */
    Activity context;
    JdPlaylistWindowListener listener;
    TextView txt_title;
    ListView listView;
    PlayListAdapter adapter;
    /**
     * Filled by addAll, so adding to or removing from the caller's list later does not change the
     * rows until setPlayList is called again.
     */
    List<JdSong> jdSongList = new ArrayList<>();
    /**
     * -1 matches no row, so nothing is highlighted until a position is set; a position past the
     * end highlights nothing either.
     */
    int mJdPlaylistPosition = -1;

    public SelectMusicPlaylistPopupWindow(Activity context, JdPlaylistWindowListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_select_music_playlist, null);
        txt_title = (TextView) rootView.findViewById(R.id.txt_title);
        listView = (ListView) rootView.findViewById(R.id.listView);
        rootView.findViewById(R.id.btn_close).setOnClickListener(this);
        adapter = new PlayListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The list is still empty here, so the title first shows a count of 0.
        refreshTitle();

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Half the screen height in pixels; e.g. 1920 gives 960.
        setHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.AnimBottom);
        setFocusable(true);
        // Together with focusable, a touch outside the window closes it.
        setOutsideTouchable(true);
    }

    /** Null empties the list. */
    public void setPlayList(List<JdSong> list) {
        jdSongList.clear();
        if (list != null) {
            jdSongList.addAll(list);
        }
        refreshTitle();
        adapter.notifyDataSetChanged();
    }

    public void setPlaylistPosition(int position) {
        mJdPlaylistPosition = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is the index in jdSongList; the listener must be non-null.
        listener.onItemClick(position);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private void refreshTitle() {
        // The format string takes the song count as its argument.
        txt_title.setText(context.getString(R.string.music_play_list_title, jdSongList.size()));
    }

    class PlayListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return jdSongList.size();
        }

        @Override
        public Object getItem(int position) {
            return jdSongList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no ids of their own, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; every text and colour below is set again so a reused row
            // keeps no old highlight.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false);
            }
            TextView songIndex = (TextView) convertView.findViewById(R.id.song_index);
            TextView songName = (TextView) convertView.findViewById(R.id.song_name);
            TextView songSinger = (TextView) convertView.findViewById(R.id.song_singer);
            JdSong song = jdSongList.get(position);
            // Numbers are one-based; position 0 shows 1.
            songIndex.setText(String.valueOf(position + 1));
            songName.setText(song.song_name);
            // Null or empty singers show nothing; otherwise a dash prefixes the names.
            songSinger.setText(TextUtils.isEmpty(song.singers) ? "" : "— " + song.singers);
            // Only the row at mJdPlaylistPosition gets the highlight colour; all other rows use
            // the default text colour.
            int color = position == mJdPlaylistPosition ? Color.rgb(57, 161, 232)
                    : ContextCompat.getColor(context, R.color.text_color_defual);
            songIndex.setTextColor(color);
            songName.setTextColor(color);
            songSinger.setTextColor(color);
            return convertView;
        }
    }
}
