/*
 * Lists music devices and lets the user pick one to browse. onCreate builds
 * MusicDeviceListPresenter first, then findView creates the RecyclerView with an empty adapter,
 * then init starts the presenter. The presenter hands device lists back through setRefreshAdapter.
 * Tapping a device stores its uuid in the presenter and opens Music_ResourceListActivity, and
 * onDestroy calls the presenter's destroy.
 */
package com.prirolia.activities.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jiachang.smart.R;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;
import com.prirolia.activities.music.presenter.MusicDeviceListPresenter;
import com.prirolia.activities.music.view.IMusicDeviceListView;
import com.prirolia.adapter.MusicDeviceListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐设备列表
 */

public class Music_DeviceListActivity extends Activity implements View.OnClickListener, IMusicDeviceListView {
    RecyclerView recyclerView;

    Context context = this;
    MusicDeviceListAdapter adapter;

    MusicDeviceListPresenter musicDeviceListPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_device_list);
        musicDeviceListPresenter = new MusicDeviceListPresenter(context, this);
        findView();
        init();
    }

    public void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Starts empty; rows appear only once the presenter calls setRefreshAdapter.
        adapter = new MusicDeviceListAdapter(context, new ArrayList<JdDeviceInfo>());
        recyclerView.setAdapter(adapter);
        adapter.setCallBackListener(new MusicDeviceListAdapter.CallBackListener() {
            @Override
            public void CallBack(String uuid) {
                // The uuid reaches the presenter before the resource screen is started, so the
                // choice is recorded before browsing begins.
                musicDeviceListPresenter.setUUID(uuid);
                startActivity(new Intent(context, Music_ResourceListActivity.class));
            }
        });
    }

    public void init() {
        musicDeviceListPresenter.init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the presenter's destroy with the init call made from onCreate.
        musicDeviceListPresenter.destroy();
    }

    @Override
    public void setRefreshAdapter(List<JdDeviceInfo> jdDeviceInfos) {
        // The adapter is created in findView, after the presenter, so this check skips any refresh
        // that comes earlier. notifyDataSetChanged then redraws every row rather than individual
        // changes.
        if (adapter != null) {
            adapter.setDatas(jdDeviceInfos);
            adapter.notifyDataSetChanged();
        }
    }
}
