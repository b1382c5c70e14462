/*
 * Browsing screen for music categories with a mini player bar. init shows a root CategoryFragment,
 * and each tap on a non-final category pushes another CategoryFragment onto the back stack. A tap
 * on a final category, or on the bar, opens MusicControlPopupWindow. The activity is the
 * JdPlayControlContract.View of its own JdPlayControlPresenter. Most state setters cache their
 * value in a field and update the mini bar where it has a view. Apart from setAlbumPic, each
 * setter also forwards to the popup once it exists, so a popup built later can be filled from the
 * cached state.
 */
package com.prirolia.activities.music;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.garrafen.support.jdplay.api.data.JdSong;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.sdk.JdPlayControlContract;
import com.garrafen.support.jdplay.sdk.JdPlayControlPresenter;
import com.prirolia.custom_view.CircleImageView2;
import com.prirolia.popwindow.MusicControlPopupWindow;
import com.prirolia.util.JdPlayImageUtils;

import java.util.List;

/**
 * 音乐资源列表
 */

public class Music_ResourceListActivity extends FragmentActivity
        implements CategoryFragment.CategoryFragmentListener,
        JdPlayControlContract.View, View.OnClickListener {

    TextView txt_song_name;
    CircleImageView2 img_song_pic;
    ImageView img_play;

    // 界面显示所需数据
    String str_name;
    /**
     * Written by the presenter callbacks below and replayed into the popup by
     * startJdPlayControlView; they stay null, 0 or false until the presenter reports a value.
     */
    String str_singerName;
    int duration;
    int seekProgress;
    int volume;
    String mode;
    boolean playing;

    JdPlayControlPresenter mPresenter;

    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_resource_list);
        // Views are looked up before the presenter is built, so they are assigned by the time it
        // can call the setters that write to them.
        findView();
        mPresenter = new JdPlayControlPresenter(this, this);
        init();
    }

    public void findView() {
        txt_song_name = (TextView) findViewById(R.id.txt_song_name);
        img_song_pic = (CircleImageView2) findViewById(R.id.img_song);
        img_play = (ImageView) findViewById(R.id.img_play);
    }

    private void init() {
        // The root fragment gets no arguments and is not added to the back stack, so Back on it
        // leaves the activity instead of popping an empty container.
        CategoryFragment fragment = new CategoryFragment();
        fragment.setCategoryFragmentListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The four animations are enter, exit, pop-enter and pop-exit, so only popping a fragment
        // uses the right-out animation.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_rigth_out)
                .add(R.id.layout_root, fragment).commit();
    }

    /**
     * Created on the first startJdPlayControlView and reused afterwards; until then it is null,
     * which every forwarding setter checks.
     */
    MusicControlPopupWindow musicControlPopupWindow = null;

    @Override
    public void onItemClick(Object object, boolean lastCategory) {
        // A final category opens the player whatever object was tapped. A non-final one drills
        // down only when it is a BCategory, and any other object is ignored.
        if (lastCategory) {
            startJdPlayControlView();
        } else {
            if (object instanceof BCategory) {
                CategoryFragment fragment = new CategoryFragment();
                Bundle bundle = new Bundle();
                BCategory bCategory = (BCategory) object;
                bundle.putParcelable("BCategory", bCategory);
                fragment.setArguments(bundle);
                fragment.setCategoryFragmentListener(this);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_rigth_out);
                // Each level is added over the previous one and pushed on the back stack, so Back
                // returns to the parent category.
                fragmentTransaction.add(R.id.layout_root, fragment).addToBackStack(null).commit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_play:
                startJdPlayControlView();
                break;
            case R.id.img_play:
                mPresenter.togglePlay();
                break;
        }
    }

    private void startJdPlayControlView() {
        // A single popup per activity, built with the activity's own presenter so its controls act
        // on the same player.
        if (musicControlPopupWindow == null) {
            musicControlPopupWindow = new MusicControlPopupWindow(this, mPresenter);
        }
        // Name, singer, volume, mode, seek progress, duration and play state are replayed after
        // showing. Position and playlist reach the popup only with the presenter's next
        // callback.
        musicControlPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        musicControlPopupWindow.setSingerName(str_singerName);
        musicControlPopupWindow.setSongName(str_name);
        musicControlPopupWindow.setVolume(volume);
        musicControlPopupWindow.setPlayMode(mode);
        musicControlPopupWindow.setSeekProgress(seekProgress);
        musicControlPopupWindow.setDuration(duration);
        musicControlPopupWindow.setPlayOrPause(playing);
    }

    @Override
    public void setVolume(int i) {
        // Cached for a later popup and forwarded only if the popup already exists; the setters
        // below follow the same pattern.
        volume = i;
        if (musicControlPopupWindow != null)
            musicControlPopupWindow.setVolume(i);
    }

    @Override
    public void setSeekProgress(int i) {
        seekProgress = i;
        if (musicControlPopupWindow != null)
            musicControlPopupWindow.setSeekProgress(i);
    }

    @Override
    public void setPosition(int i) {
        if (musicControlPopupWindow != null)
            musicControlPopupWindow.setPosition(i);
    }

    @Override
    public void setDuration(int i) {
        duration = i;
        if (musicControlPopupWindow != null)
            musicControlPopupWindow.setDuration(i);
    }

    @Override
    public void setPlayOrPause(boolean b) {
        playing = b;
        // Also sets the mini bar button: true shows the pause drawable, false the play drawable.
        img_play.setImageResource(b ? R.drawable.selector_btn_music_pasue : R.drawable.selector_btn_music_play);

        if (musicControlPopupWindow != null)
            musicControlPopupWindow.setPlayOrPause(b);
    }

    @Override
    public void setPlayMode(String m) {
        mode = m;
        if (musicControlPopupWindow != null)
            musicControlPopupWindow.setPlayMode(m);
    }

    @Override
    public void setSongName(String name) {
        str_name = name;
        txt_song_name.setText(name);
        if (musicControlPopupWindow != null)
            musicControlPopupWindow.setSongName(name);
    }

    @Override
    public void setSingerName(String name) {
        str_singerName = name;
        if (musicControlPopupWindow != null)
            musicControlPopupWindow.setSingerName(name);
    }

    @Override
    public void setAlbumPic(String url) {
        // Only the exact string "airplay" selects the bundled default picture; every other value,
        // null and empty included, goes to JdPlayImageUtils.
        if (url != null && !"".equals(url) && url.equals("airplay")) {
            img_song_pic.setImageResource(R.drawable.ic_music_default);
        } else {
            JdPlayImageUtils.getInstance().displayImage(url, img_song_pic);
        }
    }

    @Override
    public void setPlaylist(List<JdSong> playlist) {
        // The playlist is not cached, so it reaches the popup only if the popup exists when the
        // presenter sends it.
        if (musicControlPopupWindow != null)
            musicControlPopupWindow.setPlaylist(playlist);
    }

    @Override
    public void setPlaylistPosition(int position) {
        if (musicControlPopupWindow != null)
            musicControlPopupWindow.setPlaylistPosition(position);
    }
}
