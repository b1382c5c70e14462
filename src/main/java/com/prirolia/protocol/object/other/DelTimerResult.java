/*
 * Result reply that adds the deleted timer's details to the result flag inherited from
 * ServerResult; the constructor sets both.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.TimerTask;

/** Body of CMD23: the deleted timer. */
public class DelTimerResult extends ServerResult {
	private static final long serialVersionUID = 1L;
	public TimerTask schedinfo;

	public DelTimerResult(boolean result, TimerTask schedinfo) {
		this.result = result;
		this.schedinfo = schedinfo;
	}
}
