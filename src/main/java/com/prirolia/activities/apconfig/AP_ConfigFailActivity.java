package com.prirolia.activities.apconfig;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jiachang.smart.R;

/**
 * @ClassName: AP_ConfigFailActivity
 * @Description: 网关配置失败; closing it goes back to the Wi-Fi details to try again.
 */
public class AP_ConfigFailActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config_fail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
            case R.id.btn_retry:
                finish();
                break;
            default:
                break;
        }
    }
}
