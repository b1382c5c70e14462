/*
 * Bridges the local play list to the player. Loading a list hands it to PlayListManager, which
 * builds its JSON and md5, and the controller then sends the player an epos data source naming
 * that md5 and a start position. The full list JSON is sent only when this listener receives a
 * type 2, action 46 message. The controller is created at class initialization and registers
 * itself with JdPlay then.
 */
package com.garrafen.support.jdplay.resource;

import android.util.Log;

import com.garrafen.support.jdplay.api.IJdPlayMessageListener;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.JdPlayMediaPlayer;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayListController implements IJdPlayMessageListener {
    private static PlayListController instance = new PlayListController();

    public static PlayListController getInstance() {
        return instance;
    }

    private PlayListController() {
        JdPlay.getInstance().addMessageListener(this);
    }

    public void loadList(List<EglSong> songList, String listName, String listId, String listCategory, String
            listImgPath, String listExt1, int initPosition) {
        // -1 is the same default bindKey a fresh PlayList holds.
        int bindKey = -1;
        this.loadList(songList, listName, listId, listCategory, listImgPath, listExt1, bindKey, initPosition);
    }

    public void loadList(List<EglSong> songList, String listName, String listId, String listCategory, String
            listImgPath, String listExt1, int bindKey, int initPosition) {
        PlayListManager.getInstance().loadList(songList, listName, listId, listCategory, listImgPath, listExt1,
                bindKey, initPosition);
        Log.v("PlayListController", " md5:" + PlayListManager.getInstance().getCurrentList().getMd5() + " json:" +
                PlayListManager.getInstance().getCurrentList().getJson());
        // Plays from the index just stored, which is the initPosition passed in.
        playCurrentList(PlayListManager.getInstance().getCurrentList().getCurrentIndex());
    }

    public void playCurrentList(int initPosition) {
        Log.v("PlayListController", "playCurrentList" + " md5:" + PlayListManager.getInstance().getCurrentList()
                .getMd5() + " json:" + PlayListManager.getInstance().getCurrentList().getJson());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("md5", PlayListManager.getInstance().getCurrentList().getMd5());
            jsonObject.put("pos", initPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends only a reference: e.g. position 2 gives epos= followed by a JSON object whose md5
        // key holds the list hash and whose pos key holds 2.
        JdPlayMediaPlayer.setDatasource("epos=" + jsonObject.toString());
    }

    @Override
    public void onMMPlayEvent(int subType, int act) {

    }

    @Override
    public void onPublished(String mid, int errCode) {

    }

    @Override
    public void onPublishFailed(String mid, int errCode) {

    }

    @Override
    public void onMessageArrived(int code, long time, short msgId, int type, int action, String value) {
        Log.v("PlayListController", "onMessageArrived" + " type:" + type + " action:" + action + " value:" + value);
        // Responds to type 2, action 46 by sending the full current list JSON; all other messages
        // are only logged.
        if (type == 2) {
            switch (action) {
                case 46:
                    JdPlayMediaPlayer.setDatasource(PlayListManager.getInstance().getCurrentList().getJson());
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 加载分类中的所有歌曲
     *
     * @param category
     */
    public void loadCategory(BCategory category) {
        // Loads metadata only. Null songs become an empty list, the song list type is passed as
        // decimal text so PlayList can parse it, a null ext1 becomes empty, and play starts at 0.
        this.loadList(null, category.getName(), category.getId(), "" +category.getSongListType(), category.getImagePath(), category.getExt1() == null ? "" : category.getExt1().toString(), 0);
    }
}
