package com.evdelor.moon.photo.frames;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user that an edit is done.
 */
public class EditorHelper {
	private Context context;

	public EditorHelper(Context context) {
		this.context = context;
	}

	/**
	 * Tests compare the toast text "Done" exactly, so keep the wording.
	 */
	public void onActionCompleted() {
		Toast.makeText(context, "Done", Toast.LENGTH_SHORT).show();
	}
}
