/*
 * Body for adding or deleting a history record: record id, action text, the record's JSON form and
 * its row data. All are public and set by the constructor.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;
import com.prirolia.protocol.object.HistoryJson;
import com.prirolia.protocol.history.object.RowData;

/** Body of CMD64/CMD65: add or delete a history record. */
public class CMD64_Object extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	public String logid;
	public String act;
	public HistoryJson json;
	public RowData info;

	public CMD64_Object(String logid, String act, HistoryJson json, RowData info) {
		this.logid = logid;
		this.act = act;
		this.json = json;
		this.info = info;
	}
}
