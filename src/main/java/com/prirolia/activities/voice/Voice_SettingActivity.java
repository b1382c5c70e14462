/*
 * Keeps four text rows in step with the stored voice preferences. Each row tap opens the matching
 * dialog, which is handed the same SharePreferenceUtil so its saves land in the store this screen
 * reads. Rows are never written directly after a dialog closes; refresh runs once at creation and
 * again on every preference change, re-reading all four values each time.
 */
package com.prirolia.activities.voice;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.dialog.DialogWithChangeVoiceBackTimeOut;
import com.prirolia.dialog.DialogWithChangeVoiceFrontTimeOut;
import com.prirolia.dialog.DialogWithCheckVoiceLanguageSettiing;
import com.prirolia.dialog.DialogWithCheckVoicePunctuationSettiing;
import com.prirolia.util.SharePreferenceUtil;

/**
 * 语音设置: language, silence before and after speech, punctuation. Each row opens its dialog,
 * which saves at once; the rows show the saved values.
 */
public class Voice_SettingActivity extends Activity implements View.OnClickListener {
    TextView txt_language;
    TextView txt_front_time;
    TextView txt_back_time;
    TextView txt_punctuation;

    /**
     * Created in onCreate before anything registers on it or reads from it.
     */
    SharePreferenceUtil sPreferenceUtil;

    /** Kept here because the preferences hold their listeners weakly. */
    SharedPreferences.OnSharedPreferenceChangeListener changeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // The changed key is ignored: any change redraws every row, which is simple and cheap
            // for four fields.
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_setting);
        txt_language = (TextView) findViewById(R.id.txt_language);
        txt_front_time = (TextView) findViewById(R.id.txt_front_time);
        txt_back_time = (TextView) findViewById(R.id.txt_back_time);
        txt_punctuation = (TextView) findViewById(R.id.txt_punctuation);
        sPreferenceUtil = new SharePreferenceUtil(this);
        // Registered before the first refresh so that a change made while the screen is open is
        // never missed.
        sPreferenceUtil.registerOnChangeListener(changeListener);
        // Fills the rows once, because the listener fires only on later changes.
        refresh();
    }

    private void refresh() {
        String language = sPreferenceUtil.getVoiceLanguage();
        // Only the exact value "en_us" is English, any value containing "cantonese" is Cantonese,
        // and every other value, including one not recognised, shows as Mandarin.
        if (language.equals("en_us")) {
            txt_language.setText(R.string.voice_language_english);
        } else if (language.contains("cantonese")) {
            txt_language.setText(R.string.voice_language_cantonese);
        } else {
            txt_language.setText(R.string.voice_language_mandarin);
        }
        // Both silence times go through the same voice_time_ms format, with the stored number
        // filled into the template.
        txt_front_time.setText(getString(R.string.voice_time_ms, sPreferenceUtil.getVoiceVadbos()));
        txt_back_time.setText(getString(R.string.voice_time_ms, sPreferenceUtil.getVoiceVadeos()));
        // Punctuation shows as on only for the exact string "1"; any other stored value shows as
        // off.
        txt_punctuation.setText(sPreferenceUtil.getVoicePunc().equals("1") ? R.string.voice_punctuation_on : R.string.voice_punctuation_off);
    }

    @Override
    public void onClick(View v) {
        // Each branch only opens a dialog or closes the screen; the row text catches up through
        // changeListener when a dialog saves.
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.layout_language:
                new DialogWithCheckVoiceLanguageSettiing(this, sPreferenceUtil).show();
                break;
            case R.id.layout_front_time:
                new DialogWithChangeVoiceFrontTimeOut(this, sPreferenceUtil).show();
                break;
            case R.id.layout_back_time:
                new DialogWithChangeVoiceBackTimeOut(this, sPreferenceUtil).show();
                break;
            case R.id.layout_punctuation:
                new DialogWithCheckVoicePunctuationSettiing(this, sPreferenceUtil).show();
                break;
            default:
                break;
        }
    }
}
