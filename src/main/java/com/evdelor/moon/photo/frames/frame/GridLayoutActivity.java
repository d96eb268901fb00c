/*
 * Shows frame thumbnails in a grid, returns the tapped position to the caller as the int extra
 * "result" with RESULT_OK, and closes. FrameActivity opens it with SelectObjectCode 1 and reads
 * the position as an index into frameIds.
 */
package com.evdelor.moon.photo.frames.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evdelor.moon.photo.frames.R;

public class GridLayoutActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_layout);

		GridView gridView = findViewById(R.id.grid_view);

		Bundle extras = getIntent().getExtras();
		int selectObjectCode = extras.getInt("SelectObjectCode");
		
		// Any other code leaves the grid without an adapter, so it shows nothing to tap.
		if(selectObjectCode==1){
			gridView.setAdapter(new ThumbnailAdapter(this));
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,	long id) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("result",position);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
	}
}
