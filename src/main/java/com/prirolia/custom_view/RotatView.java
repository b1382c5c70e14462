package com.prirolia.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round knob for a whole value between min and max. The value runs clockwise over a 270 degree
 * arc that starts at the lower left. Dragging reports degreeChange(degree, false) at each step and
 * degreeChange(degree, true) when the finger lifts. Touches turn it only while isON is true.
 */
public class RotatView extends View {

	public interface OnDegreeChangeListener {
		void degreeChange(float currentDegree, boolean isUp);
	}

	private static final float START = 135f;
	private static final float SWEEP = 270f;

	/** Touches turn the knob only while this is true. */
	public boolean isON = false;
	/** Set by the screen that owns the knob; the knob itself does not read it. */
	public boolean isOpen = false;

	private int minValue = 0, maxValue = 100, currentValue = 0;
	private float currentDegree = 0;
	private OnDegreeChangeListener degreeChangeListener;
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public RotatView(Context context) {
		super(context);
		init();
	}

	public RotatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RotatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(24);
		trackPaint.setColor(Color.LTGRAY);
		valuePaint.setStyle(Paint.Style.STROKE);
		valuePaint.setStrokeWidth(24);
		valuePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
	}

	public void setDegreeChangeListener(OnDegreeChangeListener degreeChangeListener) {
		this.degreeChangeListener = degreeChangeListener;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
		setCurrentValue(currentValue);
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		setCurrentValue(currentValue);
	}

	/** Moves the knob to the value, kept within min..max; no listener call. */
	public void setCurrentValue(int value) {
		currentValue = Math.max(minValue, Math.min(maxValue, value));
		currentDegree = maxValue > minValue ? SWEEP * (currentValue - minValue) / (maxValue - minValue) : 0;
		invalidate();
	}

	public int getCurrentValue() {
		return currentValue;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (size == 0) {
			size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		}
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float pad = trackPaint.getStrokeWidth();
		oval.set(pad, pad, getWidth() - pad, getHeight() - pad);
		canvas.drawArc(oval, START, SWEEP, false, trackPaint);
		canvas.drawArc(oval, START, currentDegree, false, valuePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isON || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			turnTo(event.getX(), event.getY());
			if (degreeChangeListener != null) {
				degreeChangeListener.degreeChange(currentDegree, false);
			}
			break;
		case MotionEvent.ACTION_UP:
			turnTo(event.getX(), event.getY());
			if (degreeChangeListener != null) {
				degreeChangeListener.degreeChange(currentDegree, true);
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** Sets the value from a touch point; points in the gap at the bottom go to the nearer end. */
	private void turnTo(float x, float y) {
		double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
		double degree = ((angle - START) % 360 + 360) % 360;
		if (degree > SWEEP) {
			degree = degree > (SWEEP + 360) / 2 ? 0 : SWEEP;
		}
		int value = minValue + (int) Math.round((maxValue - minValue) * degree / SWEEP);
		setCurrentValue(value);
	}
}
