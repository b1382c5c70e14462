/*
 * Logs Wi-Fi adapter switching and connection-state changes carried by system broadcasts, and
 * keeps no state of its own. The Wi-Fi state action prints to standard output, and the network
 * state action writes to the Android log under the tag info. Any other action is ignored.
 */
package com.prirolia.robot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

/**
 * GloabalWifiBroadcastReceiver
 */
public class GlobalWifiReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
        {
            // A missing extra falls back to disabled, so such an intent prints the Wi-Fi-off
            // message.
            int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            if (wifistate == WifiManager.WIFI_STATE_DISABLED)
            {//关闭网络，一般如果去更改网络会先关闭网络，再打开
                System.out.println("系统关闭wifi");
            } else if (wifistate == WifiManager.WIFI_STATE_ENABLED)
            {//网络开启，如果打开了wifi，去连也需要些时间
                System.out.println("系统开启wifi");
            }
        } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Without network info in the intent, nothing is logged.
            if (parcelableExtra != null)
            {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                switch (state)
                {
                    case CONNECTED:
                        Log.i("info", "CONNECTED");
                        break;
                    case DISCONNECTED:
                        Log.i("info", "DISCONNECTED");
                        break;// 当前并未连接到网络
                    case UNKNOWN:
                        Log.i("info", "UNKNOWN");
                        break;
                    // The remaining states, such as connecting, are not logged.
                    default:
                        break;
                }
            }
        }

    }
}
