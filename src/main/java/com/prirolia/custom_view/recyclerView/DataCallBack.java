package com.prirolia.custom_view.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper rules of the sortable lists: rows move up and down, a drag starts only from a
 * row's handle (the owner calls startDrag), and rows are not swiped away.
 */
public class DataCallBack extends ItemTouchHelper.Callback {

	private final AdapterCallBack callBack;

	public DataCallBack(AdapterCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return false;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// The adapter has moved its data and row whatever it answers.
		callBack.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
	}
}
