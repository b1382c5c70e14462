/*
 * Shows the setup guide and, on next, sends the user on to AP_ConfigInfoActivity when Wi-Fi is
 * connected, passing along the room id from the starting Intent, or to AP_NoWifiActivity
 * otherwise.
 */
package com.prirolia.activities.apconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jiachang.smart.R;
import com.prirolia.global.GlobalData;
import com.prirolia.util.Utils;

/**
 *@ClassName: AP_GuideActivity
 *@Description: 配置网关指引页面
 */
public class AP_GuideActivity extends Activity implements View.OnClickListener {

    ImageView img_red_dot;
    Context context = this;
    /**
     * Stays null when no room id was passed, which makes the next button fall back to the first
     * room.
     */
    String roomId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_guide);
        roomId = getIntent().getStringExtra("roomId");
        findView();
        init();
    }

    public void findView() {
        img_red_dot = (ImageView) findViewById(R.id.img_red_dot);
    }

    public void init() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.txt_next:
                if (Utils.isWifiConnected(context)) {
                    Intent intent = new Intent(context, AP_ConfigInfoActivity.class);
                    // The room passed in, else the first room, so GlobalData.rooms must then hold
                    // at least one room.
                    intent.putExtra("roomId", roomId != null ? roomId : GlobalData.rooms.get(0).getId());
                    startActivity(intent);
                    // Only the Wi-Fi path closes the guide; the no-Wi-Fi screen opens on top, so
                    // returning from it lands back here.
                    finish();
                } else {
                    startActivity(new Intent(context, AP_NoWifiActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops any animation left on the red dot when the activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        img_red_dot.clearAnimation();
    }

}
