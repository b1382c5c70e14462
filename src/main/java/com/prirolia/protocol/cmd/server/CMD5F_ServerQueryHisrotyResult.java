/*
 * Carries a page of device operation history under command byte 0x5F: the QueryHistory that was
 * asked, a total count and the returned rows. getBytes bundles the three into a CMD5E_Object,
 * serializes it to JSON and frames it with CMDByte via ByteUtils.packData. fromBytes takes byte 0
 * as the command, parses the rest back into a CMD5E_Object and copies its fields.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.QueryHistory;
import com.prirolia.protocol.object.Row;
import com.prirolia.protocol.object.other.CMD5E_Object;
import com.prirolia.protocol.serializer.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/** 服务器上报查询设备操作历史记录 */
public class CMD5F_ServerQueryHisrotyResult extends ServerCommand {

	/** Param: 0x5F */
	public static final byte Command = 0x5F;

	private QueryHistory query;
	/**
	 * Carried as given; nothing here ties it to rows.size().
	 */
	private int total;
	private List<Row> rows;

	public QueryHistory getQuery() {
		return query;
	}

	public void setQuery(QueryHistory query) {
		this.query = query;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Row> getRows() {
		return rows;
	}

	public void setRows(List<Row> rows) {
		this.rows = rows;
	}

	public CMD5F_ServerQueryHisrotyResult() {
		CMDByte = Command;
		// The no-argument constructor starts with an empty row list, while the other constructor
		// keeps whatever list reference it is given.
		rows = new ArrayList<Row>();
	}

	public CMD5F_ServerQueryHisrotyResult(QueryHistory query, int total,
			List<Row> rows) {
		CMDByte = Command;
		this.query = query;
		this.total = total;
		this.rows = rows;
	}

	@Override
	public byte[] getBytes() {
		byte[] buf = null;

		Gson gson = ByteUtils.getGson();
		CMD5E_Object value = new CMD5E_Object(query, total, rows);
		String json = gson.toJson(value);

		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
					+ json, 0);
		}

		buf = ByteUtils.packData(CMDByte, json);

		return buf;
	}

	@Override
	public ServerCommand fromBytes(byte[] data) {
		CMD5F_ServerQueryHisrotyResult result = this;

		if (data == null)
			result = null;
		else {
			CMDByte = data[0];
			String json = new String(data, 1, data.length - 1);

			if (LogUtil.debug(0)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n"
						+ json, 0);
			}

			Gson gson = ByteUtils.getGson();
			CMD5E_Object temp = gson.fromJson(json, CMD5E_Object.class);
			query = temp.query;
			total = temp.total;
			// Replaces the list with the one Gson built, dropping the one created by the
			// constructor.
			rows = temp.rows;
		}

		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("query:").append(query);
		builder.append(", total:").append(total);
		builder.append(", rows:").append(rows);
		return builder.toString();
	}
}
