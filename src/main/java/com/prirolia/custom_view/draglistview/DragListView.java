package com.prirolia.custom_view.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prirolia.protocol.object.SceneMode;

/**
 * Scene list whose rows can be dragged into a new order while it is unlocked (setLock(false)).
 * Pressing a row lifts it: a copy follows the finger while its place stays empty; each time the
 * finger passes a neighbour the two rows change place through DragListAdapter.exchange, after the
 * PositionChangeListener has been told. Locked, it is a plain list.
 */
public class DragListView extends ListView {

	private boolean lock = true;
	private DragListAdapter dragAdapter;
	private PositionChangeListener positionChangeListener;

	/** Current place of the dragged row, or INVALID_POSITION when nothing is dragged. */
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragBitmap;
	private int dragOffsetY;
	private int touchY;
	private final Paint dragPaint = new Paint();

	public DragListView(Context context) {
		super(context);
		dragPaint.setAlpha(180);
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragPaint.setAlpha(180);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		dragAdapter = adapter instanceof DragListAdapter ? (DragListAdapter) adapter : null;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public void setPositionChangeListener(PositionChangeListener positionChangeListener) {
		this.positionChangeListener = positionChangeListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!lock && dragAdapter != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Only scene rows move; the "add" row (not a SceneMode) stays where it is.
			if (position != INVALID_POSITION && dragAdapter.getItem(position) instanceof SceneMode) {
				startDrag(position, (int) ev.getY());
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			touchY = (int) ev.getY();
			moveTo(pointToPosition(getWidth() / 2, touchY));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		default:
			break;
		}
		return true;
	}

	private void startDrag(int position, int y) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null) {
			return;
		}
		row.setDrawingCacheEnabled(true);
		Bitmap cache = row.getDrawingCache();
		dragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
		row.setDrawingCacheEnabled(false);
		dragOffsetY = y - row.getTop();
		touchY = y;
		dragPosition = position;
		dragAdapter.setHeight(row.getHeight());
		dragAdapter.setLastFlag(-1);
		dragAdapter.showDropItem(false);
		dragAdapter.setInvisiblePosition(position);
		dragAdapter.setCurrentDragPosition(position);
		dragAdapter.notifyDataSetChanged();
	}

	/**
	 * Moves the dragged row one neighbour at a time until it stands at target.
	 */
	private void moveTo(int target) {
		if (target == INVALID_POSITION || !(dragAdapter.getItem(target) instanceof SceneMode)) {
			return;
		}
		boolean moved = false;
		while (target != dragPosition) {
			int next = dragPosition + (target > dragPosition ? 1 : -1);
			if (positionChangeListener != null) {
				positionChangeListener.OnPositionChangeListener(dragPosition, next);
			}
			dragAdapter.exchange(dragPosition, next);
			dragPosition = next;
			moved = true;
		}
		if (moved) {
			dragAdapter.setInvisiblePosition(dragPosition);
			dragAdapter.setCurrentDragPosition(dragPosition);
			dragAdapter.notifyDataSetChanged();
		}
	}

	private void stopDrag() {
		dragPosition = INVALID_POSITION;
		dragBitmap = null;
		dragAdapter.showDropItem(true);
		dragAdapter.setInvisiblePosition(-1);
		dragAdapter.setCurrentDragPosition(-1);
		dragAdapter.notifyDataSetChanged();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, 0, touchY - dragOffsetY, dragPaint);
		}
	}
}
