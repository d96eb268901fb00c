/*
 * Feeds the sticker gallery with one 64 by 64 ImageView per drawable ID. The item ID is simply the
 * position. A tapped position can therefore index a parallel ID array directly.
 */
package com.evdelor.moon.photo.frames.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.evdelor.moon.photo.frames.R;

/**
 * With smily_1 to smily_7 first and sticker_3 to sticker_30 after them, there are 35 items.
 * Position 8 is sticker_4.
 */
public final class StickerAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The order has to match stickerIds in FrameActivity, because the tapped position indexes that
	 * array directly.
	 */
	private Integer[] stickerIds = { R.drawable.smily_1, R.drawable.smily_2,
	      R.drawable.smily_3, R.drawable.smily_4, R.drawable.smily_5,
	      R.drawable.smily_6, R.drawable.smily_7, R.drawable.sticker_3,
	      R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6,
	      R.drawable.sticker_7, R.drawable.sticker_8, R.drawable.sticker_9,
	      R.drawable.sticker_10, R.drawable.sticker_11, R.drawable.sticker_12,
	      R.drawable.sticker_13, R.drawable.sticker_14, R.drawable.sticker_15,
	      R.drawable.sticker_16, R.drawable.sticker_17, R.drawable.sticker_18,
	      R.drawable.sticker_19, R.drawable.sticker_20, R.drawable.sticker_21,
	      R.drawable.sticker_22, R.drawable.sticker_23, R.drawable.sticker_24,
	      R.drawable.sticker_25, R.drawable.sticker_26, R.drawable.sticker_27,
	      R.drawable.sticker_28, R.drawable.sticker_29, R.drawable.sticker_30};

	public StickerAdapter(Context c) {
		this.context = c;
	}

	@Override
	public final int getCount() {
		return stickerIds.length;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the boxed drawable resource ID. A position past the end throws
		// ArrayIndexOutOfBoundsException.
		return stickerIds[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call, and convertView is not used.
		ImageView iv = new ImageView(this.context);
		iv.setImageResource(stickerIds[position]);
		// Gallery.LayoutParams sizes the thumbnail to 64 by 64 pixels, whatever the drawable's own
		// size.
		iv.setLayoutParams(new Gallery.LayoutParams(64, 64));
		return iv;
	}
}
