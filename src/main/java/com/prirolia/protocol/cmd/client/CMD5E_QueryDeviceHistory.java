/*
 * Carries command 0x5E, a history query for one id between a start and an end, with grouping,
 * paging, a function name, a sort direction, a time-zone number and a data type. getBytes copies
 * all ten fields into a QueryHistory and packs its JSON with the command byte through
 * ByteUtils.packData. fromBytes parses the same shape back and reads each field through
 * QueryHistory's getters.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.QueryHistory;

public class CMD5E_QueryDeviceHistory extends ClientCommand {
	// 命令字节
	public static final byte Command = 0x5E;

	private String id;
	private String start;
	private String end;
	private String group;
	/**
	 * page, pagesize and tzone are ints and desc is a boolean, so an instance built with the
	 * no-argument constructor holds 0, 0, 0 and false for them unless they are set.
	 */
	private int page;
	private int pagesize;
	private String func;
	private boolean desc;
	private int tzone;
	private String datatype;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public String getFunc() {
		return func;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	public boolean isDesc() {
		return desc;
	}

	public void setDesc(boolean desc) {
		this.desc = desc;
	}

	public int getTzone() {
		return tzone;
	}

	public void setTzone(int tzone) {
		this.tzone = tzone;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public CMD5E_QueryDeviceHistory() {
		this.CMDByte = Command;
	}

	/**
	 * The ten arguments are stored unchanged and no range is checked here, so page, pagesize and
	 * tzone may be zero or negative.
	 */
	public CMD5E_QueryDeviceHistory(String id, String start, String end, String group, int page, int pagesize,
			String func, boolean desc, int tzone, String datatype) {
		this.CMDByte = Command;
		this.id = id;
		this.start = start;
		this.end = end;
		this.group = group;
		this.page = page;
		this.pagesize = pagesize;
		this.func = func;
		this.desc = desc;
		this.tzone = tzone;
		this.datatype = datatype;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// Arguments go to QueryHistory in the same order this class's constructor takes them, from
		// id to datatype. Because the constructor is positional, reordering either side silently
		// swaps values of the same type, such as start and end.
		String data = gson.toJson(new QueryHistory(id, start, end, group, page, pagesize, func, desc, tzone, datatype));
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + data, 0);
		}
		byte[] bytes = ByteUtils.packData(this.CMDByte, data);
		return bytes;
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {

		if (null == bytes) {
			return null;
		}

		// Byte 0 replaces the command byte, and the remaining bytes.length - 1 bytes are decoded
		// as JSON text.
		this.CMDByte = bytes[0];
		int jsonLength = bytes.length - 1;
		String json = new String(bytes, 1, jsonLength);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		Gson gson = ByteUtils.getGson();
		QueryHistory cmdObj = gson.fromJson(json, QueryHistory.class);
		this.id = cmdObj.getId();
		this.start = cmdObj.getStart();
		this.end = cmdObj.getEnd();
		this.group = cmdObj.getGroup();
		this.page = cmdObj.getPage();
		this.pagesize = cmdObj.getPagesize();
		this.func = cmdObj.getFunc();
		this.desc = cmdObj.isDesc();
		this.tzone = cmdObj.getTzone();
		this.datatype = cmdObj.getDatatype();

		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("id:").append(id);
		sb.append(", start:").append(start);
		sb.append(", end:").append(end);
		sb.append(", group:").append(group);
		sb.append(", page:").append(page);
		sb.append(", pagesize:").append(pagesize);
		sb.append(", func:").append(func);
		sb.append(", desc:").append(desc);
		sb.append(", tzone:").append(tzone);
		sb.append(", datatype:").append(datatype);
		return sb.toString();
	}

}
