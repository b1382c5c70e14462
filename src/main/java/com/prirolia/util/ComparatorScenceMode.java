package com.prirolia.util;

import com.prirolia.protocol.object.SceneMode;

import java.util.Comparator;

/**
 * Sorts SceneMode objects by ascending getOrder. Anything else fails the cast with
 * ClassCastException.
 */
public class ComparatorScenceMode implements Comparator {

	@Override
	public int compare(Object baseBook0, Object baseBook1) {
		// Equal orders compare as 0, so a stable sort keeps their list order.
		SceneMode book0 = (SceneMode) baseBook0;
		SceneMode book1 = (SceneMode) baseBook1;

		/**
		 * 排列方式
		 */

		return book0.getOrder() < book1.getOrder() ? -1 : (book0.getOrder() == book1.getOrder() ? 0 : 1);
	}

}
