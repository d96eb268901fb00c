package com.evdelor.moon.photo.frames.sticker;

import android.graphics.Canvas;

/**
 * Something drawn on the sticker canvas, kept by its centre point.
 */
public abstract class Sticker {
	public float x, y;
	/** False until the canvas gives the sticker a position. */
	public boolean placed = false;

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract void draw(Canvas canvas);

	/**
	 * The box is the rectangle around the centre, edges included: a 64 px sticker at x 100 covers
	 * 68 to 132.
	 */
	public boolean contains(float px, float py) {
		return Math.abs(px - x) <= getWidth() / 2f && Math.abs(py - y) <= getHeight() / 2f;
	}
}
