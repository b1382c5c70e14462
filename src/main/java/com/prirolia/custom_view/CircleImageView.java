package com.prirolia.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Round colour picker: the angle of a touch picks the hue (0 degrees to the right, clockwise) and
 * its distance from the centre the saturation, white in the middle. While switched off
 * (setRGB(false)) it shows grey and ignores touches.
 */
public class CircleImageView extends ImageView {

	public interface OnCircleImageViewChangeListener {
		void onTouchDown(CircleImageView sender);

		void onTouchMove(CircleImageView sender);

		void onTouchUp(CircleImageView sender);
	}

	private OnCircleImageViewChangeListener listener;
	private int[] rgb = { 255, 255, 255 };
	private boolean isOn = true;
	private float markX = -1, markY = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(4);
		markPaint.setColor(Color.BLACK);
	}

	public void setOnCircleImageViewChange(OnCircleImageViewChangeListener listener) {
		this.listener = listener;
	}

	/** The last picked colour as {r, g, b}, each 0..255. */
	public int[] getRGB() {
		return new int[] { rgb[0], rgb[1], rgb[2] };
	}

	/** Switches the picker on (colour wheel, touches taken) or off (grey). */
	public void setRGB(boolean isOn) {
		this.isOn = isOn;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Square, as wide as the smaller side allows.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (size == 0) {
			size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		}
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		if (isOn) {
			int[] hues = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED };
			paint.setShader(new SweepGradient(cx, cy, hues, null));
			canvas.drawCircle(cx, cy, r, paint);
			paint.setShader(new RadialGradient(cx, cy, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
			canvas.drawCircle(cx, cy, r, paint);
			paint.setShader(null);
			if (markX >= 0) {
				canvas.drawCircle(markX, markY, r / 12, markPaint);
			}
		} else {
			paint.setShader(null);
			paint.setColor(Color.LTGRAY);
			canvas.drawCircle(cx, cy, r, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isOn || !isEnabled()) {
			return false;
		}
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		float dx = event.getX() - cx, dy = event.getY() - cy;
		double distance = Math.sqrt(dx * dx + dy * dy);
		if (event.getAction() == MotionEvent.ACTION_DOWN && distance > r) {
			return false;
		}
		if (getParent() != null) {
			// Keeps a scrolling parent from taking the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (distance > r) {
			// A drag past the edge keeps the colour of the edge in that direction.
			dx = (float) (dx * r / distance);
			dy = (float) (dy * r / distance);
			distance = r;
		}
		double hue = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
		rgb = hsvToRgb(hue, r > 0 ? distance / r : 0);
		markX = cx + dx;
		markY = cy + dy;
		invalidate();
		if (listener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				listener.onTouchDown(this);
				break;
			case MotionEvent.ACTION_MOVE:
				listener.onTouchMove(this);
				break;
			case MotionEvent.ACTION_UP:
				listener.onTouchUp(this);
				break;
			default:
				break;
			}
		}
		return true;
	}

	/** Full-brightness colour of the given hue (degrees) and saturation (0..1). */
	static int[] hsvToRgb(double hue, double saturation) {
		double c = saturation;
		double x = c * (1 - Math.abs((hue / 60) % 2 - 1));
		double m = 1 - c;
		double r, g, b;
		if (hue < 60) {
			r = c; g = x; b = 0;
		} else if (hue < 120) {
			r = x; g = c; b = 0;
		} else if (hue < 180) {
			r = 0; g = c; b = x;
		} else if (hue < 240) {
			r = 0; g = x; b = c;
		} else if (hue < 300) {
			r = x; g = 0; b = c;
		} else {
			r = c; g = 0; b = x;
		}
		return new int[] { (int) Math.round((r + m) * 255), (int) Math.round((g + m) * 255), (int) Math.round((b + m) * 255) };
	}
}
