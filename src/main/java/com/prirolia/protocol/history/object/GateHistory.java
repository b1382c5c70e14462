/*
 * Holds one gate history row of two strings, a type string and device data, both set in the
 * constructor and changeable through setters.
 */
package com.prirolia.protocol.history.object;

public class GateHistory extends RowData{

	private static final long serialVersionUID = 1L;
	
	private String typeString;
	private String devdata;
	
	public String getTypeString() {
		return typeString;
	}
	public void setTypeString(String typeString) {
		this.typeString = typeString;
	}
	public String getDevdata() {
		return devdata;
	}
	public void setDevdata(String devdata) {
		this.devdata = devdata;
	}
	public GateHistory(String typestring, String devdata){
		super();
		this.typeString = typestring;
		this.devdata = devdata;
	}
	
	@Override
	public String toString(){
		// Output is parenthesised, e.g. (typestring:open, devdata:null), and uses the label
		// typestring even though the field is typeString.
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("typestring:").append(typeString);
		sb.append(", devdata:").append(devdata);
		sb.append(")");
		return sb.toString();
	}
}
