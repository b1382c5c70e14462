/*
 * Callbacks for RecyclerView dragging: one starts a drag for a holder, one reports a move.
 */
package com.prirolia.custom_view.recyclerView;

import android.support.v7.widget.RecyclerView;

public interface onStartDragListener {

	/***
	 * 控制开始拖动
	 */
	public void onStarDrag(RecyclerView.ViewHolder viewHolder);

	public void onSort(int start, int end);

}
