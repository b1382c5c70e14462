package com.prirolia.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Two shared timers: the control timer for one delayed UI action, and the timer for the cloud
 * reconnect. Starting either one cancels what it had pending.
 */
public class TimerTaskHelper {

	private static TimerTaskHelper instance;

	private Timer controlTimer;
	private Timer timer;

	private TimerTaskHelper() {
	}

	public static synchronized TimerTaskHelper getInstance() {
		if (instance == null) {
			instance = new TimerTaskHelper();
		}
		return instance;
	}

	/**
	 * Runs the task once after delay ms.
	 */
	public synchronized void startControlTimer(TimerTask task, long delay) {
		cancelControlTimer();
		controlTimer = new Timer(true);
		controlTimer.schedule(task, delay);
	}

	public synchronized void cancelControlTimer() {
		if (controlTimer != null) {
			controlTimer.cancel();
			controlTimer = null;
		}
	}

	/**
	 * Runs the task after delay ms, then every period ms; a period of -1 runs it once.
	 */
	public synchronized void startTimer(TimerTask task, long delay, long period) {
		cancelTimer();
		timer = new Timer(true);
		if (period > 0) {
			timer.schedule(task, delay, period);
		} else {
			timer.schedule(task, delay);
		}
	}

	public synchronized void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
