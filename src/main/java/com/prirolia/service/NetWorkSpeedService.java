/*
 * Measures this app's receive rate with TrafficStats and posts it on the default EventBus about
 * once a second. onCreate takes the first sample and schedules tick on the main looper. Each tick
 * compares against the previous sample, stores the new one, posts the text and reschedules itself
 * until onDestroy removes it.
 */
package com.prirolia.service;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.prirolia.event.NetWordSpeedEvent;

import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * Posts the app's download speed once a second as a NetWordSpeedEvent ("12.3KB/s"), from the bytes
 * this app received since the last tick. Runs until stopped.
 */
public class NetWorkSpeedService extends Service {

	private static final long PERIOD = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private long lastBytes;
	private long lastTime;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long bytes = received();
			long now = System.currentTimeMillis();
			// Bytes over elapsed milliseconds, scaled to per second: 6000 bytes in 500 ms gives
			// 12000 B/s. A clock that has not advanced gives 0 instead of dividing by zero.
			long speed = now > lastTime ? (bytes - lastBytes) * 1000 / (now - lastTime) : 0;
			lastBytes = bytes;
			lastTime = now;
			// max keeps a counter that went down from showing a negative speed.
			EventBus.getDefault().post(new NetWordSpeedEvent(format(Math.max(0, speed))));
			handler.postDelayed(this, PERIOD);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		lastBytes = received();
		lastTime = System.currentTimeMillis();
		handler.postDelayed(tick, PERIOD);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system does not restart the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Without this, tick would keep rescheduling itself after the service is gone.
		handler.removeCallbacks(tick);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private long received() {
		long bytes = TrafficStats.getUidRxBytes(getApplicationInfo().uid);
		// An unsupported counter reads as 0, so every speed shows 0B/s.
		return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
	}

	/** Bytes per second as "512B/s", "12.3KB/s" or "1.2MB/s". */
	static String format(long speed) {
		if (speed < 1024) {
			return speed + "B/s";
		} else if (speed < 1024 * 1024) {
			// 12595 B/s gives 12.3KB/s. 1023 stays "1023B/s" and 1024 becomes "1.0KB/s". Locale.US
			// keeps the decimal point a dot.
			return String.format(Locale.US, "%.1fKB/s", speed / 1024f);
		}
		return String.format(Locale.US, "%.1fMB/s", speed / 1024f / 1024f);
	}
}
