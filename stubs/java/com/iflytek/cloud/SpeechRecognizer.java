// Stand-in for the iFlytek speech cloud SDK's SpeechRecognizer (dictation). There is no microphone or
// cloud here: a session "hears" the text the host last gave to hear(String) (the phone console's `say`,
// tests) and reports it as one final iat JSON segment. Callbacks run on the main looper, as the SDK's do.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    /** No speech was heard in the session. */
    private static final int ERROR_NO_MATCH = 10118;
    private static final int VOLUME_TICKS = 5;
    private static final long VOLUME_TICK_MS = 100;

    private static String heard;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Tags the session callbacks, so cancel drops only those. */
    private final Object session = new Object();
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private boolean listening;
    private int sessionId;

    /** Sets the text the next session hears (kept until a session ends; null clears it). Any thread. */
    public static synchronized void hear(String text) {
        heard = text;
    }

    private static synchronized String takeHeard() {
        String text = heard;
        heard = null;
        return text;
    }

    private static synchronized boolean hasHeard() {
        return heard != null && heard.length() > 0;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /**
     * "params" null clears the settings. The heard text is already final text, so engine, language and
     * end-point settings change nothing; "asr_ptt" "0" drops its punctuation.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener recognizerListener) {
        listener = recognizerListener;
        listening = true;
        final int id = ++sessionId;
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                recognizerListener.onBeginOfSpeech();
            }
        }, session, SystemClock.uptimeMillis());
        for (int i = 1; i <= VOLUME_TICKS; i++) {
            final int tick = i;
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    if (!listening || id != sessionId) {
                        return;
                    }
                    // Silence while nothing is heard; otherwise a rising and falling level (0..30).
                    int volume = hasHeard() ? 30 * tick * (VOLUME_TICKS + 1 - tick) / 9 : 0;
                    recognizerListener.onVolumeChanged(volume, new byte[0]);
                }
            }, session, SystemClock.uptimeMillis() + i * VOLUME_TICK_MS);
        }
        return 0;
    }

    public void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        final RecognizerListener recognizerListener = listener;
        String said = takeHeard();
        if (said != null && "0".equals(parameters.get("asr_ptt"))) {
            said = said.replaceAll("\\p{P}", "");
        }
        final String text = said;
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                recognizerListener.onEndOfSpeech();
                if (text == null || text.length() == 0) {
                    recognizerListener.onError(new SpeechError(ERROR_NO_MATCH, "no speech heard"));
                } else {
                    recognizerListener.onResult(new RecognizerResult(iatJson(text)), true);
                }
            }
        }, session, SystemClock.uptimeMillis());
    }

    /** Ends the session with no result. */
    public void cancel() {
        listening = false;
        listener = null;
        handler.removeCallbacksAndMessages(session);
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    /** One final dictation segment holding the whole text as a single word. */
    private static String iatJson(String text) {
        return "{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":"
                + JSONObject.quote(text) + "}]}]}";
    }
}
