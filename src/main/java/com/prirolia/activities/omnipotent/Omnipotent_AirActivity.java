/*
 * Shows and controls an air conditioner reached through a universal remote. It finds the device
 * record whose id came in the intent and parses the hex status text stored on that record into
 * mode, fan speed, swing and temperature fields, then redraws the panel from them. Button presses
 * change state held in OmnipotentAirUtil, which is kept in step with each parsed status. The
 * command text is prefixed with the remote's id, type, code sign and code version and sent through
 * the device. Parsing reruns on resume, on callbacks whose arg1 is 9, and on each LAN control
 * result or status change.
 */
package com.prirolia.activities.omnipotent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.omnipotent.util.OmnipotentAirUtil;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.SquaredHImageView;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

/**
 * 万能遥控器 空调界面
 */
public class Omnipotent_AirActivity extends ParActivity implements View.OnClickListener {
    Context context = this;
    /**
     * Created on the UI thread; message 1, sent at the end of stateData's parsing, runs refreshView
     * there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshView();
                    break;
            }
        }
    };
    LinearLayout layout_show;// 面板展示区域
    LinearLayout layout_root3;
    ImageView img_mode;// 模式
    TextView txt_temp;// 温度
    TextView txt_title;// 标题
    SquaredHImageView img_swept;// 左右扫风
    SquaredHImageView img_swing;// 上下扫风
    SquaredHImageView img_speed;// 风速

    /**
     * Id from the intent; initData matches it against GlobalData entries to find the device.
     */
    String device_id;
    /**
     * Remote descriptor from the intent; screenData overwrites its fields from the matching status
     * record, and sendData reads them to frame each command.
     */
    OmnipotentDean omnipotentDean;
    /**
     * Created in onCreate before the first parse in onResume; stateData copies every parsed field
     * into it, and the buttons build their commands from it.
     */
    OmnipotentAirUtil omnipotentAirUtil;
    int version = 0;// 版本号
    int int_mode = 0;// 模式
    int int_tmp = 0;// 温度
    int int_speed = 0;// 风速
    int int_up_down_wind = 0;// 上下扫风
    int int_left_right_wind = 0;// 左右扫风
    /**
     * Derived from the parsed mode (7 means off, any other mode on); the power button also flips
     * it locally.
     */
    boolean isOpen = false;
    boolean isWind_Left_Right = false;// 左右扫风
    boolean isWind_Up_Dwon = false;// 上下扫风

    /**
     * Record matched in GlobalData; while it is null, screenData and sendData do nothing. It is
     * cast to TranDevice whenever it is read or written.
     */
    Device device;
    
    /**
     * 获取设备数据
     */
    private void initData() {
        // Any exception in the lookup is printed and swallowed, leaving device as it was.
        try{
            if (device_id != null) {
                // Holds the shared list's monitor while scanning, so other code synchronizing on
                // the same list can't change it mid-loop; with no match, device keeps its previous
                // value.
                synchronized (GlobalData.getInfos()) {
                    for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                        if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
                            device = GlobalData.getInfos().get(i);
                            break;
                        }
                    }
                }
            } else {
                Util.showToast(context, context.getResources().getString(R.string.er113));
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("万能遥控器-空调");
		MobclickAgent.onResume(context);
        // Reloads the device and reparses its status on every return to the foreground, for
        // example after the screen started by btn_pair closes.
        initData();
        screenData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("万能遥控器-空调"); 
		MobclickAgent.onPause(context);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omnipotent_air);
        device_id = getIntent().getStringExtra("device_id");
        omnipotentDean = (OmnipotentDean) getIntent().getSerializableExtra("omnipotentDean");
        findView();
        // Messages with arg1 9 trigger the same reload and reparse as onResume; other arg1 values
        // are ignored.
        setCallbackListerner(new OnHandlerCallbackListerner() {
            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    case 9:
                        initData();
                        screenData();
                        break;
                }
            }
        });
        omnipotentAirUtil = new OmnipotentAirUtil();
    }

    /**
     * 控件绑定
     */
    public void findView() {
        this.layout_show = (LinearLayout) findViewById(R.id.layout_show);
        this.layout_root3 = (LinearLayout) findViewById(R.id.layout_root3);
        this.img_mode = (ImageView) findViewById(R.id.img_mode);
        this.txt_temp = (TextView) findViewById(R.id.txt_temp);
        this.txt_title = (TextView) findViewById(R.id.txt_title);
        this.img_swept = (SquaredHImageView) findViewById(R.id.img_swept);
        this.img_swing = (SquaredHImageView) findViewById(R.id.img_swing);
        this.img_speed = (SquaredHImageView) findViewById(R.id.img_speed);
        // The temperature uses a bold number font from assets at 100sp.
        Typeface type = Typeface.createFromAsset(getAssets(), "number_type.ttf");
        txt_temp.setTypeface(Typeface.create(type, Typeface.BOLD));
        txt_temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 100);
        txt_temp.setTextColor(getResources().getColor(R.color.bg_title));
        ViewGroup.LayoutParams layoutParams = layout_show.getLayoutParams();
        // The panel height is 48% of the screen width, e.g. a 1080 px wide screen gives (int)
        // 518.4 = 518 px.
        layoutParams.height = (int) (Utils.getScreenWidth((Activity) context) * 0.48);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layout_show.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams_img_baoling = img_mode.getLayoutParams();
        // The mode icon is a square a quarter of the screen width, 270 px on a 1080 px screen.
        layoutParams_img_baoling.width = Utils.getScreenWidth((Activity) context) / 4;
        layoutParams_img_baoling.height = Utils.getScreenWidth((Activity) context) / 4;
        img_mode.setLayoutParams(layoutParams_img_baoling);
        if (omnipotentDean != null) {
            // Code version "01" hides the third row of controls.
            if (omnipotentDean.getCode_version().equals("01")) {
                layout_root3.setVisibility(View.GONE);
            }
            // The title is the air-conditioner string, a dash, then the remote's code sign;
            // without a descriptor the title is left unchanged.
            txt_title.setText(context.getResources().getString(R.string.teleoperation_air) + "-" + omnipotentDean.getCode_sign());
        }
    }

    /**
     * 页面刷新
     **/
    public void refreshView() {
        // Nothing is drawn without a descriptor. Temperature is shown only when on and in mode 2,
        // 4 or 5; otherwise it reads "--".
        if (omnipotentDean != null) {
            if (isOpen) {
                if (int_mode == 2 || int_mode == 4 || int_mode == 5) {
                    txt_temp.setText(String.valueOf(int_tmp));
                } else {
                    txt_temp.setText("--");
                }
            } else {
                // Off hides the mode icon first, but the switch below shows it again for modes 1
                // to 5; a parsed off state carries mode 7, which keeps it hidden.
                img_mode.setVisibility(View.INVISIBLE);
                txt_temp.setText("--");
            }
            // Modes 1 to 5 each pick an icon and mode 7 hides it; unlisted values leave the icon
            // and its visibility as they were.
            switch (int_mode) {
                case 1:
                    img_mode.setVisibility(View.VISIBLE);
                    img_mode.setImageResource(R.drawable.img_omnipotent_air_auto);
                    break;
                case 2:
                    img_mode.setVisibility(View.VISIBLE);
                    img_mode.setImageResource(R.drawable.img_omnipotent_air_cold);
                    break;
                case 3:
                    img_mode.setVisibility(View.VISIBLE);
                    img_mode.setImageResource(R.drawable.img_omnipotent_air_remove_wet);
                    break;
                case 4:
                    img_mode.setVisibility(View.VISIBLE);
                    img_mode.setImageResource(R.drawable.img_omnipotent_air_wind);
                    break;
                case 5:
                    img_mode.setVisibility(View.VISIBLE);
                    img_mode.setImageResource(R.drawable.img_omnipotent_air_hot);
                    break;
                case 7:
                    img_mode.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
            // Speed 0 hides the icon, 1 to 4 pick one of four icons, and any other value leaves it
            // unchanged.
            switch (int_speed) {
                case 0:
                    img_speed.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    img_speed.setVisibility(View.VISIBLE);
                    img_speed.setImageResource(R.drawable.img_omnipotent_air_speed_auto);
                    break;
                case 2:
                    img_speed.setVisibility(View.VISIBLE);
                    img_speed.setImageResource(R.drawable.img_omnipotent_air_speed_low);
                    break;
                case 3:
                    img_speed.setVisibility(View.VISIBLE);
                    img_speed.setImageResource(R.drawable.img_omnipotent_air_speed_medium);
                    break;
                case 4:
                    img_speed.setVisibility(View.VISIBLE);
                    img_speed.setImageResource(R.drawable.img_omnipotent_air_speed_high);
                    break;

                default:
                    break;
            }
            // Value 2 (swing on) shows the sweep icon and 1 hides it; any other value leaves it
            // unchanged. The same applies to the left-right switch below.
            switch (int_up_down_wind) {
                case 1:
                    img_swing.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    img_swing.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
            switch (int_left_right_wind) {
                case 1:
                    img_swept.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    img_swept.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every control except return, power and pairing is refused with a toast while the unit is
        // off.
        switch (v.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.btn_close:
                // Power toggles on the local isOpen flag, sends the util's close or open command,
                // and sets the util's model to 7 or 6. The panel isn't redrawn here; it changes
                // only when the next status is parsed.
                if (isOpen) {
                    sendData(omnipotentAirUtil.close().toString());
                    omnipotentAirUtil.setModel(7);
                    isOpen = false;
                } else {
                    sendData(omnipotentAirUtil.open().toString());
                    omnipotentAirUtil.setModel(6);
                    isOpen = true;
                }
                break;
            case R.id.btn_model:// 模式
                if (isOpen) {
                    // The util advances its own mode; the full state from state() is then sent,
                    // not just the mode.
                    omnipotentAirUtil.modifyMode();
                    sendData(omnipotentAirUtil.state().toString());
                } else {
                    Util.showToast(context, context.getResources().getString(R.string.air_off_please_on));
                }
                break;
            case R.id.btn_temp_plus:
                if (isOpen) {
                    // Temperature changes are refused in modes 1 and 3. The check uses int_mode
                    // from the last parsed status, not the util's mode, so a mode press not yet
                    // confirmed by the device isn't seen here.
                    if (int_mode == 1) {
                        Util.showToast(context, context.getResources().getString(R.string.auto_mode_no_adjust_temperature));
                    } else if (int_mode == 3) {
                        Util.showToast(context, context.getResources().getString(R.string.remove_wet_mode_no_adjust_temperature));
                    } else {
                        omnipotentAirUtil.modefyTempIncrease();
                        sendData(omnipotentAirUtil.state().toString());
                    }
                } else {
                    Util.showToast(context, context.getResources().getString(R.string.air_off_please_on));
                }
                break;
            case R.id.btn_temp_reduce:
                if (isOpen) {
                    if (int_mode == 1) {
                        Util.showToast(context, context.getResources().getString(R.string.auto_mode_no_adjust_temperature));
                    } else if (int_mode == 3) {
                        Util.showToast(context, context.getResources().getString(R.string.remove_wet_mode_no_adjust_temperature));
                    } else {
                        omnipotentAirUtil.modefyTempReduce();
                        sendData(omnipotentAirUtil.state().toString());
                    }
                } else {
                    Util.showToast(context, context.getResources().getString(R.string.air_off_please_on));
                }
                break;
            case R.id.btn_speed:
                if (isOpen) {
                    omnipotentAirUtil.modifySpeed();
                    sendData(omnipotentAirUtil.state().toString());
                } else {
                    Util.showToast(context, context.getResources().getString(R.string.air_off_please_on));
                }
                break;

            // The util's flag follows the received state, so modefyWindLeftRight flips the swing
            // the device reports; then the full state built by state() is sent.
            case R.id.btn_swept:
                if (isOpen) {
                    if (isWind_Left_Right) {
                        isWind_Left_Right = false;
                    } else {
                        isWind_Left_Right = true;
                    }
                    omnipotentAirUtil.modefyWindLeftRight();
                    sendData(omnipotentAirUtil.state().toString());
                } else {
                    Util.showToast(context, context.getResources().getString(R.string.air_off_please_on));
                }
                break;
            case R.id.btn_swing:
                if (isOpen) {
                    if (isWind_Up_Dwon) {
                        isWind_Up_Dwon = false;
                    } else {
                        isWind_Up_Dwon = true;
                    }
                    omnipotentAirUtil.modefyWindUpDown();
                    sendData(omnipotentAirUtil.state().toString());
                } else {
                    Util.showToast(context, context.getResources().getString(R.string.air_off_please_on));
                }
                break;
            case R.id.btn_pair:
                // Starts Omnipotent_MathActivity_v2 with the same device id and descriptor;
                // onResume reparses when this screen comes back.
                Intent intent = new Intent(context, Omnipotent_MathActivity_v2.class);
                intent.putExtra("device_id", device_id);
                intent.putExtra("omnipotentDean", omnipotentDean);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 分解收到的命令
     */
    public void screenData() {
        if(device != null){
        	TranDevice tranDevice = (TranDevice) device;
	        String str_data = tranDevice.getDevdata();
	        // The first 8 characters of devdata are skipped. The rest is a run of records, each a
	        // 2-hex-digit byte count followed by that many bytes written as hex.
	        String str_devdata = str_data.substring(8, str_data.length());// 收到的数据
	        int x;
	        // Records are scanned while at least 20 characters remain, the size of the shortest
	        // record stateData can use.
	        while (str_devdata.length() >= 20) {
	            // x is the record's length in characters including its prefix: prefix "09" gives
	            // 9*2+2 = 20.
	            x = Integer.parseInt(str_devdata.substring(0, 2), 16) * 2 + 2;
	            // A record that claims more characters than remain ends the scan.
	            if (str_devdata.length() >= x) {
	                String device_state = str_devdata.substring(2, x);// 状态数据
	                // Records under 18 characters are stepped over. The layout is id (2), type
	                // (2), code sign (4), code version (2) and state (the rest); prefix 09 leaves
	                // exactly 8 state characters, the only length stateData accepts.
	                if (device_state.length() >= 18) {
	                    String id = device_state.substring(0, 2);// id
	                    String type = device_state.substring(2, 4);// 类型
	                    // Only a record whose id and type equal the descriptor's is used. The
	                    // first match is applied and ends the scan; any other record is skipped by
	                    // x characters.
	                    if (omnipotentDean != null && id.equals(omnipotentDean.getId()) && type.equals(omnipotentDean.getType())) {
	                        omnipotentDean.setId(device_state.substring(0, 2));
	                        omnipotentDean.setType(device_state.substring(2, 4));
	                        omnipotentDean.setCode_sign(device_state.substring(4, 8));
	                        omnipotentDean.setCode_version(device_state.substring(8, 10));
	                        omnipotentDean.setState(device_state.substring(10, device_state.length()));
	                        stateData();
	                        break;
	                    }
	                }
	            } else {
	                break;
	            }
	            str_devdata = str_devdata.substring(x, str_devdata.length());
	        }
        }
    }

    public void stateData() {
        if (omnipotentDean != null) {
            // A state of any length other than 8 is ignored, and the display stays as it was.
            if (omnipotentDean.getState().length() == 8) {
                // Parsing is posted to the UI thread; the UI is updated through handler message 1.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each field is hex: version "01" gives 1, and state "02031214" gives mode
                        // 2, speed 3, up-down swing 1, left-right swing 2 and temperature 0x14 =
                        // 20.
                        version = Integer.parseInt(omnipotentDean.getCode_version(), 16);
                        int_mode = Integer.parseInt(omnipotentDean.getState().substring(0, 2), 16);// 模式
                        int_speed = Integer.parseInt(omnipotentDean.getState().substring(2, 4), 16);// 风速

                        int_up_down_wind = Integer.parseInt(omnipotentDean.getState().substring(4, 5), 16);// 上下扫风
                        int_left_right_wind = Integer.parseInt(omnipotentDean.getState().substring(5, 6), 16);// 左右扫风

                        int_tmp = Integer.parseInt(omnipotentDean.getState().substring(6, 8), 16);// 温度

                        // Swing value 2 turns the util's flag on and 1 turns it off; any other
                        // value leaves the flag as it was.
                        if (int_up_down_wind == 2) {// 上下扫风
                            omnipotentAirUtil.setIsOpenWindUpDwon(true);
                        } else if (int_up_down_wind == 1) {
                            omnipotentAirUtil.setIsOpenWindUpDwon(false);
                        }
                        if (int_left_right_wind == 2) {// 左右扫风
                            omnipotentAirUtil.setIsOpenWindLeftRight(true);
                        } else if (int_left_right_wind == 1) {
                            omnipotentAirUtil.setIsOpenWindLeftRight(false);
                        }
                        if (int_mode == 7) {// 判断空调开关
                            isOpen = false;
                        } else {
                            isOpen = true;
                        }

                        // The util receives every parsed field, so the next button press builds
                        // its command from the state the device reported.
                        omnipotentAirUtil.setVersion(version);
                        omnipotentAirUtil.setType(7);
                        omnipotentAirUtil.setModel(int_mode);
                        omnipotentAirUtil.setSpeed(int_speed);
                        omnipotentAirUtil.setTemp(int_tmp);
                        omnipotentAirUtil.setWind_letf_right(int_left_right_wind);
                        omnipotentAirUtil.setWind_up_down(int_up_down_wind);
                        // Message 1 runs refreshView only after all fields are set, so the redraw
                        // sees a consistent state.
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        }
    }

    /**
     * 发送数据
     */
    public void sendData(String state) {
    	
    	// With no matched device, the command is dropped.
    	if (device == null) {
    		return;
    	}
    	TranDevice tranDevice = (TranDevice)device;
        // The frame is "A2", then the descriptor's id, type, code sign and code version, then the
        // command text. For example, id 01, type 05, sign 0123 and version 01 give "A20105012301"
        // followed by the state.
        String sys_data = "A2" + omnipotentDean.getId() + omnipotentDean.getType() + omnipotentDean.getCode_sign() + omnipotentDean.getCode_version() + state;
        // The command is written into the shared device record itself before the record is passed
        // to send.
        tranDevice.setDevdata(sys_data);
        send(tranDevice);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		// Each LAN control result and status change reloads the device from GlobalData and
		// reparses its status, which updates the panel.
		initData();
        screenData();
	}

	@Override
	public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {
		super.lanReceiveStatusChangeNotification(serverCmd);
		initData();
        screenData();
	}

}
