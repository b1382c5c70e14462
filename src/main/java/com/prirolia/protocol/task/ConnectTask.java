/*
 * Runnable that connects a ClientCMDHelper or LanSocket on whatever thread runs it; other target
 * types do nothing.
 */
package com.prirolia.protocol.task;

import com.prirolia.protocol.ClientCMDHelper;
import com.prirolia.protocol.lan.LanSocket;

public final class ConnectTask<T> implements Runnable{
	private T target;
	public ConnectTask(T target) {
		this.target=target;
	}
	@Override
	public final void run() {
		if (target instanceof ClientCMDHelper) {
			((ClientCMDHelper)target).connectToServer();
		} else if (target instanceof LanSocket) {
			// Only LanSocket failures are caught and printed.
			try {
				((LanSocket)target).connect();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
