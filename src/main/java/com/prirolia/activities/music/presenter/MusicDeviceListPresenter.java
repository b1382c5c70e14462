/*
 * Connects the device-list presenter from the jdplay SDK to the app's music device list view. init
 * starts the image utility and play manager singletons with the context, then builds the SDK
 * presenter with this object as its view callback. init must run before destroy or setUUID,
 * because both call the presenter that init creates. Device list updates from the SDK are posted
 * to the main thread and handed to the view's adapter refresh.
 */
package com.prirolia.activities.music.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrafen.support.jdplay.api.data.JdDeviceInfo;
import com.garrafen.support.jdplay.sdk.JdDeviceListContract;
import com.garrafen.support.jdplay.sdk.JdDeviceListPresenter;
import com.garrafen.support.jdplay.sdk.JdPlayManager;
import com.prirolia.activities.music.model.IMusicDeviceListModelImpl;
import com.prirolia.activities.music.model.m.IMusicDeviceListModel;
import com.prirolia.activities.music.view.IMusicDeviceListView;
import com.prirolia.util.JdPlayImageUtils;

import java.util.List;

public class MusicDeviceListPresenter implements JdDeviceListContract.View
{
    Context             context;
    IMusicDeviceListView  iMusicDeviceListView;
    IMusicDeviceListModel iMusicDeviceListModel;
    JdDeviceListPresenter mPresenter;

    public MusicDeviceListPresenter(Context context, IMusicDeviceListView iMusicDeviceListView)
    {
        this.context = context;
        this.iMusicDeviceListView = iMusicDeviceListView;
        iMusicDeviceListModel = new IMusicDeviceListModelImpl();
    }

    public void init(){
        JdPlayImageUtils.getInstance().initialize(context);
        JdPlayManager.getInstance().initialize(context);
        mPresenter = new JdDeviceListPresenter(context, this);

    }
    @Override
    public void onJdDeviceInfoChange(final List<JdDeviceInfo> list) {
        // Null or empty lists are dropped, so the view keeps the last non-empty list.
        if (null != list && list.size() > 0) {
            // The update is posted to the main looper, so the view runs on the UI thread whichever
            // thread delivers the callback.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    iMusicDeviceListView.setRefreshAdapter(list);
                }
            });
        }
    }
    public void destroy(){
        mPresenter.destroy();
    }
    public void setUUID(String uuid){
        // Passes the uuid to the SDK presenter's selectDevice.
        mPresenter.selectDevice(uuid);
    }

}
