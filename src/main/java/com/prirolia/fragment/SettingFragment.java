package com.prirolia.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.apconfig.AP_GuideActivity;
import com.prirolia.activities.login.Agent_AboutActivity;
import com.prirolia.activities.login.Agent_LoginActivity;
import com.prirolia.activities.login.JiaChang_LoginActivity;
import com.prirolia.activities.login.YunHai_AboutActivity;
import com.prirolia.activities.login.YunHai_LoginActivity;
import com.prirolia.activities.other.Device_ConfigActivity_v2;
import com.prirolia.activities.other.Device_ScanCodeActivity;
import com.prirolia.activities.other.HelpActivity;
import com.prirolia.activities.other.Modify_MsgActivity;
import com.prirolia.activities.other.Modify_PwdActivity;
import com.prirolia.activities.robot.Robot_ConfigActivity;
import com.prirolia.dialog.DialogWithCancel;
import com.prirolia.dialog.DialogWithCenterContralSelector;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.DialogWithOkAndCancel.UpDataListener;
import com.prirolia.global.GlobalData;
import com.prirolia.global.GlobalData.ChoosePicOrCon;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.popwindow.SelectPicPopupWindow;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.util.MyApplication;
import com.prirolia.util.SharePreferenceUtil;
import com.prirolia.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SettingFragment extends LazyFragment implements OnClickListener {

    Context context;
    View layout;
    RelativeLayout config, modifyPwd, modifyMsg, nor_problem, update, about;
    Button log_out;
    MyApplication myApplication;
    TextView tv_getVersion;
    SharePreferenceUtil sPreferenceUtil;

    boolean isPrepared;
    /**
     * 是否按照摄像头或者红外控制按钮选择
     */
    ChoosePicOrCon choosePicOrCon = ChoosePicOrCon.CONIFGF;

    /**
     * 配置摄像头选择框
     */
    SelectPicPopupWindow menuWindow;

    DialogWithCenterContralSelector dialogWithCenterContralSelector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application and preferences are fetched only once for this instance.
        if (myApplication == null) {
            myApplication = (MyApplication) getActivity().getApplication();
            sPreferenceUtil = myApplication.sPreferenceUtil;
        }
        context = getActivity();
        getCurrentVersion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept across view recreation. A reused layout is detached from its
        // old parent first, because Android will not add a view that already has a parent.
        if (layout == null) {
            layout = inflater.inflate(R.layout.fragment_setting, null);
        } else {
            ViewGroup vg = (ViewGroup) layout.getParent();
            if (vg != null) {
                vg.removeAllViews();
            }
        }
        // Marks the view as ready so that lazyLoad can run now or later, once the fragment becomes
        // visible.
        isPrepared = true;
        lazyLoad();
        return layout;
    }

    @Override
    protected void lazyLoad() {
        // findView needs both the inflated layout and visibility. It runs again on each qualifying
        // call, which rebuilds the popups and listeners.
        if (!isPrepared || !isVisible) {
            return;
        }
        findView();

    }

    void findView() {
        config = (RelativeLayout) layout.findViewById(R.id.config);
        modifyPwd = (RelativeLayout) layout.findViewById(R.id.modifyPwd);
        modifyMsg = (RelativeLayout) layout.findViewById(R.id.modifyMsg);
        nor_problem = (RelativeLayout) layout.findViewById(R.id.nor_problem);
        update = (RelativeLayout) layout.findViewById(R.id.update);
        about = (RelativeLayout) layout.findViewById(R.id.about);
        log_out = (Button) layout.findViewById(R.id.log_out);
        tv_getVersion = (TextView) layout.findViewById(R.id.tv_getVersion);
        tv_getVersion.setText(Util.getVersion(context));

        // The "Currency" path hides the About entry.
        if (GlobalData.path_name.equals("Currency")) {
            about.setVisibility(View.GONE);
        }

        dialogWithCenterContralSelector = new DialogWithCenterContralSelector(getActivity(), new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is launched and the selector stays open when the first room is null.
                // Every option passes that room's id as "roomId".
                if (GlobalData.rooms.get(0) != null) {
                    switch (v.getId()) {
                        case R.id.btn_onekey://摄像头wifi配置
                            Intent intent_wifi = new Intent(getActivity(), Device_ConfigActivity_v2.class);
                            intent_wifi.putExtra("roomId", GlobalData.rooms.get(0).getId());
                            startActivity(intent_wifi);
                            break;
                        case R.id.btn_ap://手机开热点
                            Intent intent_ap = new Intent(getActivity(), AP_GuideActivity.class);
                            intent_ap.putExtra("roomId", GlobalData.rooms.get(0).getId());
                            startActivity(intent_ap);
                            break;
                        case R.id.btn_rebot://智能中控
                            Intent intent_rebot = new Intent(getActivity(), Robot_ConfigActivity.class);
                            intent_rebot.putExtra("roomId", GlobalData.rooms.get(0).getId());
                            startActivity(intent_rebot);
                            break;
                        case R.id.btn_scan://扫码配置
                            Intent intent_scan = new Intent(getActivity(), Device_ScanCodeActivity.class);
                            intent_scan.putExtra("roomId", GlobalData.rooms.get(0).getId());
                            startActivity(intent_scan);
                            break;
                    }
                    dialogWithCenterContralSelector.dismiss();
                }
            }
        });

        menuWindow = new SelectPicPopupWindow(getActivity(), choosePicOrCon, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the selector above: this acts only when the first room is non-null
                // and then dismisses the window.
                if (GlobalData.rooms.get(0) != null) {
                    switch (v.getId()) {
                        case R.id.tv_camera://摄像头wifi配置
                            Intent intent_wifi = new Intent(getActivity(), Device_ConfigActivity_v2.class);
                            intent_wifi.putExtra("roomId", GlobalData.rooms.get(0).getId());
                            startActivity(intent_wifi);
                            break;
                        case R.id.tv_rebot://智能中控
                            Intent intent_robot = new Intent(getActivity(), Robot_ConfigActivity.class);
                            intent_robot.putExtra("roomId", GlobalData.rooms.get(0).getId());
                            startActivity(intent_robot);
                            break;
                        case R.id.tv_photo://扫码配置
                            Intent intent_scan = new Intent(getActivity(), Device_ScanCodeActivity.class);
                            intent_scan.putExtra("roomId", GlobalData.rooms.get(0).getId());
                            startActivity(intent_scan);
                            break;
                    }
                    menuWindow.dismiss();
                }
            }
        });

        setListener();
    }

    void setListener() {
        config.setOnClickListener(this);
        modifyPwd.setOnClickListener(this);
        modifyMsg.setOnClickListener(this);
        nor_problem.setOnClickListener(this);
        about.setOnClickListener(this);
        log_out.setOnClickListener(this);
        update.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.config:
                // The selector needs a real first room, since its handlers pass its id (the "add
                // room" placeholder has none). tv_getVersion serves only as an anchor that
                // provides a window token, and the popup is pinned to the bottom centre.
                if (GlobalData.rooms != null && !GlobalData.rooms.isEmpty() && GlobalData.rooms.get(0).getId() != null) {
                    dialogWithCenterContralSelector.showAtLocation(tv_getVersion, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    Util.showToast(context, context.getResources().getString(R.string.not_room_please_add));
                }
                break;

            case R.id.modifyPwd:
                Intent intent_modifyPwd = new Intent(getActivity(), Modify_PwdActivity.class);
                startActivity(intent_modifyPwd);
                break;

            case R.id.modifyMsg:
                Intent intent_modifyMsg = new Intent(getActivity(), Modify_MsgActivity.class);
                startActivity(intent_modifyMsg);
                break;

            case R.id.nor_problem:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;

            case R.id.about:
                if (GlobalData.path_name.equals("YunHai") || GlobalData.path_name.equals("YunHaiIOT")) {
                    startActivity(new Intent(getActivity(), YunHai_AboutActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), Agent_AboutActivity.class));
                }
                break;

            case R.id.update:
                // Only the "YunHai" path checks for updates; every other path, including
                // "YunHaiIOT", always reports the latest version.
                if (GlobalData.path_name.equals("YunHai")) {
                    // Offers the download only when the server version is strictly above this
                    // threshold. Until the background request finishes, version is 0 and the app
                    // is reported as current.
                    if (version > 10035) {
                        new DialogWithOkAndCancel(getActivity(), context.getResources().getString(R.string.tip),
                                context.getResources().getString(R.string.detect_the_latest_version), context.getResources().getString(R.string.str_cancel),
                                context.getResources().getString(R.string.str_ok), new UpDataListener() {

                            @Override
                            public void Callback() {
                                // Opens the download address in whatever app handles ACTION_VIEW
                                // for that URI, usually a browser.
                                Uri uri = Uri.parse(GlobalData.upload_path);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                            }
                        }).show();
                    } else {
                        new DialogWithCancel(getActivity(), context.getResources().getString(R.string.currently_is_the_latest_version));
                    }
                } else {
                    new DialogWithCancel(getActivity(), context.getResources().getString(R.string.currently_is_the_latest_version));
                }

                break;

            case R.id.log_out:
                showMDialog();
                break;

            default:
                break;
        }

    }

    void showMDialog() {
        new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip), context.getResources().getString(R.string.confirm_exit),
                context.getResources().getString(R.string.str_cancel), context.getResources().getString(R.string.str_ok), new UpDataListener() {

            @Override
            public void Callback() {
                // The login flag is cleared before resources are torn down, so an interrupted
                // logout still leaves the user logged out.
                sPreferenceUtil.setIsLogin(false);
                clearResource();
                // Only disconnected LAN sockets are dropped; connected ones stay in the map.
                // Removal goes through the iterator so the map is not modified during iteration.
                Iterator<Map.Entry<String, LanSocket>> iterator = GlobalData.tcps.entrySet().iterator();
                for (; iterator.hasNext(); ) {
                    Map.Entry<String, LanSocket> entry = iterator.next();
                    LanSocket lanSocketClient = entry.getValue();
                    if (!lanSocketClient.isConnected()) {
                        iterator.remove();
                    }
                }

                // Each path name has its own login screen, and any unlisted name falls back to the
                // agent login.
                if (GlobalData.path_name.equals("YunHai") || GlobalData.path_name.equals("YunHaiIOT")) {
                    startActivity(new Intent(getActivity(), YunHai_LoginActivity.class));
                } else if (GlobalData.path_name.equals("JiaChang")) {
                    startActivity(new Intent(getActivity(), JiaChang_LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), Agent_LoginActivity.class));
                }

                // Finishing the host activity keeps Back from returning to the logged-in screens.
                getActivity().finish();
            }
        }).show();
    }

    void clearResource() {
        // The close-socket tag is set before the socket is closed; keep this order.
        PublicCmdHelper.getInstance().setCloseSocketTag(0);
        PublicCmdHelper.getInstance().closeSocket();
        GlobalData.clearResource();
    }

    int version;

    /**
     * Starts the version request on a background thread and returns at once. The returned value is
     * whatever version held before this call (0 on first use), so the fetched result can only be
     * read from the field later.
     */
    public int getCurrentVersion() {
        new Thread(new Runnable() {

            public void run() {
                HttpURLConnection conn = null;
                InputStreamReader isr = null;
                try {
                    URL url = new URL(GlobalData.check_upgrade_path);
                    // The host is a setting; unset, it is the one in the path.
                    String host = sPreferenceUtil.getUpdateHost();
                    if (host.length() > 0) {
                        url = new URL(url.getProtocol(), host, url.getPort(), url.getFile());
                    }
                    conn = (HttpURLConnection) url.openConnection();
                    isr = new InputStreamReader(conn.getInputStream());
                    BufferedReader br = new BufferedReader(isr);
                    String line;
                    StringBuffer sb = new StringBuffer();
                    // Lines are joined without separators, which is enough for JSON parsing.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    String result = sb.toString();
                    JSONObject jsonObj = new JSONObject(result);
                    version = jsonObj.getInt("version");
                } catch (Exception e) {
                    // Any failure (network, missing or non-numeric "version", bad JSON) sets
                    // version equal to the update threshold, so the update entry reports the app
                    // as current.
                    version = 10035;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (isr != null) {
                        try {
                            isr.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
        return version;
    }
}
