/*
 * Lets the user pick devices to add to a scene mode, with one swipeable page per room. onCreate
 * reads the SceneMode and the ids of devices already in the scene, then initData groups the
 * devices of GlobalData.rooms by room name, leaving out some device types and those already
 * present. init builds a row of room tabs above the ViewPager and links the two: tapping a tab
 * turns the page, and scrolling the pager highlights its tab and scrolls the strip to it. The
 * handler closes the screen once the server reports a successful add.
 */
package com.prirolia.activities.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.adapter.SenceAddDeviceAdapter;
import com.prirolia.bean.Room;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.server.CMD37_ServerAddSceneDeviceResult;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加情景模式设备
 *
 */
public class SenceAddDeviceActivity extends ParActivity implements View.OnClickListener
{
    /**
     * This activity, used for toasts, layout inflation and the cast to Activity in init.
     */
    Context context = SenceAddDeviceActivity.this;
    ImageView img_return;
    LinearLayout layout_room;
    HorizontalScrollView scrollView_h;
    ViewPager viewPager;
// 嵌套型
    Map<String, List<Device>> map = null;
    ArrayList<String> array_room_name = new ArrayList<String>();
    /**
     * Filled from GlobalData.rooms in order from index 0, so index i here is the same room as
     * GlobalData.rooms.get(i).
     */
    ArrayList<Room> array_room = new ArrayList<Room>();
    /**
     * Ids of devices already in the scene; initData leaves these out of every room page.
     */
    ArrayList<String> array_deviceId = new ArrayList<String>();

    SenceAddDeviceAdapter adapter;
    SceneMode senceMode;
    TextView txt_name;
    ArrayList<TextView> array_txt = new ArrayList<TextView>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sence_add_device);
        senceMode = (SceneMode) getIntent().getExtras().get("scene");
        try
        {
            // getStringArrayList returns null when the extra is absent, and that null replaces the
            // empty list; initData checks for null before using it.
            array_deviceId = getIntent().getExtras().getStringArrayList("scene_device_id");

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        findView();
        initData();
        init();
        setCallbackListerner(new OnHandlerCallbackListerner() {

            @SuppressWarnings("unchecked")
            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    // 55 is 0x37, the code of the CMD37 add result; a failed result leaves the
                    // screen open with no message.
                    case 55:
                        CMD37_ServerAddSceneDeviceResult cmd37 = (CMD37_ServerAddSceneDeviceResult) msg.obj;
                        if (cmd37.isResult()) {
                            Util.showToast(context,
                                    context.getResources().getString(R.string.add_sence_dev_success));
                            finish();
                        }
                        break;
                }

            }
        });
    }

    public void findView()
    {
        scrollView_h = (HorizontalScrollView) findViewById(R.id.scrollView_h);
        layout_room = (LinearLayout) findViewById(R.id.layout_room);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        txt_name = (TextView) findViewById(R.id.txt_name);
        img_return = (ImageView) findViewById(R.id.img_return);

        txt_name.setText(senceMode.getName() + " " + context.getResources().getString(R.string.device_G));
        img_return.setOnClickListener(this);
    }


    public void initData()
    {
        array_room_name = new ArrayList<String>();
        map = new HashMap<String, List<Device>>();
        // With no rooms, map and array_room_name stay empty, so init adds no tabs and the pager
        // gets an adapter with no pages.
        if (GlobalData.rooms.size()!=0) {
            // The last entry of GlobalData.rooms is the "add room" placeholder that
            // HomeFragment_v2.distributeDeviceToRoom appends, so the loop stops at size() - 1.
            for (int i = 0; i <GlobalData.rooms.size() - 1; i++) {
                array_room.add(GlobalData.rooms.get(i));
                array_room_name.add(GlobalData.rooms.get(i).getRoomName());
            }

            // The loop runs over array_room but reads GlobalData.rooms.get(i); both give the same
            // room because of the order in which array_room was filled.
            for (int i = 0; i < array_room.size(); i++) {
                List<Device> devicelist = new ArrayList<Device>();
                for (int j = 0; j < GlobalData.rooms.get(i).getDeviceList().size(); j++) {
                    // A device whose type is one of these ten codes is never offered.
                    if (!(GlobalData.rooms.get(i).getDeviceList().get(j).getType() == 9 || GlobalData.rooms.get(i).getDeviceList().get(j).getType() == 255 ||
                            GlobalData.rooms.get(i).getDeviceList().get(j).getType() == 0x1A || GlobalData.rooms.get(i).getDeviceList().get(j).getType() == 0x16 ||
                            GlobalData.rooms.get(i).getDeviceList().get(j).getType() == 0x15 || GlobalData.rooms.get(i).getDeviceList().get(j).getType() == 0x18 ||
                            GlobalData.rooms.get(i).getDeviceList().get(j).getType() == 0x19 || GlobalData.rooms.get(i).getDeviceList().get(j).getType() == 8 ||
                            GlobalData.rooms.get(i).getDeviceList().get(j).getType() == 254 || GlobalData.rooms.get(i).getDeviceList().get(j).getType() == 0x1F)) {
                        // A device already in the scene is skipped; e.g. with array_deviceId =
                        // ["A"], device A is left out while the rest of its room is still listed.
                        if (array_deviceId != null && array_deviceId.size() > 0 && array_deviceId.contains(GlobalData.rooms.get(i).getDeviceList().get(j).getId())) {
                            continue;
                        } else {
                            devicelist.add(GlobalData.rooms.get(i).getDeviceList().get(j));
                        }
                    }
                }
                // Every room gets an entry, even an empty list, so each tab has a page.
                map.put(array_room_name.get(i), devicelist);
            }
        }
    }

    public void init() {

        // Tabs are built only when there is at least one room; tagChangeBack indexes array_txt
        // directly and needs a tab at index 0.
        if (array_room_name != null && array_room_name.size() > 0) {
            for (int i = 0; i < array_room_name.size(); i++) {
                final String name = array_room_name.get(i);
                View view = LayoutInflater.from(context).inflate(
                        R.layout.view_text, null);
                final RelativeLayout layout = (RelativeLayout) view
                        .findViewById(R.id.layout_root);
                TextView txt = (TextView) view.findViewById(R.id.txt);
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                // Each tab is a third of the screen wide, e.g. 1080 px gives 360 px tabs, so three
                // fit across before the strip has to scroll.
                params.width = Utils.getScreenWidth((Activity) context) / 3;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layout.setLayoutParams(params);
                txt.setText(name);
                // The tag holds the tab's index, which the listener parses back to turn the pager
                // to the matching page.
                txt.setTag(i);
                txt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int i = Integer.parseInt(v.getTag().toString());
                        viewPager.setCurrentItem(i);
                    }
                });
                array_txt.add(txt);
                layout_room.addView(view);
            }
            tagChangeBack(0);
        }
        // Page order follows array_room_name, which matches the tab indexes, so tab i and page i
        // show the same room.
        adapter = new SenceAddDeviceAdapter(context, array_room_name, map, senceMode);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The highlight follows the left visible page while it is dragged, not only once
                // the page settles.
                tagChangeBack(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_return:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * Sets every tab to white text on a transparent background, then highlights the tab at number
     * and scrolls the strip so that this tab sits at the left edge. The offset is the sum of the
     * widths of the earlier tabs, e.g. number 2 with 360 px tabs scrolls to 720. Before layout,
     * getWidth returns 0, so the offset is 0. number must be a valid index into array_txt.
     */
    public void tagChangeBack(int number) {

        for (int i = 0; i < array_txt.size(); i++) {
            array_txt.get(i).setBackgroundColor(Color.TRANSPARENT);
            array_txt.get(i).setTextColor(Color.WHITE);
        }
        array_txt.get(number).setBackgroundResource(R.drawable.shape_round_50_white);
        array_txt.get(number).setTextColor(getResources().getColor(R.color.bg_title));

        int move_distance = 0;
        for (int i = 0; i < number; i++) {
            move_distance += array_txt.get(i).getWidth();
        }
        scrollView_h.scrollTo(move_distance, 0);


    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("添加模式设备"); // 统计页面
        MobclickAgent.onResume(context); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加模式设备");
        MobclickAgent.onPause(context);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
