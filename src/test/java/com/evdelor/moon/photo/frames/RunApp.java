package com.evdelor.moon.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.evdelor.moon.photo.frames.frame.FrameActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Start command: mvn -q test -Dtest=RunApp -Dphoto=/path/to/picture.jpg
 * Chooses the photo in MainActivity, opens the editor on it and draws it into target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	/** Taps Choose photo, answers the picker with the photo and opens the editor MainActivity asks for. */
	static FrameActivity choosePhoto(File photo) {
		// A real button click, so the checked picker intent is the one MainActivity builds.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.btn_choose).performClick();
		ShadowActivity shadow = shadowOf(main);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A file URI makes MainActivity keep the URI's own path.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The editor is built from the intent MainActivity started, so its extras are the app's
		// own.
		return Robolectric.buildActivity(FrameActivity.class, shadow.getNextStartedActivity()).setup().get();
	}

	@Test
	public void run() throws Exception {
		// Without -Dphoto, System.getProperty gives null and new File throws NullPointerException.
		FrameActivity editor = choosePhoto(new File(System.getProperty("photo")));
		View window = editor.getWindow().getDecorView();
		// Draws the whole window, decor included, at its laid-out size.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// Relative to the working directory.
		File file = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(file);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(file.getAbsolutePath());
	}
}
