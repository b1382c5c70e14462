/*
 * Holds one environment history row of three floats, pm25, envtmp and humidity, set in the
 * constructor and changeable through setters.
 */
package com.prirolia.protocol.history.object;

public class EnvironmentHistroy extends RowData{

	private static final long serialVersionUID = 1L;
	
	private float pm25;
	private float envtmp;
	private float humidity;
	
	
	public float getPm25() {
		return pm25;
	}
	public void setPm25(float pm25) {
		this.pm25 = pm25;
	}
	public float getEnvtmp() {
		return envtmp;
	}
	public void setEnvtmp(float envtmp) {
		this.envtmp = envtmp;
	}
	public float getHumidity() {
		return humidity;
	}
	public void setHumidity(float humidity) {
		this.humidity = humidity;
	}
	
	
	public EnvironmentHistroy(float pm25,float envtmp, float humidity){
		this.pm25 = pm25;
		this.envtmp = envtmp;
		this.humidity = humidity;
	}
	
	@Override
	public String toString(){
		// The humidity label has no colon, so values 12, 23.5 and 40.5 print as pm25:12.0,
		// envtmp:23.5, humidity40.5.
		StringBuilder sb = new StringBuilder();
		sb.append("pm25:").append(pm25);
		sb.append(", envtmp:").append(envtmp);
		sb.append(", humidity").append(humidity);
		return sb.toString();
	}
}
