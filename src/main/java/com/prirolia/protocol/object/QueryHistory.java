package com.prirolia.protocol.object;

/**
 * 历史查询
 */
public class QueryHistory extends ProtocolObject{

	/**
	 * The serial id is fixed at 1. Changing it breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 家居设备ID **/
	private String id;
	/** 开始时间**/
	private String start;
	/** 结束时间 **/
	private String end;
	/** 分组 **/
	private String group;
	/** 当前页数 **/
	private int page;
	/** 每页大小 **/
	private int pagesize;
	/** 统计方式 **/
	private String func;
	/** 正序或反序 **/
	private boolean desc;
	/** 时差 **/
	private int tzone;
	/** 数据类型 **/
	private String datatype;
	
	/**
	 * @return id 家居设备ID
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id 家居设备ID
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return 开始时间
	 */
	public String getStart() {
		return start;
	}
	/**
	 * @param start 开始时间
	 */
	public void setStart(String start) {
		this.start = start;
	}
	/**
	 * @return 结束时间
	 */
	public String getEnd() {
		return end;
	}
	/**
	 * @param end 结束时间
	 */
	public void setEnd(String end) {
		this.end = end;
	}
	/**
	 * @return 分组
	 */
	public String getGroup() {
		return group;
	}
	/**
	 * @param group 分组
	 */
	public void setGroup(String group) {
		this.group = group;
	}
	/**
	 * @return 当前页数
	 */
	public int getPage() {
		return page;
	}
	/**
	 * @param page 当前页数
	 */
	public void setPage(int page) {
		this.page = page;
	}
	/**
	 * @return 每页大小
	 */
	public int getPagesize() {
		return pagesize;
	}
	/**
	 * @param pagesize 每页大小
	 */
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	/**
	 * @return 统计方式
	 */
	public String getFunc() {
		return func;
	}
	/**
	 * @param func 统计方式
	 */
	public void setFunc(String func) {
		this.func = func;
	}
	/**
	 * @return the desc
	 */
	public boolean isDesc() {
		return desc;
	}
	/**
	 * @param desc the desc to set
	 */
	public void setDesc(boolean desc) {
		this.desc = desc;
	}
	/**
	 * @return 时差
	 */
	public int getTzone() {
		return tzone;
	}
	/**
	 * @param tzone 时差
	 */
	public void setTzone(int tzone) {
		this.tzone = tzone;
	}
	/**
	 * @return 数据类型
	 */
	public String getDatatype() {
		return datatype;
	}
	/**
	 * @param datatype 数据类型
	 */
	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}
	
	/**
	 * Ten positional parameters with runs of adjacent Strings (id, start, end, group, and later
	 * func and datatype). Swapped arguments compile without error, so keep the call sites in this
	 * order.
	 */
	public QueryHistory(String id, String start, String end, String group,	int page, int pagesize, String func, boolean desc, int tzone,String datatype) {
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
	public String toString(){
		// Lists all ten fields as "key:value" separated by ", ", in constructor order.
		StringBuilder builder = new StringBuilder();
		builder.append("id").append(":").append(id).append(", ");
		builder.append("start").append(":").append(start).append(", ");
		builder.append("end").append(":").append(end).append(", ");
		builder.append("group").append(":").append(group).append(", ");
		builder.append("page").append(":").append(page).append(", ");
		builder.append("pagesize").append(":").append(pagesize).append(", ");
		builder.append("func").append(":").append(func).append(", ");
		builder.append("desc").append(":").append(desc).append(", ");
		builder.append("tzone").append(":").append(tzone).append(", ");
		builder.append("datatype").append(":").append(datatype);
		return builder.toString();
	}
}
