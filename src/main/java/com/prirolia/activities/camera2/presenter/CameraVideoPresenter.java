/*
 * Runs one live camera screen: it starts the bridge and network-speed services, initialises the
 * native peer-to-peer library, connects to the device by its DID and turns native callbacks into
 * view updates. BSMsgNotifyData forwards connection status to PPPPMsgHandler, and once the device
 * is online that handler starts the live stream and asks for system parameters. Their reply,
 * callBackCameraParamNotify, marks updateCameraConfigureBean loaded and finished, and
 * callBackVideoData drops frames until then. Each accepted frame is stored under frameLock and
 * passed to mHandler, which records the resolution per DID and renders H.264 frames or decodes
 * JPEG ones. Callers should run getCameraDevice, getDiD (or setStrDID), statrConfig and init in
 * that order, because strDID is read by the connect thread and by CustomVideoRecord2.
 */
package com.prirolia.activities.camera2.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.jiachang.smart.R;
import com.prirolia.activities.camera2.Camera_VideoActivity_v2;
import com.prirolia.activities.camera2.model.ICameraVideoModelImpl;
import com.prirolia.activities.camera2.model.m.ICameraVideoModel;
import com.prirolia.activities.camera2.view.ICameraVideoView;
import com.prirolia.bean.PlaceholderBean;
import com.prirolia.bean.UpdateCameraConfigureBean;
import com.prirolia.camera_config.AudioPlayer;
import com.prirolia.camera_config.BridgeService;
import com.prirolia.camera_config.CustomAudioRecorder;
import com.prirolia.camera_config.CustomBuffer;
import com.prirolia.camera_config.CustomBufferData;
import com.prirolia.camera_config.CustomBufferHead;
import com.prirolia.camera_config.CustomVideoRecord2;
import com.prirolia.camera_config.MyRender;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.CameraDevice;
import com.prirolia.service.NetWorkSpeedService;
import com.prirolia.util.PlaceholderView;
import com.prirolia.util.ResolutionView;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import vstc2.nativecaller.NativeCaller;

/**
 * Acts as the client, play, audio-record and gesture listener at once; statrConfig and init
 * register it with BridgeService, so the native layer calls these methods, often off the main
 * thread.
 */
public class CameraVideoPresenter implements BridgeService.IpcamClientInterface, CustomAudioRecorder.AudioRecordResult,
BridgeService.PlayInterface ,GestureDetector.OnGestureListener {
	
	/**
	 * Last bitmap built from a frame: callBackVideoData writes it on the callback thread for H.264
	 * snapshots and mHandler writes it for JPEG frames.
	 */
	Bitmap mBmp;
	
    Activity context;
    
    ICameraVideoView iCameraVideoView;
    
    ICameraVideoModel iCameraVideoModel;
    
    /**
     * These four helpers stay null until init runs; audioPlayer plays whatever callBackAudioData
     * queues into customBuffer.
     */
    CustomBuffer customBuffer = null;
    AudioPlayer audioPlayer = null;
    CustomAudioRecorder customAudioRecorder = null;
    CustomVideoRecord2 customVideoRecord = null;
    
    GestureDetector gt;
	
	/**
	 * Frame gate: callBackVideoData acts only when both isLoading and isFinished are true, which
	 * callBackCameraParamNotify sets; it also caches the image settings shown by
	 * setCameraParamNotify.
	 */
	UpdateCameraConfigureBean updateCameraConfigureBean=new UpdateCameraConfigureBean();
	
	/**
	 * Keyed by DID; each inner map holds one entry, a resolution name mapped to its isfast flag,
	 * replaced as a whole by addReslution.
	 */
	Map<String, Map<Object, Object>> reslutionlist = new HashMap<String, Map<Object, Object>>();
	
	/**
	 * Preset slots shown by PlaceholderView; filled from the database in init, or seeded with five
	 * empty slots in setPresetBitWindow.
	 */
	ArrayList<PlaceholderBean> PlaceholderList =new ArrayList<PlaceholderBean>();
	
    String strDID;
    /**
     * Sequence number added to snapshot file names; savePicToSDcard raises it once per save.
     */
    int i = 0;
    /**
     * Time in milliseconds of the previous recorded frame, used to compute each frame's tspan
     * while recording.
     */
    long videotime=0;
    /**
     * Resolution names passed to addReslution; getReslution looks up the same literals.
     */
    String stvga1 = "vga1";
    String stmiddle = "middle";
    String stmax = "max";
    String stqvga = "qvga";
    String stvga = "vga";
    /**
     * ismax, ismiddle and isvga1 are set on the H.264 path and passed to ResolutionView; isqvga
     * and isvga are set on the JPEG path.
     */
    boolean isvga1 = false;
	boolean ismiddle = false;
	boolean ismax = false;
    boolean isqvga = false;
	boolean isvga = false;
	/**
	 * True while a ControlDeviceTask runs; onFling starts no new pan command while it is set.
	 */
	boolean isControlDevice = false;
	
	/**
	 * Snapshot request; the next decoded frame is saved and the flag is cleared.
	 */
	boolean isTakepic = false;
    boolean isTakeVideo = false;
    boolean isTakeVudio = false;
    boolean isTakeIntercom = false;
    boolean isPictSave = false;
    /**
     * Remembers that listening was on when intercom started, so setTakeIntercom can turn it back
     * on when intercom ends.
     */
    boolean isTakeVudioed = false;
    boolean isShowPlaceholder=false;
    boolean isLeftRight=false;
    boolean isUpDown=false;
	
    /**
     * Set from the type of the latest frame; isJpeg also picks the recording format in
     * setTakeVideo and stays false until the first JPEG frame.
     */
    boolean isH264=false;
    boolean isJpeg=false;
    
    /**
     * Touch start (x1, y1, set by the caller) and latest position (x2, y2, set on move); ACTION_UP
     * compares them against a 25 pixel threshold.
     */
    float  x1=0;
    float  x2=0;
    float  y1=0;
    float  y2=0;
    boolean isDown=false;
    boolean isSecondDown=false;
    
    /**
     * Latest accepted frame, written by callBackVideoData and read by mHandler and the preset
     * callback, always while holding frameLock.
     */
    byte[] ppp_videobuf;
    int ppp_width;
    int ppp_height;
    int ppp_len;
    boolean ppp_jpeg;
    private final Object frameLock = new Object();
    
    MyRender myRender;
    CameraDevice cameraDevice;
    
    /**
     * Touch modes: ACTION_DOWN sets DRAG, and POINTER_DOWN sets ZOOM when the two fingers are more
     * than 10 pixels apart.
     */
    private final static int NONE = 0; 
    private final static int DRAG = 1; 
    private final static int ZOOM = 2; 
    private int mode = NONE;
 	private float oldDist;
 	float originalScale;
 	private Matrix matrix = new Matrix(); 	
 	private Matrix savedMatrix = new Matrix(); 	
 	private PointF start = new PointF(); 
 	private PointF mid = new PointF(); 
 	/**
 	 * getScale reads its x scale; mMatrixValues is scratch space reused by every getValue call.
 	 */
 	protected Matrix mSuppMatrix = new Matrix();
 	private final float[] mMatrixValues = new float[9];
    
    /**
     * Only stores the activity and view and creates the model; no service or native call happens
     * until statrConfig.
     */
    public CameraVideoPresenter(Activity context, ICameraVideoView iCameraVideoView) {
        this.context = context;
        this.iCameraVideoView = iCameraVideoView;
        this.iCameraVideoModel = new ICameraVideoModelImpl();
    }
    
    /**
     * 获取CameraDecice对象
     */
    public void getCameraDevice(){
		try {
			// A missing device ID shows a toast and leaves cameraDevice null, so getDiD then
			// leaves strDID unset.
			if(iCameraVideoView.getDeviceID() == null){
				Util.showToast(context, context.getResources().getString(R.string.er113));
				return;
			}
			cameraDevice = iCameraVideoModel.getCameraDevice(iCameraVideoView.getDeviceID());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Reached only when the lookup succeeded; any exception returns before the title is set.
		iCameraVideoView.setTitle(cameraDevice.getName());
    }    
    
    /**
     * 获取摄像设备的did
     */
    public void getDiD() {
        try {
        	// Without a device there is nothing to resolve, and strDID keeps any value given
        	// through setStrDID.
        	if(cameraDevice == null){
        		return;
        	}       	
        	strDID = iCameraVideoModel.getDiD(cameraDevice);
        } catch (Exception e) {
           e.printStackTrace();
           return;
        }
    }
    
    /**
     * 启动相关配置
     */
    public void statrConfig(){
    	// Client callbacks are registered before NativeCaller.Init so that status messages from
    	// the connection reach BSMsgNotifyData; the connect call runs on its own thread, off the
    	// caller's thread.
    	context.startService(new Intent(context, BridgeService.class));
    	context.startService(new Intent(context, NetWorkSpeedService.class));
        NativeCaller.PPPPInitialOther("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL");
        BridgeService.setIpcamClientInterface(this);
        NativeCaller.Init();
        new Thread() {
            @Override
            public void run() {
                // A null or empty DID skips the connection silently, with no message to the user.
                if (strDID != null && strDID.length() != 0) {
                    // DIDs starting with "vsta", in any case, use StartPPPPExt with an extra
                    // string argument; all others use StartPPPP.
                    if (strDID.toLowerCase().startsWith("vsta")) {
                        NativeCaller.StartPPPPExt(strDID, "admin", "888888", 1, "", "EFGFFBBOKAIEGHJAEDHJFEEOHMNGDCNJCDFKAKHLEBJHKEKMCAFCDLLLHAOCJPPMBHMNOMCJKGJEBGGHJHIOMFBDNPKNFEGCEGCBGCALMFOHBCGMFK");
                   } else {
                       NativeCaller.StartPPPP(strDID, "admin", "888888", 1, "");
                   }
                }
            }
        }.start();
    }
    
    public void init(Camera_VideoActivity_v2 activity, GLSurfaceView playSurface){
    	// customBuffer must exist before AudioPlayer, which reads from it; CustomVideoRecord2
    	// receives strDID as it stands now, so the DID must already be set.
    	this.customBuffer = new CustomBuffer();
        this.audioPlayer = new AudioPlayer(customBuffer);
        this.customAudioRecorder = new CustomAudioRecorder(this);
        this.customVideoRecord = new CustomVideoRecord2(activity, strDID);
        this.myRender=new MyRender(playSurface);
		iCameraVideoView.setRenderer(myRender);
        // The detector routes gestures to this class, where only onFling does anything.
        this.gt=new GestureDetector(this);
        // From here the video, audio, H.264 and camera-parameter callbacks start arriving.
        BridgeService.setPlayInterface(this);
        new Thread(new Runnable() {
			@Override
			public void run() {
				// The list is replaced on the main thread when the background load finishes, unless
				// slots already exist, so it may still be empty until then.
				final ArrayList<PlaceholderBean> loaded = (ArrayList<PlaceholderBean>) DBHelper.getInstance(context).getCameraPlaces();
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (PlaceholderList.size() == 0) {
							PlaceholderList = loaded;
						}
					}
				});
			}
		}).start();
    }
    
    /**
     * Stops both services, lets the model release the DID and unregisters the play callbacks; the
     * client interface set in statrConfig stays registered.
     */
    public void onDestroy(){
		 this.context.stopService(new Intent(this.context, BridgeService.class));
		 this.context.stopService(new Intent(this.context, NetWorkSpeedService.class));
		iCameraVideoModel.onDestroy(strDID);
	     BridgeService.setPlayInterface(null);
     }
    
    @Override
    public void BSMsgNotifyData(String did, int type, int param) {
        Bundle bd = new Bundle();
        Message msg = PPPPMsgHandler.obtainMessage();
        msg.what = type;
        bd.putInt("msgparam", param);
        bd.putString("did", did);
        msg.setData(bd);
        PPPPMsgHandler.sendMessage(msg);
    }

    @Override
    public void CameraStatus(String did, int status) {
    }

    @Override
    public void AudioRecordData(byte[] data, int len) {
    	   System.out.println("对讲数据:"+data);
        if (this.isTakeIntercom&&len>0) {
            this.iCameraVideoModel.startTalkAudioData(strDID, data, len );
        }
    }

    @Override
    public void BSSnapshotNotify(String did, byte[] bImage, int len) {
    }
    
    @Override
    public void callBackUserParams(String did, String user1, String pwd1,
            String user2, String pwd2, String user3, String pwd3) {
    }

    @Override
    public void callBackVideoData(final byte[] videobuf, final int h264Data,
    final int len, final int width, final int height) {
    	if(updateCameraConfigureBean.isLoading()){
			System.out.println("videobuf:"+videobuf);
			System.out.println("h264Data:"+h264Data);
			System.out.println("len:"+len);
			System.out.println("width:"+width);
			System.out.println("height:"+height);
			System.out.println("-----------------");
			if (updateCameraConfigureBean.isFinished()) {
				synchronized (frameLock) {
					ppp_videobuf = videobuf;
					ppp_width = width;
					ppp_height = height;
					ppp_len = len;
					// Every frame type other than 1 is treated as JPEG by the preset callback.
					ppp_jpeg = h264Data != 1;
				}
				 new Thread(new Runnable() {
					@Override
					public void run() {
				  if(h264Data == 1){
		                  isH264 = true;
		                  isJpeg = false;
		                  mHandler.sendEmptyMessage(1);
		              }else{
		            	  isH264 = false;
		                  isJpeg = true;
		                  mHandler.sendEmptyMessage(2);
		              }
					}
				}).start(); 
				// H.264 snapshot: YUV420 is converted to RGB565 at two bytes per pixel, so a
				// 640x480 frame needs 640*480*2 = 614400 bytes; the flag is cleared first so only
				// one frame is captured.
				if (isTakepic && h264Data == 1) {
					isTakepic = false;
					byte[] rgb = new byte[width * height * 2];
					NativeCaller.YUV4202RGB565(videobuf, rgb, width, height);
					ByteBuffer buffer = ByteBuffer.wrap(rgb);
					mBmp = Bitmap.createBitmap(width, height,Bitmap.Config.RGB_565);
					mBmp.copyPixelsFromBuffer(buffer);
					
					takePicture(mBmp);
				}

				// tspan is the gap since the previous recorded frame, for example 1040 ms minus
				// 1000 ms gives 40 ms; only JPEG frames are handed to the view here with type 2,
				// and H.264 data arrives through callBackH264Data.
				if (isTakeVideo) {
					Date date=new Date();
					long  times = date.getTime();
					int tspan=(int) (times - videotime);  
					Log.d("tag", "play  tspan:" + tspan);
					videotime=times;
					
					  if(isJpeg){
	                      iCameraVideoView.setVideoRecordData(2, videobuf, width, height, tspan);
	                   }
				}
			}
        }
    }
    
    

    @Override
    public void callBackAudioData(byte[] pcm, int len) {
        // PCM is queued only while the player is running, so audio that arrives while listening is
        // off is discarded.
        if (this.audioPlayer.isAudioPlaying()) {
        	        	    	
            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData data = new CustomBufferData();
            
            // Each chunk is wrapped with its length and a fixed start code before it is queued in
            // customBuffer.
            head.length = len;
            head.startcode = 0x00FF00FF;
            data.head = head;
            data.data = pcm;
            this.customBuffer.addData(data);
        }
    }

    @Override
    public void callBackH264Data(byte[] h264, int type, int size) {
         // While recording, each H.264 packet goes to the view with its type and size, 0 in the
         // fourth argument and the gap in milliseconds since the previous packet.
         if (this.isTakeVideo) {
         	Date date=new Date();
         	long  time = date.getTime();
         	int tspan=(int) (time - videotime);  
			Log.d("tag", "play  tspan:" + tspan);
			videotime=time;
			iCameraVideoView.setVideoRecordData(type, h264, size, 0, tspan);
         }
    	
    }
    
    @Override
    public void callBackMessageNotify(String did, int msgType, int param) {
    }
    
    @Override
    public void callBackCameraParamNotify(String did, int resolution,
            int brightness, int contrast, int hue, int saturation, int flip,
            int mode) {
    	
    	System.out.println("did:"+did);
    	System.out.println("resolution:"+resolution);
    	System.out.println("brightness:"+brightness);
    	System.out.println("contrast:"+contrast);
    	System.out.println("hue:"+hue);
    	System.out.println("saturation:"+saturation);
    	System.out.println("flip:"+flip);
    	System.out.println("mode:"+mode);
    	
    	updateCameraConfigureBean.setLoading(true);
		updateCameraConfigureBean.setFinished(true);
		updateCameraConfigureBean.setInt_resolution(resolution);
		updateCameraConfigureBean.setInt_brightness(brightness);
		updateCameraConfigureBean.setInt_contrast(contrast);
		updateCameraConfigureBean.setInt_hue(hue);
		updateCameraConfigureBean.setInt_saturation(saturation);
		updateCameraConfigureBean.setInt_flip(flip);
		updateCameraConfigureBean.setInt_mode(mode);
		
		// Mode 0 makes the model call setElectricalMode for this device.
		if (mode == 0) {
			iCameraVideoModel.setElectricalMode(strDID);
		}
		
		// The view work is posted to the main looper because this callback can arrive on another
		// thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            	iCameraVideoView.hideProgress();
            	setCameraParamNotify();
            }
        });
    }

    /**
     * Replaces any entry for strDID with a single-entry map from mess to isfast, so each DID keeps
     * only its latest choice.
     */
    private void addReslution(String mess,boolean isfast) {
		if (reslutionlist.size() != 0) {
			if (reslutionlist.containsKey(strDID)) {
				reslutionlist.remove(strDID);
			}
		}
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put(mess, isfast);
		reslutionlist.put(strDID, map);
	}
		

    /**
     * Sets to true only the first stored name it finds, in the order qvga, vga, vga1, middle, max;
     * the other flags are left as they were.
     */
    private void getReslution() {
		if (reslutionlist.containsKey(strDID)) {
			Map<Object, Object> map = reslutionlist.get(strDID);
			  if (map.containsKey("qvga")) {
				         isqvga=true;	
				} else if (map.containsKey("vga")) {
						 isvga=true;
				} else if (map.containsKey("vga1")) {
						 isvga1=true;
				} else if (map.containsKey("middle")) {
						 ismiddle=true;
				} else if (map.containsKey("max")) {
						 ismax=true;
				}
			
		}
	}   
    
    /**
     * Created with no looper argument, so it handles messages on the thread that built the
     * presenter; only type 0, connection status, is acted on, with each status code mapped to a
     * log line and most to a toast.
     */
    public Handler PPPPMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            int msgParam = bd.getInt("msgparam");
            int msgType = msg.what;
            String did = bd.getString("did");
            switch (msgType) {
            	// connection status message
            	case 0:
                    switch (msgParam) {
                    	case 0:
                            System.out.println("连接中");
                            Util.showToast(context, context.getResources().getString(R.string.pppp_status_connecting));
                            break;
                        case 3:
                        	 System.out.println("连接失败");
                        	 Util.showToast(context, context.getResources().getString(R.string.pppp_status_connect_failed));
                            break;
                        case 4:
                        	 System.out.println("连接已关闭");
                            break;
                        case 1:
                        	 System.out.println("已连接，正在初始化");
                        	 Util.showToast(context, context.getResources().getString(R.string.pppp_status_initialing));
                            break;
                        case 5:
                        	  System.out.println("无效ID");
                        	  Util.showToast(context, context.getResources().getString(R.string.pppp_status_invalid_id));
                            break;
                        case 2:
                        	// Online: the handler sends a status request through TransferMessage
                        	// and asks the model to start the live stream.
                        	String cmd = "get_status.cgi?loginuse=admin&loginpas=888888&user=admin&pwd=888888";
                        	NativeCaller.TransferMessage(did, cmd, 1);
                        	System.out.println("在线");
                        	iCameraVideoModel.startPPPPLivestream(strDID);
                            break;
                        case 6:
                        	   System.out.println("不在线");
                        	   Util.showToast(context, context.getResources().getString(R.string.device_not_on_line));
                            break;
                        case 7:
                        	    System.out.println("连接超时");
                        	    Util.showToast(context, context.getResources().getString(R.string.pppp_status_connect_timeout));
                            break;
                        case 8:
                        	System.out.println("密码错误");
                        	Util.showToast(context, context.getResources().getString(R.string.pppp_status_pwd_error));
                            break;
                        default:
                        	System.out.println("布吉岛");
                    }
                    // The system-parameter request goes out only when the device is online; its
                    // reply is callBackCameraParamNotify, which lets frames through.
                    if(msgParam==2){
                    	NativeCaller.PPPPGetSystemParams(did, 2);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * what 1 handles H.264 frames and what 2 JPEG frames; both first settle which resolution name
     * is stored for this DID.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            	case 1:
				// With nothing stored for this DID, the bean's resolution picks the name: 0 is
				// max, 2 is middle, 4 is vga1, and any other code stores nothing; an entry already
				// stored for the DID is restored through getReslution.
				if (reslutionlist.size() == 0) {
					if (updateCameraConfigureBean.getInt_resolution() == 0) {
						ismax = true;
						ismiddle = false;
						isvga1 = false;
						addReslution(stmax, ismax);
						updateCameraConfigureBean.setInt_resolution(0);
					} else if (updateCameraConfigureBean.getInt_resolution() == 2) {
						ismax = false;
						ismiddle = true;
						isvga1 = false;
						addReslution(stmiddle, ismiddle);
						updateCameraConfigureBean.setInt_resolution(2);
					} else if (updateCameraConfigureBean.getInt_resolution() == 4) {
						ismax = false;
						ismiddle = false;
						isvga1 = true;
						addReslution(stvga1, isvga1);
						updateCameraConfigureBean.setInt_resolution(4);
					}
				} else {
					if (reslutionlist.containsKey(strDID)) {
						getReslution();
					} else {
						if (updateCameraConfigureBean.getInt_resolution() == 0) {
							ismax = true;
							ismiddle = false;
							isvga1 = false;
							addReslution(stmax, ismax);
							updateCameraConfigureBean.setInt_resolution(0);
						} else if (updateCameraConfigureBean.getInt_resolution() == 2) {
							ismax = false;
							ismiddle = true;
							isvga1 = false;
							addReslution(stmiddle, ismiddle);
							updateCameraConfigureBean
									.setInt_resolution(2);
						} else if (updateCameraConfigureBean.getInt_resolution() == 4) {
							ismax = false;
							ismiddle = false;
							isvga1 = true;
							addReslution(stvga1, isvga1);
							updateCameraConfigureBean
									.setInt_resolution(4);
						}
					}
				}
				// Holding frameLock stops the callback thread from swapping the buffer mid-render;
				// the frame drawn is the latest one, which may be newer than the frame that posted
				// this message.
				synchronized (frameLock) {
					myRender.writeSample(ppp_videobuf, ppp_width, ppp_height);
				}
				break;
            	
            	case 2:
					// For JPEG streams, resolution 1 maps to vga and 0 to qvga; other codes store
					// nothing.
					if (reslutionlist.size() == 0) {
						if (updateCameraConfigureBean.getInt_resolution() == 1) {
							isvga = true;
							isqvga = false;
							addReslution(stvga, isvga);
						} else if (updateCameraConfigureBean.getInt_resolution() == 0) {
							isqvga = true;
							isvga = false;
							addReslution(stqvga, isqvga);
						}
					} else {
						if (reslutionlist.containsKey(strDID)) {
							getReslution();
						} else {
							if (updateCameraConfigureBean.getInt_resolution() == 1) {
								isvga = true;
								isqvga = false;
								addReslution(stvga, isvga);
							} else if (updateCameraConfigureBean.getInt_resolution() == 0) {
								isqvga = true;
								isvga = false;
								addReslution(stqvga, isqvga);
							}
						}
					}
				     synchronized (frameLock) {
				    	 // ppp_len bounds the decode; a failed decode gives a null bitmap, and
				    	 // then no snapshot is taken.
				    	 mBmp = BitmapFactory.decodeByteArray(ppp_videobuf, 0, ppp_len);
				     }
		    		 if(mBmp!=null){
		    			if(isTakepic){
		    				takePicture(mBmp);
		    			isTakepic = false;
		    			}	
		    	}
				break; 
            }
        }
    };
    
    private void takePicture(final Bitmap bmp) {
        // Only one save runs at a time; a request made while a save is in progress is dropped, and
        // the caller has already cleared isTakepic.
        if (!isPictSave) {
        	isPictSave = true;
            new Thread() {
                @Override
                public void run() {
                    savePicToSDcard(bmp);
                }
            }.start();
        }
    }
    
    @SuppressLint("SimpleDateFormat")
    private synchronized void savePicToSDcard(final Bitmap bmp) {
    	
        FileOutputStream fos = null;
        String strDate = getStrDate();
        try {
                File div = new File(Environment.getExternalStorageDirectory(), GlobalData.path_name+"/takepic");
                if (!div.exists()) {
                    div.mkdirs();
                }
                i++;
                File file = new File(div, strDate + "_" + strDID + "_" + i + ".jpg");
                fos = new FileOutputStream(file);
                if (bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                    fos.flush();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                        	Util.showToast(context, context.getResources().getString(R.string.ptz_takepic_ok));
                        }
                    });
                }
                
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                	Util.showToast(context, context.getResources().getString(R.string.ptz_takepic_fail));
                }
            });
            e.printStackTrace();
        } finally {
        	// Cleared in finally so a failed save does not block later snapshots.
        	isPictSave = false;
            if(fos != null){
            	try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
            
        }
    }
    
    @SuppressLint("SimpleDateFormat")
    private String getStrDate() {
        Date d = new Date();
        // Fields are separated by colons in year, month, day, hour, minute, second order, and the
        // result begins every snapshot file name.
        SimpleDateFormat f = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
        String strDate = f.format(d);
        return strDate;
    }
    
    /**
     * 截图
     */
    public void setTakepic(boolean takepic){
    	// The flag is set only when external storage is mounted; the picture is taken from the
    	// next decoded frame, in callBackVideoData for H.264 or in mHandler for JPEG.
    	if (takepic) {
			if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)) {
	                isTakepic = true;
	        } else {
	            new Handler(Looper.getMainLooper()).post(new Runnable() {
	                @Override
	                public void run() {
	                    Util.showToast(context, context.getResources().getString(R.string.ptz_takepic_save_fail));
	                }
	            });
	        }
	    } else {
	        isTakepic = false;
	    }
    }  
    
    /**
     * 录像
     */
    public void setTakeVideo() {
        // Each call toggles recording; stopping always calls stopRecordLocal whatever format was
        // being recorded.
        if (isTakeVideo) {
        	
        	System.out.println("停止录像");
        	Util.showToast(context, context.getResources().getString(R.string.ptz_takevideo_end));
        	isTakeVideo = false;   	    
            this.customVideoRecord.stopRecordVideo();
            iCameraVideoView.stopRecordVideo();
            this.iCameraVideoModel.stopRecordLocal(strDID, 0);
        } else {
        	
        	System.out.println("开始录像");        	
        	Util.showToast(context, context.getResources().getString(R.string.ptz_takevideo_begin));
        	isTakeVideo = true;
        	// Resetting videotime makes the first frame's tspan count from the start of recording.
        	videotime=new Date().getTime();
        	// isJpeg reflects the last frame received: JPEG records with type 2 and no local model
        	// recording, and otherwise type 1 with startRecordLocal.
        	if(this.isJpeg){
        		 this.customVideoRecord.startRecordVideo(2);
        	}else
        	{
        		 this.customVideoRecord.startRecordVideo(1);
                 this.iCameraVideoModel.startRecordLocal(strDID, 1);
        	}   	    
            
            iCameraVideoView.startRecordVideo();
        }        
    }
    
    /**
     * 监听
     */
    public void setTakeAudio() {
        // Each call toggles listening; customBuffer is cleared both ways so old PCM is never
        // played when listening starts again.
        if (isTakeVudio) {
        	System.out.println("停止监听");
        	isTakeVudio = false;
            synchronized (this) {
                this.customBuffer.ClearAll();
                this.audioPlayer.AudioPlayStop();
                this.iCameraVideoModel.stopAudio(strDID);
            }   
            iCameraVideoView.stopPlayAudio();
        } else {
        	System.out.println("开始监听");  
        	isTakeVudio = true;
            synchronized (this) {
                this.customBuffer.ClearAll();
                this.audioPlayer.AudioPlayStart();
                this.iCameraVideoModel.startAudio(strDID);
            }
            
            iCameraVideoView.startPlayAudio();
        }
    }
    
    /**
     * Example: with listening on, starting intercom sets isTakeVudioed and stops listening; ending
     * intercom sees the flag, clears it and starts listening again.
     */
    public void setTakeIntercom(boolean takeIntercom) {
        this.isTakeIntercom = takeIntercom;
        if (this.isTakeIntercom) {
            if (isTakeVudio) {
            	this.isTakeVudioed = true;
                setTakeAudio();
            }
            if (this.customAudioRecorder != null) {
                this.customAudioRecorder.StartRecord();
                this.iCameraVideoModel.startTalk(strDID);                
            }
        } else {
            if (isTakeVudioed) {
            	this.isTakeVudioed = false;
                setTakeAudio();
            }
            if (this.customAudioRecorder != null) {
                this.customAudioRecorder.StopRecord();
                this.iCameraVideoModel.stopTalk(strDID);
            }
        }
    }
    
    /**
     * 设置对比度
     */
    public void setProgressContrastValue(int contrast){
    	// Sends the value to the device, then mirrors it in the bean and the view so
    	// setCameraParamNotify shows the same value later.
    	this.iCameraVideoModel.setContrast(strDID, contrast);
		this.updateCameraConfigureBean.setInt_contrast(contrast);
		iCameraVideoView.setContrast(contrast);
    }
    
    /**
     * 设置亮度
     */
    public void setProgressBrightnessValue(int brightness){
    	this.iCameraVideoModel.setBrightness(strDID, brightness);
		this.updateCameraConfigureBean.setInt_brightness(brightness);
		iCameraVideoView.setBrightness(brightness);
    }
    
    /**
     * 设置红外
     */
    public void setIR(boolean ir){
    	// IR is sent and cached as 1 for on and 0 for off; setCameraParamNotify treats any nonzero
    	// value as on.
    	if (ir) {
			this.iCameraVideoModel.setIR(strDID, 1);
			this.updateCameraConfigureBean.setInt_ir(1);
		} else {
			this.iCameraVideoModel.setIR(strDID, 0);
			this.updateCameraConfigureBean.setInt_ir(0);
		}
    }
    
    public void setFlip(boolean isV,boolean isH){
    	// Flip codes: 0 none, 1 vertical only, 2 horizontal only, 3 both; setCameraParamNotify
    	// decodes the same codes.
    	if (isV) {
			if (isH) {
				this.iCameraVideoModel.setFlip(strDID, 3);
				this.updateCameraConfigureBean.setInt_flip(3);
			} else {
				this.iCameraVideoModel.setFlip(strDID, 1);
				this.updateCameraConfigureBean.setInt_flip(1);
			}
		} else {
			if (isH) {
				this.iCameraVideoModel.setFlip(strDID, 2);
				this.updateCameraConfigureBean.setInt_flip(2);
			} else {
				this.iCameraVideoModel.setFlip(strDID, 0);
				this.updateCameraConfigureBean.setInt_flip(0);
			}
		}
    }
    
    
    public void setPresetBitWindow(final RelativeLayout layout){
    	// Each call toggles the window; closing builds a PlaceholderView with empty callbacks only
    	// to call close on it.
    	if (isShowPlaceholder) {
    		isShowPlaceholder=false;
			new PlaceholderView(context, layout, strDID, isLeftRight,isUpDown,PlaceholderList,new PlaceholderView.CallBackListener() {
				@Override
				public void h_vcruisecallback(boolean isLeftRight,boolean isUpDown) {
				}
				
				@Override
				public void delcallback(int place) {
				}
				
				@Override
				public void closecallback() {
					 iCameraVideoView.hidePresetBitWindow();
				}
				
				@Override
				public void callback(int placeholderid, boolean isset,
						String str_uid, int num, String str_img_url) {
				}
			}).close();
		} else {
			isShowPlaceholder=true;
			
			// With no slots yet, five empty slots with ids 0 to 4 are created and saved; once they
			// exist the background load in init no longer replaces the list.
			if(PlaceholderList.size()==0){
				for (int i = 0; i < 5; i++) {
					PlaceholderBean bean =new PlaceholderBean();
					bean.setId(String.valueOf(i));
					bean.setIsset(false);
	    			bean.setNum(0);
	    			bean.setImg_url("");
	    			bean.setStr_uid("");
	    			bean.setPlace(0);
					PlaceholderList.add(bean);
				}
				iCameraVideoModel.saveCameraPlaces(context, PlaceholderList);
			}
			
			new PlaceholderView(context, layout, strDID, isLeftRight,isUpDown,PlaceholderList,new PlaceholderView.CallBackListener() {
				
				@Override
				public void h_vcruisecallback(boolean isLeft_Right,
						boolean isUp_Down) {
					isLeftRight=isLeft_Right;
					isUpDown=isUp_Down;
				}
				
				@Override
				public void delcallback(int place) {
							// The index place selects the slot; it is reset to empty, its image is
							// cleared and the list is saved for that index.
							PlaceholderList.get(place).setPlace(0);
							PlaceholderList.get(place).setIsset(false);
			    			PlaceholderList.get(place).setNum(0);
			    			PlaceholderList.get(place).setImg_url("");
			    			PlaceholderList.get(place).setStr_uid("");
							PlaceholderView.setImage(context, place, false, null);
							iCameraVideoModel.updateCameraPlaces(context, PlaceholderList, place);
					
				}
				
				@Override
				public void closecallback() {
					isShowPlaceholder=false;
					iCameraVideoView.hidePresetBitWindow();
				}
				
				@Override
				public void callback(int placeholderid, boolean isset,
						String str_uid, int num, String str_img_url) {
					// Builds a picture of the latest frame under frameLock, decoding JPEG bytes or
					// converting YUV when the size is known; with no frame yet the slot is left
					// unchanged.
					Bitmap ppp_bm = null;
					synchronized (frameLock) {
						if (ppp_jpeg) {
							ppp_bm = BitmapFactory.decodeByteArray(ppp_videobuf, 0, ppp_len);
						} else if (ppp_width > 0 && ppp_height > 0) {
							byte[] rgb = new byte[ppp_width * ppp_height * 2];
							NativeCaller.YUV4202RGB565(ppp_videobuf, rgb, ppp_width, ppp_height);
							ByteBuffer ppp_buffer = ByteBuffer.wrap(rgb);
							ppp_bm = Bitmap.createBitmap(ppp_width, ppp_height,
									Bitmap.Config.RGB_565);
							ppp_bm.copyPixelsFromBuffer(ppp_buffer);
						}
					}
					if (ppp_bm == null) {
						return;
					}
					PlaceholderList.get(placeholderid).setPlace(placeholderid);
					PlaceholderList.get(placeholderid).setIsset(true);
	    			PlaceholderList.get(placeholderid).setNum(num);
	    			// The slot stores the picture as a string made by Utils.bitmaptoString,
	    			// together with the current DID and the given num.
	    			PlaceholderList.get(placeholderid).setImg_url(Utils.bitmaptoString(ppp_bm));
	    			PlaceholderList.get(placeholderid).setStr_uid(strDID);
					PlaceholderView.setImage(context, placeholderid, true,ppp_bm);
					iCameraVideoModel.updateCameraPlaces(context, PlaceholderList, placeholderid);
					
				}
			}).show();		
			iCameraVideoView.showPresetBitWindow();
		}
    }
    
	/**
	 * 设置设别分辨率
	 */
	public void setResolutionWindow(RelativeLayout layout) {
		// Opens ResolutionView with the current H.264 flags; the callback stores the choice, sends
		// the resolution code to the device and updates flags, label and bean (max 0, middle 2,
		// vga1 4); any other name is only stored and sent.
		new ResolutionView(context, layout, ismax, ismiddle, isvga1, strDID,
				new ResolutionView.CallBaclListener() {
					@Override
					public void CallBack(String mess, boolean isfast,
							int resolution) {
						addReslution(mess, isfast);
						iCameraVideoModel.setResolution(strDID, resolution);

						if (mess.equals("max")) {
							ismax = true;
							ismiddle = false;
							isvga1 = false;
							iCameraVideoView.setProvides(context.getResources()
									.getString(R.string.gaoqing));
							updateCameraConfigureBean.setInt_resolution(0);
						} else if (mess.equals("middle")) {
							ismax = false;
							ismiddle = true;
							isvga1 = false;
							iCameraVideoView.setProvides(context.getResources()
									.getString(R.string.puqing));
							updateCameraConfigureBean.setInt_resolution(2);
						} else if (mess.equals("vga1")) {
							ismax = false;
							ismiddle = false;
							isvga1 = true;
							iCameraVideoView.setProvides(context.getResources()
									.getString(R.string.jisu));
							updateCameraConfigureBean.setInt_resolution(4);
						}

					}

					@Override
					public void Close() {
					}
				}).show();
	}

    
    /**
     * Pushes the cached bean to the view: contrast, brightness, IR, the two mirrors decoded from
     * the flip code, and the resolution label.
     */
    public void setCameraParamNotify(){
    	iCameraVideoView.setContrast(updateCameraConfigureBean.getInt_contrast());
    	iCameraVideoView.setBrightness(updateCameraConfigureBean.getInt_brightness());
    	if(updateCameraConfigureBean.getInt_ir() == 0){
    		iCameraVideoView.setIR(false);
    	}else{
    		iCameraVideoView.setIR(true);
    	}
    	if(updateCameraConfigureBean.getInt_flip() == 0){
    		iCameraVideoView.setHorizontalMirror(false);
    		iCameraVideoView.setVerticalMirror(false);
    	}else if(updateCameraConfigureBean.getInt_flip() == 1){
    		iCameraVideoView.setHorizontalMirror(false);
    		iCameraVideoView.setVerticalMirror(true);
    	}else if(updateCameraConfigureBean.getInt_flip() == 2){
    		iCameraVideoView.setHorizontalMirror(true);
    		iCameraVideoView.setVerticalMirror(false);
    	}else if(updateCameraConfigureBean.getInt_flip() == 3){
    		iCameraVideoView.setHorizontalMirror(true);
    		iCameraVideoView.setVerticalMirror(true);
    	}
    	// Resolution 0 shows R.string.gaoqing, 2 shows R.string.puqing, and every other code,
    	// including the JPEG codes, shows R.string.jisu.
    	if(updateCameraConfigureBean.getInt_resolution() == 0){
    		iCameraVideoView.setProvides(context.getResources().getString(R.string.gaoqing));
    	}else if(updateCameraConfigureBean.getInt_resolution() == 2){
    		iCameraVideoView.setProvides(context.getResources().getString(R.string.puqing));
    	}else{
    		iCameraVideoView.setProvides(context.getResources().getString(R.string.jisu));
    	}
    	iCameraVideoView.showSpeed();
    }
    
    /**
     * Saves the current matrix and touch point, enters DRAG mode and records the starting scale
     * read from mSuppMatrix.
     */
    public  void setControlDeviceTask_ACTION_DOWN(float x, float y) {
		savedMatrix.set(matrix);
		start.set(x, y); 
		mode=DRAG;
		originalScale = getScale();
	}
    
    public void setControlDeviceTask_ACTION_UP(){
    	// A touch that moved less than 25 pixels on both axes clears isSecondDown; for example,
    	// down at (100,100) and up at (110,120) moves 10 and 20, so it is cleared.
    	if(Math.abs(x1 - x2)<25 && Math.abs(y1 - y2)<25){
    		isSecondDown = false;
    	}   	
    	x1 = 0;
	    x2 = 0;
	    y1 = 0;
	    y2 = 0;
	    isDown = false;
    }
    
    /**
     * Marks a second finger; zoom starts only when spacing is over 10 pixels, with the matrix
     * saved and mid set to the point between the fingers.
     */
    public void setControlDeviceTask_ACTION_POINTER_DOWN(MotionEvent event) {
    	isSecondDown=true;
    	oldDist = spacing(event);
		if (oldDist > 10f) {
			savedMatrix.set(matrix);
			midPoint(mid, event);
			mode = ZOOM;
		}
    }
    
    public void setControlDeviceTask_ACTION_MOVE(MotionEvent event){
    	 // The latest position is kept for the movement test in ACTION_UP.
    	 x2 = event.getX();
	     y2 = event.getY();
         if (mode == ZOOM) { 
        	 if(spacing(event) > 0){ 
	         }
         }
    }
    
    /**
     * The GestureDetector callbacks other than onFling do nothing and return false.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
    
    @Override
    public void onShowPress(MotionEvent e) {
        
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        
    }

    @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
		// The longer axis decides the direction, and it must move more than 80 pixels; from
		// (300,200) to (150,210) xx is 150 and yy is 10, so x1 > x2 sends command 6; equal
		// distances go to the vertical branch.
		if ((e1 != null) && (e2 != null)) {
			float x1 = e1.getX();
			float x2 = e2.getX();
			float y1 = e1.getY();
			
			float y2 = e2.getY();
			float xx = 0;
			float yy = 0;
			
			if(x1 > x2){
				xx = x1 - x2;
			}else{
				xx = x2 - x1;
			}
			if(y1 > y2){
				yy = y1 - y2;
			}else{
				yy = y2 - y1;
			}
			if(xx > yy){
				if (x1 > x2 && xx > 80) {
					if(!isControlDevice){
					 new ControlDeviceTask(6).execute();
					}
				}else if((x1 < x2) && xx > 80){
					if(!isControlDevice){
					 new ControlDeviceTask(4).execute();
			    	}
				}
			}else{
				if (y1 > y2 && yy > 80) {
					if(!isControlDevice){
					 new ControlDeviceTask(2).execute();
					}
				}else if((y1 < y2) && yy > 80){
					if(!isControlDevice){
					 new ControlDeviceTask(0).execute();
			    	}
				}
			}
		}
		return false ;
	}
	
	/**
	 * onPreExecute runs on the main thread, sets isControlDevice and shows the direction label;
	 * doInBackground sends the command; onPostExecute clears the flag and hides the label one
	 * second later.
	 */
	public class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {
		private int type;
		public ControlDeviceTask(int type){
			this.type = type;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isControlDevice = true;
			// Label choice: 6 shows R.string.right, 4 left, 0 up and 2 down.
			if(type == 6){
				iCameraVideoView.setControlTask(context.getResources().getString(R.string.right));
			}else if(type == 4){
				iCameraVideoView.setControlTask(context.getResources().getString(R.string.left));
			}else if(type == 0){
				iCameraVideoView.setControlTask(context.getResources().getString(R.string.up));
			}else if(type == 2){
				iCameraVideoView.setControlTask(context.getResources().getString(R.string.down));
			}
			iCameraVideoView.showControlTask();
		}
		@Override
		protected Integer doInBackground(Void... params) {
			iCameraVideoModel.setControlDeviceTask(strDID, type);
			return 0;
		}
		@Override
		protected void onPostExecute(Integer integer) {
			super.onPostExecute(integer);
			isControlDevice = false;
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
		        @Override
		        public void run() {
		        	iCameraVideoView.hideControlTask();
		        }
		    }, 1000);
			
		}
    }

	/**
	 * Returns the x scale entry of the given matrix.
	 */
	public float getScale(Matrix matrix) {
		return getValue(matrix, Matrix.MSCALE_X);
	}

	public float getScale() {
		return this.getScale(mSuppMatrix);
	}
    
	
	/**
	 * Copies all nine matrix values into the shared mMatrixValues array, then returns the
	 * requested entry.
	 */
	public float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[whichValue];
	}
    
	@SuppressLint("FloatMath")
	public float spacing(MotionEvent event) {
		float f=0;
		try {
			 float x = event.getX(0) - event.getX(1);
			 float y = event.getY(0) - event.getY(1);
			 f = FloatMath.sqrt(x * x + y * y);
		} catch (Exception e) {
		}
		return f;
	}

	
	/**
	 * Stores the average of the first two pointers' coordinates in point.
	 */
	public void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	public boolean isTakeVideo() {
		return isTakeVideo;
	}

	/**
	 * The caller records the touch start here; ACTION_UP compares it with the last move position.
	 */
	public void setX1(float x1) {
		this.x1 = x1;
	}
	
	public void setY1(float y1) {
		this.y1 = y1;
	}

	public boolean isDown() {
		return isDown;
	}

	public void setDown(boolean isDown) {
		this.isDown = isDown;
	}

	public GestureDetector getGt() {
		return gt;
	}
	
	public String getStrDID() {
		return strDID;
	}

	public void setStrDID(String strDID) {
		this.strDID = strDID;
	}
	
	/**
	 * Passing false makes callBackVideoData drop frames again; the finished flag is left
	 * unchanged.
	 */
	public void setLoading(Boolean is){
		if(updateCameraConfigureBean != null)updateCameraConfigureBean.setLoading(is);
	}

	public UpdateCameraConfigureBean getUpdateCameraConfigureBean() {
		return updateCameraConfigureBean;
	}

	/**
	 * The new bean replaces the frame gate and cached settings that callBackVideoData and both
	 * handlers read.
	 */
	public void setUpdateCameraConfigureBean(UpdateCameraConfigureBean updateCameraConfigureBean) {
		this.updateCameraConfigureBean = updateCameraConfigureBean;
	}

}
