package com.prirolia.custom_view.recyclerView;

/**
 * An adapter whose rows can be dragged to a new place: moves its data and its rows.
 */
public interface AdapterCallBack {

	/**
	 * The row at fromPosition is dragged over the row at toPosition.
	 */
	boolean onItemMove(int fromPosition, int toPosition);
}
