package com.prirolia.protocol.history.object;

/**
 * State of a sensor or door lock in a history row; 0x8080 means alarm (open).
 */
public class SafeKindInfo extends RowData {
	private static final long serialVersionUID = 1L;
	private int status;

	public int getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "(status:" + status + ")";
	}
}
