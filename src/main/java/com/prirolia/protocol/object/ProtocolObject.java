package com.prirolia.protocol.object;

import java.io.Serializable;

/**
 * Base of the objects that travel as JSON in command bodies; Serializable so that screens can
 * pass them in Intents.
 */
public class ProtocolObject implements Serializable {
	private static final long serialVersionUID = 1L;
}
