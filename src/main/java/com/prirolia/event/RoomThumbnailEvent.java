package com.prirolia.event;

/**
 * Posted when a room is picked from the thumbnails; num is its page on the home tab.
 */
public class RoomThumbnailEvent {

	private int num;

	public RoomThumbnailEvent(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
