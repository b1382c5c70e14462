package com.prirolia.protocol.log;

/**
 * Log switch of the protocol layer. Callers ask debug(level) before building a message.
 * Levels: 0 JSON bodies, 1 raw bytes, 2 send/receive, 4 errors.
 */
public final class LogUtil {
	/** Master switch, off by default. */
	public static boolean Debug = false;
	/** Lowest level that is printed. */
	public static int Default_LogLevel = 0;

	public static boolean debug(int level) {
		return Debug && level >= Default_LogLevel;
	}

	public static void log(String msg, int level) {
		System.out.println("protocol[" + level + "] " + msg);
	}
}
