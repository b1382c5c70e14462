package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.object.SceneMode;

/**
 * 修改场景模式: same payload and encoding as CMD2E; only the command byte differs.
 */
public class CMD32_ModifyScene extends CMD2E_AddScene {
	public static final byte Command = 0x32;

	public CMD32_ModifyScene() {
		super();
		CMDByte = Command;
	}

	public CMD32_ModifyScene(SceneMode scene) {
		super(scene);
		CMDByte = Command;
	}
}
