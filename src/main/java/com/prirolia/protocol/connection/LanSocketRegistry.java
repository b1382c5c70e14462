/*
 * Holds LAN sockets keyed by device id in one static map; the getter returns the live map, so
 * callers edit it directly.
 */
package com.prirolia.protocol.connection;

import com.prirolia.protocol.lan.LanSocket;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前的本地通讯套接字注册器
 *
 */
public final class LanSocketRegistry {
	private static Map<String, LanSocket> sockets = new HashMap<String, LanSocket>();

	public static Map<String, LanSocket> getSockets() {
		return sockets;
	}

	public static void setSockets(Map<String, LanSocket> sockets) {
		LanSocketRegistry.sockets = sockets;
	}

}
