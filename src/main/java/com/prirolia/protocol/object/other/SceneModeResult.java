/*
 * Result reply pairing the inherited result flag with a scene. The constructor sets both fields as
 * given.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.SceneMode;

/** Body of CMD2F/CMD33: the scene. */
public class SceneModeResult extends ServerResult {
	private static final long serialVersionUID = 1L;
	public SceneMode scene;

	public SceneModeResult(boolean result, SceneMode scene) {
		this.result = result;
		this.scene = scene;
	}
}
