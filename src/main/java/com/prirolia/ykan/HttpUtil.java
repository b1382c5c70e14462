package com.prirolia.ykan;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Blocking form POST to the IR code cloud; callers run it off the main thread. Each request also
 * carries the app id and device id given to YkanSDKManager.init. The callback gets the reply body
 * only when the server answers 200; a failed request is logged and reports nothing.
 */
public class HttpUtil {
	private static final String TAG = HttpUtil.class.getSimpleName();
	private Context context;

	public HttpUtil(Context context) {
		this.context = context;
	}

	public interface CallBackListener {
		void CallBack(String result);
	}

	public void postMethod(String url, List<String> params, CallBackListener callBackListener) {
		List<String> all = new ArrayList<String>();
		YkanSDKManager manager = YkanSDKManager.getInstance();
		if (manager != null) {
			all.add("appid=" + manager.getAppId());
			all.add("deviceid=" + manager.getDeviceId());
		}
		if (params != null) {
			all.addAll(params);
		}
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (String param : all) {
				int i = param.indexOf('=');
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(param.substring(0, i), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.substring(i + 1), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d(TAG, url + " answered " + conn.getResponseCode());
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			callBackListener.CallBack(buf.toString("UTF-8"));
		} catch (Exception e) {
			Log.d(TAG, url + " failed: " + e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
