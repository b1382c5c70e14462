package com.prirolia.protocol.object;

import com.prirolia.protocol.history.object.RowData;

/**
 * 设备历史记录行
 */
public class Row extends ProtocolObject {
	/**
	 * The serial id is fixed at 1. Changing it breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 设备log id **/
	private String logid;
	/** 按分组方式返回的key **/
	private String key;
	/** 分组内数据量 **/
	private int cnt;
	/** 本条数据 **/
	private RowData data;
	/** 数据类型 有MMdd的和MMddyyyy的 **/
	private String datatype;
	
	/**
	 * @return the logid
	 */
	public String getLogid() {
		return logid;
	}

	/**
	 * @param logid the logid to set
	 */
	public void setLogid(String logid) {
		this.logid = logid;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return the cnt
	 */
	public int getCnt() {
		return cnt;
	}

	/**
	 * @param cnt the cnt to set
	 */
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	/**
	 * @return the data
	 */
	public RowData getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(RowData data) {
		this.data = data;
	}

	/**
	 * @return the datatype
	 */
	public String getDatatype() {
		return datatype;
	}

	/**
	 * @param datatype the datatype to set
	 */
	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	
	/**
	 * The fields are assigned as given. logid, key and datatype are all Strings, so argument order
	 * is not checked by the compiler.
	 */
	public Row(String logid, String key, int cnt, RowData data, String datatype) {
		this.logid = logid;
		this.key = key;
		this.cnt = cnt;
		this.data = data;
		this.datatype = datatype;
	}

	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("logid").append(":").append(logid).append(", ");
		builder.append("key").append(":").append(key).append(", ");
		builder.append("cnt").append(":").append(cnt).append(", ");
		// Only data is wrapped in braces, to set off RowData's own output from the surrounding
		// pairs.
		builder.append("data").append(":{").append(data).append("}").append(", ");
		builder.append("datatype").append(":").append(datatype);
		return builder.toString();
	}
}
