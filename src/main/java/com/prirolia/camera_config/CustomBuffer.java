package com.prirolia.camera_config;

import java.util.LinkedList;

/**
 * First-in first-out queue of audio chunks between the camera callback thread and AudioPlayer.
 */
public class CustomBuffer {

	private final LinkedList<CustomBufferData> list = new LinkedList<CustomBufferData>();

	public synchronized void addData(CustomBufferData data) {
		list.addLast(data);
	}

	/** The oldest chunk, or null when the queue is empty. */
	public synchronized CustomBufferData RemoveData() {
		return list.isEmpty() ? null : list.removeFirst();
	}

	public synchronized void ClearAll() {
		list.clear();
	}
}
