/*
 * Draws a vertical level gauge and lets the user drag its level, reporting the result as a
 * percentage. onMeasure derives the slot size cost, the level range and the rescaled bitmaps, so
 * it must run before onDraw. Touches move scale_Top through calculationScale and calculationTag.
 * Release snaps the value with calculationInt and passes it to the listener, and update sets the
 * level from outside in the same steps.
 */
package com.prirolia.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jiachang.smart.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class ScaleView extends View {
	public CallBackListener callBackListener;
	
	Paint paint_bg;
	Paint paint_scale;
	Paint paint_bitmap;
	Paint paint_text;
	BitmapDrawable drawable_left;
	BitmapDrawable drawable_right;
	Bitmap bitmap_left;
	Bitmap bitmap_right;
	Context context;
	
	// color
	int bg_color = Color.rgb(0xb1, 0xb1, 0xb1);
	int scale_color = Color.rgb(0x39, 0xa1, 0xe8);
	
	// size
	int sizewidth = 0;
	int sizeheight = 0;
	/**
	 * One of scale + 2 equal slots of the height; the margins, the label size and the level range
	 * are all multiples of it.
	 */
	int cost = 0;
	
	// data
	int scale = 11;
	/**
	 * Y of the level line, kept between cost and sizeheight - 2 * cost; a smaller value means a
	 * higher percentage.
	 */
	float scale_Top = 0;
	double scale_Tag = 0;
	
	public ScaleView(Context context) {
		super(context);
		initPaint();
	}
	
	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	public ScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	public void initPaint() {
		paint_bg = new Paint();
		paint_bg.setColor(bg_color);
		paint_scale = new Paint();
		paint_scale.setColor(scale_color);
		paint_bitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_bitmap.setFilterBitmap(true);
		paint_bitmap.setDither(true);
		paint_text = new Paint();
		paint_text .setColor(Color.WHITE);
		paint_text.setTextSize(32);
		
		drawable_right = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.img_curtain_scale));
		drawable_left = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.img_curtain_value));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		sizewidth = getMeasuredWidth();
		sizeheight = getMeasuredHeight();
		// With height 260 and scale 11, cost is 20 and the level runs from y 20 to y 220; setScale
		// only applies at the next measure because cost is computed here.
		cost = sizeheight / (scale + 2);
		
		scale_Top = sizeheight - (cost * 2);
		
		bitmap_right = zoomImage(drawable_right.getBitmap(), sizewidth / 2, sizeheight - (cost * 2));
		bitmap_left = zoomImage(drawable_left.getBitmap(), cost * 3, cost * 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(sizewidth / 2, cost, sizewidth, sizeheight - cost, paint_bg);
		canvas.drawRect(sizewidth / 2, scale_Top, sizewidth, sizeheight - cost, paint_scale);
		
		canvas.drawBitmap(bitmap_right, sizewidth / 2, cost, paint_bitmap);
		// The label's top sits half a cost above the level line, so the label follows the drag.
		canvas.drawBitmap(bitmap_left, (int) (cost * 1.5), scale_Top - (cost / 2), paint_bitmap);
		canvas.drawText(changeDouble(scale_Tag) + "%", (int) (cost * 1.5), scale_Top + (int) (cost * 0.75), paint_text);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			calculationScale(event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			calculationScale(event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			calculationInt();
			callBackListener.CallBack((int) scale_Tag);
			break;
		default:
			break;
		}
		return true;
	}

	public void calculationScale(float y) {
		scale_Top = y;
		// Clamping here keeps the percentage computed next within 0 to 100.
		if (scale_Top <= cost) {
			scale_Top = cost;
		}
		if (scale_Top > sizeheight - (cost * 2)) {
			scale_Top = sizeheight - (cost * 2);
		}
		calculationTag(y);
		postInvalidate();
	}

	public void calculationTag(float y) {
		// With cost 20 and height 260, y 120 gives (120 - 20) / 200 = 0.5, which is then shown as
		// 50.
		scale_Tag = (scale_Top - cost) / (sizeheight - cost * 3);
		scale_Tag = 100 - scale_Tag * 100;
	}

	public void calculationInt() {
		// Other values round up to the next multiple of 10 and the line moves to match: 43.7 gives
		// i = 4, so 50 at y 220 - 20 * 5 = 120.
		if (scale_Tag == 100 || scale_Tag == 0)
			return;
		int i = (int) (scale_Tag / 10);
		scale_Tag = (i + 1) * 10;
		scale_Top = sizeheight - (cost * 2) - (sizeheight - cost * 3) / 10f * (i + 1);
		
		postInvalidate();
	}

	public void update(int countScale) {
		// countScale is in steps of 10 percent; 3 puts the line at 220 - 60 = 160 and shows 30.
		scale_Top = sizeheight - (cost * 2) - (sizeheight - cost * 3) / 10f * countScale;
		scale_Tag = countScale * 10;
		postInvalidate();
	}
	
	public void setScale(int scale) {
		this.scale = scale;
	}
	
	public void setColor(int r, int g, int b) {
		paint_scale.setColor(Color.rgb(r, g, b));
		invalidate();
	}
	
	public void setBackgroundColor(int r, int g, int b) {
		paint_bg.setColor(Color.rgb(r, g, b));
		invalidate();
	}

	public Bitmap zoomImage(Bitmap bgimage, int newWidth, int newHeight) {
		int width = bgimage.getWidth();
		int height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算缩放率，新尺寸除原始尺寸
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap
				.createBitmap(bgimage, 0, 0, width, height, matrix, true);
		return bitmap;
	}
	
	/**
	 * 格式化小数
	 */
	public double changeDouble(Double dou) {
		NumberFormat nf = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));// 格式化小数
		// Formatting with US symbols and parsing back rounds to one decimal, 43.66 becoming 43.7,
		// and the dot separator is one that parseDouble reads in any default locale.
		return Double.valueOf(Double.parseDouble(nf.format(dou)));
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
