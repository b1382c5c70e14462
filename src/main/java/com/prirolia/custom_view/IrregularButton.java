package com.prirolia.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image button whose touches count only inside the shape its TouchChecker accepts.
 */
public class IrregularButton extends ImageView {

	public interface TouchChecker {
		boolean isInTouchArea(int x, int y, int width, int height);
	}

	private TouchChecker touchChecker;

	public IrregularButton(Context context) {
		super(context);
		setClickable(true);
	}

	public IrregularButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public IrregularButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
	}

	public void setTouchChecker(TouchChecker touchChecker) {
		this.touchChecker = touchChecker;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press outside the shape is not taken, so the rest of the gesture goes elsewhere.
		if (event.getAction() == MotionEvent.ACTION_DOWN && touchChecker != null
				&& !touchChecker.isInTouchArea((int) event.getX(), (int) event.getY(), getWidth(), getHeight())) {
			return false;
		}
		return super.onTouchEvent(event);
	}
}
