/*
 * Runs a voice-control chat screen: holding img_voice records through VoicePresenter, and the
 * presenter answers through IVoiceView methods that add bubbles, send a device or run a scene. A
 * scene runs in two steps: getScene sends a CMD3C query, and its reply returns as a handler
 * message with arg1 61. dataProcessing then copies online flags from GlobalData.infos into the
 * returned devices, and sentScene sends one CMD08 control per online device. Replies appear as
 * type 0 bubbles after one second, and recognized text appears as type 1. A help page in a WebView
 * can take the chat list's place.
 */
package com.prirolia.activities.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jiachang.smart.R;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.voice.presenter.VoicePresenter;
import com.prirolia.activities.voice.view.IVoiceView;
import com.prirolia.adapter.VoiceAdapter;
import com.prirolia.bean.VoiceBean;
import com.prirolia.custom_view.HorVoiceView;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.client.CMD3C_QuerySceneModeDevices;
import com.prirolia.protocol.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class Voice_MainAcitivty extends ParActivity implements View.OnClickListener, IVoiceView {
    Context context = this;
    RecyclerView recyclerView;
    ImageView img_voice;
    HorVoiceView horvoiceview;
    VoicePresenter voicePresenter;
    VoiceAdapter adapter;
    LinearLayout layout_back;
    LinearLayout layout_help;

    WebView webView;

    /**
     * isShowHelp tracks whether the help page or the chat list is visible, and isLoadWeb makes the
     * help page load only once.
     */
    boolean isShowHelp = false;
    boolean isLoadWeb = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_main);
        // The presenter must exist before findView, because the touch listener set there calls it.
        voicePresenter = new VoicePresenter(context, this);
        findView();
        init();
        setCallbackListerner(new OnHandlerCallbackListerner() {
            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    case 61:
                        CMD3D_ServerQuerySceneModeDevicesResult cmd3D = (CMD3D_ServerQuerySceneModeDevicesResult) msg.obj;
                        // The scene's devices get current online flags first, then are executed.
                        sentScene(dataProcessing(cmd3D.getSceneDeviceList()));
                        break;
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    public void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        img_voice = (ImageView) findViewById(R.id.img_voice);
        layout_back = (LinearLayout) findViewById(R.id.layout_back);
        layout_help = (LinearLayout) findViewById(R.id.layout_help);
        horvoiceview = (HorVoiceView) findViewById(R.id.horvoiceview);
        webView = (WebView) findViewById(R.id.webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.requestFocus();
        WebSettings setting = webView.getSettings();
        setting.setLoadWithOverviewMode(true);
        setting.setDisplayZoomControls(false);
        // JavaScript is enabled for the bundled help page that onClick loads from the app assets.
        setting.setJavaScriptEnabled(true);

        horvoiceview.setText("--");
        // The adapter starts empty, and AddItem appends to the adapter's own list.
        adapter = new VoiceAdapter(context, new ArrayList<VoiceBean>());
        recyclerView.setAdapter(adapter);
        //语音
        img_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press shows layout_back and starts recording, and a release hides it and stops
                // recording. Returning true consumes the press, so the release also reaches this
                // listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        img_voice.setSelected(true);
                        showBackView();
                        voicePresenter.setVoiceStart();
                        break;
                    case MotionEvent.ACTION_UP:
                        hideBackView();
                        img_voice.setSelected(false);
                        voicePresenter.setVoiceStop();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 初始化数据
     */
    public void init() {
        voicePresenter.initSharePreference(sPreferenceUtil);
        voicePresenter.init();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.img_set:
                //设置
                Intent intent_set = new Intent(context, Voice_SettingActivity.class);
                startActivity(intent_set);
                break;
            case R.id.img_help:
                // A second tap returns to the chat list and leaves the loaded page in place for
                // later.
                if (isShowHelp) {
                    isShowHelp = false;
                    layout_help.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    return;
                }
                isShowHelp = true;
                recyclerView.setVisibility(View.GONE);
                layout_help.setVisibility(View.VISIBLE);
                if (!isLoadWeb) {
                    isLoadWeb = true;
                    webView.loadUrl("file:///android_asset/voice_help.html");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reruns presenter init; other results leave its state as it was.
        if (resultCode == RESULT_OK) {
            voicePresenter.init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        voicePresenter.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // After the default back handling and finish, the screen closes with no enter animation
        // and a downward slide.
        super.onBackPressed();
        Voice_MainAcitivty.this.finish();
        overridePendingTransition(0, R.anim.anim_translate_down);
    }

    @Override
    public void getScene(SceneMode sceneMode) {
        // Without a connection only a toast is shown; no reply follows, so no success bubble
        // appears.
        if (PublicCmdHelper.getInstance().isConnected()) {
            PublicCmdHelper.getInstance().sendCmd(new CMD3C_QuerySceneModeDevices(sceneMode.getId()));
        } else {
            Util.showToast(context, context.getResources().getString(R.string.er0));
        }
    }

    @Override
    public void sentScene(List<SceneDeviceInfo> list) {
        // Devices are skipped while the connection is down or when they are offline. sendSuccess
        // is still posted once after the loop, whether or not anything was sent.
        for (int i = 0; i < list.size(); i++) {
            if (PublicCmdHelper.getInstance().isConnected()) {
                if (list.get(i).getCtrlinfo().isOnline()) {
                    //执行场景
                    CMD08_ControlDevice cmd08;
                    // Type 35 devices need devdata of at least 62 characters. Characters 8 to 11
                    // are converted to binary, and their first bit picks devdata "81" or "80"
                    // before sending. Shorter data sends nothing for that device.
                    if (list.get(i).getCtrlinfo().getType() == 35) {
                        TranDevice device = (TranDevice) list.get(i).getCtrlinfo();
                        if (device.getDevdata() != null && !(device.getDevdata() != null && device.getDevdata().length() < 62)) {
                            String msg_state = Tool_TypeTranslated.hexString2binaryString(device.getDevdata().substring(8, 12));
                            if (msg_state.substring(0, 1).equals("1"))
                                device.setDevdata("81");
                            else
                                device.setDevdata("80");
                            cmd08 = new CMD08_ControlDevice(device);
                        } else
                            cmd08 = null;
                    } else
                        cmd08 = new CMD08_ControlDevice(list.get(i).getCtrlinfo());
                    if (cmd08 != null)
                        PublicCmdHelper.getInstance().sendCmd(cmd08);
                }

            }
        }
        sendSuccess();
    }

    @Override
    public void sentCmd(String key, String typeStr, Device device, SceneMode scene) {
        //添加消息结果
        VoiceBean bean = new VoiceBean();
        bean.setType(1);
        bean.setData(key);
        AddItem(bean);
        //发送命令或者执行场景
        if (typeStr.equals("Device")) {
            send(device);
            sendSuccess();
        } else if (typeStr.equals("Scene")) {
            getScene(scene);
        } else {
            sendErrer();
        }
    }


    @Override
    public void setHelp() {
    }

    @Override
    public void setVoiceValue(final int value) {
        // The level is scaled by 20 before it is added, so 3 becomes 60. The work runs on a new
        // thread that sleeps 100 ms afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                horvoiceview.addElement(value * 20);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public void setWelcome() {
        // Posted to the main looper with a 1000 ms delay, as sendSuccess and sendErrer are, so
        // each reply bubble appears one second later.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                VoiceBean bean = new VoiceBean();
                bean.setType(0);
                bean.setData("您好！有什么可以帮助你的");
                AddItem(bean);
            }
        }, 1000);

    }

    @Override
    public void showBackView() {
        layout_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackView() {
        layout_back.setVisibility(View.GONE);
    }

    @Override
    public void AddItem(VoiceBean bean) {
        // Appends the bubble, notifies only the new last position, and scrolls to it so the newest
        // bubble stays visible.
        adapter.getDatas().add(bean);
        adapter.notifyItemInserted(adapter.getDatas().size() - 1);
        recyclerView.scrollToPosition(adapter.getDatas().size() - 1);
    }

    @Override
    public void sendSuccess() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                VoiceBean bean = new VoiceBean();
                bean.setType(0);
                bean.setData("执行成功");
                AddItem(bean);
            }
        }, 1000);

    }

    @Override
    public void sendErrer() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                VoiceBean bean = new VoiceBean();
                bean.setType(0);
                bean.setData("不知道你说什么");
                AddItem(bean);
            }
        }, 1000);

    }


    /**
     * 处理云端回来的数据
     */
    public List<SceneDeviceInfo> dataProcessing(List<SceneDeviceInfo> device_list) {
        // Each global device is matched by id against every scene entry and its online flag is
        // copied; entries with no match keep their own flag. The passed list is changed in place
        // and returned.
        List<Device> array_device = GlobalData.infos;
        for (Device d : array_device) {
            for (int j = 0; j < device_list.size(); j++) {
                if (d.getId().equals(device_list.get(j).getCtrlinfo().getId()))
                    device_list.get(j).getCtrlinfo().setOnline(d.isOnline());
            }
        }
        return device_list;
    }


}
