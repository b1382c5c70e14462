// Stand-in for the android-wheel library's WheelView: a small vertical picker. It shows the items around
// the current one (the current one in the middle row), moves by drag, fling or a tap above/below the
// middle, and tells its changing listeners (wheel, old, new) whenever the current item changes.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends LinearLayout {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private boolean cyclic;
    private int currentItem;
    private float scrolled;
    private GestureDetector gestureDetector;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scrolled = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging up by one row height brings the next item to the middle.
                scrolled += distanceY;
                int rows = (int) (scrolled / rowHeight());
                if (rows != 0) {
                    scrolled -= rows * rowHeight();
                    moveTo(currentItem + rows);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Moves on by about a fifth of a second's travel.
                moveTo(currentItem - (int) (velocityY / 5 / rowHeight()));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                moveTo(currentItem + (int) (e.getY() / rowHeight()) - middleRow());
                return true;
            }
        });
        buildRows();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        adapter = viewAdapter;
        currentItem = Math.max(0, Math.min(currentItem, itemsCount() - 1));
        refresh();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        buildRows();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        refresh();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** A finger's move: it wraps round on a cyclic wheel and stops at the ends otherwise. */
    private void moveTo(int index) {
        setCurrentItem(cyclic ? index : Math.max(0, Math.min(index, itemsCount() - 1)));
    }

    /** Out-of-range indexes wrap round on a cyclic wheel and are ignored otherwise. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (!cyclic && (index < 0 || index >= count)) {
            return;   // no such row: the wheel stays, so the plan screen shows an end of 24:00 as 00:00
        }
        int item = cyclic ? ((index % count) + count) % count : index;
        if (item == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = item;
        refresh();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, item);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if (event.getAction() == MotionEvent.ACTION_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return isEnabled() && gestureDetector.onTouchEvent(event);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** An odd number of rows, so the current item sits in the middle one. */
    private int rowCount() {
        return Math.max(1, visibleItems | 1);
    }

    private int middleRow() {
        return rowCount() / 2;
    }

    private float rowHeight() {
        float height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().density * 36 * rowCount();
        return height / rowCount();
    }

    private void buildRows() {
        removeAllViews();
        for (int i = 0; i < rowCount(); i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            boolean middle = i == middleRow();
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, middle ? 20 : 16);
            row.setTextColor(middle ? Color.rgb(0x22, 0x22, 0x22) : Color.rgb(0x99, 0x99, 0x99));
            row.setTypeface(middle ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        refresh();
    }

    private void refresh() {
        int count = itemsCount();
        for (int i = 0; i < getChildCount(); i++) {
            int index = currentItem + i - middleRow();
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            ((TextView) getChildAt(i)).setText(index >= 0 && index < count ? adapter.getItemText(index) : "");
        }
    }
}
