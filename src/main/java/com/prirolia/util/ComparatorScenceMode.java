/*
 * Orders SceneMode objects by ascending getOrder(), comparing the values rather than subtracting
 * them, so equal orders give 0.
 */
package com.prirolia.util;

import com.prirolia.protocol.object.SceneMode;

import java.util.Comparator;

public class ComparatorScenceMode implements Comparator {

	@Override
	public int compare(Object o0, Object o1) {
		SceneMode scene0 = (SceneMode) o0;
		SceneMode scene1 = (SceneMode) o1;

		/**
		 * 排列方式
		 */

		return scene0.getOrder() < scene1.getOrder() ? -1 : (scene0.getOrder() == scene1.getOrder() ? 0 : 1);
	}

}
