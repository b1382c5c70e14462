/*
 * Checks and starts a firmware upgrade for one camera. init asks the camera for its system
 * parameters through NativeCaller, registers this activity as BridgeService's Firmware callback
 * and shows a wait dialog. When CallBack_UpdateFirmware arrives for this uid, the current version
 * is shown and a worker thread asks an HTTP server for the newest firmware. If the reply names a
 * version, file and server, the newest version and the update button appear. Pressing update
 * compares the versions and, if they differ, asks for confirmation before
 * NativeCaller.UpgradeFirmware. The version and download fields are written by the callback and
 * worker thread and read later on the UI thread.
 */
package com.prirolia.activities.camera2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.camera_config.BridgeService;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.util.SharePreferenceUtil;

import java.net.URI;
import java.net.URL;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import vstc2.nativecaller.NativeCaller;

public class Camera_FirmwareUpdateActivity_v2 extends Activity implements View.OnClickListener, BridgeService.Firmware {
	Context context=this;
	
	TextView tv_current;
	TextView tv_newest;
	
	Button btn_update;
	
	String uid = null;
	/**
	 * serverVer, download_server and filePath_sys stay null until a complete server reply is
	 * parsed.
	 */
	String serverVer = null;
	/**
	 * Both shown as the current version and sent as a path segment of the server query.
	 */
	String LocalSysver = "noinfo";
	
	String oemID;
	String language;
	String download_server;
    String filePath_sys;
    
    DialogWithWaitTip dialogWithWaitTip;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firmware_update);
		uid=getIntent().getStringExtra("uid");
		findView();
		init();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("固件升级");
		MobclickAgent.onResume(context); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("固件升级");
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onDestroy() {
		BridgeService.setFirmware(null);
		super.onDestroy();
	}
	
	public void findView(){
		tv_current=(TextView)findViewById(R.id.tv_current);
		tv_newest=(TextView)findViewById(R.id.tv_newest);
		btn_update=(Button)findViewById(R.id.btn_update);
	}
	
	public void init(){
		// getCountry gives the region code, for example "CN", which becomes the last path segment
		// of the query.
		language = Locale.getDefault().getCountry();
		NativeCaller.PPPPGetSystemParams(uid, 13);
		// The wait dialog is dismissed only by the worker thread, so it stays until a callback for
		// this uid arrives.
		BridgeService.setFirmware(this);
		showDiglog();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_return:
				finish();
				break;
			case R.id.btn_update:
				update();
				break;
			default:
				break;
			}
	}
	
	/**
	 * Runs on the UI thread so it may be called from any thread; each call replaces the dialog
	 * field.
	 */
	void showDiglog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialogWithWaitTip=new DialogWithWaitTip(context, context.getResources().getString(R.string.version_info_getting));
	    		dialogWithWaitTip.show();
			}
		});
	}
	
	/**
	 * Only posts a 500 ms delayed cancel to the main looper, so the worker thread can call it.
	 */
	void dismissDiglog() {
		if(dialogWithWaitTip!=null){
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					dialogWithWaitTip.cancel();
				}
			}, 500);
		}
	}
	
	public void update(){
		
		// Null fields mean no server reply has been parsed yet, so the press does nothing.
		if (download_server == null || filePath_sys == null) {
			return;
		}
		
		if (download_server.length() == 0
				|| filePath_sys.length() == 0
				) {
			Toast.makeText(Camera_FirmwareUpdateActivity_v2.this, context.getResources().getString(R.string.version_info_incomplete_upgrade), Toast.LENGTH_LONG).show();
			return;
		}
		
		// Exact string equality: any difference, older or newer, offers the upgrade.
		if (LocalSysver.equals(serverVer)) {
			Toast.makeText(Camera_FirmwareUpdateActivity_v2.this, context.getResources().getString(R.string.version_info_same_no_need_updata), Toast.LENGTH_LONG).show();
		} else {
			// Message 1 goes through updateHandler, which shows the confirmation dialog.
			updateHandler.sendEmptyMessage(1);
		}
	}
	
	class getFirmwareData implements Runnable {
		@Override
		public void run() {
			// Each parameter becomes a path segment: for example version "1.2" and country "CN"
			// give /firmware/1.2/CN after the host and port.
			String[] params = {"firmware", LocalSysver, language  }; 
			String result = sendHttpFirmwareMessge ("firmware", params);
			if ((result != null) && (!result.equals(""))) {
				try {
					JSONObject obj = new JSONObject(result);
					String ssver = obj.optString("name");
					// org.json's optString returns "" rather than null for a missing key, so the
					// blank test below is what rejects absent fields.
					if (ssver == null) {
						ssver = "";
					}

					String filepath = obj.optString("download_file");
					if (filepath == null)
						filepath = "";

					String downloadServer = obj.optString("download_server");
					if (downloadServer == null)
						downloadServer = "";

					// Any blank field ends the check with only the dialog dismissed, and the
					// update button stays as it was.
					if (ssver.trim().length() == 0
							|| filepath.trim().length() == 0
							|| downloadServer.trim().length() == 0) {
						dismissDiglog();
						return;
					}

					// Fields are set on the worker thread before the post; views are then changed
					// only on the main looper.
					serverVer = ssver;
					download_server = downloadServer;
					filePath_sys = filepath;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							tv_newest.setText(serverVer);
							btn_update.setVisibility(View.VISIBLE);
							dismissDiglog();
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					dismissDiglog();
				}
			} else {
				dismissDiglog();
			}
		}
	}

	public String sendHttpFirmwareMessge(String MethodName,
			String... Parameters) {
		// No parameters or an empty method name return null, which getFirmwareData treats as no
		// answer.
		int len = Parameters.length;
		if (len == 0)
			return null;
		if (MethodName.length() == 0)
			return null;
		// The firmware server's host is a setting; unset, it is the vendor's.
		String host = new SharePreferenceUtil(context).getFirmwareHost();
		// Port 808 is appended whichever host is used.
		String uriAPI = "http://" + (host.length() > 0 ? host : "api4.eye4.cn") + ":808";

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			sb.append("/" + Parameters[i]);
		}
		uriAPI += sb.toString();

		Log.e("url", uriAPI);
		System.out.println("URL:" + uriAPI);
		HttpResponse response;
		try {
			URL url = new URL(uriAPI);

			// The multi-argument URI constructor quotes characters not allowed in a path, such as
			// spaces in a version string; ":808" is added back because the authority is passed
			// whole.
			URI uri = new URI(url.getProtocol(), url.getHost() + ":808",
					url.getPath(), url.getQuery(), null);

			HttpGet httpRequest = new HttpGet(uri);
			HttpClient httpclient = new DefaultHttpClient();
			response = httpclient.execute(httpRequest);
			// Only status 200 is read; other statuses and any exception, including a body that is
			// not JSON, end in null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(response.getEntity());
				if (strResult == null) {
					return null;
				}
				JSONObject obj = new JSONObject(strResult);
				obj.optInt("ret");
				int errcode = obj.optInt("errcode");
				// A body whose errcode is 333 is treated as no answer; optInt gives 0 when the key
				// is absent.
				if (errcode == 333) {
					return null;
				}
				return strResult;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}

    /**
     * Created while the activity is built on the main thread, so the handler runs there; the
     * confirm dialog's Callback starts the upgrade with the parsed server and file path.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    final DialogWithOkAndCancel dialog=new DialogWithOkAndCancel(context,context.getResources().getString(R.string.tip),context.getResources().getString(R.string.is_new_firmware_update), context.getResources().getString(R.string.temporary_not_updata), context.getResources().getString(R.string.updata),new DialogWithOkAndCancel.UpDataListener() {
						@Override
						public void Callback() {
							NativeCaller.UpgradeFirmware(uid, download_server, filePath_sys, 0);
							Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.firmware_is_updataing), Toast.LENGTH_LONG).show();
						}
					});
                    dialog.show();
                    break;
            }
        }
    };

	@Override
	public void CallBack_UpdateFirmware(String uid, String sysver, String appver, String oemid) {
		System.out.println("callback");
		System.out.println("sysver:"+sysver);
		System.out.println("appver:"+appver);
		System.out.println("oemid:"+oemid);
		// LocalSysver and oemID are stored for any uid; only a matching uid updates the screen and
		// starts the query. A null or empty oemid becomes "OEM".
		LocalSysver=sysver;
		oemID = oemid;
		if (oemID == null || oemID.equals("")){
			oemID = "OEM";
		}
		// The parameter shadows the field, so this.uid is this screen's camera; the match ignores
		// case.
		if (uid.equalsIgnoreCase(this.uid)){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					tv_current.setText(LocalSysver);
				}
			});
			// Each matching callback starts a new worker thread and a new server query.
			new Thread(new getFirmwareData()).start();
		}
		
	}
}
