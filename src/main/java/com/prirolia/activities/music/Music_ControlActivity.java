/*
 * Full-screen player screen that shows and drives music playback through JdPlayControlPresenter.
 * onCreate looks up the views in findView, then builds the presenter with the activity as its
 * view. The presenter reports state back through the JdPlayControlContract.View setters, which
 * update text, seek bars and icons. User input goes the other way: each button click, seek-bar
 * release or playlist pick calls one presenter method. The playlist popup is filled by setPlaylist
 * and setPlaylistPosition after onClick asks the presenter for the list.
 */
package com.prirolia.activities.music;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.garrafen.support.jdplay.api.data.JdSong;
import com.garrafen.support.jdplay.sdk.JdPlayControlContract;
import com.garrafen.support.jdplay.sdk.JdPlayControlPresenter;
import com.prirolia.popwindow.SelectMusicPlaylistPopupWindow;

import java.util.List;

/**
 * 普通播放界面
 */

public class Music_ControlActivity extends Activity implements View.OnClickListener ,JdPlayControlContract.View{
	ImageView img_mode;
	ImageView img_play_pause;

    TextView txt_song_name;
    TextView txt_singer_name;
    TextView txt_current_time;
    TextView txt_total_time;

    SeekBar seekbar_progress;
    SeekBar seekbar_volume;

    View mContainView;

	JdPlayControlPresenter jdPlayControlPresenter;

	SelectMusicPlaylistPopupWindow selectMusicPlaylistPopupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_control);
		findView();
		// The listeners registered in findView read this field only when they fire, so they reach
		// the presenter even though it is created after them.
		jdPlayControlPresenter = new JdPlayControlPresenter(this, this);
	}

	public void findView() {
        mContainView = getWindow().getDecorView();
        txt_song_name = (TextView)findViewById(R.id.txt_song_name);
		txt_singer_name = (TextView)findViewById(R.id.txt_singer_name);
		txt_current_time = (TextView)findViewById(R.id.txt_current_time);
		txt_total_time = (TextView)findViewById(R.id.txt_total_time);

		seekbar_progress =(SeekBar)findViewById(R.id.seekbar_progress);
		seekbar_volume =(SeekBar)findViewById(R.id.seekbar_volume);

		img_play_pause = (ImageView) findViewById(R.id.img_play_pause);
		img_mode = (ImageView) findViewById(R.id.img_mode);

		// Only onStopTrackingTouch sends a value, so a drag issues one seek when the finger lifts
		// rather than one per step. setProgress from setSeekProgress never triggers
		// onStopTrackingTouch, so presenter updates do not come back as seeks.
		seekbar_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				jdPlayControlPresenter.seekTo(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar mProgressBar) {}

			@Override
			public void onProgressChanged(SeekBar mProgressBar, int progress, boolean fromUser) {}
		});

		// Same pattern for volume: one value goes to the presenter on release, and setVolume's
		// setProgress does not send it back.
		seekbar_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				jdPlayControlPresenter.setVolume(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar mProgressBar) {}

			@Override
			public void onProgressChanged(SeekBar mProgressBar, int progress, boolean fromUser) {}
		});


		// The popup reports the tapped row index, and the presenter plays its playlist from that
		// position.
		selectMusicPlaylistPopupWindow = new SelectMusicPlaylistPopupWindow(this, new SelectMusicPlaylistPopupWindow.JdPlaylistWindowListener() {
			@Override
			public void onItemClick(int pos) {
				jdPlayControlPresenter.playPlaylistWithPos(pos);
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; ids not listed here are ignored.
		switch (view.getId()){
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.img_mode:
				jdPlayControlPresenter.changePlayMode();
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
				// The list is only requested here; its contents reach the popup later through
				// setPlaylist and setPlaylistPosition.
				jdPlayControlPresenter.getPlayList();
				selectMusicPlaylistPopupWindow.showAtLocation(mContainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
		}
	}

	@Override
	public void setVolume(int i) {
		seekbar_volume.setProgress(i);
	}

	@Override
	public void setSeekProgress(int i) {
		seekbar_progress.setProgress(i);
	}

	@Override
	public void setPosition(int i) {
		txt_current_time.setText(formatTime(i));
	}

	@Override
	public void setDuration(int i) {
		txt_total_time.setText(formatTime(i));
	}

	@Override
	public void setPlayOrPause(boolean b) {
		// true means playing, so the button shows the pause drawable; false shows the play
		// drawable.
		img_play_pause.setImageResource(b? R.drawable.selector_btn_music_pasue: R.drawable.selector_btn_music_play);
	}

	@Override
	public void setPlayMode(String mode) {
		// Only the three listed mode strings change the icon; any other value leaves the previous
		// icon in place.
		if (mode.equals("REPEAT_ONE"))
			img_mode.setImageResource(R.drawable.selector_btn_music_repeat_onel);
		else if (mode.equals("SHUFFLE"))
			img_mode.setImageResource(R.drawable.selector_btn_music_shuffle);
		else if (mode.equals("REPEAT_ALL"))
			img_mode.setImageResource(R.drawable.selector_btn_music_repeat_all);
	}

	@Override
	public void setSongName(String name) {
		txt_song_name.setText(name);
	}

	@Override
	public void setSingerName(String name) {
		txt_singer_name.setText(name);
	}

	@Override
	public void setAlbumPic(String url) {

	}

	@Override
	public void setPlaylist(List<JdSong> playlist) {
		selectMusicPlaylistPopupWindow.setPlayList(playlist);
	}

	@Override
	public void setPlaylistPosition(int position) {
		selectMusicPlaylistPopupWindow.setPlaylistPosition(position);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Converts milliseconds to zero-padded minutes and seconds and drops the leftover
	 * milliseconds. For example, 125000 gives tmp 125, m 2 and s 5, returning "02:05". Minutes are
	 * not folded into hours, so 3725000 gives "62:05".
	 */
	public String formatTime(long timeMS) {
		int tmp = (int) timeMS / 1000;
		int m = tmp / 60;
		int s = tmp % 60;
		return String.format("%02d", m) + ":" + String.format("%02d", s);
	}
}
