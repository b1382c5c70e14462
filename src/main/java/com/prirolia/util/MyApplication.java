/*
 * Application start-up: selects the JIACHANG project configuration and starts speech and JdPlay
 * SDK setup on two background threads. It then creates the shared SharePreferenceUtil and installs
 * MultiDex.
 */
package com.prirolia.util;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.iflytek.cloud.SpeechUtility;
import com.garrafen.support.jdplay.sdk.JdPlayManager;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.differentprogect.ProjectConf;
import com.prirolia.differentprogect.ProjectConfEnum;

public class MyApplication extends  MultiDexApplication {

	public  SharePreferenceUtil sPreferenceUtil;
	
	@Override
	public void onCreate() {
         ProjectConf.getInstance().setProgectConf(ProjectConfEnum.JIACHANG);
		 // Both threads run alongside the rest of onCreate, so nothing here waits for the SDKs to
		 // finish initializing.
		 new Thread(new Runnable() {
            @Override
            public void run() {
                SpeechUtility.createUtility(MyApplication.this, "appid=YOUR_IFLYTEK_APP_ID");
            }
        }).start();

		 new Thread(new Runnable() {
            @Override
            public void run() {
            	//初始化SDK
				JdPlayImageUtils.getInstance().initialize(MyApplication.this);
				JdPlayManager.getInstance().initialize(MyApplication.this);
			}
		}).start();

		 super.onCreate();
		 if (sPreferenceUtil == null)
			 sPreferenceUtil = new SharePreferenceUtil(this.getApplicationContext());
		 MultiDex.install(this);
		 // Turns off the analytics agent's automatic activity duration tracking.
		 MobclickAgent. openActivityDurationTrack( false );
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Drops the reference so the preference helper can be garbage collected.
		if (sPreferenceUtil != null)
			sPreferenceUtil =null;
	}

}
