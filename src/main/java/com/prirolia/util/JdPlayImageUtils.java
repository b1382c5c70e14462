package com.prirolia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads song covers for the music screens: from http(s), content:// or file:// URLs or a file
 * path, off the main thread, and sets them on the ImageView on the main thread.
 */
public class JdPlayImageUtils {

	private static JdPlayImageUtils instance;

	private Context context;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

	public static synchronized JdPlayImageUtils getInstance() {
		if (instance == null) {
			instance = new JdPlayImageUtils();
		}
		return instance;
	}

	public synchronized void initialize(Context context) {
		if (this.context == null) {
			this.context = context.getApplicationContext();
		}
	}

	/**
	 * An empty url or "airplay" leaves the view's picture as it is; so does a failed load.
	 */
	public void displayImage(final String url, final ImageView imageView) {
		if (url == null || url.equals("") || url.equals("airplay")) {
			return;
		}
		imageView.setTag(url);
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// the view may have been given another url meanwhile
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		InputStream in = null;
		HttpURLConnection connection = null;
		try {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				in = connection.getInputStream();
			} else if (url.startsWith("content://") || url.startsWith("file://")) {
				if (context == null) {
					return null;
				}
				in = context.getContentResolver().openInputStream(Uri.parse(url));
			} else {
				return BitmapFactory.decodeFile(url);
			}
			return BitmapFactory.decodeStream(in);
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
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
