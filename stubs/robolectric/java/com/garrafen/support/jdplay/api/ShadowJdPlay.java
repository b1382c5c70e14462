// Stand-in for the native library jdplay2 behind JdPlay (the music player SDK's JNI side): a Robolectric
// shadow of JdPlay's static initializer (no System.loadLibrary) and of its native methods, which talk to
// the stand-in player StandInMusicPlayer. Register it in the tests' and the phone console's config.
package com.garrafen.support.jdplay.api;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(JdPlay.class)
public class ShadowJdPlay {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int nativeInit(String appId, String uuid) {
        return 0;
    }

    @Implementation
    protected static void nativeSetDebugLevel(int level) {
    }

    @Implementation
    protected static int nativeSetParameter(String key, String value) {
        return 0;
    }

    @Implementation
    protected static int nativeAppOnNetChange(int wifi) {
        StandInMusicPlayer.get().onNetChange(wifi == 1);
        return 0;
    }

    @Implementation
    protected static int nativeSetActionListener(IJdPlayActionListener cb) {
        StandInMusicPlayer.get().setListener(cb);
        return 0;
    }

    @Implementation
    protected static int nativeAppOnMRFound(String uuid, String name, String url, String icon) {
        return 0;
    }

    @Implementation
    protected static int nativeAppOnSuspend() {
        return 0;
    }

    @Implementation
    protected static int nativeAppOnResume() {
        return 0;
    }

    @Implementation
    protected static String nativeGetDeviceStatesInfo() {
        return StandInMusicPlayer.get().devicesJson();
    }

    @Implementation
    protected static int nativeSelectDevice(String deviceid) {
        return StandInMusicPlayer.get().select(deviceid);
    }

    @Implementation
    protected static String nativeGetVersion() {
        return "jdplay2 stand-in 1.0";
    }

    /** The phone's own media server serves the file. */
    @Implementation
    protected static String nativeDmsPathToUrl(String url) {
        return "http://127.0.0.1/dms" + url;
    }

    @Implementation
    protected static int nativeMmMasterFillData(byte[] data) {
        return 0;
    }

    @Implementation
    protected static int nativeMmSlaveRecvData(byte[] data, int maxLen, int isIFrame) {
        return 0;
    }

    /** One player: no multiroom groups. */
    @Implementation
    protected static int nativeMmJoinGroup(String groupid, String aps) {
        return -1;
    }

    @Implementation
    protected static int nativeMmLeaveGroup(String groupid, String aps) {
        return -1;
    }

    @Implementation
    protected static int nativeMmControl(int ctl, String groupid, String reserverd) {
        return -1;
    }

    @Implementation
    protected static int nativePublishString(String path, String sender, int payloadType, int qos, String opt, int optLen, int flags) {
        return StandInMusicPlayer.get().publish(path, sender, payloadType, qos, opt);
    }

    /** Between tests the player stops and forgets its list; the app keeps its listener and choice. */
    @Resetter
    public static void reset() {
        StandInMusicPlayer.get().reset();
    }
}
