/*
 * Drives the iFlytek SpeechRecognizer for one voice screen and passes the final text to
 * IVoiceModelImpl. Calls must come in order: initSharePreference, then init, which creates the
 * recognizer and takes the device and scene lists from GlobalData, then setVoiceStart.
 * setVoiceStart clears earlier pieces, applies settings from preferences and starts listening. The
 * recognizer listener sends volume levels to the view and gathers partial results keyed by their
 * "sn" field. On the last result it hands the joined text to the model. The model's answer goes
 * back to the view together with that text.
 */
package com.prirolia.activities.voice.presenter;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.prirolia.activities.voice.model.IVoiceModelImpl;
import com.prirolia.activities.voice.model.m.IVoiceModel;
import com.prirolia.activities.voice.view.IVoiceView;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.SharePreferenceUtil;
import com.prirolia.voice.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoicePresenter {
    IVoiceView iVoiceView;
    IVoiceModel iVoiceModel;
    Context context;
    public CallbackListener callbackListener;
    SharePreferenceUtil sPreferenceUtil;
    /**
     * A LinkedHashMap keeps the pieces in arrival order for joining. A piece that arrives again
     * with the same sn replaces its text in place rather than being appended.
     */
    HashMap<String, String> hashMap = new LinkedHashMap<>();
    SpeechRecognizer speechRecognizer;
    List<Device> deviceList = new ArrayList<>();
    List<SceneMode> sceneList = new ArrayList<>();

    public VoicePresenter(Context context, IVoiceView iVoiceView) {
        this.context = context;
        this.iVoiceView = iVoiceView;
        // The model is created here and reused for every utterance, so its per-call state is reset
        // inside getResult.
        iVoiceModel = new IVoiceModelImpl();
    }

    public void initSharePreference(SharePreferenceUtil sPreferenceUtil) {
        this.sPreferenceUtil = sPreferenceUtil;
    }

    public void init() {
        speechRecognizer = SpeechRecognizer.createRecognizer(context, initListener);
        deviceList = GlobalData.getInfos();
        sceneList = GlobalData.sceneModes;
        iVoiceView.setWelcome();
    }

    /**
     * Needs init to have run, because startListening is called on speechRecognizer with no null
     * check.
     */
    public void setVoiceStart() {
        // Old pieces are dropped so text from the previous utterance is not prefixed to the new
        // one.
        hashMap.clear();
        setParam();
        speechRecognizer.startListening(mRecognizerListener);
    }

    public void setVoiceStop() {
        speechRecognizer.stopListening();
    }

    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // A nonzero code is only printed; the recognizer object is still kept and used.
            if (code != 0) {
                System.out.println("初始化失败，错误码：" + code);
            }
        }
    };
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            iVoiceView.setVoiceValue(volume);

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // The same result string is parsed twice: once by JsonParser for the words, once here
            // for the sequence number.
            String text = JsonParser.parseIatResult(recognizerResult.getResultString());
            String sn = null;
            // 读取json结果中的sn字段
            try {
                JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
                // If parsing throws, sn stays null and the text is stored under the null key.
                // optString gives "" when the field is missing.
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            hashMap.put(sn, text);
            final StringBuffer resultBuffer = new StringBuffer();
            // The whole buffer is rebuilt on every partial result, although it is used only when
            // isLast is true.
            for (String key : hashMap.keySet()) {
                resultBuffer.append(hashMap.get(key));
            }
            if (isLast) {
                // sPreferenceUtil must already be set by initSharePreference. The language
                // preference is passed to the model along with the joined text and the lists taken
                // in init.
                iVoiceModel.getResult(resultBuffer.toString(), sPreferenceUtil.getVoiceLanguage(), deviceList, sceneList, new CallbackListener() {
                    @Override
                    public void CallBack(String action, Device device, SceneMode sceneMode) {
                        // resultBuffer is final so the callback can show the view the full
                        // recognized sentence next to the model's verdict.
                        iVoiceView.sentCmd(resultBuffer.toString(),action,device,sceneMode);
                    }
                });
            }

        }

        @Override
        public void onError(SpeechError speechError) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

    };

    /**
     * The action string is "Scene", "Device" or "Errer", as sent by IVoiceModelImpl. The other two
     * arguments are placeholder objects when they do not apply.
     */
    public interface CallbackListener {
        void CallBack(String action, Device device, SceneMode sceneMode);
    }

    public void setParam() {
        if (speechRecognizer != null) {
            // 清空参数
            speechRecognizer.setParameter("params", null);
            // 设置听写引擎
            speechRecognizer.setParameter("engine_type", "cloud");
            // 设置返回结果格式
            speechRecognizer.setParameter("result_type", "json");
            // Exactly "en_us" selects English. Any other stored value selects Mandarin and is
            // passed on unchanged as the accent.
            String lag = sPreferenceUtil.getVoiceLanguage();
            if (lag.equals("en_us")) {
                // 设置语言
                speechRecognizer.setParameter("language", "en_us");
            } else {
                // 设置语言
                speechRecognizer.setParameter("language", "zh_cn");
                // 设置语言区域
                speechRecognizer.setParameter("accent", lag);
            }
            // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
            speechRecognizer.setParameter("vad_bos", sPreferenceUtil.getVoiceVadbos());
            // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
            speechRecognizer.setParameter("vad_eos", sPreferenceUtil.getVoiceVadeos());
            // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
            speechRecognizer.setParameter("asr_ptt", sPreferenceUtil.getVoicePunc());
        }
    }

    /**
     * The session is cancelled before the recognizer is destroyed. Both steps are skipped if init
     * never ran.
     */
    public void onDestroy() {
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }
    }
}
