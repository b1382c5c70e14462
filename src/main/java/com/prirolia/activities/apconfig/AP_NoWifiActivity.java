package com.prirolia.activities.apconfig;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jiachang.smart.R;

/**
 * @ClassName: AP_NoWifiActivity
 * @Description: 手机未连接WiFi; asks to join the home Wi-Fi before configuring the gateway.
 */
public class AP_NoWifiActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_no_wifi);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            default:
                break;
        }
    }
}
