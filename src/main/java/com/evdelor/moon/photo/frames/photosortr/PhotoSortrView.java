/*
 * Draws its stickers in list order, so later ones sit on top, and drags the topmost one under the
 * finger by the finger's movement. A sticker not yet placed is centred the first time it is drawn.
 * selected holds the last touched or loaded sticker, and onCenterKeyPressed re-centres it.
 * loadStickers keeps the caller's list reference, so stickers added to that list later appear on
 * the next draw.
 */
package com.evdelor.moon.photo.frames.photosortr;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evdelor.moon.photo.frames.sticker.Sticker;

import java.util.ArrayList;

/**
 * Canvas over the photo and frame that draws the stickers and lets a finger drag them.
 */
public class PhotoSortrView extends View {
	/**
	 * Starts empty so that drawing and touches work before loadStickers runs.
	 */
	private ArrayList<Sticker> stickers = new ArrayList<Sticker>();
	/** The sticker last touched or added. */
	private Sticker selected;
	/**
	 * Is null when the current gesture began off every sticker.
	 */
	private Sticker dragged;
	/**
	 * Holds the previous finger position, so a MOVE applies only the step since the last event.
	 */
	private float lastX, lastY;

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * An empty list leaves the previous selection unchanged.
	 */
	public void loadStickers(Context context, ArrayList<Sticker> stickers) {
		this.stickers = stickers;
		if(!stickers.isEmpty()) {
			selected = stickers.get(stickers.size() - 1);
		}
	}

	private void center(Sticker sticker) {
		// On a 480 by 320 view this puts the sticker at (240, 160).
		sticker.x = getWidth() / 2f;
		sticker.y = getHeight() / 2f;
		sticker.placed = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for(Sticker sticker : stickers) {
			// Placement waits until draw time because getWidth and getHeight are 0 before layout.
			if(!sticker.placed) {
				center(sticker);
			}
			sticker.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The topmost sticker under the finger is the last one drawn.
			dragged = null;
			for(int i = stickers.size() - 1; i >= 0 && dragged == null; i--) {
				if(stickers.get(i).placed && stickers.get(i).contains(event.getX(), event.getY())) {
					dragged = stickers.get(i);
				}
			}
			// Returning false on DOWN declines the gesture, so later events go elsewhere. For that
			// reason MOVE runs only when dragged is non-null.
			if(dragged == null) {
				return false;
			}
			selected = dragged;
			break;
		case MotionEvent.ACTION_MOVE:
			// DOWN at (240, 160) and then MOVE at (340, 160) adds 100 to x.
			dragged.x += event.getX() - lastX;
			dragged.y += event.getY() - lastY;
			invalidate();
			break;
		}
		// Runs for DOWN, MOVE and any other accepted action, such as UP.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	public void onCenterKeyPressed() {
		if(selected != null) {
			center(selected);
			invalidate();
		}
	}
}
