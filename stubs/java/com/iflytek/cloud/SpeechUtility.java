// Stand-in for the iFlytek speech cloud SDK's SpeechUtility: there is no cloud account to set up here,
// so creating the utility only hands back the one shared instance.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
