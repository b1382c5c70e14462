/*
 * Fetches music categories and song lists from the player. Each request serializes a RequestParam
 * to JSON and sends it as a type 2, action 25 JdplayEventRequest, and the reply reaches the
 * listener through RemoteResponseCallback. The last parameter sent is kept so requestLast can send
 * it again and so the callback can read and advance its page info.
 */
package com.garrafen.support.jdplay.resource;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.MusicSource;
import com.garrafen.support.jdplay.api.data.resource.PageInfo;
import com.garrafen.support.jdplay.api.data.resource.RequestParam;
import com.garrafen.support.jdplay.api.data.resource.SongListType;
import com.garrafen.support.jdplay.request.JdplayEventRequest;

public class JdMusicResourceModel implements IJdMusicResourceModel {
    private Context context;

    public JdMusicResourceModel(Context context) {
        this.context = context;

    }

    RequestParam lastParam;


    @Override
    public int requestLast(IJdMusicResourceListener callBack) {
        return request(lastParam, callBack);
    }

    @Override
    public int requestCategory(BCategory category, IJdMusicResourceListener callBack) {
        // A null category falls back to the All song list type.
        if (category == null) {
            category = new BCategory();
            category.setSongListType(SongListType.All.getId());
        }
        return request(toRequestParam(category), callBack);

    }

    public int request(RequestParam param, IJdMusicResourceListener callBack) {
        // Stamps version 1 on the given object itself, which is also the object stored as
        // lastParam.
        param.setVersion(1);
        lastParam = param;
        JdplayEventRequest simpleReqeust = new JdplayEventRequest(2, 25, JSON.toJSONString(param), new RemoteResponseCallback(this, callBack));
        simpleReqeust.doRequest();
        // Always 0; results arrive later through the listener.
        return 0;
    }

    private RequestParam toRequestParam(BCategory item) {
        RequestParam.Editor editor = new RequestParam().edit();
        editor.putId(item.getId());
        editor.putName(item.getName());
        // A null ext1 is sent as an empty string.
        editor.putExt1(item.getExt1() == null ? "" : item.getExt1().toString());
        editor.putLevel(item.getNextlevel());
        editor.putMusicSourceId(MusicSource.valueOf(SongListType.valueOf(item.getSongListType())).getId());
        editor.putParent(item);
        editor.putType(item.getSongListType());
        // Only pageable types get page info; without it RemoteResponseCallback reports no next
        // page.
        boolean isPageable = SongListType.valueOf(item.getSongListType()).isAvailablePage();
        if (isPageable) {
            //buildPage
            editor.putPageInfo(new PageInfo().edit().putAvailablePage(isPageable).commit());
        }
        editor.putTransportable(item.getExt1());
        return editor.commit();
    }


}
