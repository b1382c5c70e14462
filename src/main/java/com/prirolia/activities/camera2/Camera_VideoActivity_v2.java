/*
 * Shows a camera's live video on a GL surface and turns taps, drags and toggles into calls on a
 * CameraVideoPresenter, which reports back through the ICameraVideoView methods implemented here.
 * Most controls come in pairs, a portrait widget and a landscape one with an _h suffix; setters
 * write both so the two agree after rotation. Start-up runs in a fixed order: read the device id,
 * register with EventBus, build the presenter, bind views, then drive the presenter. The stream
 * controls only react once hideProgress attaches their listeners. A rotation resizes the video
 * frame at once and swaps the visible control sets through mHandler, and network speed arrives as
 * an EventBus event.
 */
package com.prirolia.activities.camera2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.camera2.presenter.CameraVideoPresenter;
import com.prirolia.activities.camera2.view.ICameraVideoView;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.camera_config.MyRender;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.dialog.DialogWithCancel;
import com.prirolia.event.NetWordSpeedEvent;
import com.prirolia.util.AudioRecordButton2;
import com.prirolia.util.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Implements both click and touch listeners: onClick serves every button id, and onTouch is
 * attached only to the video surface.
 */
public class Camera_VideoActivity_v2 extends Activity implements View.OnClickListener, View.OnTouchListener, ICameraVideoView {

    TextView txt_speed, txt_speed_h, txt_progress, txt_provides,tv_name;
    ImageView img_video, img_switch, img_monitor, img_take, img_places, img_video_h, img_monitor_h, img_take_h, img_places_h;
    LinearLayout layout_operation, layout_function, layout_function_top_h, layout_function_bottom_h, layout_buttom, progressLayout;
    RelativeLayout layout_title, layout_placeholder;
    FrameLayout framelayout, layout_tip_direction;
    GLSurfaceView surfaceview;
    /**
     * Assigned while the object is constructed, before onCreate runs; it is used for resources and
     * as the parent of the recording dialog.
     */
    Context context = this;
    String device_id;
    CameraVideoPresenter cameraVideoPresenter;
    /**
     * isPortrait starts true to match the portrait sizing done in findView; setLayoutSwitch uses
     * isPortrait and isLadscape to skip a resize already applied, and isVERTICAL and isHORIZONAL
     * remember both flip axes so either switch can send them together.
     */
    boolean isPortrait = true, isLadscape = false, isShowContrast = false, isShowBrightness = false, isVERTICAL = false, isHORIZONAL = false;
    /**
     * Each switch has a landscape twin (_h) wired to the same presenter call, so toggling either
     * one has the same effect.
     */
    WiperSwitch wiperSwitch_ir, wiperSwitch_vertical, wiperSwitch_horizontal, wiperSwitch_ir_h, wiperSwitch_vertical_h, wiperSwitch_horizontal_h;
    SeekBar SeekBar_brightness, SeekBar_brightness_h, SeekBar_contrast, SeekBar_contrast_h;
    AudioRecordButton2 btn_AudioRecord,btn_AudioRecord_h;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_video_v2);
        // May be null if the starting intent has no "device_id" extra; it is returned by
        // getDeviceID and passed on to Device_MsgActivity.
        device_id = getIntent().getStringExtra("device_id");
        // Registration makes updateNetWordSpeed receive speed events; it is matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        cameraVideoPresenter = new CameraVideoPresenter(this, this);//初始化业务处理器和回调
        // Must run before initData, because init is handed the surface view found here and
        // presenter callbacks write into these widgets.
        findView();
        initData();
    }


    public void findView() {
        tv_name=(TextView)findViewById(R.id.tv_name);
        txt_progress = (TextView) findViewById(R.id.txt_progress);
        txt_speed = (TextView) findViewById(R.id.txt_speed);
        txt_speed_h = (TextView) findViewById(R.id.txt_speed_h);
        txt_provides = (TextView) findViewById(R.id.txt_provides);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_placeholder = (RelativeLayout) findViewById(R.id.layout_placeholder);
        framelayout = (FrameLayout) findViewById(R.id.framelayout);
        layout_tip_direction = (FrameLayout) findViewById(R.id.layout_tip_direction);
        surfaceview = (GLSurfaceView) findViewById(R.id.surfaceview);
        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        layout_operation = (LinearLayout) findViewById(R.id.layout_operation);
        layout_function = (LinearLayout) findViewById(R.id.layout_function);
        layout_function_top_h = (LinearLayout) findViewById(R.id.layout_function_top_h);
        layout_function_bottom_h = (LinearLayout) findViewById(R.id.layout_function_bottom_h);
        layout_buttom = (LinearLayout) findViewById(R.id.layout_buttom);
        btn_AudioRecord = (AudioRecordButton2) findViewById(R.id.btn_audioRecord);
        btn_AudioRecord_h = (AudioRecordButton2) findViewById(R.id.btn_audioRecord_h);
        img_monitor = (ImageView) findViewById(R.id.img_monitor);
        img_monitor_h = (ImageView) findViewById(R.id.img_monitor_h);
        img_take = (ImageView) findViewById(R.id.img_take);
        img_take_h = (ImageView) findViewById(R.id.img_take_h);
        img_video = (ImageView) findViewById(R.id.img_video);
        img_video_h = (ImageView) findViewById(R.id.img_video_h);
        img_places = (ImageView) findViewById(R.id.img_places);
        img_places_h = (ImageView) findViewById(R.id.img_places_h);
        wiperSwitch_ir = (WiperSwitch) findViewById(R.id.wiperSwitch_ir);
        wiperSwitch_ir_h = (WiperSwitch) findViewById(R.id.wiperSwitch_ir_h);
        wiperSwitch_vertical = (WiperSwitch) findViewById(R.id.wiperSwitch_vertical);
        wiperSwitch_vertical_h = (WiperSwitch) findViewById(R.id.wiperSwitch_vertical_h);
        wiperSwitch_horizontal = (WiperSwitch) findViewById(R.id.wiperSwitch_horizontal);
        wiperSwitch_horizontal_h = (WiperSwitch) findViewById(R.id.wiperSwitch_horizontal_h);
        SeekBar_contrast = (SeekBar) findViewById(R.id.verticalSeekBar_contrast);
        SeekBar_contrast_h = (SeekBar) findViewById(R.id.verticalSeekBar_contrast_h);
        SeekBar_brightness = (SeekBar) findViewById(R.id.verticalSeekBar_brightness);
        SeekBar_brightness_h = (SeekBar) findViewById(R.id.verticalSeekBar_brightness_h);
        img_switch = (ImageView) findViewById(R.id.img_switch);
        // Only the portrait brightness bar gets this drawable; the other three bars keep the one
        // from the layout.
        SeekBar_brightness.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_holo_light));
        ViewGroup.LayoutParams layoutParams = framelayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer division runs before the multiply, so the frame is 5/16 of the screen height
        // rounded down, e.g. 1920 / 16 = 120, times 5 = 600 px; 1000 gives 62 * 5 = 310.
        layoutParams.height = Utils.getScreenHeight(this) / 16 * 5;
        framelayout.setLayoutParams(layoutParams);
    }

    public void initData() {
        // The presenter is set up in this order, and init comes last with the GL surface view from
        // findView.
        cameraVideoPresenter.getCameraDevice();
        cameraVideoPresenter.getDiD();
        cameraVideoPresenter.statrConfig();
        cameraVideoPresenter.init(this, surfaceview);

    }

    @Override
    public void onClick(View v) {
        // Portrait and landscape (_h) ids share a case, so both sets of buttons behave the same.
        switch (v.getId()) {
            case R.id.img_return://返回
                finish();
                break;
            case R.id.tv_right:
                Intent intent3 = new Intent(this, Device_MsgActivity.class);
                intent3.putExtra("device_id", device_id);
                startActivity(intent3);
                break;
            case R.id.img_contrast:
            case R.id.img_contrast_h://调整对比度界面
                // Contrast and brightness panels exclude each other: tapping an open panel's
                // button closes both, and opening one closes the other first.
                if (isShowContrast) {
                    isShowContrast = false;
                    hideBrightness();
                    hideContrast();
                } else {
                    isShowContrast = true;
                    if (isShowBrightness) {
                        isShowBrightness = false;
                        hideBrightness();
                    }
                    showContrast();
                }
                break;
            case R.id.img_brightness:
            case R.id.img_brightness_h://调整亮度
                if (isShowBrightness) {
                    isShowBrightness = false;
                    hideBrightness();
                    hideContrast();
                } else {
                    isShowBrightness = true;
                    if (isShowContrast) {
                        isShowContrast = false;
                        hideContrast();
                    }
                    // Both bars are set to 40, then showBrightness overwrites only the bar for the
                    // current orientation with the presenter's stored value. With 70 stored in
                    // portrait, the portrait bar shows 70 and the landscape bar keeps 40.
                    setBrightness(40);
                    showBrightness();
                }
                break;
            case R.id.img_switch:
                // Loading is switched off, landscape is requested and loading is switched on
                // again, but setSwitch only applies the rotation 200 ms later, so loading resumes
                // before the screen has turned.
                cameraVideoPresenter.setLoading(false);
                setSwitch(2);
                cameraVideoPresenter.setLoading(true);
                break;
            case R.id.img_return_h:
                // The landscape return button requests portrait, with the same loading toggle
                // around it as img_switch.
                cameraVideoPresenter.setLoading(false);
                setSwitch(1);
                cameraVideoPresenter.setLoading(true);
                break;
            case R.id.txt_provides://选择分辨率
                // Resolution and preset popups go into layout_placeholder; onKeyDown empties that
                // container to close them on Back.
                cameraVideoPresenter.setResolutionWindow(layout_placeholder);
                break;
            case R.id.img_take_h:
            case R.id.img_take://抓拍
                cameraVideoPresenter.setTakepic(true);
                break;
            case R.id.img_video_h:
            case R.id.img_video://录像
                cameraVideoPresenter.setTakeVideo();
                break;
            case R.id.img_monitor_h:
            case R.id.img_monitor://监听
                cameraVideoPresenter.setTakeAudio();
                break;
            case R.id.img_places_h:
            case R.id.img_places:
                cameraVideoPresenter.setPresetBitWindow(layout_placeholder);
                break;
            case R.id.img_setting:
                Intent intent = new Intent(this, Camera_SettingActivity_v2.class);
                // Settings and history get the presenter's DID string as "uid", not the device_id
                // this activity was started with.
                intent.putExtra("uid", cameraVideoPresenter.getStrDID());
                startActivity(intent);
                break;
            case R.id.img_history:
                Intent intent1 = new Intent(this, Camera_HistoryActivity.class);
                intent1.putExtra("uid", cameraVideoPresenter.getStrDID());
                // History also receives the name shown in the title bar.
                intent1.putExtra("deviceName",tv_name.getText().toString());
                startActivity(intent1);
                break;
            default:
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Loading goes on when the activity comes to the foreground and off in onPause, so it runs
        // only while the screen is in front.
        cameraVideoPresenter.setLoading(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraVideoPresenter.setLoading(false);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no speed event reaches the activity during teardown; the presenter
        // is released before super.onDestroy.
        EventBus.getDefault().unregister(this);
        cameraVideoPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getDeviceID() {
        return this.device_id;
    }

    @Override
    public void hideProgress() {

        // Turns the stream controls on: it hides the progress layout, shows the function bar,
        // enables the IR switches and talk buttons, and attaches every listener the controls need.
        // Before this runs, taps on these controls, touches on the surface and seek bar and switch
        // changes are not handled here.
        progressLayout.setVisibility(View.GONE);
        layout_function.setVisibility(View.VISIBLE);
        wiperSwitch_ir.setClickable(true);
        wiperSwitch_ir.setEnabled(true);
        wiperSwitch_ir_h.setClickable(true);
        wiperSwitch_ir_h.setEnabled(true);
        btn_AudioRecord.setClickable(true);
        btn_AudioRecord_h.setEnabled(true);
        btn_AudioRecord.setEnabled(true);
        btn_AudioRecord_h.setClickable(true);
        // Both talk buttons are given the popup container to use.
        btn_AudioRecord.setLayout(layout_placeholder);
        btn_AudioRecord_h.setLayout(layout_placeholder);
        img_monitor.setOnClickListener(this);
        img_monitor_h.setOnClickListener(this);
        img_take.setOnClickListener(this);
        img_take_h.setOnClickListener(this);
        img_video_h.setOnClickListener(this);
        img_video.setOnClickListener(this);
        img_places.setOnClickListener(this);
        img_places_h.setOnClickListener(this);
        txt_provides.setOnClickListener(this);
        // Surface touches go to onTouch, which feeds the presenter's pan and pinch handling.
        surfaceview.setOnTouchListener(this);
        surfaceview.setLongClickable(true);
        txt_provides.setVisibility(View.VISIBLE);
        img_switch.setVisibility(View.VISIBLE);
        // Both talk buttons pass their on/off state straight to setTakeIntercom.
        btn_AudioRecord.setCallBackListener(new AudioRecordButton2.CallBackListener() {
            @Override
            public void CallBack(boolean isRecord) {
                cameraVideoPresenter.setTakeIntercom(isRecord);
            }
        });
        btn_AudioRecord_h.setCallBackListener(new AudioRecordButton2.CallBackListener() {
            @Override
            public void CallBack(boolean isRecord) {
                cameraVideoPresenter.setTakeIntercom(isRecord);
            }
        });
        // A value is sent only in onStopTrackingTouch, so one drag sends one value. setProgress
        // from setContrast or setBrightness does not fire onStopTrackingTouch, so values the
        // presenter pushes in are not sent back to it.
        SeekBar_contrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                cameraVideoPresenter.setProgressContrastValue(seekBar.getProgress());
            }
        });
        SeekBar_contrast_h.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                cameraVideoPresenter.setProgressContrastValue(seekBar.getProgress());
            }
        });
        SeekBar_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                cameraVideoPresenter.setProgressBrightnessValue(seekBar.getProgress());
            }
        });
        SeekBar_brightness_h.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                cameraVideoPresenter.setProgressBrightnessValue(seekBar.getProgress());
            }
        });
        // Either IR switch passes its new state to the presenter's setIR.
        wiperSwitch_ir.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                cameraVideoPresenter.setIR(CheckState);
            }
        });
        wiperSwitch_ir_h.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                cameraVideoPresenter.setIR(CheckState);
            }
        });
        // The flip state is stored first so both axes go out together; turning vertical on while
        // horizontal is already on sends setFlip(true, true).
        wiperSwitch_vertical.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                isVERTICAL = CheckState;
                cameraVideoPresenter.setFlip(isVERTICAL, isHORIZONAL);
            }
        });
        wiperSwitch_horizontal.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                isHORIZONAL = CheckState;
                cameraVideoPresenter.setFlip(isVERTICAL, isHORIZONAL);
            }
        });
        wiperSwitch_vertical_h.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                isVERTICAL = CheckState;
                cameraVideoPresenter.setFlip(isVERTICAL, isHORIZONAL);
            }
        });
        wiperSwitch_horizontal_h.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                isHORIZONAL = CheckState;
                cameraVideoPresenter.setFlip(isVERTICAL, isHORIZONAL);
            }
        });
    }

    @Override
    public void setTitle(String deviceName) {
        tv_name.setText(deviceName);
    }

    @Override
    public void setRenderer(MyRender render) {
        surfaceview.setRenderer(render);
    }

    @Override
    public void setLayoutSwitch(int orientation) {
        // The value 1 means portrait and 2 means landscape; any other value changes nothing, and
        // the flags stop an orientation that is already set from being applied twice.
        int h = Utils.getScreenHeight(this);
        int w = Utils.getScreenWidth(this);
        if (orientation == 1) {
            if (!isPortrait) {
                isPortrait = true;
                isLadscape = false;
                ViewGroup.LayoutParams layoutParams = framelayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The larger screen side is used because the screen may still report landscape
                // sizes during rotation; with w = 1920 and h = 1080 the frame gets 1920 / 16 * 5 =
                // 600 px.
                layoutParams.height = (h > w ? h : w) / 16 * 5;
                framelayout.setLayoutParams(layoutParams);
            }
        } else if (orientation == 2) {
            if (!isLadscape) {
                isPortrait = false;
                isLadscape = true;
                ViewGroup.LayoutParams layoutParams = framelayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // In landscape the video frame fills the screen.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                framelayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void setSwitch(int orientation) {
        // The requested orientation is applied 200 ms later on the main looper, with a fresh
        // Handler for each call; values other than 1 and 2 do nothing.
        if (orientation == 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }, 200);
        } else if (orientation == 2) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }, 200);
        }
    }

    @Override
    public void setContrast(int contrast) {
        // Writes both bars so the panel shows the same value whichever orientation opens it.
        SeekBar_contrast.setProgress(contrast);
        SeekBar_contrast_h.setProgress(contrast);
    }

    @Override
    public void setBrightness(int brightness) {
        SeekBar_brightness.setProgress(brightness);
        SeekBar_brightness_h.setProgress(brightness);
    }

    @Override
    public void setIR(boolean isIR) {
        // Both IR switches take the state so they match after rotation.
        if (isIR) {
            wiperSwitch_ir.setChecked(true);
            wiperSwitch_ir_h.setChecked(true);
        } else {
            wiperSwitch_ir.setChecked(false);
            wiperSwitch_ir_h.setChecked(false);
        }
    }

    @Override
    public void setVerticalMirror(boolean verticalMirror) {
        // Also updates isVERTICAL, so a later change on the horizontal switch sends the correct
        // vertical value in setFlip.
        if (verticalMirror) {
            isVERTICAL = true;
            wiperSwitch_vertical.setChecked(true);
            wiperSwitch_vertical_h.setChecked(true);
        } else {
            isVERTICAL = false;
            wiperSwitch_vertical.setChecked(false);
            wiperSwitch_vertical_h.setChecked(false);
        }
    }

    @Override
    public void setHorizontalMirror(boolean horizontalMirror) {
        // Keeps isHORIZONAL in step with the switches, as setVerticalMirror does for the vertical
        // axis.
        if (horizontalMirror) {
            isHORIZONAL = true;
            wiperSwitch_horizontal.setChecked(true);
            wiperSwitch_horizontal_h.setChecked(true);
        } else {
            isHORIZONAL = false;
            wiperSwitch_horizontal.setChecked(false);
            wiperSwitch_horizontal_h.setChecked(false);
        }
    }

    @Override
    public void startRecordVideo() {
        // Both record icons show the pressed image while recording; stopRecordVideo restores the
        // selectors, and the landscape one uses its own selector_img_video2.
        img_video.setImageResource(R.drawable.ic_video_press);
        img_video_h.setImageResource(R.drawable.ic_video_press);
    }

    @Override
    public void stopRecordVideo() {
        img_video.setImageResource(R.drawable.selector_img_video);
        img_video_h.setImageResource(R.drawable.selector_img_video2);
    }

    @Override
    public void startPlayAudio() {
        // The monitor icons follow the same pressed and selector pattern as the record icons.
        img_monitor.setImageResource(R.drawable.ic_monitor_press);
        img_monitor_h.setImageResource(R.drawable.ic_monitor_press);
    }

    @Override
    public void stopPlayAudio() {
        img_monitor.setImageResource(R.drawable.selector_img_monitor);
        img_monitor_h.setImageResource(R.drawable.selector_img_monitor2);
    }

    @Override
    public void showContrast() {
        // Only the bar for the current orientation is shown, loaded with the contrast in the
        // presenter's configure bean; hideContrast hides both.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            SeekBar_contrast.setVisibility(View.VISIBLE);
            SeekBar_contrast.setProgress(cameraVideoPresenter.getUpdateCameraConfigureBean().getInt_contrast());
        } else {
            SeekBar_contrast_h.setVisibility(View.VISIBLE);
            SeekBar_contrast_h.setProgress(cameraVideoPresenter.getUpdateCameraConfigureBean().getInt_contrast());
        }
    }

    @Override
    public void hideContrast() {
        SeekBar_contrast.setVisibility(View.GONE);
        SeekBar_contrast_h.setVisibility(View.GONE);
    }

    @Override
    public void showSpeed() {
        // Only the portrait speed label is handled here: shown in portrait, hidden otherwise;
        // txt_speed_h is left as it is.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            txt_speed.setVisibility(View.VISIBLE);
        } else {
            txt_speed.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBrightness() {
        // Like showContrast, this shows one bar for the current orientation, filled from the
        // presenter's stored brightness.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            SeekBar_brightness.setVisibility(View.VISIBLE);
            SeekBar_brightness.setProgress(cameraVideoPresenter.getUpdateCameraConfigureBean().getInt_brightness());
        } else {
            SeekBar_brightness_h.setVisibility(View.VISIBLE);
            SeekBar_brightness_h.setProgress(cameraVideoPresenter.getUpdateCameraConfigureBean().getInt_brightness());
        }
    }

    @Override
    public void hideBrightness() {
        SeekBar_brightness.setVisibility(View.GONE);
        SeekBar_brightness_h.setVisibility(View.GONE);
    }

    @Override
    public void showPresetBitWindow() {
        // Only swaps the preset icons to their pressed image; the popup itself is placed by
        // setPresetBitWindow.
        img_places.setImageResource(R.drawable.ic_places_press);
        img_places_h.setImageResource(R.drawable.ic_places_press);
    }

    @Override
    public void hidePresetBitWindow() {
        img_places.setImageResource(R.drawable.selector_img_places);
        img_places_h.setImageResource(R.drawable.selector_img_places2);
    }

    @Override
    public void setVideoRecordData(int type, byte[] data, int width, int height, int time) {
        // Frames are passed to the recorder set through setVideoRecord and dropped while none is
        // set.
        if (videoRecorder != null)
            videoRecorder.VideoRecordData(type, data, width, height, time);
    }

    @Override
    public void showControlTask() {
        // Shows the direction hint overlay; setControlTask writes the text inside it.
        layout_tip_direction.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideControlTask() {
        layout_tip_direction.setVisibility(View.GONE);
    }

    @Override
    public void setControlTask(String progress) {
        txt_progress.setText(progress);
    }

    @Override
    public void setSpeed(String netSpeed) {
        // Both speed labels are updated, whichever one is visible.
        txt_speed.setText(netSpeed);
        txt_speed_h.setText(netSpeed);
    }

    @Override
    public void setProvides(String type) {
        // Shows the chosen resolution name on the text that opens the resolution popup.
        txt_provides.setText(type);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first event seen while the presenter's down flag is clear stores its coordinates as
        // the gesture's start point and sets the flag.
        if (!cameraVideoPresenter.isDown()) {
            cameraVideoPresenter.setX1(event.getX());
            cameraVideoPresenter.setY1(event.getY());
            cameraVideoPresenter.setDown(true);
        }
        // Masking drops the pointer index bits, so a second finger arrives as ACTION_POINTER_DOWN.
        // ACTION_CANCEL, ACTION_POINTER_UP and other actions fall through to default and reach
        // only the gesture detector.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                //单指操作
                cameraVideoPresenter.setControlDeviceTask_ACTION_DOWN(event.getX(), event.getY());
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                //双指同时按下的时候 处理多点触屏
                cameraVideoPresenter.setControlDeviceTask_ACTION_POINTER_DOWN(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                cameraVideoPresenter.setControlDeviceTask_ACTION_MOVE(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                cameraVideoPresenter.setControlDeviceTask_ACTION_UP();
                break;
            }
            default: {
                break;
            }
        }
        // The return value comes from the presenter's gesture detector, so that detector decides
        // whether the surface consumes the touch.
        return cameraVideoPresenter.getGt().onTouchEvent(event);
    }

    /**
     * 监听back键，及处理页面屏幕切换
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows an order: first close an open popup, then leave landscape, then, in
        // portrait, ask through a dialog while recording or else finish. Each of these returns
        // false without calling super, so the system's Back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (layout_placeholder.getChildCount() > 0) {
                layout_placeholder.removeAllViews();
                return false;
            }
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setSwitch(1);
                return false;
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (cameraVideoPresenter.isTakeVideo()) {
                    new DialogWithCancel(context);
                    return false;
                } else {
                    finish();
                    return false;
                }
            }
        }
        // Other keys, and Back when the orientation is neither portrait nor landscape, go to the
        // default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created during construction on the main thread, so messages are handled there. Message 1
     * builds the portrait layout and 2 the landscape one, with the status bar shown or hidden to
     * match.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Utils.setShowStatusBar(Camera_VideoActivity_v2.this);
                    txt_speed.setVisibility(View.VISIBLE);
                    txt_speed_h.setVisibility(View.GONE);
                    txt_provides.setVisibility(View.GONE);
                    img_switch.setVisibility(View.VISIBLE);
                    layout_title.setVisibility(View.VISIBLE);
                    layout_operation.setVisibility(View.VISIBLE);
                    layout_buttom.setVisibility(View.VISIBLE);
                    layout_function.setVisibility(View.VISIBLE);
                    layout_function_top_h.setVisibility(View.GONE);
                    layout_function_bottom_h.setVisibility(View.GONE);
                    break;
                case 2:
                    Utils.setHideStatusBar(Camera_VideoActivity_v2.this);
                    txt_speed.setVisibility(View.GONE);
                    txt_speed_h.setVisibility(View.VISIBLE);
                    txt_provides.setVisibility(View.VISIBLE);
                    img_switch.setVisibility(View.GONE);
                    layout_title.setVisibility(View.GONE);
                    layout_operation.setVisibility(View.GONE);
                    layout_buttom.setVisibility(View.GONE);
                    layout_function.setVisibility(View.GONE);
                    layout_function_top_h.setVisibility(View.VISIBLE);
                    layout_function_bottom_h.setVisibility(View.VISIBLE);
                    break;
            }
            // Runs for every message, including unknown what values: both panels close and the
            // presenter is told to refresh the camera parameters.
            isShowContrast = false;//关闭所有显示
            isShowBrightness = false;//关闭所有显示
            hideBrightness();
            hideContrast();
            cameraVideoPresenter.setCameraParamNotify();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout swap is queued on mHandler while setLayoutSwitch resizes the frame now, so
        // the resize lands before the control sets change.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 横竖屏切换时变换显示的图片 相当于从新加 载界面
            mHandler.sendEmptyMessage(1);
            setLayoutSwitch(1);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mHandler.sendEmptyMessage(2);
            setLayoutSwitch(2);
        }
    }

    //设置录像回调
    public void setVideoRecord(VideoRecorder videoRecorder) {
        // One recorder at a time: a new one replaces the old, and passing null stops delivery.
        this.videoRecorder = videoRecorder;
    }

    public VideoRecorder videoRecorder;

    /**
     * Receives each frame forwarded by setVideoRecordData, with its type code, bytes, size and
     * time.
     */
    public interface VideoRecorder {
        public void VideoRecordData(int code, byte[] data, int width, int height, int time);
    }


    /**
     * MainThread mode delivers the event on the UI thread, which the label updates in setSpeed
     * need.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateNetWordSpeed(final NetWordSpeedEvent msg) {
        setSpeed(msg.getStr_msg());
    }
}
