/*
 * Static helpers that share no state: a Wi-Fi connection check, the current SSID, a lowercase hex
 * MD5 of a string, and turning a media-server path into a URL through JdPlay.dmsPathToUrl.
 */
package com.garrafen.support.jdplay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.garrafen.support.jdplay.api.JdPlay;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NetUtils {
    /**
     * Returns true for any connected network whose type name is "WIFI" in any letter case, and
     * false when the service or the network array is null.
     */
    public static boolean isWifiConnected(final Context context) {
        boolean connected = false;
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            final NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i=0; i<networkInfos.length; i++) {
                    if ("WIFI".equalsIgnoreCase(networkInfos[i].getTypeName())) {
                        if (networkInfos[i].isConnected()) {
                            connected = true;
                            break;
                        }
                    }
                }
            }
        }
        return connected;
    }

    public static String getWifiSsid(final Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        return wifiInfo.getSSID();
    }

    /**
     * Each byte is masked to 0..255, and one-digit results get a leading 0: byte -1 gives "ff" and
     * 10 gives "0a", so a 16-byte digest gives 32 characters. Null or empty input returns null.
     */
    private static String bytesToHex(byte[] bytes) {
        String md5 = null;
        StringBuilder sb = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            for (int i=0; i<bytes.length; i++) {
                String hex = Integer.toHexString(0xFF & bytes[i]);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            md5 = sb.toString();
        }
        return md5;
    }

    /**
     * text must not be null; the result is null only when no MD5 provider exists.
     */
    public static String md5(String text) {
        String md5 = null;
        try {
            final MessageDigest md5Instance = MessageDigest.getInstance("MD5");
            md5Instance.update(text.getBytes(Charset.forName("UTF-8")));
            md5 = bytesToHex(md5Instance.digest());
        } catch (final NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return md5;
    }

    public static String resolveUrl(final String path) {
        String url = path;
        if (!path.startsWith("http://") &&
            !path.startsWith("https://") &&
            !path.startsWith("rtsp://")) {
            url = JdPlay.dmsPathToUrl(path);
        }
        return url;
    }
}
