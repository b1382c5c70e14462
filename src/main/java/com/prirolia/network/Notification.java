package com.prirolia.network;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The handlers of the screens in front; cloud replies are sent to each of them.
 */
public class Notification {

	public static List<Handler> callbackHandlers = Collections.synchronizedList(new ArrayList<Handler>());
}
