/*
 * Holds one history row of three float body measurements, height, weight and headcric, all set in
 * the constructor and exposed through getters and setters.
 */
package com.prirolia.protocol.history.object;

public class BabyBodyInfo extends RowData{
	private static final long serialVersionUID = 1L;
	
	
	private float height;
	private float weight;
	private float headcric;
	

	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public float getWeight() {
		return weight;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
	public float getHeadcric() {
		return headcric;
	}
	public void setHeadcric(float headcric) {
		this.headcric = headcric;
	}
	
	public BabyBodyInfo(float height, float weight, float headcric){
		this.height = height;
		this.weight = weight;
		this.headcric = headcric;
	}
	
	@Override
	public String toString(){
		// Produces height:H ,weight:W ,headcric:C in Java's default float form, e.g. height:52.0
		// ,weight:3.4 ,headcric:35.0, with the space before each comma.
		StringBuilder sb = new StringBuilder();
		sb.append("height:").append(height);
		sb.append(" ,weight:").append(weight);
		sb.append(" ,headcric:").append(headcric);
		return sb.toString();
	}
	
	
}
