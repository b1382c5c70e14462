package com.prirolia.protocol.object;

import com.prirolia.protocol.history.object.RowData;

/**
 * 设备历史记录
 */
public class HistoryJson extends ProtocolObject {
	/**
	 * The serial id is fixed at 1. Changing it breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 数据类型 **/
	private String datatype;
	/** 设备ID **/
	private String id;
	/** 数据时间 **/
	private String time;
	/** 数据信息 **/
	private RowData data;
	
	
	/**
	 * @return 数据类型
	 */
	public String getDatatype() {
		return datatype;
	}

	/**
	 * @param datatype  数据类型 
	 */
	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	/**
	 * @return 设备ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id 设备ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return 数据时间
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param time 数据时间
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return 数据信息
	 */
	public RowData getData() {
		return data;
	}

	/**
	 * @param data 数据信息
	 */
	public void setData(RowData data) {
		this.data = data;
	}
	

	/**
	 * 设备历史记录
	 * @param datatype  数据类型
	 * @param id	设备ID
	 * @param time	数据时间
	 * @param data	数据信息
	 */
	public HistoryJson(String datatype, String id, String time, RowData data) {
		this.datatype = datatype;
		this.id = id;
		this.time = time;
		this.data = data;
	}

	@Override
	public String toString(){
		// Produces "key:value" pairs separated by ", ". data uses RowData's own toString.
		StringBuilder builder = new StringBuilder();
		builder.append("datatype").append(":").append(datatype).append(", ");
		builder.append("id").append(":").append(id).append(", ");
		builder.append("time").append(":").append(time).append(", ");
		builder.append("data").append(":").append(data);
		return builder.toString();
	}
}
