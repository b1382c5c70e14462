package com.prirolia.protocol.history.object;

import com.prirolia.protocol.object.ProtocolObject;

/**
 * Base of the data of one history row; the subclass depends on the device type.
 */
public class RowData extends ProtocolObject {
	private static final long serialVersionUID = 1L;
}
