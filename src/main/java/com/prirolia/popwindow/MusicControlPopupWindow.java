/*
 * A full-height popup that both shows and drives a music player through JdPlayControlPresenter.
 * Buttons, list taps and seek bar releases go to the presenter, and the public setters let the
 * caller push playback state back into the views. The volume panel and the playlist panel are
 * overlays that are never open together; isShowVolume and isShowPlayList track them, and every
 * path that closes one also resets its flag and its icon. Showing and dismissing run slide and
 * fade animations. The window is only really dismissed after the slide-down finishes, at which
 * point both panels are closed again.
 */
package com.prirolia.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.garrafen.support.jdplay.api.data.JdSong;
import com.garrafen.support.jdplay.sdk.JdPlayControlPresenter;

import java.util.ArrayList;
import java.util.List;

public class MusicControlPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener{
    View mRootView;
    TextView txt_singer_name,txt_song_name,txt_current_time,txt_total_time,txt_title;
    SeekBar seekbar_progress,seekbar_volume;
    ImageView img_play_pause,img_mode,img_volume,img_prev,img_next,img_playlist,img_cd,img_return;
    LinearLayout layout_volume,layout_playlist;
    ListView listView;
    View layout,view_playlist,view_volume;

    Context context;
    JdPlayControlPresenter jdPlayControlPresenter;
    /**
     * Last value passed to setVolume; it is applied to the volume bar again each time the panel
     * opens, so drags that were never confirmed are discarded.
     */
    int volume;
    List<JdSong> jdSongList=new ArrayList<>();
    PlayListAdapter adapter;
    boolean isShowVolume = false;
    boolean isShowPlayList = false;
    /**
     * Index of the currently playing playlist row, which the adapter highlights; only
     * setPlaylistPosition changes it.
     */
    int mJdPlaylistPosition;
    /**
     * The context must be an Activity, because init casts it to measure the screen and the status
     * bar.
     */
    public MusicControlPopupWindow(Context context, JdPlayControlPresenter jdPlayControlPresenter) {
        super(context);
        this.context=context;
        this.jdPlayControlPresenter=jdPlayControlPresenter;
        init();

    }



    public void init(){
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup size is set explicitly at the end of init rather
        // than taken from the layout root.
        mRootView = inflator.inflate(R.layout.view_music_control, null);
        layout=mRootView.findViewById(R.id.layout);
        txt_song_name=(TextView)mRootView.findViewById(R.id.txt_song_name);
        txt_singer_name=(TextView)mRootView.findViewById(R.id.txt_singer_name);
        txt_current_time=(TextView)mRootView.findViewById(R.id.txt_current_time);
        txt_total_time=(TextView)mRootView.findViewById(R.id.txt_total_time);
        txt_title=(TextView)mRootView.findViewById(R.id.txt_title);
        seekbar_progress=(SeekBar)mRootView.findViewById(R.id.seekbar_progress);
        seekbar_volume=(SeekBar)mRootView.findViewById(R.id.seekbar_volume);
        img_play_pause=(ImageView)mRootView.findViewById(R.id.img_play_pause);
        img_mode=(ImageView)mRootView.findViewById(R.id.img_mode);
        img_volume=(ImageView)mRootView.findViewById(R.id.img_volume);
        img_playlist=(ImageView)mRootView.findViewById(R.id.img_playlist);
        img_prev=(ImageView)mRootView.findViewById(R.id.img_prev);
        img_next=(ImageView)mRootView.findViewById(R.id.img_next);
        img_cd=(ImageView)mRootView.findViewById(R.id.img_cd);
        img_return =(ImageView)mRootView.findViewById(R.id.img_return);

        layout_volume =(LinearLayout)mRootView.findViewById(R.id.layout_volume);
        layout_playlist =(LinearLayout)mRootView.findViewById(R.id.layout_playlist);
        listView =(ListView)mRootView.findViewById(R.id.listView);
        view_playlist =mRootView.findViewById(R.id.view_playlist);
        view_volume =mRootView.findViewById(R.id.view_volume);

        // Both panels start hidden, to match their flags, which start as false.
        layout_volume.setVisibility(View.GONE);
        layout_playlist.setVisibility(View.GONE);

        adapter=new PlayListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        img_play_pause.setOnClickListener(this);
        img_next.setOnClickListener(this);
        img_prev.setOnClickListener(this);
        img_volume.setOnClickListener(this);
        img_mode.setOnClickListener(this);
        img_playlist.setOnClickListener(this);
        img_return.setOnClickListener(this);
        view_playlist.setOnClickListener(this);
        view_volume.setOnClickListener(this);

        seekbar_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar mProgressBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar mProgressBar) {

            }

            // The seek is sent only when the finger lifts, so a drag produces one seek rather than
            // one per progress step.
            @Override
            public void onStopTrackingTouch(SeekBar mProgressBar) {
                jdPlayControlPresenter.seekTo(mProgressBar.getProgress());
            }
        });

        seekbar_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar mProgressBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar mProgressBar) {

            }

            // Sent on release like the seek. The cached volume field is not updated here; only
            // setVolume changes it.
            @Override
            public void onStopTrackingTouch(SeekBar mProgressBar) {
                jdPlayControlPresenter.setVolume(mProgressBar.getProgress());
            }
        });

        // The popup fills the screen below the status bar: for example, a 1920 px display with a
        // 72 px bar gives a height of 1848.
        int screenHeight = new Screen((Activity) context).getHeight()-getStatusBarHeight((Activity) context);
        setBackgroundDrawable(null);
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(screenHeight);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Final, so every dismissal runs the animation. super.dismiss is posted from the slide-down
     * end callback instead of being called directly, so the window is removed only after the
     * animation callback has returned.
     */
    @Override
    public final void dismiss() {
        Animation am = AnimationUtils.loadAnimation(context,R.anim.jdplay_sween_bottom_down);
        am.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Handler mHandler = new Handler();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The panels and icons are reset before removal, so the next show opens
                        // with both overlays closed.
                        img_playlist.setImageResource(R.drawable.selector_btn_music_playlist);
                        isShowVolume = false;
                        isShowPlayList = false;
                        img_volume.setSelected(false);
                        layout_volume.setVisibility(View.GONE);
                        layout_playlist.setVisibility(View.GONE);
                        MusicControlPopupWindow.super.dismiss();
                    }
                });
            }
        });
        mRootView.startAnimation(AnimationUtils.loadAnimation(context,R.anim.jdplay_fade_out));
        layout.startAnimation(am);
    }



    /**
     * The window is attached first, so the views are in place when the slide-up and fade-in start.
     */
    @Override
    public final void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.jdplay_sween_bottom_up));
        mRootView.startAnimation(AnimationUtils.loadAnimation(context,R.anim.jdplay_fade_in));
    }

    /**
     * Reads the default display size in pixels once, at construction.
     */
    public class Screen {

        private int width;
        private int height;

        public Screen(Activity context) {
            DisplayMetrics metric = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(metric);
            width = metric.widthPixels;
            height = metric.heightPixels;
        }

        public int getWidth(){
            return width;
        }

        public int getHeight(){
            return height;
        }

        @Override
        public String toString() {
            return "Screen{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_return:
                dismiss();
                break;
            // Changing the play mode also closes both overlays and resets their icons.
            case R.id.img_mode:
                jdPlayControlPresenter.changePlayMode();
                isShowPlayList = false;
                isShowVolume = false;
                img_volume.setSelected(isShowVolume);
                img_playlist.setImageResource(R.drawable.selector_btn_music_playlist);
                layout_playlist.setVisibility(View.GONE);
                layout_volume.setVisibility(View.GONE);
                break;
            case R.id.img_prev:
                jdPlayControlPresenter.prev();
                break;
            case R.id.img_play_pause:
                jdPlayControlPresenter.togglePlay();
                break;
            case R.id.img_next:
                jdPlayControlPresenter.next();
                break;
            case R.id.img_playlist:
                // Opening the playlist asks the presenter for the list; rows fill in when
                // setPlaylist delivers it. Either way the volume panel is closed.
                isShowPlayList = !isShowPlayList;
                if (isShowPlayList) {
                    jdPlayControlPresenter.getPlayList();
                    img_playlist.setImageResource(R.drawable.selector_btn_music_close);
                    layout_playlist.setVisibility(View.VISIBLE);
                }  else {
                    img_playlist.setImageResource(R.drawable.selector_btn_music_playlist);
                    layout_playlist.setVisibility(View.GONE);
                }
                isShowVolume = false;
                img_volume.setSelected(isShowVolume);
                layout_volume.setVisibility(View.GONE);
                break;
            case R.id.img_volume:
                // Opening the volume panel restores the bar to the cached volume; the playlist
                // panel is always closed.
                isShowVolume = !isShowVolume;
                img_volume.setSelected(isShowVolume);
                if (isShowVolume){
                    layout_volume.setVisibility(View.VISIBLE);
                    seekbar_volume.setProgress(volume);
                }else {
                    layout_volume.setVisibility(View.GONE);
                }
                isShowPlayList = false;
                img_playlist.setImageResource(R.drawable.selector_btn_music_playlist);
                layout_playlist.setVisibility(View.GONE);
                break;
            // view_volume and view_playlist act as backdrops: a tap on one closes only its own
            // panel.
            case R.id.view_volume:
                isShowVolume = false;
                img_volume.setSelected(isShowVolume);
                layout_volume.setVisibility(View.GONE);
                break;
            case R.id.view_playlist:
                isShowPlayList = false;
                img_playlist.setImageResource(R.drawable.selector_btn_music_playlist);
                layout_playlist.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void setVolume(int volume) {
        this.volume=volume;
        seekbar_volume.setProgress(volume);
    }

    public void setSeekProgress(final int progress) {
        // Posts to the main looper, so this setter can be called from any thread; the other
        // setters change views directly and must run on the UI thread.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                seekbar_progress.setProgress(progress);
            }
        });

    }

    public void setPosition(int position) {
        // Position and duration are in milliseconds and are shown through formatTime.
        txt_current_time.setText(formatTime(position));
    }

    public void setDuration(int duration) {

        txt_total_time.setText(formatTime(duration));
    }

    public void setPlayOrPause(boolean isPlay) {
        // Playing shows the pause icon and spins the disc; paused shows the play icon and stops
        // the spin.
        img_play_pause.setImageResource(isPlay? R.drawable.selector_btn_music_pasue2:R.drawable.selector_btn_music_play2);
        showAnim(isPlay);
    }

    public void setPlayMode(String playMode) {
        // Only these three strings change the icon; any other value leaves the previous one.
        if (playMode.equals("REPEAT_ONE")){
            img_mode.setImageResource(R.drawable.selector_btn_music_repeat_onel);
        }else if (playMode.equals("SHUFFLE")){
            img_mode.setImageResource(R.drawable.selector_btn_music_shuffle);
        }else if (playMode.equals("REPEAT_ALL")){
            img_mode.setImageResource(R.drawable.selector_btn_music_repeat_all);
        }
    }

    public void setSongName(String songName) {
        txt_song_name.setText(songName);
    }

    public void setSingerName(String singerName) {
        txt_singer_name.setText(singerName);
    }

    public void setAlbumPic(String albumPicUrl) {

    }


    /**
     * Copies into the list the adapter reads from; a null list simply empties it.
     */
    public void setPlaylist(List<JdSong> list) {
        jdSongList.clear();
        if (list != null) {
            jdSongList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void setPlaylistPosition(int position) {
        mJdPlaylistPosition=position;
        adapter.notifyDataSetChanged();
    }

    class PlayListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counting also refreshes the title, so each notifyDataSetChanged updates the song
            // count in the header, for example to 12 after 12 songs arrive.
            int count = jdSongList.size();
            refreshTitle();
            return count;
        }

        @Override
        public Object getItem(int position) {
            return jdSongList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder holder = null;

            // New rows get their text views cached in a holder stored as the view's tag; recycled
            // rows reuse that holder.
            if (convertView == null) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_playlist,null);
                holder = new viewHolder();
                holder.songName = (TextView) view.findViewById(R.id.song_name);
                holder.songSinger = (TextView) view.findViewById(R.id.song_singer);
                holder.songIndex = (TextView) view.findViewById(R.id.song_index);
                view.setTag(holder);
                convertView = view;
            } else {
                holder = (viewHolder) convertView.getTag();
            }

            JdSong song = jdSongList.get(position);

            // The index is 1-based: position 0 is shown as "1".
            holder.songIndex.setText(String.valueOf(position+1));
            holder.songName.setText(song.song_name);
            // The singer text gets a dash prefix; an empty or null singer leaves the field blank.
            holder.songSinger.setText(TextUtils.isEmpty(song.singers)? "":"— " + song.singers);
            // The color is set again for every row, because a recycled view may still carry the
            // highlight from its earlier row. The playing row uses rgb(57,161,232).
            int color = ContextCompat.getColor(context, R.color.text_color_defual);
            if (mJdPlaylistPosition == position) {
                color = Color.rgb(57, 161, 232);
            }
            holder.songIndex.setTextColor(color);
            holder.songName.setTextColor(color);
            holder.songSinger.setTextColor(color);

            return convertView;
        }


        class viewHolder {
            public TextView songName;
            public TextView songSinger;
            public TextView songIndex;
        }


    }

    private void refreshTitle() {
        txt_title.setText(context.getString(R.string.music_play_list_title,jdSongList.size()));
    }
    public String formatTime(long time) {
        // The cast applies to time before the division. For example, 125000 gives 125 s, so min 2
        // and second 5, shown as "02:05". Minutes are not wrapped into hours, so 3725000 is shown
        // as "62:05".
        int allTime = (int) time / 1000;
        int min = allTime / 60;
        int second = allTime % 60;
        return String.format("%02d", min) + ":"
                + String.format("%02d", second);
    }

    public void showAnim(Boolean isStart){
        // Starts the disc animation while playing and clears it when paused.
        if (isStart){
            img_cd.startAnimation(AnimationUtils.loadAnimation(context,R.anim.loading_long_anim));
        }else {
            img_cd.clearAnimation();
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Asks the presenter to play the tapped index. The highlight moves only when
        // setPlaylistPosition is later called.
        jdPlayControlPresenter.playPlaylistWithPos(position);
        adapter.notifyDataSetChanged();
    }

    public int getStatusBarHeight(Activity context){
        int result = 0;
        // Looks up the platform's status bar height dimension and returns 0 when it is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height","dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
