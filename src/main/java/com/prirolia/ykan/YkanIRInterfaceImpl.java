/*
 * Posts commands to a remote web service and hands each reply to the caller's Android Handler as a
 * Message. The constructor takes its Context from the YkanSDKManager singleton, so that manager
 * must be initialised first. Otherwise httpUtil stays null and every request method throws a
 * NullPointerException. Each public method appends a command selector such as c=t to a shared URL
 * prefix and posts name=value strings through HttpUtil. In the callback it sends the result with
 * its own what code, 0 through 5, so one Handler can tell the replies apart.
 */
package com.prirolia.ykan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.prirolia.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YkanIRInterfaceImpl {
	private String TAG = YkanIRInterfaceImpl.class.getSimpleName();
	/**
	 * Used only to build the initial url_prefix, which a non-empty stored host replaces.
	 */
	private String domain = "api.yaokongyun.cn";
	private String url_prefix = "http://" + domain + "/open/m2.php?";
	private YkanSDKManager sdkManager;
	private Context ctx;
	private HttpUtil httpUtil;
	/**
	 * Replies arrive on the thread that owns this Handler's Looper, not on the HTTP callback's
	 * thread.
	 */
	Handler handler;

	public YkanIRInterfaceImpl(Handler hand) {
		handler = hand;
		sdkManager = YkanSDKManager.getInstance();
		if (sdkManager == null) {
			Log.w(TAG, "没有调用  YkanSDKManager.init(Context  ctx,String appID)方法，请先执行init()");
		} else {
			this.ctx = sdkManager.getContext();
			httpUtil = new HttpUtil(ctx);
			// The host is a setting; the address above is only the default.
			String host = new SharePreferenceUtil(ctx).getIrHost();
			// An empty stored host keeps the default prefix. Any other value replaces only the
			// host part and keeps the same path.
			if (!host.equals(""))
				url_prefix = "http://" + host + "/open/m2.php?";
		}

	}

	/**
	 * No separator is added because the prefix already ends with '?', so the suffix c=t gives
	 * .../m2.php?c=t.
	 */
	private String getPostUrl(String url_sufx) {
		return url_prefix + url_sufx;
	}

	/**
	 * Sends no parameters and reports a text message rather than the raw reply.
	 */
	public void registerDevice() {

		String func = "c=r";
		String url = getPostUrl(func);
		httpUtil.postMethod(url, null, new HttpUtil.CallBackListener() {
			@Override
			public void CallBack(String result) {
				String msg = "";
				JSONObject jsonObject = null;
				// When Utility.isEmpty reports the result empty, no message is sent at all, so the
				// Handler hears nothing for that call.
				if (!Utility.isEmpty(result)) {
					try {
						jsonObject = new JSONObject(result);
						msg = jsonObject.getString("ret_msg");

					} catch (JSONException e) {
						// fall back to the "error" field when "ret_msg" is absent
						if (jsonObject != null) {
							try {
								msg = jsonObject.getString("error");
							} catch (JSONException e1) {
								Log.d(TAG, "error:" + e1.getMessage());
							}
						}
					}

					// msg stays empty if the reply is not JSON or has neither field, yet the
					// message is still sent.
					Message message = new Message();
					message.what = 0;
					message.obj = msg;
					YkanIRInterfaceImpl.this.handler.sendMessage(message);
				}

			}

		});

	}

	/**
	 * Unlike registerDevice, this forwards the raw reply unparsed and unchecked.
	 */
	public void getDeviceType() {
		String func = "c=t";
		String url = getPostUrl(func);
		httpUtil.postMethod(url, null, new HttpUtil.CallBackListener() {

			@Override
			public void CallBack(String result) {

				Message message = new Message();
				message.what = 1;
				message.obj = result;
				YkanIRInterfaceImpl.this.handler.sendMessage(message);

			}
		});

	}

	public void getBrandsByType(int type) {
		String func = "c=f";
		String url = getPostUrl(func);
		List<String> params = new ArrayList<String>();
		// The type is sent under the key t, the same key later requests use.
		params.add("t=" + type);
		httpUtil.postMethod(url, params, new HttpUtil.CallBackListener() {

			@Override
			public void CallBack(String result) {

				Message message = new Message();
				message.what = 2;
				message.obj = result;
				YkanIRInterfaceImpl.this.handler.sendMessage(message);

			}
		});

	}

	/**
	 * The four integers go out in the order bid, t, v, zip, and the reply arrives as what 3.
	 */
	public void getRemoteMatched(int bid, int type, int version, int zip) {
		String func = "c=l";
		String url = getPostUrl(func);
		List<String> params = new ArrayList<String>();
		params.add("bid=" + bid);
		params.add("t=" + type);
		params.add("v=" + version);
		params.add("zip=" + zip);
		httpUtil.postMethod(url, params, new HttpUtil.CallBackListener() {

			@Override
			public void CallBack(String result) {

				Message message = new Message();
				message.what = 3;
				message.obj = result;
				YkanIRInterfaceImpl.this.handler.sendMessage(message);

			}
		});

	}

	public void getRemoteDetails(String rcID, int zip) {
		String func = "c=d";
		String url = getPostUrl(func);
		List<String> params = new ArrayList<String>();
		// rcID is appended exactly as given.
		params.add("r=" + rcID);
		params.add("zip=" + zip);
		httpUtil.postMethod(url, params, new HttpUtil.CallBackListener() {

			@Override
			public void CallBack(String result) {

				Message message = new Message();
				message.what = 4;
				message.obj = result;
				YkanIRInterfaceImpl.this.handler.sendMessage(message);

			}
		});
	}
	
	/**
	 * src is sent under r, the key getRemoteDetails uses for its remote ID. The reply arrives as
	 * what 5.
	 */
	public void getFastMatched(int bid,int tid,String src,int zip) {
		String func = "c=m";
		String url = getPostUrl(func);
		List<String> params = new ArrayList<String>();
		params.add("bid=" + bid);
		params.add("t=" +tid );
		params.add("r=" + src);
		params.add("zip=" + zip);
		httpUtil.postMethod(url, params, new HttpUtil.CallBackListener() {
			
			@Override
			public void CallBack(String result) {

				Message message = new Message();
				message.what = 5;
				message.obj = result;
				YkanIRInterfaceImpl.this.handler.sendMessage(message);

			}
		});
	}
}
