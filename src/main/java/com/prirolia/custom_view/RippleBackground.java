/*
 * A repeating three-second animator feeds progress from 0 to 1 into onDraw, which draws three
 * circles a third of a cycle apart, each growing from the centre to half the smaller side while
 * fading. Starting creates the animator, stopping drops it, and onDraw draws nothing while it is
 * null.
 */
package com.prirolia.custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * A layout that draws rings spreading out from its centre, behind its children, while the ripple
 * animation runs.
 */
public class RippleBackground extends RelativeLayout {
	private static final int RIPPLES = 3;
	private static final long DURATION = 3000;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ValueAnimator animator;
	private float progress;

	public RippleBackground(Context context) {
		this(context, null);
	}

	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
		paint.setStyle(Paint.Style.FILL);
		// A layout skips its own onDraw unless this flag is cleared.
		setWillNotDraw(false);
	}

	public void startRippleAnimation() {
		// A second start is ignored, so only one animator ever runs.
		if (animator != null) {
			return;
		}
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	public void stopRippleAnimation() {
		if (animator != null) {
			animator.cancel();
			// Cleared so onDraw stops drawing rings and a later start can build a new animator;
			// the invalidate below wipes the last frame.
			animator = null;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (animator == null) {
			return;
		}
		float max = Math.min(getWidth(), getHeight()) / 2f;
		for (int i = 0; i < RIPPLES; i++) {
			// Each ring is offset by i/3 of a cycle; e.g. progress 0.5 gives radii at 0.5, 0.83
			// and 0.17 of max.
			float f = (progress + (float) i / RIPPLES) % 1f;
			// Alpha falls from 160 at the centre to 0 at the edge; f 0.5 gives 80.
			paint.setAlpha((int) (160 * (1 - f)));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
		}
	}
}
