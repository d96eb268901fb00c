/*
 * Opens a photo passed as a file path, downsamples it, and lets the user pan, pinch-zoom and
 * rotate it under a frame drawn as a background, with GPU filters, stickers and text added on top.
 * The buttons choose which gallery is visible. A shared mode field tells onItemClick whether a tap
 * picks a sticker or a filter. Frames come back from GridLayoutActivity through onActivityResult.
 * Saving renders the whole layout to a JPEG in a temp file, then copies it to a numbered file,
 * which the share button needs. Static fields let addSticker reach the current editor, so onCreate
 * must run before it.
 */
package com.evdelor.moon.photo.frames.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evdelor.moon.photo.frames.EditorHelper;
import com.evdelor.moon.photo.frames.R;
import com.evdelor.moon.photo.frames.TextActivity;
import com.evdelor.moon.photo.frames.adapter.StickerAdapter;
import com.evdelor.moon.photo.frames.sticker.BitmapSticker;
import com.evdelor.moon.photo.frames.sticker.Sticker;
import com.evdelor.moon.photo.frames.photosortr.PhotoSortrView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.Rotation;
import jp.co.cyberagent.android.gpuimage.filter.FilterAdapter;
import jp.co.cyberagent.android.gpuimage.filter.FilterFactory;

public class FrameActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Read from the "ImageUri" extra in onCreate and decoded as a file path, not as a content URI.
	 */
	protected static String imagePath;

	EditorHelper editorHelper;

	/**
	 * Scratch file for each save: created empty in onCreate when storage is mounted, overwritten
	 * with JPEG bytes by the save button, and deleted in onDestroy.
	 */
	public File tempFile;
  
	/**
	 * Copy of currentMatrix taken when a gesture starts; each move rebuilds currentMatrix from it,
	 * so changes from earlier events don't pile up.
	 */
	private Matrix savedMatrix = new Matrix();
	private Matrix currentMatrix = new Matrix();
	float lastX = 0.0f, lastY = 0.0f;
	float downX = 0.0f, downY = 0.0f;

	/**
	 * Stays null until a save gets as far as the copy, and is reset to null if the copy fails; the
	 * share button refuses to run while it is null.
	 */
	public File savedFile = null;
	/**
	 * Photo at reduced size; each filter starts from this bitmap, so a second filter replaces the
	 * first rather than stacking on it.
	 */
	Bitmap sourceBitmap;
	
	/**
	 * The last filter applied; each new pick is compared with it by class to decide whether to
	 * render again.
	 */
	private GPUImageFilter filter;
    private GPUImageRenderer gpuImage;

	static ImageView mainImageView;
	/**
	 * Static flag: showPhotoSorter sets it true, and the filter button, the frame button and the
	 * end of onCreate set it false.
	 */
	public static boolean noPanelOpen = true;
    /**
     * Frame backgrounds, 33 entries in the same order as the thumbnails in ThumbnailAdapter, so
     * the grid position returned for request code 2 indexes this array directly.
     */
    private Integer[] frameIds = { R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5, 
    							   R.drawable.frame_6,R.drawable.frame_7, R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10, 
    							   R.drawable.frame_11, R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14, R.drawable.frame_15,
    							   R.drawable.frame_16, R.drawable.frame_17, R.drawable.frame_18, R.drawable.frame_19, R.drawable.frame_20,
    							   
    							   R.drawable.moon_frame_1, R.drawable.moon_frame_2, R.drawable.moon_frame_3, R.drawable.moon_frame_4, R.drawable.moon_frame_5,
    							   R.drawable.moon_frame_6, R.drawable.moon_frame_7, R.drawable.moon_frame_8, R.drawable.moon_frame_9, R.drawable.moon_frame_10,
    							   R.drawable.moon_frame_11, R.drawable.moon_frame_12, R.drawable.moon_frame_13 };
	  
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
  
	static RelativeLayout mainLayout; 
    /**
     * Chooses what onItemClick does: 3 adds a sticker, 4 applies a filter. It starts at 4, so a
     * gallery tap before any button press is treated as a filter pick.
     */
    private int mode = 4;
	static PhotoSortrView photoSorter;
	/**
	 * Set in onCreate so the static addSticker can hand the sorter a Context.
	 */
	private static FrameActivity instance;
	
	/**
	 * Static so that the static addSticker can reach it. onCreate empties it, so each new editor
	 * starts without the stickers of an earlier one.
	 */
	public static ArrayList<Sticker> stickers = new ArrayList<Sticker>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);
	
		editorHelper=new EditorHelper(this);
		
		mainLayout =findViewById(R.id.MainLayout);
		
		findViewById(R.id.btn_filter).setOnClickListener(this);
		findViewById(R.id.btn_frame).setOnClickListener(this);
		findViewById(R.id.btn_sticker).setOnClickListener(this);
		findViewById(R.id.btn_text).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		
		photoSorter = this.findViewById(R.id.photoSorter);
		photoSorter.setVisibility(View.GONE);
		
		instance = this;
		stickers.clear();
		imagePath = getIntent().getExtras().getString("ImageUri");
		
		// The first pass with inJustDecodeBounds only fills outWidth and outHeight. The loop then
		// halves both until each is at most 1500. A 4000×3000 photo becomes 2000×1500 with scale
		// 2, then 1000×750 with scale 4, so inSampleSize is 4.
		BitmapFactory.Options optionss = new BitmapFactory.Options();
		optionss.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, optionss);
		int width = optionss.outWidth;
		int height = optionss.outHeight;
		int scale = 1;
		while (width > 1500 || height > 1500) {
			width /= 2;
			height /= 2;
			scale *= 2;
		}
		optionss = new BitmapFactory.Options();
		optionss.inSampleSize = scale;
		// decodeFile returns null when the file can't be decoded; onItemClick checks for null
		// before filtering.
		sourceBitmap = BitmapFactory.decodeFile(imagePath,optionss);
		
		mainImageView=findViewById(R.id.mainImgview);
		mainImageView.setImageBitmap(sourceBitmap);
		
		// Gestures change only this view's image matrix.
		mainImageView.setOnTouchListener(new ImageTouchListener());
				
		this.findViewById(R.id.frameLayout).setEnabled(false);
		// The editor opens with the frame at index 1 as the background.
		this.findViewById(R.id.frameLayout).setBackgroundResource(frameIds[1]);

		Gallery stickerGallery = findViewById(R.id.stickerGallery);
        stickerGallery.setAdapter(new StickerAdapter(this));
        stickerGallery.setOnItemClickListener(this);

        Gallery filterGallery = findViewById(R.id.filterGallery);
        filterGallery.setAdapter(new FilterAdapter(this));
        filterGallery.setOnItemClickListener(this);
        
        // A plain filter as the starting point, and a renderer that supplies the flip flags for
        // each later off-screen render.
        filter = new GPUImageFilter();
        gpuImage = new GPUImageRenderer(filter);
        
        String baseDir = Environment.getExternalStorageDirectory().toString();
		File mediaStorageDir = new File(baseDir + "/" + getString(R.string.app_name) + "/temp" );
		mediaStorageDir.mkdirs();
		// With external storage mounted, the temp file lives under the app-name folder and is
		// created empty now. Otherwise it falls back to the private files directory and comes into
		// being on the first save.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			tempFile = new File(baseDir + "/" + getString(R.string.app_name) + "/temp/","frame_PHOTO_FILE_NAME1");

			try {
				// creates the empty temp file
				FileOutputStream f = new FileOutputStream(tempFile);
				f.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else
		{
		    tempFile  = new File(getFilesDir() , "frame_temp");
		}
		
		noPanelOpen=false;
	}

	/**
	 * Hides all three galleries and shows the sticker sorter. Every button calls this first, so at
	 * most one gallery is visible once a button has shown its own.
	 */
	private void showPhotoSorter() {
		findViewById(R.id.frameGallery).setVisibility(View.GONE);
		findViewById(R.id.stickerGallery).setVisibility(View.GONE);
		photoSorter.setVisibility(View.VISIBLE);
		findViewById(R.id.filterGallery).setVisibility(View.GONE);
		noPanelOpen=true;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.btn_filter:
			mode=4;
			showPhotoSorter();
			findViewById(R.id.filterGallery).setVisibility(View.VISIBLE);
			noPanelOpen=false;
			break;
		
		case R.id.btn_frame:
			// Request code 2 brings the chosen frame index back to onActivityResult;
			// SelectObjectCode 1 makes the grid show frame thumbnails.
			Intent in = new Intent(getBaseContext(), GridLayoutActivity.class);
			in.putExtra("SelectObjectCode", 1);
			startActivityForResult(in, 2);
			showPhotoSorter();
			noPanelOpen=false;
			break;
			
		case R.id.btn_sticker:
			showPhotoSorter();
			mode=3;
			findViewById(R.id.stickerGallery).setVisibility(View.VISIBLE);
			photoSorter.setVisibility(View.VISIBLE);
			break;
			
		case R.id.btn_text:
			showPhotoSorter();
			// Request code 1: when TextActivity returns RESULT_OK, onActivityResult starts it
			// again, this time without waiting for a result.
			Intent intent=new Intent(FrameActivity.this,TextActivity.class);
			intent.putExtra("activityCode", 4);
			startActivityForResult(intent,1);
			break;

		case R.id.btn_save:
			showPhotoSorter();
			// The drawing cache of MainLayout is the saved image, so whatever MainLayout draws
			// ends up in the JPEG at quality 100. Laying it out at its measured size first makes
			// the cache match its current size.
			mainLayout.setDrawingCacheEnabled(true);
			int width = mainLayout.getMeasuredWidth();
		    int height = mainLayout.getMeasuredHeight();
		    mainLayout.layout(0, 0, width, height);
			Bitmap b = mainLayout.getDrawingCache(true);
			try{
								
		            // JPEG bytes are written here. They are later copied unchanged into a file
		            // whose name ends in .jpg.
		            FileOutputStream f = new FileOutputStream(tempFile); 
		            	            
		            b.compress(Bitmap.CompressFormat.JPEG, 100, f);
		            f.close();
			}catch(IOException e){
				e.printStackTrace();
				mainLayout.setDrawingCacheEnabled(false);
				Toast.makeText(this,"Save failed",Toast.LENGTH_SHORT).show();
				break;
			}
			
	    	// The counter in the default SharedPreferences is raised and committed before the file
	    	// is made. The first save is named frame_1.jpg and the next frame_2.jpg. A save that
	    	// fails at the copy still uses up its number.
	    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    	int fileNumber = preferences.getInt("count", 0);
	    	SharedPreferences.Editor editor = preferences.edit();
	    	fileNumber++;
	    	editor.putInt("count", fileNumber);
	    	editor.commit();
	    	
			String baseDir = Environment.getExternalStorageDirectory().toString();
			File mediaStorageDir = new File(baseDir + "/" + getString(R.string.app_name) );
			mediaStorageDir.mkdir();
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			{
				savedFile = new File(baseDir + "/" + getString(R.string.app_name) + "/" , "frame_" +fileNumber+ ".jpg");
				try {
					FileOutputStream f = new FileOutputStream(savedFile);
					f.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else
			{
				// Without mounted storage, the copy goes to one fixed file, "frame_", in the
				// private files directory, which each save replaces.
				savedFile = new File(getFilesDir() , "frame_");
			}
			
			try {
				copyFile(tempFile, savedFile);
			} catch (IOException e) {
				e.printStackTrace();
				savedFile = null;
				mainLayout.setDrawingCacheEnabled(false);
				Toast.makeText(this,"Save failed",Toast.LENGTH_SHORT).show();
				break;
			}
			
			Toast.makeText(this,"Save to : "+baseDir,Toast.LENGTH_SHORT).show();

			mainLayout.setDrawingCacheEnabled(false);
			
			try {
                // Asks the media scanner to index the new file; the completion callback does
                // nothing.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[] { savedFile.getAbsolutePath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } catch (Exception e) {
                Log.i("inCathc Block", "Hello welcome in catch blocke");
                System.out.println("error is=="+e);
            }
			editorHelper.onActionCompleted();
			break;

		case R.id.btn_share:
			showPhotoSorter();
			// savedFile is set only by a save, so sharing sends the last saved file, not the
			// current edits.
			if(savedFile!=null){
				Uri imageUri = Uri.fromFile(savedFile);
			    Intent share = new Intent(Intent.ACTION_SEND);
			    share.setType("image/*");
			    share.putExtra(Intent.EXTRA_STREAM, imageUri);
			    startActivity(Intent.createChooser(share, "Share image using"));
			   
			}else{
				Toast.makeText(this,"Save image first",Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
		
	/**
	 * Copies byte for byte in 1 KB chunks. Both streams are closed, even if an exception is thrown.
	 */
	private static void copyFile(File src, File dst) throws IOException {
	    InputStream in = new FileInputStream(src);
	    try {
	        OutputStream out = new FileOutputStream(dst);
	        try {
	            // Transfer bytes from in to out
	            byte[] buf = new byte[1024];
	            int len;
	            // read returns -1 at the end of the stream, which ends the loop.
	            while ((len = in.read(buf)) > 0) {
	                out.write(buf, 0, len);
	            }
	        } finally {
	            out.close();
	        }
	    } finally {
	        in.close();
	    }
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
		// One handler serves both galleries; mode, set by the last sticker or filter button,
		// decides how pos is read.
		if(mode==3){
	        // pos is taken as an index into stickerIds.
	        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerIds[pos].intValue());
	        addSticker(bitmap);
		}

		if(mode==4)
		{
		GPUImageFilter f = FilterFactory.createFilter(this, pos);
		
		// The filter is rebuilt only when a photo was decoded and the picked filter's class differs
		// from the current one. Tapping the same kind again does nothing.
		if (sourceBitmap != null && (filter == null
            || (f != null && !filter.getClass().equals(f.getClass())))) {
        filter = f;
        // Renders off-screen: a PixelBuffer the size of sourceBitmap runs a fresh renderer with
        // the new filter and gpuImage's flip flags. The pixels are read back, and the buffer is
        // destroyed before the result replaces the displayed image.
        GPUImageRenderer renderer = new GPUImageRenderer(filter);
        renderer.setRotation(Rotation.NORMAL, gpuImage.isFlippedHorizontally(), gpuImage.isFlippedVertically());  
        PixelBuffer render = new PixelBuffer(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        render.setRenderer(renderer);
        renderer.setImageBitmap(sourceBitmap);  
        Bitmap bitmap = render.getBitmap();
        render.destroy();
        gpuImage.setFilter(filter);
        gpuImage.setImageBitmap(sourceBitmap);
        mainImageView.setImageBitmap(bitmap);
		}
		}
	}

	/**
	 * Reached statically, so it needs photoSorter and instance from onCreate. It hands the sorter
	 * the whole list on each call, then redraws.
	 */
	public static void addSticker(Bitmap bitmap) {
		stickers.add(new BitmapSticker(bitmap));
		photoSorter.loadStickers(instance, stickers);
		photoSorter.invalidate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	    // A D-pad center press goes to the sticker sorter and is consumed; other keys keep the
	    // default handling.
	    case KeyEvent.KEYCODE_DPAD_CENTER:
	      photoSorter.onCenterKeyPressed();
	      return true;
	    default:
	      return super.onKeyDown(keyCode, event);
	    }
	 }
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled picker changes nothing.
		if(resultCode == RESULT_OK) {
			switch(requestCode)
	    	{
	    	case 1:
	    		Intent intent=new Intent(FrameActivity.this,TextActivity.class);
				intent.putExtra("activityCode", 4);
				startActivity(intent);
	    		break;
	    	case 2:
	    		// The grid position indexes frameIds directly; for example, position 20 gives
	    		// moon_frame_1.
	    		int frameIndex = data.getExtras().getInt("result");
	    		findViewById(R.id.frameLayout).setBackgroundResource(frameIds[frameIndex]);
	    		editorHelper.onActionCompleted();
	    		break;
	    	}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() 
	{
	    super.onPause();
	}

	  @Override
	  protected void onDestroy() {
		  	// Removes only the scratch file; the saved copy stays.
		  	if(tempFile.exists())
		  	{
		  		tempFile.delete();
		  	}
		  	super.onDestroy();
	  }

	  @Override
	  protected void onStart() {
	    super.onStart();
	  }

	  @Override
	  protected void onStop() {
	    super.onStop();
	  }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Handles touches on the main photo. touchState 0 is idle, 1 is a one-finger drag and 2 is a
	 * two-finger pinch and rotate. It writes the outer currentMatrix and applies it to the view
	 * after every event.
	 */
	final class ImageTouchListener implements View.OnTouchListener {
		
		ImageView view;
		int touchState = 0;
		PointF startPoint = new PointF();
		PointF midPoint = new PointF();
		/**
		 * Finger spacing when the second finger went down; the scale is measured against it.
		 */
		float startDistance = 1.0f;
		private float startRotation;
	    float downX , downY;
	    float moveX , moveY;
		@Override
		public final boolean onTouch(final View v, MotionEvent event) {
			view = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				// Start of a drag: the matrix and touch point are stored so that moves translate
				// from here.
				savedMatrix.set(currentMatrix);
				startPoint.set(event.getX(), event.getY());
				downX = event.getX();
				downY = event.getY();
				touchState = 1;
				break;

			case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture; a finger still down does nothing until a new
			// ACTION_DOWN starts fresh.
			case MotionEvent.ACTION_POINTER_UP:
				touchState = 0;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// Second finger down: stores the matrix, the angle and spacing of the two
				// pointers, and their midpoint, which is the pivot for scaling.
				startRotation = rotation(event);
				startDistance = spacing(event);
				savedMatrix.set(currentMatrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				touchState = 2;
				break;

			case MotionEvent.ACTION_MOVE:
				moveX = event.getX();
				  moveY = event.getY();
				   
			    float xDiff = Math.abs(Math.abs(downX)-Math.abs(moveX));
			    if (!(xDiff > 10)) {
			    	Math.abs(Math.abs(downY)-Math.abs(moveY));
			    }
			    
			    if (touchState == 1) {
					currentMatrix.set(savedMatrix);
					// The offset from the first touch is applied to the stored matrix: down at
					// (100,100) and now at (130,90) moves the image by (30,-10).
					currentMatrix.postTranslate(event.getX() - startPoint.x,
							event.getY() - startPoint.y);
				} else if (touchState == 2) {
					float newDistance = spacing(event);
					currentMatrix.set(savedMatrix);
					// The scale is current spacing over starting spacing, about the midpoint: 200
					// px apart at the start and 300 now gives 1.5. A spacing of 10 px or less
					// skips scaling for that event.
					if (newDistance > 10f) {
						float scale = newDistance / startDistance;
						currentMatrix.postScale(scale, scale, midPoint.x,
								midPoint.y);
					}

					float newRotation = rotation(event);
					float r = newRotation - startRotation;
					// Rotation is the change in finger angle, turned about the view's center
					// rather than the finger midpoint; going from 0° to 30° rotates by 30°.
					currentMatrix.postRotate(r, view.getMeasuredWidth() / 2,
							view.getMeasuredHeight() / 2);
				}
				break;
			}

			((ImageView) v).setImageMatrix(currentMatrix);
			return true;
		}

		/**
		 * Straight-line distance between pointers 0 and 1; offsets of 3 and 4 give 5.
		 */
		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

		/**
		 * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0, taken from
		 * atan2.
		 */
		private float rotation(MotionEvent event) {
			double delta_x = (event.getX(0) - event.getX(1));
			double delta_y = (event.getY(0) - event.getY(1));
			double radians = Math.atan2(delta_y, delta_x);
			return (float) Math.toDegrees(radians);
		}
	}
}
