/*
 * Sticker whose size is its bitmap's size. It draws so that x, y fall at the bitmap's centre.
 */
package com.evdelor.moon.photo.frames.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapSticker extends Sticker {
	private Bitmap bitmap;

	public BitmapSticker(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		// A 64 by 64 bitmap at (240, 160) gets its corner at (208, 128).
		canvas.drawBitmap(bitmap, x - getWidth() / 2f, y - getHeight() / 2f, null);
	}
}
