/*
 * Turns a JdplayEvent reply to a resource request into listener calls. A nonzero code is passed on
 * as a failure; otherwise the format prefix selects category or song parsing. For pageable results
 * it decides whether another page exists and, if so, advances the page index in the model's stored
 * parameter so a later requestLast fetches the next page.
 */
package com.garrafen.support.jdplay.resource;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;
import com.garrafen.support.jdplay.request.JdplayCallback;

import java.util.List;

class RemoteResponseCallback implements JdplayCallback {
    final JdMusicResourceModel model;
    final IJdMusicResourceListener listener;

    RemoteResponseCallback(JdMusicResourceModel model, IJdMusicResourceListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object event) {
        // Expects a JdplayEvent, which JdplayEventRequest delivers for callbacks other than
        // JdplayStringCallback.
        handleEvent((JdplayEvent) event);
    }


    @Override
    public void onTimeOut() {
        Log.w("JdMusicR..M..Remote", "onTimeOut: ");
        // Timeouts report code -2; onFail below reports -1.
        listener.onFail(-2, "timeout");
    }

    public void handleEvent(JdplayEvent event) {
        if (event.getCode() != 0) {
            listener.onFail(event.getCode(), event.getData());
        } else {
            boolean isTop = event.getFormat().contains(":last");
            boolean isBottom = event.getFormat().contains(":end");
            if (event.getFormat().startsWith("categroup")) {
                JSON.parseArray(event.getData(), List.class);
            } else if (event.getFormat().startsWith("category")) {
                List<BCategory> categoryList = JSON.parseArray(event.getData(), BCategory.class);
                //判断是否到底,如果到底就不请求下一页了
                boolean hasNext = !(isBottom || model.lastParam.getPageInfo() == null || (categoryList != null && categoryList.size() < model.lastParam.getPageInfo().getPageSize()));
                //编制下一页参数
                if (hasNext) {
                    // Writes pageIndex + 1 through the stored parameter's page info, which
                    // requestLast sends again.
                    model.lastParam.getPageInfo().edit().putPageIndex(model.lastParam.getPageInfo().getPageIndex() + 1).commit();
                }
                //回调数据
                listener.onGetCategoryList(categoryList, isTop, hasNext);
            } else if (event.getFormat().startsWith("songs")) {
                List<EglSong> songList = JSON.parseArray(event.getData(), EglSong.class);
                //判断是否到非最后一页从而选择是否请求下一页
                boolean hasNext = !(isBottom || model.lastParam.getPageInfo() == null || (songList != null && songList.size() < model.lastParam.getPageInfo().getPageSize()));
                //编制下一页的request数据
                if (hasNext) {
                    model.lastParam.getPageInfo().edit().putPageIndex(model.lastParam.getPageInfo().getPageIndex() + 1).commit();
                }
                //回调listener数据
                listener.onGetSongList(songList, isTop, hasNext);
            }
        }
    }

    @Override
    public void onFail() {
        listener.onFail(-1, "unknown");
    }
}
