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
import android.view.View;

/**
 * Colour wheel of the scene light dialogs: the angle picks the hue, the distance from the centre
 * the saturation (white in the middle). getRGB gives the colour last touched, white at first.
 */
public class GetRGBView extends View {

	private static final int[] HUES = { Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN,
			Color.YELLOW, Color.RED };

	private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int color = Color.WHITE;
	private float markX = -1, markY = -1;

	public GetRGBView(Context context) {
		super(context);
		init();
	}

	public GetRGBView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(3);
		markPaint.setColor(Color.DKGRAY);
	}

	/**
	 * Red, green and blue of the chosen colour, each 0–255.
	 */
	public int[] getRGB() {
		return new int[] { Color.red(color), Color.green(color), Color.blue(color) };
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float r = Math.max(1, Math.min(w, h) / 2f);
		wheelPaint.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
		whitePaint.setShader(new RadialGradient(w / 2f, h / 2f, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
		canvas.drawCircle(cx, cy, r, wheelPaint);
		canvas.drawCircle(cx, cy, r, whitePaint);
		if (markX >= 0) {
			canvas.drawCircle(markX, markY, 8, markPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float r = radius();
		if (r <= 0) {
			return false;
		}
		float dx = event.getX() - getWidth() / 2f;
		float dy = event.getY() - getHeight() / 2f;
		double dist = Math.sqrt(dx * dx + dy * dy);
		if (dist > r) {
			// Outside the wheel: clamp to its rim.
			dx = (float) (dx * r / dist);
			dy = (float) (dy * r / dist);
			dist = r;
		}
		color = colorAt(dx, dy, (float) (dist / r));
		markX = getWidth() / 2f + dx;
		markY = getHeight() / 2f + dy;
		invalidate();
		return true;
	}

	/**
	 * Colour the wheel shows at offset (dx, dy) from the centre; sat is the distance over the
	 * radius.
	 */
	static int colorAt(float dx, float dy, float sat) {
		// The sweep runs clockwise from 3 o'clock through red, magenta, blue, cyan, green, yellow,
		// which is the hue circle backwards.
		double deg = Math.toDegrees(Math.atan2(dy, dx));
		if (deg < 0) {
			deg += 360;
		}
		float hue = (float) ((360 - deg) % 360);
		return Color.HSVToColor(new float[] { hue, Math.min(1f, sat), 1f });
	}
}
