/*
 * Drives a screen that matches an infrared remote to a device, then uploads the chosen remote's
 * key codes to it. After initData loads the device and its type, registerDevice sets up the SDK
 * with handler, which runs the brand, match and detail requests and takes their replies as
 * messages 2, 3 and 4. Match results fill array_code, which start, up and down step through,
 * sending each code as a test. Detail replies become omnipotentKeyDeanList, uploaded one key at a
 * time under a 3 s watchdog that resends. handler_progress turns message numbers into view
 * progress states, and the shared index and retry fields carry the state between all these steps.
 */
package com.prirolia.activities.omnipotent.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.jiachang.smart.R;
import com.prirolia.activities.omnipotent.model.IOmnipotentMathModelImpl;
import com.prirolia.activities.omnipotent.model.m.IOmnipotentMathModel;
import com.prirolia.activities.omnipotent.view.IOmnipotentMathView;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.bean.OmnipotentKeyDean;
import com.prirolia.bean.OmnipotentMathCodeDean;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_File;
import com.prirolia.ykan.JsonParser;
import com.prirolia.ykan.YkanIRInterfaceImpl;
import com.prirolia.ykan.YkanSDKManager;
import com.prirolia.ykan.model.Brand;
import com.prirolia.ykan.model.BrandResult;
import com.prirolia.ykan.model.MatchRemoteControlResult;
import com.prirolia.ykan.model.RemoteControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class OmnipotentMathPresenter {
    Context context;
    IOmnipotentMathModel iOmnipotentMathTVModel;
    IOmnipotentMathView iOmnipotentMathTVView;
    TranDevice tranDevice;
    OmnipotentDean omnipotentDean;
    int type;
    public CallBackListener callBackListener;
    public CallBackListener_Complete callBackListener_complete;
    public CallBackListenrt_Device callBackListenrt_Device;

    public OmnipotentMathPresenter(Context context, IOmnipotentMathView iOmnipotentMathTVView) {
        this.context = context;
        this.iOmnipotentMathTVView = iOmnipotentMathTVView;
        iOmnipotentMathTVModel = new IOmnipotentMathModelImpl();
    }

    public void initData() {
        // The model builds the device from the view's device ID; the cast requires it to return a
        // TranDevice, and every later send uses this instance.
        tranDevice = (TranDevice) iOmnipotentMathTVModel.initData(iOmnipotentMathTVView.getDeviceID());
        omnipotentDean = iOmnipotentMathTVView.getOmnipotentDean();
        // The type string is read as hexadecimal, so "0A" gives 10; this int is the type passed to
        // the brand and match requests, and a non-hex string throws NumberFormatException.
        type = Integer.parseInt(omnipotentDean.getType(), 16);
        iOmnipotentMathTVView.setDefaultName(type);
        iOmnipotentMathTVView.changeView(type);
    }

    YkanIRInterfaceImpl ykanInterfaceImpl;
    String deviceId;
    String appID = "YOUR_YKAN_APP_ID";
    BrandResult brandResult;
    TimeCountgetBrandsByType timeCountgetBrandsByType;

    public void registerDevice() {
        handler_progress.sendEmptyMessage(0);
        // Reads tranDevice, so initData must have run first.
        deviceId = "smarthome_" + tranDevice.getId();
        YkanSDKManager.init(context, appID, deviceId);
        ykanInterfaceImpl = new YkanIRInterfaceImpl(handler);
        // The SDK call runs on a worker thread so the caller's thread is not blocked; its reply
        // comes back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ykanInterfaceImpl.registerDevice();
            }
        }).start();
    }

    public void getBrandsByType() {
        // Clearing the flag gives this fresh request one automatic retry from the brand watchdog.
        isRepeat = false;
        handler_progress.sendEmptyMessage(0);
        handler.sendEmptyMessage(0);
    }

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds the presenter and runs every reply case there. The same handler is given to
     * YkanIRInterfaceImpl.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            JsonParser jsonParser = new JsonParser();
            switch (msg.what) {
                case 0:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ykanInterfaceImpl.getBrandsByType(type);
                        }
                    }).start();
                    // The watchdog is made and started on the main looper; any earlier watchdog is
                    // cancelled first, so only one counts down.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (timeCountgetBrandsByType != null) {
                                timeCountgetBrandsByType.cancel();
                                timeCountgetBrandsByType = null;
                            }
                            // Fires onFinish after 10000 ms with no brand reply; the 1000 ms ticks
                            // do nothing.
                            timeCountgetBrandsByType = new TimeCountgetBrandsByType(10000, 1000);
                            timeCountgetBrandsByType.start();
                        }
                    });
                    break;
                case 2:
                    // A brand reply cancels the watchdog, so it neither retries nor reports state
                    // 2.
                    if (timeCountgetBrandsByType != null) {
                        timeCountgetBrandsByType.cancel();
                        timeCountgetBrandsByType = null;
                    }
                    brandResult = jsonParser.parseObjecta(msg.obj.toString(), BrandResult.class);
                    handler_progress.sendEmptyMessage(1);
                    break;
                case 3:
                    MatchRemoteControlResult matchRemoteControlResult = jsonParser.parseObjecta(msg.obj.toString(), MatchRemoteControlResult.class);
                    System.out.println(msg.obj.toString());
                    // The old matches are cleared before parsing, and the callback then replaces
                    // the list outright.
                    array_code.clear();
                    iOmnipotentMathTVModel.parsingMathCode(type, matchRemoteControlResult, new CallBackListener() {
                        @Override
                        public void CallBack(List<OmnipotentMathCodeDean> list) {
                            array_code = list;
                            // Index -1 means no code is selected yet, so the title shows 0/N until
                            // the user steps.
                            currentIndex = -1;
                            handler_progress.sendEmptyMessage(1);
                            iOmnipotentMathTVView.setIsGet(true);
                            setCurrentIndex();
                        }
                    });
                    break;
                case 4:
                    // The raw reply text is written to AirCode99.txt before any parsing.
                    Tool_File.saveFile("AirCode99.txt", msg.obj.toString());
                    List<RemoteControl> listResult = null;
                    if (msg != null) {
                        if (msg.obj != null) {
                            if (msg.obj.toString() != null) {
                                // An error reply is a JSON object; a successful reply is a JSON array and fails to parse here
                                try {
                                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                                    // Only code "10004" reaches the view as an error; any other
                                    // object reply leaves listResult null and ends in progress
                                    // state 2 below.
                                    if (jsonObject.getString("code").equals("10004")) {
                                        iOmnipotentMathTVView.showCodeErrer();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listResult = jsonParser.parseObjecta(msg.obj.toString(), new TypeToken<List<RemoteControl>>() {
                                    }.getType());
                                }

                            }
                        }
                    }

                    // A reply that did not parse, or an empty array, ends with progress state 2
                    // and starts no upload.
                    if (listResult == null || listResult.isEmpty()) {
                        handler_progress.sendEmptyMessage(2);
                        return;
                    }
                    // The version of the first remote in the reply is used for parsing every key
                    // and is later passed to each upload.
                    version = listResult.get(0).getVersion();
                    iOmnipotentMathTVModel.parsingCompleteCode(version, listResult, new CallBackListener_Complete() {
                        @Override
                        public void CallBack(List<OmnipotentKeyDean> list) {
                            omnipotentKeyDeanList = list;
                            // Counters reset so the upload starts at key 0 with no resends used.
                            uploadCodeIndex = 0;
                            repeatNum = 0;
                            iOmnipotentMathTVView.setIsUpLoad(true);
                            uploadCode();
                            handler_progress.sendEmptyMessage(4);
                        }
                    });
                    break;
            }
        }
    };
    /**
     * States 0 to 3 go to showProgress; 4 to 7 go to showSynchronizationProgress as states 0 to 3,
     * with uploadCodeIndex and the key count read when the message is handled, not when it was
     * sent.
     */
    Handler handler_progress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    iOmnipotentMathTVView.showProgress(0);
                    break;
                case 1:
                    iOmnipotentMathTVView.showProgress(1);
                    break;
                case 2:
                    iOmnipotentMathTVView.showProgress(2);
                    break;
                case 3:
                    iOmnipotentMathTVView.showProgress(3);
                    break;
                case 4:
                    iOmnipotentMathTVView.showSynchronizationProgress(0, uploadCodeIndex, omnipotentKeyDeanList.size());
                    break;
                case 5:
                    iOmnipotentMathTVView.showSynchronizationProgress(1, uploadCodeIndex, omnipotentKeyDeanList.size());
                    break;
                case 6:
                    iOmnipotentMathTVView.showSynchronizationProgress(2, uploadCodeIndex, omnipotentKeyDeanList.size());
                    break;
                case 7:
                    iOmnipotentMathTVView.showSynchronizationProgress(3, uploadCodeIndex, omnipotentKeyDeanList.size());
                    break;
            }
        }
    };
    /**
     * Stays 1 until a detail reply supplies the version of its first remote.
     */
    int version = 1;


    public void getRemoteMatched(final Brand brand) {
        // The brand name is shown before the match request leaves on a worker thread.
        iOmnipotentMathTVView.setName(brand.getName());
        handler_progress.sendEmptyMessage(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ykanInterfaceImpl.getRemoteMatched(brand.getBid(), type, 4, 1);
            }
        }).start();
    }

    public void getRemoteDetails() {
        // The key index is reset even when no code is selected and no request is made.
        uploadCodeIndex = 0;
        if (currentIndex != -1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Asks for the full details of the currently selected match by its rid.
                    ykanInterfaceImpl.getRemoteDetails(array_code.get(currentIndex).getRid(), 1);
                }
            }).start();
        }
    }

    /**
     * Ranges from -1, meaning no selection, to array_code.size() - 1.
     */
    int currentIndex = -1;

    Timer timer;

    /**
     * Each call flips between searching and stopped; starting always begins again from before the
     * first code.
     */
    public void start() {
        isSearch = !isSearch;
        if (isSearch) {
            currentIndex = -1;
            iOmnipotentMathTVView.setSwitch(true);
            // The timer's first run comes at once and moves the index from -1 to 0.
            startTimer();
        } else {
            iOmnipotentMathTVView.setSwitch(false);
            cancelTimer();
        }
    }

    public void stop() {
        cancelTimer();
        isSearch = false;
        iOmnipotentMathTVView.setSwitch(false);
    }

    /**
     * From index 0 this falls to -1 and ends the search without sending anything.
     */
    public void up() {
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = -1;
            stop();
        } else {
            judgesend();
        }
    }

    /**
     * With 5 codes, going past index 4 gives 5, which is clamped back to 4 and stops the search.
     * With no codes the index becomes -1. When started by the timer, this runs on the Timer
     * thread.
     */
    public void down() {
        currentIndex++;
        if (currentIndex >= array_code.size()) {
            currentIndex = array_code.size() - 1;
            stop();
        } else {
            judgesend();
        }
    }


    int uploadCodeIndex = 0;
    int repeatNum = 0;
    boolean isSearch = false;

    /**
     * Moves on to the next key, re-arms the watchdog for it and restores its full set of resends.
     */
    public void setUploadCodeIndex() {
        uploadCodeIndex++;
        isRepeatTimeStart = true;
        repeatNum = 0;
    }

    /**
     * True once the brand watchdog has already sent its single retry.
     */
    boolean isRepeat = false;
    boolean isRepeatTimeStart = true;

    /**
     * The watchdog is armed only when isRepeatTimeStart is true. A resend from the watchdog sets
     * it false, so that resend does not arm another; the watchdog restarts itself instead. Once
     * the index passes the last key, the upload is reported finished with state 7.
     */
    public void uploadCode() {
        // State 5 is sent on every attempt, resends included.
        handler_progress.sendEmptyMessage(5);
        if (uploadCodeIndex < omnipotentKeyDeanList.size()) {
            if (isRepeatTimeStart) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (timeCountUploadCode != null) {
                            timeCountUploadCode.cancel();
                            timeCountUploadCode = null;
                        }
                        // Each key gets 3000 ms before the watchdog resends it.
                        timeCountUploadCode = new TimeCountUploadCode(3000, 1000);
                        timeCountUploadCode.start();
                    }
                });
            }
            // The model sends the key at uploadCodeIndex; its callback passes the device it
            // reports to the view.
            iOmnipotentMathTVModel.uploadCode(tranDevice, omnipotentDean, version, omnipotentKeyDeanList, uploadCodeIndex, new CallBackListenrt_Device() {
                @Override
                public void CallBack(Device tranDevice) {
                    iOmnipotentMathTVView.Control(tranDevice);
                }
            });
        } else {
            // Once every key is past, the watchdog is cancelled on the main looper and state 7
            // reports the upload finished.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (timeCountUploadCode != null) {
                        timeCountUploadCode.cancel();
                        timeCountUploadCode = null;
                    }
                }
            });
            iOmnipotentMathTVView.setIsUpLoad(false);
            handler_progress.sendEmptyMessage(7);
        }
    }

    public void testLeft() {
        // Does nothing while no code is selected.
        if (currentIndex >= 0) {
            iOmnipotentMathTVModel.testLeft(tranDevice, omnipotentDean, array_code.get(currentIndex), new CallBackListenrt_Device() {
                @Override
                public void CallBack(Device tranDevice) {
                    // The view gets the presenter's own device, not the callback argument.
                    iOmnipotentMathTVView.Control(OmnipotentMathPresenter.this.tranDevice);
                }
            });
        }
    }

    public void testRight() {
        if (currentIndex >= 0) {
            iOmnipotentMathTVModel.testRight(tranDevice, omnipotentDean, array_code.get(currentIndex), new CallBackListenrt_Device() {
                @Override
                public void CallBack(Device tranDevice) {
                    iOmnipotentMathTVView.Control(OmnipotentMathPresenter.this.tranDevice);
                }
            });
        }
    }

    public void testSwitch() {
        if (currentIndex >= 0) {
            // Sends the current code through the same model call that stepping uses.
            iOmnipotentMathTVModel.judgesend(tranDevice, omnipotentDean, array_code.get(currentIndex), new CallBackListenrt_Device() {
                @Override
                public void CallBack(Device tranDevice) {
                    iOmnipotentMathTVView.Control(OmnipotentMathPresenter.this.tranDevice);
                }
            });
        }
    }

    /**
     * Updates the title before sending, so it names the code that is being tried.
     */
    private void judgesend() {
        if (currentIndex >= 0) {
            setCurrentIndex();
            iOmnipotentMathTVModel.judgesend(tranDevice, omnipotentDean, array_code.get(currentIndex), new CallBackListenrt_Device() {
                @Override
                public void CallBack(Device tranDevice) {
                    iOmnipotentMathTVView.Control(OmnipotentMathPresenter.this.tranDevice);
                }
            });
        }
    }

    private void setCurrentIndex() {
        // With index 2 of 10 codes the title is the schedule text followed by ":3/10 - " and that
        // code's model.
        String textshow = context.getResources().getString(R.string.schedule) + ":" + (currentIndex + 1) + "/" + array_code.size();
        // At index -1 this is false, so the title is only the count, such as ":0/10".
        if (currentIndex + 1 > 0) {
            textshow += " - " + array_code.get(currentIndex).getRmodel();
        }
        iOmnipotentMathTVView.setTitle(textshow);
    }

    private void startTimer() {
        // A timer that is already running is kept, so repeated starts do not add another.
        if (timer == null) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    down();
                }
            };
            // Starts at once, then steps down every 2500 ms.
            timer.schedule(timerTask, 0, 2500);
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets startTimer make a new Timer, since a cancelled Timer cannot
            // be scheduled again.
            timer = null;
        }
    }

    /**
     * Matched codes that the search steps through, indexed by currentIndex.
     */
    List<OmnipotentMathCodeDean> array_code = new ArrayList<>();
    /**
     * Keys parsed from the detail reply, indexed by uploadCodeIndex during upload.
     */
    List<OmnipotentKeyDean> omnipotentKeyDeanList = new ArrayList<>();

    public BrandResult getBrandResult() {
        return brandResult;
    }

    public TranDevice getTranDevice() {
        return tranDevice;
    }

    /**
     * Watchdog for the brand request; a reply cancels it through handler case 2.
     */
    class TimeCountgetBrandsByType extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public TimeCountgetBrandsByType(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // A missing brand reply triggers one more request; after that the wait ends with
            // progress state 2.
            if (!isRepeat) {
                isRepeat = true;
                // Message 0 sends the request again and arms a new 10 s watchdog, so up to about
                // 20 s pass before state 2 is shown.
                handler.sendEmptyMessage(0);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The null check means state 2 is shown only if a late reply or cancle has
                        // not already cleared the watchdog.
                        if (timeCountgetBrandsByType != null) {
                            timeCountgetBrandsByType.cancel();
                            timeCountgetBrandsByType = null;
                            handler_progress.sendEmptyMessage(2);
                        }
                    }
                });
            }
        }
    }

    /**
     * Watchdog for the key being uploaded; it restarts itself for each resend.
     */
    class TimeCountUploadCode extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public TimeCountUploadCode(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // With repeatNum at 0, 1 and 2 the key is resent three times, so a key can go out four
            // times before the fourth expiry gives up with state 6.
            if (repeatNum < 3) {
                repeatNum++;
                // Turning this off stops the resend from replacing this timer, which restarts
                // itself right after.
                isRepeatTimeStart = false;
                uploadCode();
                // the resend waits its own 3 s
                start();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // On giving up, the upload flag is turned off and isRepeatTimeStart is
                        // restored so a later upload arms its watchdog again.
                        iOmnipotentMathTVView.setIsUpLoad(false);
                        if (timeCountUploadCode != null) {
                            timeCountUploadCode.cancel();
                            timeCountUploadCode = null;
                            isRepeatTimeStart = true;
                            handler_progress.sendEmptyMessage(6);
                        }
                    }
                });
            }
        }
    }

    TimeCountUploadCode timeCountUploadCode;

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public void setCallBackListener_complete(CallBackListener_Complete callBackListener_complete) {
        this.callBackListener_complete = callBackListener_complete;
    }

    public void setCallBackListenrt_Device(CallBackListenrt_Device callBackListenrt_Device) {
        this.callBackListenrt_Device = callBackListenrt_Device;
    }

    /**
     * Stops both watchdogs on the main looper; the stepping timer keeps running until stop is
     * called.
     */
    public void cancle() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (timeCountUploadCode != null) {
                    timeCountUploadCode.cancel();
                    timeCountUploadCode = null;
                }
                if (timeCountgetBrandsByType != null) {
                    timeCountgetBrandsByType.cancel();
                    timeCountgetBrandsByType = null;
                }
            }
        });
    }

    /**
     * Receives the parsed match codes that fill array_code.
     */
    public interface CallBackListener {
        void CallBack(List<OmnipotentMathCodeDean> list);
    }

    /**
     * Receives the parsed key list that becomes the upload queue.
     */
    public interface CallBackListener_Complete {
        void CallBack(List<OmnipotentKeyDean> list);
    }

    /**
     * Receives the device after the model has sent a code.
     */
    public interface CallBackListenrt_Device {
        void CallBack(Device tranDevice);
    }
}
