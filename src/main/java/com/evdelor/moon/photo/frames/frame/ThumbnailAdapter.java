/*
 * Supplies the frame thumbnails for GridLayoutActivity's grid, with each cell a new ImageView
 * cropped to fill a fixed size. Positions follow the array order, which matches frameIds in
 * FrameActivity entry for entry, 33 each, so a tapped position selects the frame with the same
 * index.
 */
package com.evdelor.moon.photo.frames.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdelor.moon.photo.frames.R;

public final class ThumbnailAdapter extends BaseAdapter {
	private Context context;
	private Integer[] thumbnailIds = {
		  R.drawable.thumbnail_1, R.drawable.thumbnail_2, R.drawable.thumbnail_3,
	      R.drawable.thumbnail_4, R.drawable.thumbnail_5, R.drawable.thumbnail_6,
	      R.drawable.thumbnail_7, R.drawable.thumbnail_8, R.drawable.thumbnail_9,
	      R.drawable.thumbnail_10, R.drawable.thumbnail_11, R.drawable.thumbnail_12,
	      R.drawable.thumbnail_13, R.drawable.thumbnail_14, R.drawable.thumbnail_15,
	      R.drawable.thumbnail_16, R.drawable.thumbnail_17, R.drawable.thumbnail_18,
	      R.drawable.thumbnail_19, R.drawable.thumbnail_20,
	      R.drawable.thumb_moon_frame_1, R.drawable.thumb_moon_frame_2, R.drawable.thumb_moon_frame_3,
	      R.drawable.thumb_moon_frame_4, R.drawable.thumb_moon_frame_5, R.drawable.thumb_moon_frame_6,
	      R.drawable.thumb_moon_frame_7, R.drawable.thumb_moon_frame_8, R.drawable.thumb_moon_frame_9,
	      R.drawable.thumb_moon_frame_10, R.drawable.thumb_moon_frame_11, R.drawable.thumb_moon_frame_12,
	      R.drawable.thumb_moon_frame_13};
	
	public ThumbnailAdapter(Context c) {
		this.context = c;
	}

	@Override
	public final int getCount() {
		return thumbnailIds.length;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the boxed drawable resource id.
		return thumbnailIds[position];
	}

	@Override
	public final long getItemId(int position) {
		// Every item reports id 0; the grid's caller uses the position, not the id.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a fresh ImageView.
		ImageView iv = new ImageView(this.context);
		iv.setImageResource(thumbnailIds[position]);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// 175 by 117 is in pixels, not density-independent units, so the cell's size on screen
		// varies with display density.
		iv.setLayoutParams(new AbsListView.LayoutParams(175, 117));
		return iv;
	}
}
