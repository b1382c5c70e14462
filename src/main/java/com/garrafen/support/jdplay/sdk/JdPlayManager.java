package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.garrafen.support.jdplay.R;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.request.JdPlayRequestManager;
import com.garrafen.support.jdplay.resource.PlayListController;

import java.util.UUID;

/**
 * Starts the player SDK once per process: JdPlay init and start, the request matcher, the playlist
 * controller, and re-selecting the player used last time. A missing or failing native layer is
 * logged and leaves the SDK unstarted, so the app still starts.
 */
public class JdPlayManager {
    private static final String TAG = "JdPlayManager";
    private static final String KEY_PHONE_ID = "PHONE_ID";
    private static final int DEBUG_LEVEL = 1;

    private static JdPlayManager instance;

    private boolean initialized;

    public static synchronized JdPlayManager getInstance() {
        if (instance == null) {
            instance = new JdPlayManager();
        }
        return instance;
    }

    private JdPlayManager() {
    }

    public synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }
        Context app = context.getApplicationContext();
        try {
            JdPlay jdPlay = JdPlay.getInstance();
            // " (Phone;" after the id marks this side as a phone, so JdPlay keeps the media states.
            String uuid = getPhoneId(app) + " (Phone; " + app.getString(R.string.app_name) + "; Android " + Build.VERSION.RELEASE + ")";
            jdPlay.init(app, app.getPackageName(), uuid, DEBUG_LEVEL);
            JdPlayRequestManager.getInstance();
            PlayListController.getInstance();
            jdPlay.start();
            jdPlay.setIsSelectLastDevice(true);
            initialized = true;
            Log.d(TAG, "jdplay " + JdPlay.getVersion() + " started as " + uuid);
        } catch (LinkageError | RuntimeException e) {
            Log.e(TAG, "music player SDK not started", e);
        }
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /** A random id kept in the "jdplay" preferences, so the phone stays the same phone. */
    private static String getPhoneId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jdplay", Context.MODE_PRIVATE);
        String id = sp.getString(KEY_PHONE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_PHONE_ID, id).commit();
        }
        return id;
    }
}
