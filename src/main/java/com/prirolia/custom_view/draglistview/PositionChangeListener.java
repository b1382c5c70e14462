package com.prirolia.custom_view.draglistview;

/**
 * Told by DragListView each time the dragged row changes place with a neighbour, before the rows
 * are exchanged: start is the dragged row's position, end the neighbour's.
 */
public interface PositionChangeListener {
	void OnPositionChangeListener(int start, int end);
}
