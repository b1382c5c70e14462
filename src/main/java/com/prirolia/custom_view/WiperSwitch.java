/*
 * Shows an on/off switch built from three bitmaps, a background for each state and a knob, and
 * toggles the state on each completed touch. The view sizes itself to the on bitmap, and onDraw
 * picks the background and the knob position from mNowChecked. onTouch flips the state on release,
 * mirrors it into nowStatus for getChecked and notifies the registered listener.
 */
package com.prirolia.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jiachang.smart.R;

public class WiperSwitch extends View implements View.OnTouchListener {
	/**
	 * 是否选中
	 */
	private boolean mNowChecked = false;
	/**
	 * 监听状态改变
	 */
	private OnChangedListener mChgLsn;
	/**
	 * 按钮是否在滑动
	 */
	private boolean mOnSlip = false;
	/**
	 * 触摸按下时x
	 */
	private float mDownX;
	/**
	 * 当前触摸x
	 */
	private float mNowX;
	private Bitmap mOnBg, mOffBg, mSlipBg;
	private Rect mBtnOn, mBtnOff;
	/**
	 * 是否有监听
	 */
	private boolean isChgLsnOn = false;
	/**
	 * 是否选中
	 */
	private boolean nowStatus = false;

	private float width, height;

	public WiperSwitch(Context context) {
		super(context);
		init();
	}

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mOnBg = BitmapFactory.decodeResource(this.getResources(), R.drawable.timer_yes);
		mOffBg = BitmapFactory.decodeResource(this.getResources(), R.drawable.timer_no);
		mSlipBg = BitmapFactory.decodeResource(this.getResources(), R.drawable.timer_ball);
		mBtnOn = new Rect(0, 0, mSlipBg.getWidth(), mSlipBg.getHeight());
		// Resting knob bounds: the left edge for off, and the right edge of the off bitmap for on.
		mBtnOff = new Rect(mOffBg.getWidth() - mSlipBg.getWidth(), 0, mOffBg.getWidth(), mSlipBg.getHeight());
		setOnTouchListener(this);
		width = mOffBg.getWidth();
		height = mOffBg.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x;
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		if (!mNowChecked) {
			canvas.drawBitmap(mOffBg, matrix, paint);// 画出关闭时的背景
		} else {
			canvas.drawBitmap(mOnBg, matrix, paint);// 画出打开时的背景
		}

		if (mOnSlip) {
			// While sliding, the knob is centred under the finger but never drawn beyond the
			// background's right edge.
			if (mNowX >= (mOnBg.getWidth())) {
				x = mOnBg.getWidth() - mSlipBg.getWidth() / 2;
			} else {
				x = mNowX - mSlipBg.getWidth() / 2;
			}
		} else {
			if (mNowChecked) {
				x = mBtnOff.left + 12;
			} else {
				x = mBtnOn.left - 5;
			}
		}

		// Positions outside the track snap to 5 pixels past the nearer end.
		if (x < 0) {
			x = -5;
		} else if (x > mOnBg.getWidth() - mSlipBg.getWidth()) {
			x = mOnBg.getWidth() - mSlipBg.getWidth() + 5;
		}

		// The knob is centred vertically on the off background's height, lifted by one pixel.
		canvas.drawBitmap(mSlipBg, x, ((height - mSlipBg.getHeight()) / 2) - 1, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The size the layout asked for is replaced by the on bitmap's size.
		setMeasuredDimension(mOnBg.getWidth(), mOnBg.getHeight());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false for a press outside the bitmap lets the view's own onTouchEvent
			// handle it instead.
			if (event.getX() > mOnBg.getWidth() || event.getY() > mOnBg.getHeight()) {
				return false;
			}
			mDownX = event.getX();
			mNowX = mDownX;
			break;
		case MotionEvent.ACTION_MOVE:
			mNowX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			mOnSlip = false;
			boolean LastChoose = mNowChecked;
			// Release toggles regardless of how far the finger moved, so the listener check below
			// always sees a change.
			if (!mNowChecked) {
				mNowChecked = true;
			} else {
				mNowChecked = false;
			}
			nowStatus = mNowChecked;
			if (isChgLsnOn && LastChoose != mNowChecked) {
				mChgLsn.OnChanged(this, mNowChecked);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		default:
			break;
		}
		invalidate();
		return true;
	}

	public void setChecked(boolean check) {
		// Redraws only on a real change; no listener is notified from here.
		if (mNowChecked != check) {
			mNowChecked = check;
			invalidate();
		}
		// getChecked returns this value, which changes here and on toggles made by touch.
		nowStatus = check;
	}

	public boolean getChecked() {
		return nowStatus;
	}

	public void setOnChangedListener(OnChangedListener l) {
		// The flag records that a listener was registered, and onTouch checks it before notifying.
		isChgLsnOn = true;
		mChgLsn = l;
	}

	public interface OnChangedListener {
		void OnChanged(WiperSwitch wiper, boolean checkState);
	}
}
