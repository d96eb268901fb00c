/*
 * Robolectric tests that drive the editor through its views. Each test opens FrameActivity on a
 * generated PNG path, then clicks buttons, taps gallery items or sends touches. It checks the
 * shown photo, drawn pixels, toasts, started intents and saved files. All view helpers go through
 * the editor field, so openEditor or choosePhoto must run first. FrameActivity.stickers is static
 * and is read across editor instances.
 */
package com.evdelor.moon.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.evdelor.moon.photo.frames.frame.FrameActivity;
import com.evdelor.moon.photo.frames.frame.GridLayoutActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Fills every test picture. The expected filter colours are computed from it.
	 */
	static final int PHOTO = Color.rgb(200, 100, 50);
	FrameActivity editor;

	/**
	 * Each call writes the same cache file name, so it replaces the previous picture. PNG keeps
	 * PHOTO exact.
	 */
	static File picture(int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(PHOTO);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/**
	 * Can be called twice in one test to get a fresh editor.
	 */
	void openEditor() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class);
		intent.putExtra("ImageUri", picture(400, 300).getPath());
		editor = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
	}

	View view(int id) {
		return editor.findViewById(id);
	}

	Bitmap shownPhoto() {
		return ((BitmapDrawable) ((ImageView) view(R.id.mainImgview)).getDrawable()).getBitmap();
	}

	/**
	 * Idling first runs queued main-thread work, so MainLayout has its size and current state
	 * before it is drawn.
	 */
	Bitmap snapshot() {
		shadowOf(Looper.getMainLooper()).idle();
		View layout = view(R.id.MainLayout);
		Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
		layout.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Builds a single-pointer event with meta state 0. The result tells whether the target handled
	 * it.
	 */
	boolean touch(View target, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Sends one MOVE that carries the whole offset, between a DOWN and an UP.
	 */
	void drag(View target, float x, float y, float dx, float dy) {
		touch(target, MotionEvent.ACTION_DOWN, x, y);
		touch(target, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(target, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/**
	 * The view is null and the ID equals the position. Idling lets work the listener posts finish
	 * before the test asserts.
	 */
	void tap(int galleryId, int position) {
		((AdapterView<?>) view(galleryId)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void choosingPictureOpensEditorDownsampled() throws Exception {
		// A 4000 by 3000 photo is expected at 1000 by 750, a quarter on each side with the aspect
		// ratio kept.
		editor = RunApp.choosePhoto(picture(4000, 3000));
		assertEquals(1000, shownPhoto().getWidth());
		assertEquals(750, shownPhoto().getHeight());
		assertEquals(View.VISIBLE, view(R.id.filterGallery).getVisibility());
	}

	@Test
	public void filtersReplaceEachOther() throws Exception {
		openEditor();
		view(R.id.btn_filter).performClick();
		assertEquals(View.VISIBLE, view(R.id.filterGallery).getVisibility());
		tap(R.id.filterGallery, 1);
		Bitmap gray = shownPhoto();
		// Grayscale gives (200*299 + 100*587 + 50*114) / 1000 = 124200 / 1000 = 124 for each
		// channel.
		assertEquals(Color.rgb(124, 124, 124), gray.getPixel(0, 0));
		tap(R.id.filterGallery, 1);
		// Tapping the same filter again keeps the very same bitmap object.
		assertSame(gray, shownPhoto());
		tap(R.id.filterGallery, 2);
		// Sepia red is (393*200 + 769*100 + 189*50) / 1000 = 164. Green gives 146 and blue gives
		// 114 by the same formula.
		assertEquals(Color.rgb(164, 146, 114), shownPhoto().getPixel(0, 0));
		tap(R.id.filterGallery, 0);
		// Normal restores PHOTO, so each filter applies to the original, not to the previous
		// result.
		assertEquals(PHOTO, shownPhoto().getPixel(0, 0));
	}

	@Test
	public void stickersAreAddedAndDraggedApart() throws Exception {
		openEditor();
		view(R.id.btn_sticker).performClick();
		assertEquals(View.VISIBLE, view(R.id.stickerGallery).getVisibility());
		tap(R.id.stickerGallery, 0);
		// Positions 0 and 8 are smily_1 and sticker_4. Both are centred, and sticker_4 is drawn
		// last, on top.
		tap(R.id.stickerGallery, 8);
		View canvas = view(R.id.photoSorter);
		int cx = canvas.getWidth() / 2, cy = canvas.getHeight() / 2;
		int second = BitmapFactory.decodeResource(editor.getResources(), R.drawable.sticker_4).getPixel(32, 32);
		assertEquals(second, snapshot().getPixel(cx, cy));
		// The drag starts on the topmost sticker_4 and moves it 100 pixels right, which uncovers
		// smily_1 at the centre.
		drag(canvas, cx, cy, 100, 0);
		Bitmap shown = snapshot();
		assertEquals(second, shown.getPixel(cx + 100, cy));
		assertEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.smily_1).getPixel(32, 32), shown.getPixel(cx, cy));
		// The centre key re-centres the selected sticker, here the one just dragged.
		editor.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		assertEquals(second, snapshot().getPixel(cx, cy));
		openEditor();
		view(R.id.btn_sticker).performClick();
		tap(R.id.stickerGallery, 0);
		// The new editor begins with an empty static list, so one tap leaves one sticker.
		assertEquals(1, FrameActivity.stickers.size());
	}

	@Test
	public void dragOffStickersMovesPhoto() throws Exception {
		openEditor();
		view(R.id.btn_sticker).performClick();
		tap(R.id.stickerGallery, 0);
		snapshot();
		// (10, 10) misses the centred sticker, so the canvas declines the gesture and the photo
		// itself is translated.
		drag(view(R.id.MainLayout), 10, 10, 30, 20);
		float[] values = new float[9];
		((ImageView) view(R.id.mainImgview)).getImageMatrix().getValues(values);
		assertEquals(30f, values[Matrix.MTRANS_X], 0f);
		assertEquals(20f, values[Matrix.MTRANS_Y], 0f);
		// The sticker stays where centring put it.
		assertEquals(view(R.id.photoSorter).getWidth() / 2f, FrameActivity.stickers.get(0).x, 0f);
	}

	/**
	 * Building TextActivity from the intent the editor started passes on its extras, including
	 * activityCode.
	 */
	TextActivity openText() {
		view(R.id.btn_text).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(TextActivity.class, intent).setup().get();
	}

	@Test
	public void textIsAddedAsSticker() throws Exception {
		openEditor();
		TextActivity text = openText();
		// Taken before the text is added, to compare with the canvas afterwards.
		Bitmap before = snapshot();
		((EditText) text.findViewById(R.id.edit_text)).setText("Moon");
		text.findViewById(R.id.btn_add).performClick();
		assertTrue(text.isFinishing());
		assertEquals(1, FrameActivity.stickers.size());
		assertFalse(before.sameAs(snapshot()));
	}

	@Test
	public void emptyTextIsRefused() throws Exception {
		openEditor();
		TextActivity text = openText();
		text.findViewById(R.id.btn_add).performClick();
		assertEquals("Enter text", ShadowToast.getTextOfLatestToast());
		assertFalse(text.isFinishing());
		assertTrue(FrameActivity.stickers.isEmpty());
	}

	@Test
	public void framePickedFromGridIsSet() throws Exception {
		openEditor();
		view(R.id.btn_frame).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
		GridLayoutActivity grid = Robolectric.buildActivity(GridLayoutActivity.class, intent).setup().get();
		AdapterView<?> gridView = (AdapterView<?>) grid.findViewById(R.id.grid_view);
		assertEquals(33, gridView.getAdapter().getCount());
		// Position 25 is expected to set moon_frame_6.
		gridView.performItemClick(null, 25, 0);
		// The grid's result is delivered to the editor by hand.
		shadowOf(editor).receiveResult(intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
		Bitmap frame = ((BitmapDrawable) view(R.id.frameLayout).getBackground()).getBitmap();
		assertTrue(frame.sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.moon_frame_6)));
		assertEquals("Done", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWritesNumberedPicturesAndShareOffersThem() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openEditor();
		view(R.id.btn_share).performClick();
		// Share before any save only shows a toast.
		assertEquals("Save image first", ShadowToast.getTextOfLatestToast());
		view(R.id.btn_save).performClick();
		// Two saves are expected to produce frame_1.jpg and then frame_2.jpg.
		view(R.id.btn_save).performClick();
		String base = Environment.getExternalStorageDirectory().toString();
		File saved = new File(base + "/PhotoFrames/frame_2.jpg");
		assertTrue(ShadowToast.showedToast("Save to : " + base));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
		assertEquals(view(R.id.MainLayout).getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
		assertTrue(new File(base + "/PhotoFrames/frame_1.jpg").exists());
		view(R.id.btn_share).performClick();
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		// Share offers the most recently saved file.
		assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void saveWithoutExternalStorageKeepsPictureInternally() throws Exception {
		openEditor();
		view(R.id.btn_save).performClick();
		Bitmap saved = BitmapFactory.decodeFile(new File(editor.getFilesDir(), "frame_").getPath());
		// The packed colour is compared with a numeric delta, so a near match passes.
		assertEquals(PHOTO, saved.getPixel(view(R.id.MainLayout).getWidth() / 2, view(R.id.MainLayout).getHeight() / 2), 0x030303);
	}
}
