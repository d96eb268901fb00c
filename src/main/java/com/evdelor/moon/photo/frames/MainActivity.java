package com.evdelor.moon.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.evdelor.moon.photo.frames.frame.FrameActivity;

/**
 * Launcher: picks a photo from the gallery and opens the editor on its file path.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btn_choose).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Request code 1 is not checked on return; any RESULT_OK answer is treated as the picked
		// image.
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			Uri uri = data.getData();
			// A file: URI has no row in the resolver, so its own path is kept.
			String path = uri.getPath();
			// A content URI resolves to a file path through the DATA column; with no cursor or no
			// row the URI's own path stays.
			Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if(cursor != null) {
				if(cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
			Intent intent = new Intent(this, FrameActivity.class);
			// The editor is given a file path under the "ImageUri" key, not a URI.
			intent.putExtra("ImageUri", path);
			startActivity(intent);
		}
	}
}
