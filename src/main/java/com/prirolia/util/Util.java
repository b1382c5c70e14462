package com.prirolia.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jiachang.smart.R;
import com.prirolia.protocol.lan.codec.Packet;

import java.io.InputStream;

/**
 * Toasts, the one progress dialog the screens share, and small conversions.
 */
public class Util {

	private static ProgressDialog progressDialog;

	/**
	 * Safe to call from any thread: the toast is shown on the main thread.
	 */
	public static void showToast(final Context context, final String msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void showProgressDialog(Context context, String msg) {
		showProgressDialog(context, msg, true);
	}

	/**
	 * Replaces any dialog still open; cancelable lets the back key close it.
	 */
	public static void showProgressDialog(Context context, String msg, boolean cancelable) {
		cancelProgressDialog(context);
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public static void cancelProgressDialog(Context context) {
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// its window is already gone with its activity
			}
			progressDialog = null;
		}
	}

	/**
	 * Closes the shared progress dialog, whichever screen opened it.
	 */
	public static void cancelAllDialog(Context context) {
		cancelProgressDialog(context);
	}

	/**
	 * Name of a power way, counted from 0: way 0 is "Way 1".
	 */
	public static String TextWay(Context context, int way) {
		return context.getResources().getString(R.string.text_way, way + 1);
	}

	/**
	 * Decodes in RGB_565, half the memory of ARGB_8888.
	 */
	public static Bitmap getEconomizeBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId, economizeOptions());
	}

	public static Bitmap getEconomizeBitmap(Context context, Uri uri) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, economizeOptions());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static BitmapFactory.Options economizeOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}

	/**
	 * "0AFF" gives {0x0A, 0xFF}; null or "" gives null.
	 */
	public static byte[] hexStringToBytes(String hexString) {
		return Packet.hexToBytes(hexString);
	}

	/**
	 * Upper-case hex, two digits a byte; null or empty gives null.
	 */
	public static String bytesToHexString(byte[] src) {
		return Packet.bytesToHex(src);
	}

	public static int Dp2Px(Context context, float dp) {
		return Utils.dp2px(context, dp);
	}

	/**
	 * The app's version name, or "" if it cannot be read.
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
