/*
 * Draws a vertical slider whose progress from 0 to 100 is held both as progress and as the knob's
 * y coordinate long_progress. onMeasure fixes the track geometry and recomputes long_progress from
 * progress, so a value set before layout is shown once the view is measured. Dragging sets
 * long_progress and reads progress back through getProgressValue, and release hands the value to
 * the listener if one is set.
 */
package com.prirolia.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

public class VerticalSeekBar extends View {
	Paint paint_bg;
	Paint paint_progress;
	Paint paint_circular;
	Context context;

	public CallBackListener callBackListener;

	// View大小
	int sizewidth = 0;
	int sizeheight = 0;
	int cost = 0;
	int scale = 10;

	// 滑动范围长度
	float trackSpan = 0;
	// 每单位进度的像素
	float pixelsPerUnit = trackSpan / 100;
	// 用于显示高度
	float long_progress = 0;
	// 当前进度值
	int progress = 0;

	public VerticalSeekBar(Context context) {
		super(context);
		initPaint();
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public void initPaint() {
		paint_bg = new Paint();
		paint_bg.setDither(true);
		paint_bg.setAntiAlias(true);
		paint_bg.setColor(Color.rgb(0xad, 0xbd, 0xcb));
		paint_bg.setStyle(Paint.Style.FILL);

		paint_progress = new Paint();
		paint_progress.setDither(true);
		paint_progress.setAntiAlias(true);
		paint_progress.setColor(Color.rgb(0x39, 0xa1, 0xe8));
		paint_progress.setStyle(Paint.Style.FILL);

		paint_circular = new Paint();
		paint_circular.setDither(true);
		paint_circular.setAntiAlias(true);
		paint_circular.setColor(Color.WHITE);

		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		sizewidth = getMeasuredWidth();
		sizeheight = getMeasuredHeight();
		cost = sizeheight / (scale + 2);
		// With height 240, cost is 20, trackSpan 200 and pixelsPerUnit 2, so progress 30 puts the
		// knob at 200 - 60 + 20 = 160.
		trackSpan = sizeheight - (2 * cost);
		pixelsPerUnit = trackSpan / 100;
		long_progress = trackSpan - progress * pixelsPerUnit + cost;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The fill runs from the knob down to the track bottom, and the knob circle is as wide as
		// the view.
		canvas.drawRoundRect(
				new RectF(sizewidth / 5, cost, sizewidth / 5 * 4, sizeheight
						- cost), 20, 20, paint_bg);
		canvas.drawRoundRect(new RectF(sizewidth / 5, long_progress,
				sizewidth / 5 * 4, sizeheight - cost), 20, 20, paint_progress);
		canvas.drawCircle(sizewidth / 2, long_progress, sizewidth / 2,
				paint_circular);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			SlideModifyProgress(event.getY());// 根据滑动位置更新进度
			postInvalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			SlideModifyProgress(event.getY());// 根据滑动位置更新进度
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (callBackListener != null) {
				callBackListener.CallBack(getProgressValue());
			}
			break;
		}
		return true;
	}

	// 根据滑动位置更新进度
	public void SlideModifyProgress(float y) {
		// The knob sits cost above the finger; touching y 180 gives 160, which reads back as
		// progress 30 with the sizes above.
		long_progress = y - cost;
		// The knob is clamped between cost, which reads as progress 100, and sizeheight - cost,
		// which reads as progress 0.
		if (long_progress <= cost) {
			long_progress = cost;
		}
		if (long_progress > sizeheight - cost) {
			long_progress = sizeheight - cost;
		}
		progress = getProgressValue();

	}

	// 获取当前进度值
	public int getProgressValue() {
		// Inverse of the formula in onMeasure, rounded to a whole unit: (200 - 160 + 20) / 2 = 30.
		return Math.round((trackSpan - long_progress + cost) / pixelsPerUnit);
	}

	// 设置当前进度值
	public void setProgressValue(int i) {
		progress = i;
		// Before the first measure trackSpan and pixelsPerUnit are 0, so the position is only
		// right once onMeasure recomputes it from progress.
		long_progress = trackSpan - i * pixelsPerUnit + cost;
		postInvalidate();

	}

	public CallBackListener getCallBackListener() {
		return callBackListener;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public interface CallBackListener {
		public void CallBack(int i);
	}
}
