/*
 * Wraps a native renderer library behind plain Java methods. Every public method passes its
 * arguments unchanged to a matching native method and returns that method's result, if it has one.
 * No order of calls is checked on the Java side. Authorization calls (authInit, authStart and the
 * authGet accessors) form their own group, separate from the renderer lifecycle calls (Init,
 * setOnActionListener, announce, start, stop).
 */
package com.garrafen.support.jdplay.api;

import android.util.Log;

public class DMR {
	private static final String TAG = "DMR";

    private OnRenderActionListener mListener;
    protected int mNativeInstance;

	static {
		System.loadLibrary("jdplay2");
	}

    private native int nativeInit(final String path, final String configPath);
    private native void nativeFinalize();
    private native int nativeSetRenderListener(final OnRenderActionListener listener);
    private native void nativeSetProperty(final String name, final String value);
    private native String nativeGetProperty(final String name);
    private native void nativeAnnounce(final String deviceName, final String deviceIp);
    private native void nativeUpdateUPnPState(final String uri, final String meta);
    private native void nativeStart();

	private native int nativeAuthInit(final String path);
	private native int nativeAuthStart(final String ssid, final String psk, final byte[] data);
	private native int nativeAuthGetAuthNo();
	private native String nativeAuthGetAuthInfo();
	private native byte[] nativeAuthGetAuthData();
    private native int nativeSetDIDL(final String uri, final String title, final String artist, final String album, final String authorizedImgUrl, final String coverImageUrl, final String category);

    /**
     * Returns the native status code as is, without checking it here.
     */
    public int Init(final String path, final String configPath) {
        return nativeInit(path, configPath);
    }

    public void stop() {
        nativeFinalize();
    }

    /**
     * The listener goes straight to native code, and the native return value is discarded.
     */
    public void setOnActionListener(final OnRenderActionListener listener) {
        nativeSetRenderListener(listener);
    }

    public void setProperty(final String name, final String value) {
        nativeSetProperty(name, value);
    }

    public void announce(final String deviceName, final String deviceIp) {
        nativeAnnounce(deviceName, deviceIp);
    }

    public void updateUPnPState(final String uri, final String meta) {
        nativeUpdateUPnPState(uri, meta);
    }

    public void start() {
        nativeStart();
    }

	public int SetDIDL(final String uri, final String title, final String artist, final String album, final String authorizedImgUrl, final String coverImageUrl, final String category) {
		return nativeSetDIDL(uri, title, artist, album, authorizedImgUrl, coverImageUrl, category);
	}

	public int authInit(final String configPath) {
		return nativeAuthInit(configPath);
	}

	/**
	 * The byte array is passed as the native data argument, and its length is not checked in Java.
	 */
	public int authStart(String ssid, String psk, byte[] mac) {
		return nativeAuthStart(ssid, psk, mac);
	}

	public int authGetAuthNo() {
        // Logs the number before returning it, so each call leaves a debug line.
        int authNo = nativeAuthGetAuthNo();
        Log.d(TAG, "authUpdated:" + authNo);
		return authNo;
	}

	public String authGetAuthInfo() {
		return nativeAuthGetAuthInfo();
	}

	public byte[] authGetAuthData() {
		return nativeAuthGetAuthData();
	}
}
