package com.prirolia.custom_view;

import android.graphics.Bitmap;

/**
 * Accepts a touch only where the bitmap, stretched over the view, is not transparent.
 */
public class BitmapTouchChecker implements IrregularButton.TouchChecker {

	private Bitmap bitmap;

	public BitmapTouchChecker(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public boolean isInTouchArea(int x, int y, int width, int height) {
		// Without a bitmap or a size the whole view counts.
		if (bitmap == null || width <= 0 || height <= 0) {
			return true;
		}
		int bx = x * bitmap.getWidth() / width;
		int by = y * bitmap.getHeight() / height;
		if (bx < 0 || by < 0 || bx >= bitmap.getWidth() || by >= bitmap.getHeight()) {
			return false;
		}
		return (bitmap.getPixel(bx, by) >>> 24) != 0;
	}
}
