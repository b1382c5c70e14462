/*
 * Drives the camera alarm settings screen: init asks the model to load parameters for the view's
 * UID and registers itself with BridgeService, whose alarm callback copies the values into a
 * shared AlermBean and posts message 2 so the handler pushes them to the view. The view's controls
 * then change that same bean through the setters, and setCameraParams hands it to the model for
 * saving. The save result arrives through callBackSetSystemParamsResult and is posted as its raw
 * value, where the handler treats 0 as failure and 1 as success. The bean is the one piece of
 * state shared by the callbacks, the user edits and the save.
 */
package com.prirolia.activities.camera2.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jiachang.smart.R;
import com.prirolia.activities.camera2.model.ICameraAlarmSettingModelImpl;
import com.prirolia.activities.camera2.model.m.ICameraAlarmSettingModel;
import com.prirolia.activities.camera2.view.ICameraAlarmSettingView;
import com.prirolia.bean.AlermBean;
import com.prirolia.camera_config.BridgeService;

public class CameraAlarmSettingPresenter  implements BridgeService.AlarmInterface{

    Context context;
    ICameraAlarmSettingModel iCameraAlarmSettingModel;
    ICameraAlarmSettingView iCameraAlarmSettingView;
    /**
     * Starts non-null so the setters can write into it before any callback arrives; the alarm
     * callback recreates it if setAlermBean has set it to null.
     */
    AlermBean alermBean = new AlermBean();
    public CameraAlarmSettingPresenter(Context context,ICameraAlarmSettingView iCameraAlarmSettingView){
        this.context = context;
        this.iCameraAlarmSettingView = iCameraAlarmSettingView;
        iCameraAlarmSettingModel = new ICameraAlarmSettingModelImpl();
    }

    public void init(){
        // The load request goes out before this presenter registers as the alarm listener; the
        // progress shown next is dismissed by the handler's hideProgress(2, "") once the
        // parameters are shown.
        iCameraAlarmSettingModel.init(iCameraAlarmSettingView.getUID());
        BridgeService.setAlarmInterface(this);
        iCameraAlarmSettingView.showProgress(context.getResources().getString(R.string.isgetting));
    }

    public void setCameraParams(){
        iCameraAlarmSettingView.showProgress(context.getResources().getString(R.string.saving));
        // Sends the whole bean, so fields the user never touched keep whatever the bean last held,
        // normally the values from the alarm callback.
        iCameraAlarmSettingModel.save(iCameraAlarmSettingView.getUID(),alermBean);
    }

    @Override
    public void callBackAlarmParams(String did, int alarm_audio, int motion_armed, int motion_sensitivity, int input_armed, int ioin_level,
                                    int iolinkage, int ioout_level, int alarmpresetsit, int mail, int snapshot, int record, int upload_interval, int schedule_enable, int schedule_sun_0,
                                    int schedule_sun_1, int schedule_sun_2, int schedule_mon_0, int schedule_mon_1, int schedule_mon_2, int schedule_tue_0, int schedule_tue_1, int schedule_tue_2,
                                    int schedule_wed_0, int schedule_wed_1, int schedule_wed_2, int schedule_thu_0, int schedule_thu_1, int schedule_thu_2, int schedule_fri_0, int schedule_fri_1, int schedule_fri_2,
                                    int schedule_sat_0, int schedule_sat_1, int schedule_sat_2) {
        // With a null context nothing is stored or posted. Only some arguments are copied: the
        // per-day schedule_* values are received but not kept in the bean.
        if(context!=null){
            if(alermBean==null){
                alermBean = new AlermBean();
            }
            alermBean.setDid(did);
            alermBean.setMotion_armed(motion_armed);
            alermBean.setMotion_sensitivity(motion_sensitivity);
            alermBean.setInput_armed(input_armed);
            alermBean.setIoin_level(ioin_level);
            alermBean.setIolinkage(iolinkage);
            alermBean.setIoout_level(ioout_level);
            alermBean.setAlermpresetsit(alarmpresetsit);
            alermBean.setMail(mail);
            alermBean.setSnapshot(snapshot);
            alermBean.setRecord(record);
            alermBean.setUpload_interval(upload_interval);
            alermBean.setAlarm_audio(alarm_audio);
            alermBean.setSchedule_enable(schedule_enable);
            // Message 2 defers all view updates to the handler instead of touching the view from
            // this callback.
            mHandler.sendEmptyMessage(2);
        }

    }

    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int result) {
        // The raw result code becomes the message code: 0 and 1 select the failure and success
        // texts, 2 would run the parameter refresh, and any other value matches no case.
        mHandler.sendEmptyMessage(result);
    }


    /**
     * Created during construction with the no-argument Handler constructor, so it delivers
     * messages on the Looper of the thread that built the presenter, which is where every view
     * call from the callbacks ends up.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // The message text is the setting string followed by the fail or success
                    // string; the first argument echoes the message code.
                    iCameraAlarmSettingView.hideProgress(0,  context.getResources().getString(R.string.setting)+ context.getResources().getString(R.string.fail));
                    break;
                case 1:
                    iCameraAlarmSettingView.hideProgress(1, context.getResources().getString(R.string.setting)+ context.getResources().getString(R.string.success));
                    break;
                case 2:
                    //防视响应
                    if(alermBean.getMotion_armed()==0){
                        // Every nonzero flag value counts as on, here and for the other toggles
                        // below.
                        iCameraAlarmSettingView.setMobileDetection(false);
                    }else{
                        iCameraAlarmSettingView.setMobileDetection(true);
                    }

                    //外部报警输入
                    if(alermBean.getInput_armed()==0){
                        iCameraAlarmSettingView.setAlarmInput(false);
                    }else{
                        iCameraAlarmSettingView.setAlarmInput(true);
                    }

                    //报警联动
                    if(alermBean.getIolinkage()==0){
                        iCameraAlarmSettingView.setIOLinkage(false);
                    }else{
                        iCameraAlarmSettingView.setIOLinkage(true);
                    }

                    //TF卡视频报警
                    if(alermBean.getRecord()==0){
                        iCameraAlarmSettingView.setTFCardVideoAlarm(false);
                    }else{
                        iCameraAlarmSettingView.setTFCardVideoAlarm(true);
                    }

                    //警笛输出电平
                    if(alermBean.getIoout_level()==0){
                        // Output level 0 uses the low string and any other value the high string,
                        // the same mapping setIooutLevel applies.
                        iCameraAlarmSettingView.setIooutLevel(context.getResources().getString(R.string.air_wind_speed_low));
                    }else{
                        iCameraAlarmSettingView.setIooutLevel(context.getResources().getString(R.string.air_wind_speed_high));
                    }

                    //报警关闭
                    if(alermBean.getIoin_level()==0){
                        iCameraAlarmSettingView.setIoin_level(context.getResources().getString(R.string.alarm_disconnent));
                    }else{
                        iCameraAlarmSettingView.setIoin_level(context.getResources().getString(R.string.alarm_close));
                    }

                    //移动侦测灵敏度
                    if(alermBean.getMotion_sensitivity()==0){
                        // Sensitivity buckets are inverted: 1 to 3 shows the high text, 4 to 6
                        // middle, 7 to 9 low, and 0 clears the label; a value such as 10 or -1
                        // matches no branch and leaves the previous text.
                        iCameraAlarmSettingView.setMotionSensitivity("");
                    }else if(alermBean.getMotion_sensitivity()<=3&&alermBean.getMotion_sensitivity()>0){
                        iCameraAlarmSettingView.setMotionSensitivity(context.getResources().getString(R.string.air_wind_speed_high));
                    }else if(alermBean.getMotion_sensitivity()<=6&&alermBean.getMotion_sensitivity()>3){
                        iCameraAlarmSettingView.setMotionSensitivity(context.getResources().getString(R.string.air_wind_speed_middle));
                    }else if(alermBean.getMotion_sensitivity()<=9&&alermBean.getMotion_sensitivity()>6){
                        iCameraAlarmSettingView.setMotionSensitivity(context.getResources().getString(R.string.air_wind_speed_low));
                    }

                    //预置点联动
                    if(alermBean.getAlermpresetsit()==0){
                        // Presets 1 to 5 are shown as their number; 0 and anything above 5 show an
                        // empty string, while a negative value falls to the else branch and is
                        // shown as is.
                        iCameraAlarmSettingView.setAlarmpresetsit("");
                    }else if(alermBean.getAlermpresetsit()>5){
                        iCameraAlarmSettingView.setAlarmpresetsit("");
                    }else{
                        iCameraAlarmSettingView.setAlarmpresetsit(String.valueOf(alermBean.getAlermpresetsit()));
                    }
                    // Code 2 tells the view the load finished, with no message text.
                    iCameraAlarmSettingView.hideProgress(2, "");
                    break;
            }
        }
    };

    public void setMotionSensitivity(int MotionSensitivity){
        // Stores the raw value, then picks the label with the same buckets as the handler; e.g. 5
        // is stored as 5 and shown with the middle text.
        alermBean.setMotion_sensitivity(MotionSensitivity);
        if(MotionSensitivity==0){
            iCameraAlarmSettingView.setMotionSensitivity("");
        }else   if(MotionSensitivity<=3&&MotionSensitivity>0){
            iCameraAlarmSettingView.setMotionSensitivity(context.getResources().getString(R.string.air_wind_speed_high));
        }else if(MotionSensitivity<=6&&MotionSensitivity>3){
            iCameraAlarmSettingView.setMotionSensitivity(context.getResources().getString(R.string.air_wind_speed_middle));
        }else if(MotionSensitivity<=9&&MotionSensitivity>6){
            iCameraAlarmSettingView.setMotionSensitivity(context.getResources().getString(R.string.air_wind_speed_low));
        }
    }

    /**
     * The boolean toggles only write 1 or 0 into the bean and do not call back into the view.
     */
    public void setMobileDetection(boolean result){
        if(result){
            alermBean.setMotion_armed(1);
        }else{
            alermBean.setMotion_armed(0);
        }
    }

    public void setAlarmInput(boolean result){
        if(result){
            alermBean.setInput_armed(1);
        }else{
            alermBean.setInput_armed(0);
        }
    }

    public void setIOLinkage(boolean result){
        if(result){
            alermBean.setIolinkage(1);
        }else{
            alermBean.setIolinkage(0);
        }
    }

    public void setTFCardVideoAlarm(boolean result){
        if(result){
            alermBean.setRecord(1);
        }else{
            alermBean.setRecord(0);
        }
    }

    public void setIooutLevel(int iooutLevel){
        // The stored level is the raw argument, while the label only tells 0 apart from every
        // other value.
        alermBean.setIoout_level(iooutLevel);
        if(iooutLevel==0){
            iCameraAlarmSettingView.setIooutLevel(context.getResources().getString(R.string.air_wind_speed_low));;
        }else{
            iCameraAlarmSettingView.setIooutLevel(context.getResources().getString(R.string.air_wind_speed_high));
        }
    }


    public void setIoinLevel(int ioinLevel){
        alermBean.setIoin_level(ioinLevel);
        if(ioinLevel==0){
            iCameraAlarmSettingView.setIoin_level(context.getResources().getString(R.string.alarm_disconnent));;
        }else{
            iCameraAlarmSettingView.setIoin_level(context.getResources().getString(R.string.alarm_close));
        }
    }



    public void setPresetLinkage(int AlermpresetSit){
        // Unlike the handler, which shows an empty string, 0 or a value above 5 shows the
        // R.string.no text here; 1 to 5 are shown as their number.
        alermBean.setAlermpresetsit(AlermpresetSit);
        if(AlermpresetSit==0){
            iCameraAlarmSettingView.setAlarmpresetsit(context.getResources().getString(R.string.no));;
        }else{
            if(AlermpresetSit>5){
                iCameraAlarmSettingView.setAlarmpresetsit(context.getResources().getString(R.string.no));
            }else{
             iCameraAlarmSettingView.setAlarmpresetsit(String.valueOf(alermBean.getAlermpresetsit()));
            }
        }
    }

    public AlermBean getAlermBean() {
        return alermBean;
    }

    /**
     * Replacing the bean changes what setCameraParams saves and what the next handler refresh
     * reads.
     */
    public void setAlermBean(AlermBean alermBean) {
        this.alermBean = alermBean;
    }


}
