/*
 * Pairs a scene id with an enabled flag as a small ProtocolObject record. The no-arg form leaves
 * sceneid null and enabled false. toString prints only these two fields, not the parent's text,
 * e.g. "(sceneid:s1, enabled:true)" for new SceneDevice("s1", true).
 */
package com.prirolia.protocol.object.device;

import com.prirolia.protocol.object.ProtocolObject;

public class SceneDevice extends ProtocolObject {

	private static final long serialVersionUID = -200491005926202277L;

	private String sceneid;
	private boolean enabled;

	public String getSceneid() {
		return sceneid;
	}

	public void setSceneid(String sceneid) {
		this.sceneid = sceneid;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public SceneDevice() {

	}

	public SceneDevice(String sceneid, boolean enabled) {
		this.sceneid = sceneid;
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		StringBuilder sbuilder = new StringBuilder();
		sbuilder.append("(");
		sbuilder.append("sceneid:").append(sceneid);
		sbuilder.append(", enabled:").append(enabled);

		sbuilder.append(")");

		return sbuilder.toString();
	}
}
