/*
 * Work behind a live camera screen. It finds a camera by id in the shared GlobalData list and
 * takes its serial from the device or from the GlobalData.CameraSN map. It stores place lists
 * through DBHelper. Stream, talk, audio, local recording, image and pan-tilt requests are passed
 * to NativeCaller, keyed by the DID string. onDestroy ends the talk queue, then stops the stream
 * and the native session on one thread.
 */
package com.prirolia.activities.camera2.model;

import android.content.Context;

import com.prirolia.activities.camera2.model.m.ICameraVideoModel;
import com.prirolia.bean.PlaceholderBean;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.object.device.CameraDevice;
import com.prirolia.protocol.object.device.Device;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc2.nativecaller.NativeCaller;

/**
 * Each call starts its own thread and returns at once, except talk audio chunks, which are sent in
 * order on one thread. Calls made through different methods therefore have no ordering against each
 * other, and no result or error reaches the caller.
 */
public class ICameraVideoModelImpl implements ICameraVideoModel {
    /**
     * A single worker keeps audio chunks in the order they were submitted, which a thread per
     * chunk could not guarantee.
     */
    private final ExecutorService talkAudioExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void closeSocket() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both calls run on the same worker thread, so the tag is always set to 0 before
                // the socket is closed.
                PublicCmdHelper.getInstance().setCloseSocketTag(0);
                PublicCmdHelper.getInstance().closeSocket();
            }
        }).start();
    }

    @Override
    public CameraDevice getCameraDevice(String device_id) {
        CameraDevice cameraDevice=null;
        // Locks the list returned by getInfos(), so the size() and get() walk is kept from
        // interleaving only with code that locks the same object.
        synchronized (GlobalData.getInfos()) {
            for(int i=0;i<GlobalData.getInfos().size();i++){
                if(GlobalData.getInfos().get(i).getId().equals(device_id)){
                    // The first entry whose id matches is returned, and null if none match. A
                    // matching entry that is not a CameraDevice throws ClassCastException here.
                    cameraDevice= (CameraDevice) GlobalData.getInfos().get(i);
                    break;
                }
            }
        }
        return cameraDevice;
    }

    @Override
    public String getDiD(CameraDevice cameraDevice) {
        String SN=null;
        // When the device has no serial of its own, the CameraSN map is searched for an entry
        // keyed by the device id. If the map is empty or has no such key, null is returned.
        if(cameraDevice.getSn().equals("")||cameraDevice.getSn().length()==0){
            if(GlobalData.CameraSN.size()>0){
                Iterator<Map.Entry<String,String>> entries = GlobalData.CameraSN.entrySet().iterator();
                while (entries.hasNext()){
                    Map.Entry<String, String> entry = entries.next();
                    String key = entry.getKey();
                    if(key.equals(cameraDevice.getId())){
                        SN= entry.getValue();
                        break;
                    }
                }
            }
        }else{
            SN=cameraDevice.getSn();
        }
        return SN;
    }

    @Override
    public void saveCameraPlaces(final Context context, final ArrayList<PlaceholderBean> arrayList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The write runs after this method returns, so a caller that reads straight away
                // may not see it yet.
                DBHelper.getInstance(context).saveCameraPlaces(arrayList);
            }
        }).start();
    }

    @Override
    public void updateCameraPlaces(final Context context, final ArrayList<PlaceholderBean> arrayList, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBHelper.getInstance(context).updateCameraPlaces(arrayList,position);
            }
        }).start();
    }

    @Override
    public void startPPPPLivestream(final String strDID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The channel and stream type are fixed, so every start uses the same pair (10, 1)
                // whatever the caller wants.
                int mChannel=10;
                int mStreamType =1;
                NativeCaller.StartPPPPLivestream(strDID, mChannel, mStreamType );
            }
        }).start();
    }

    @Override
    public void stopPPPPLivestream(final String strDID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.StopPPPPLivestream(strDID);
            }
        }).start();
    }

    @Override
    public void onDestroy(final String strDID) {
        // Chunks already queued are still sent. After this, the executor takes no new chunks, so
        // talk audio cannot be sent again through this instance.
        talkAudioExecutor.shutdown();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These run in order on one thread: the stream stops, then the session, then the
                // native layer is freed, and only then is the connection helper reset.
                NativeCaller.StopPPPPLivestream(strDID);
                NativeCaller.StopPPPP(strDID);
                NativeCaller.Free();
                PublicCmdHelper.getInstance().initConnected();
            }
        }).start();
    }

    @Override
    public void setElectricalMode(final String strDID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.PPPPCameraControl(strDID, 3, 1);
            }
        }).start();
    }

    @Override
    public void setResolution(final String strDID, final int Resolution) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The resolution value is passed through unchanged with control code 16. The other
                // image setters below use the same call with their own codes.
                NativeCaller.PPPPCameraControl(strDID, 16, Resolution);
            }
        }).start();
    }

    @Override
    public void startTalk(final String strDID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.PPPPStartTalk(strDID);
            }
        }).start();
    }

    @Override
    public void stopTalk(final String strDID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.PPPPStopTalk(strDID);
            }
        }).start();
    }

    @Override
    public void startAudio(final String strDID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.PPPPStartAudio(strDID);
            }
        }).start();
    }

    @Override
    public void stopAudio(final String strDID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.PPPPStopAudio(strDID);
            }
        }).start();
    }

    @Override
    public void startRecordLocal(final String strDID, int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Start and stop share one native call. It takes 1 here and 0 in stopRecordLocal.
                NativeCaller.RecordLocal(strDID, 1);
            }
        }).start();
    }

    @Override
    public void stopRecordLocal(final String strDID, int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.RecordLocal(strDID, 0);
            }
        }).start();
    }

    @Override
    public void startTalkAudioData(final String strDID, final byte[] pcm, final int pcm_size) {
        // The caller may refill its buffer before the queued task runs, so the bytes are copied
        // now. pcm_size is passed through as given.
        final byte[] data = pcm.clone();
        talkAudioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NativeCaller.PPPPTalkAudioData(strDID, data, pcm_size);
            }
        });
    }

    @Override
    public void setContrast(final String strDID, final int contrast) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.PPPPCameraControl(strDID, 2, contrast);
            }
        }).start();
    }

    @Override
    public void setBrightness(final String strDID, final int brightness) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.PPPPCameraControl(strDID, 1, brightness);
            }
        }).start();
    }

    @Override
    public void setIR(final String strDID, final int ir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.PPPPCameraControl(strDID, 14, ir);
            }
        }).start();
    }

    @Override
    public void setFlip(final String strDID, final int flip) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.PPPPCameraControl(strDID, 5, flip);
            }
        }).start();
    }

    @Override
    public void setControlDeviceTask(final String strDID, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only 0, 2, 4 and 6 send a command. For example, type 2 sends 2, waits 1000 ms,
                // then sends 3. Any other type sends nothing in either switch and just sleeps.
                switch (type){
                    case 0:
                        NativeCaller.PPPPPTZControl(strDID,0);
                        break;
                    case 2:
                        NativeCaller.PPPPPTZControl(strDID,2);
                        break;
                    case 4:
                        NativeCaller.PPPPPTZControl(strDID,4);
                        break;
                    case 6:
                        NativeCaller.PPPPPTZControl(strDID,6);
                        break;
                }
                try {
                    Thread.sleep(1000);
                    switch (type){
                        case 0:
                            NativeCaller.PPPPPTZControl(strDID,1);
                            break;
                        case 2:
                            NativeCaller.PPPPPTZControl(strDID,3);
                            break;
                        case 4:
                            NativeCaller.PPPPPTZControl(strDID,5);
                            break;
                        case 6:
                            NativeCaller.PPPPPTZControl(strDID,7);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
