/*
 * Turns recognized speech text into one command outcome, reported through the callback. Scene
 * names are checked first, against the text with its full-width comma, full stop and exclamation
 * marks removed. Device names are checked next, by substring. The first device whose name occurs
 * in the text is handed to ControlUtil, but only if the rest of the text holds one of the
 * OperationUtil keywords. Each path ends with "Scene", "Device" or "Errer".
 */
package com.prirolia.activities.voice.model;

import com.prirolia.activities.voice.VoiceCallBackListener;
import com.prirolia.activities.voice.model.m.IVoiceModel;
import com.prirolia.activities.voice.presenter.VoicePresenter;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.voice.ControlUtil;
import com.prirolia.voice.OperationUtil;

import java.util.ArrayList;
import java.util.List;

public class IVoiceModelImpl implements IVoiceModel{
    Device device;
    List<String> list = new ArrayList<String>();
    boolean hasScene = false;
    boolean hasDevice = false;
    boolean hasKey = false;
    @Override
    public void getResult(String result, String lag, List<Device> deviceList, List<SceneMode> sceneModeList,
                          VoicePresenter.CallbackListener callbackListener) {

        // The flags are fields on a reused instance, so they are cleared on every call; otherwise
        // a match from an earlier utterance would leak into this one.
        hasScene = false;
        hasDevice = false;
        hasKey = false;
        list = new OperationUtil().KeyValue();
        for (SceneMode sceneMode : sceneModeList) {
            // Scene names must match the whole cleaned text exactly, so "回家。" matches a scene
            // named "回家", but "回家吧" does not.
            String resule___ = result.replace("，","").replace("。","").replace("！","");
            if (resule___.equals(sceneMode.getName())){
                hasScene = true;
                callbackListener.CallBack("Scene",new Device(), sceneMode);
                return;
            }
        }
        if (!hasScene){
            for (int i = 0; i <deviceList.size(); i++) {
                device = deviceList.get(i);
                // Devices are tried in list order, and the first name found anywhere in the text
                // wins; later devices are never looked at.
                if (result.contains(device.getName())) {
                    hasDevice = true;
                    String data = result.replace(device.getName(), "");
                    // Any keyword found in the remaining text sets hasKey. Duplicates in the
                    // keyword list are harmless because the flag is only ever set to true.
                    for(String a: list){
                        if(data.contains(a)){
                            hasKey = true;
                        }
                    }
                    if (hasKey) {
                    // The device field is overwritten with ControlUtil's result. The anonymous
                    // listener reads that same field when it runs, so it reports whatever the
                    // field holds at that moment.
                    device = new ControlUtil().getDevice(data,device,new VoiceCallBackListener() {
                        @Override
                        public void CallBack(String action) {
                            if ("Device".equals(action)){
                                callbackListener.CallBack("Device", device, new SceneMode());
                            }else {
                                callbackListener.CallBack("Errer", new Device(), new SceneMode());
                            }
                        }
                    });
                        return;
                    } else {
                        callbackListener.CallBack("Errer", new Device(), new SceneMode());
                        return;
                    }
                }
            }
            // This is reached only when no scene and no device matched, because both match paths
            // return early. Both flags are then false, the condition holds, and "Errer" is sent,
            // which also covers empty device and scene lists.
            if((!(hasKey && hasDevice))&&((!hasDevice)==(!hasScene))){
                callbackListener.CallBack("Errer", new Device(), new SceneMode());
            }
        }

    }
}
