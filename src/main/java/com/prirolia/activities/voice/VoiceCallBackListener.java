/*
 * Single-method callback that hands one result string to its implementer.
 */
package com.prirolia.activities.voice;

public interface VoiceCallBackListener {

    void CallBack(String result);
}
