/*
 * A lazily created singleton wraps one thread pool for background tasks such as LAN connects.
 */
package com.prirolia.protocol.connection;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *
 * 通用的后台任务线程池
 *
 */
public final class TaskExecutor {

	private static TaskExecutor instance;
	/**
	 * 3 core threads, 8 at most, and a queue of 5, so 13 tasks fit at once and a fourteenth is
	 * rejected.
	 */
	ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 8, 200, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(5));

	private TaskExecutor() {
	}

	public synchronized static TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable r) {
		// Lets idle core threads exit after the 200 ms keep-alive as well.
		executor.allowCoreThreadTimeOut(true);
		executor.execute(r);
	}

	public void shutdown() {
		executor.shutdown();
	}

	public void shutdownNow() {
		executor.shutdownNow();
	}

}
