/*
 * Turns the typed text into a sticker bitmap, or shows a toast and stays open when the text is
 * empty. The bitmap is handed to FrameActivity.addSticker only when the launching intent carries
 * activityCode 4. The activity finishes after any non-empty text.
 */
package com.evdelor.moon.photo.frames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evdelor.moon.photo.frames.frame.FrameActivity;

/**
 * Turns typed text into a bitmap and hands it to the editor as a sticker.
 */
public class TextActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		findViewById(R.id.btn_add).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String text = ((EditText) findViewById(R.id.edit_text)).getText().toString();
		// Returning here skips finish(), so the screen stays open for another try.
		if(text.length() == 0) {
			Toast.makeText(this, "Enter text", Toast.LENGTH_SHORT).show();
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(48);
		paint.setColor(Color.RED);
		// Ascent is negative, so descent minus ascent is the line height. The casts truncate, and
		// the added pixel covers the lost fraction: a measured width of 120.6 gives 121.
		Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 1,
				(int) (paint.descent() - paint.ascent()) + 1, Bitmap.Config.ARGB_8888);
		// A baseline at -ascent puts the top of the tallest glyph at row zero.
		new Canvas(bitmap).drawText(text, 0, -paint.ascent(), paint);
		// A missing code reads as 0, which adds nothing.
		if(getIntent().getIntExtra("activityCode", 0) == 4) {
			FrameActivity.addSticker(bitmap);
		}
		finish();
	}
}
