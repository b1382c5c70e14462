/*
 * Keeps a small copy of the player's state (play state, position, duration and play mode) to drive
 * the view and to choose commands. The constructor starts the SDK, shows the states JdPlay already
 * holds, subscribes to messages and asks the player for a full report. If the SDK is not started,
 * it shows an empty state and does not subscribe. Media messages arrive on the native thread, are
 * posted to the UI thread and dispatched by action. Commands go out through JdPlayMediaPlayer, and
 * their return codes are ignored.
 */
package com.garrafen.support.jdplay.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrafen.support.jdplay.api.IJdPlayMessageListener;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.JdPlayMediaPlayer;
import com.garrafen.support.jdplay.api.data.JdSong;
import com.garrafen.support.jdplay.api.data.MediaMetadata;
import com.garrafen.support.jdplay.api.data.MediaStates;
import com.garrafen.support.jdplay.request.JdplayEventRequest;
import com.garrafen.support.jdplay.request.JdplayStringCallback;

import java.util.List;

/**
 * Shows the selected player's state on the view (from its media messages) and sends the user's
 * commands to it.
 */
public class JdPlayControlPresenter implements JdPlayControlContract.Presenter, IJdPlayMessageListener {
    private static final String TAG = "JdPlayControlPresenter";
    /**
     * The cycle order for changePlayMode, compared by exact string with the mode the player last
     * reported.
     */
    private static final String[] PLAY_MODES = {"REPEAT_ALL", "REPEAT_ONE", "SHUFFLE"};

    private final Activity mActivity;
    private final JdPlayControlContract.View mView;

    /**
     * Copies of the last reported values, read by togglePlay, seekTo, changePlayMode and
     * showPosition.
     */
    private int mPlayState = MediaStates.PLAYSTATE_STOPPED;
    private int mPosition;
    private int mDuration;
    private String mPlayMode = "";

    public JdPlayControlPresenter(Activity activity, JdPlayControlContract.View view) {
        mActivity = activity;
        mView = view;
        JdPlayManager.getInstance().initialize(activity);
        if (JdPlayManager.getInstance().isInitialized()) {
            // Shows the cached state before subscribing, so the view is filled at once; the
            // player's later report overwrites it.
            showStates(JdPlay.getInstance().getMediaStates());
            JdPlay.getInstance().addMessageListener(this);
            // The player answers with MEDIA_REPORT_STATES through onMessageArrived, which
            // refreshes every value.
            JdPlayMediaPlayer.requestStates();
        } else {
            showStates(new MediaStates());
        }
    }

    @Override
    public void seekTo(int progress) {
        // The product is widened to long so that large durations times 100 cannot overflow an int.
        // For example, duration 240000 ms at progress 50 gives 120000 ms.
        JdPlayMediaPlayer.seekTo((int) ((long) mDuration * progress / 100));
    }

    @Override
    public void setVolume(int volume) {
        JdPlayMediaPlayer.setVolume(volume);
    }

    @Override
    public void playPlaylistWithPos(int position) {
        JdPlayMediaPlayer.playIndex(position);
    }

    @Override
    public void changePlayMode() {
        // An empty or unknown current mode leaves next at 0, which is REPEAT_ALL. REPEAT_ONE
        // (index 1) gives SHUFFLE, and SHUFFLE (index 2) wraps to REPEAT_ALL.
        int next = 0;
        for (int i = 0; i < PLAY_MODES.length; i++) {
            if (PLAY_MODES[i].equals(mPlayMode)) {
                next = (i + 1) % PLAY_MODES.length;
            }
        }
        JdPlayMediaPlayer.setPlayMode(PLAY_MODES[next]);
    }

    @Override
    public void prev() {
        JdPlayMediaPlayer.prev();
    }

    @Override
    public void togglePlay() {
        // Only PLAYING sends pause; stopped, paused or any unknown code sends play.
        if (mPlayState == MediaStates.PLAYSTATE_PLAYING) {
            JdPlayMediaPlayer.pause();
        } else {
            JdPlayMediaPlayer.play();
        }
    }

    @Override
    public void next() {
        JdPlayMediaPlayer.next();
    }

    /** The player answers with its list JSON: {"songs":[...], "pos":n, ...}. */
    @Override
    public void getPlayList() {
        new JdplayEventRequest(JdPlay.PAYLOAD_TYPE_MEDIA, JdPlay.MEDIA_PLAYLIST, "", new JdplayStringCallback() {
            @Override
            public void onSuccess(String result) {
                // Text that is not a JSON object, such as an empty answer, is ignored and leaves
                // the view's list as it was.
                if (TextUtils.isEmpty(result) || !result.trim().startsWith("{")) {
                    return;
                }
                JSONObject list = JSON.parseObject(result);
                // A missing songs key passes null to the view, and a missing pos gives 0 through
                // getIntValue.
                List<JdSong> songs = list.getJSONArray("songs") == null ? null
                        : list.getJSONArray("songs").toJavaList(JdSong.class);
                mView.setPlaylist(songs);
                mView.setPlaylistPosition(list.getIntValue("pos"));
            }

            @Override
            public void onFail() {
                Log.w(TAG, "getPlayList failed");
            }

            @Override
            public void onTimeOut() {
                Log.w(TAG, "getPlayList timed out");
            }
        }).doRequest();
    }

    @Override
    public void onMMPlayEvent(int event, int data) {
    }

    @Override
    public void onPublished(String mid, int errCode) {
    }

    @Override
    public void onPublishFailed(String mid, int errCode) {
    }

    /** On the native thread: JdPlay has already stored the value in its MediaStates. */
    @Override
    public void onMessageArrived(int messageId, long timeStamp, short flags, final int topicType, final int action, final String payload) {
        // Non-media topics are dropped here, before any thread switch.
        if (topicType != JdPlay.PAYLOAD_TYPE_MEDIA) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is removed here, the first time a message arrives after the
                // activity is destroyed.
                if (mActivity.isDestroyed()) {
                    JdPlay.getInstance().removeMessageListener(JdPlayControlPresenter.this);
                    return;
                }
                onMediaMessage(action, payload);
            }
        });
    }

    private void onMediaMessage(int action, String payload) {
        // A non-numeric payload or bad JSON throws a RuntimeException, which is logged so one bad
        // message cannot crash the UI thread.
        try {
            switch (action) {
                case JdPlay.MEDIA_POSITION:
                    showPosition(Integer.parseInt(payload));
                    break;
                case JdPlay.MEDIA_DURATION:
                    mDuration = Integer.parseInt(payload);
                    mView.setDuration(mDuration);
                    // Recomputes the seek percentage with the new duration, because the position
                    // may have arrived first.
                    showPosition(mPosition);
                    break;
                case JdPlay.MEDIA_VOLUME:
                    mView.setVolume(Integer.parseInt(payload));
                    break;
                case JdPlay.MEDIA_PLAYMODE:
                    showPlayMode(payload);
                    break;
                case JdPlay.MEDIA_METADATA:
                    if (!TextUtils.isEmpty(payload)) {
                        showMetadata(JSON.parseObject(payload, MediaMetadata.class));
                    }
                    break;
                case JdPlay.MEDIA_PLAYSTATE:
                    mPlayState = Integer.parseInt(payload);
                    mView.setPlayOrPause(mPlayState == MediaStates.PLAYSTATE_PLAYING);
                    break;
                case JdPlay.MEDIA_REPORT_STATES:
                    if (!TextUtils.isEmpty(payload)) {
                        showStates(JSON.parseObject(payload, MediaStates.class));
                    }
                    break;
                default:
                    break;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "bad media message " + action + ": " + payload, e);
        }
    }

    private void showStates(MediaStates states) {
        mDuration = states.getDuration();
        mPlayState = states.getPlaystate();
        mView.setDuration(mDuration);
        // The duration is stored first so that showPosition divides by the new value.
        showPosition(states.getPosition());
        mView.setVolume(states.getVolume());
        showPlayMode(states.getPlaymode());
        mView.setPlayOrPause(mPlayState == MediaStates.PLAYSTATE_PLAYING);
        showMetadata(states.getMetadata());
    }

    private void showPosition(int position) {
        mPosition = position;
        mView.setPosition(position);
        // A zero duration shows 0 instead of dividing by zero. For example, position 30000 of
        // duration 120000 gives 25.
        mView.setSeekProgress(mDuration > 0 ? (int) ((long) position * 100 / mDuration) : 0);
    }

    private void showPlayMode(String mode) {
        // Null becomes an empty string, so changePlayMode's equals and the view never see null.
        mPlayMode = mode == null ? "" : mode;
        mView.setPlayMode(mPlayMode);
    }

    private void showMetadata(MediaMetadata metadata) {
        // Missing metadata gives a null song name and singer and the default cover.
        if (metadata == null) {
            metadata = new MediaMetadata();
        }
        mView.setSongName(metadata.getTitle());
        mView.setSingerName(metadata.getArtist());
        mView.setAlbumPic(TextUtils.isEmpty(metadata.getAlbumUri()) ? "airplay" : metadata.getAlbumUri());
    }
}
