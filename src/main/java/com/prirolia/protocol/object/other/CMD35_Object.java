/*
 * Command object pairing a command code with a list of scene modes; the list reference is stored
 * as given.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.SceneMode;

import java.util.List;

public class CMD35_Object extends CommandObject {
	private static final long serialVersionUID = 5819667638429924505L;
	public List<SceneMode> sceneList;
	public CMD35_Object(byte CMDByte, List<SceneMode> sceneList) {
		this.CMDByte = CMDByte&0xff;
		this.sceneList = sceneList;
	}
}
