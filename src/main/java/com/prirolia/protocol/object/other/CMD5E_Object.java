package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;
import com.prirolia.protocol.object.QueryHistory;
import com.prirolia.protocol.object.Row;
import java.util.List;

/** Body of CMD5F: a history query with one page of rows. */
public class CMD5E_Object extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	public QueryHistory query;
	public int total;
	public List<Row> rows;

	public CMD5E_Object(QueryHistory query, int total, List<Row> rows) {
		this.query = query;
		this.total = total;
		this.rows = rows;
	}
}
