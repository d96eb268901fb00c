// Stand-in for the GPU image library (jp.co.cyberagent.android.gpuimage), which renders with
// OpenGL ES: this one does the same work on the CPU with Bitmap pixels.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Renderer: an image, the filter it is drawn through, and its rotation and flips.
 */
public class aq {
	v filter;
	Bitmap image;
	bg rotation = bg.NORMAL;
	boolean flipHorizontal, flipVertical;

	public aq(v filter) {
		this.filter = filter;
	}

	public void a(bg rotation, boolean flipHorizontal, boolean flipVertical) {
		this.rotation = rotation;
		this.flipHorizontal = flipHorizontal;
		this.flipVertical = flipVertical;
	}

	public boolean a() {
		return flipHorizontal;
	}

	public boolean b() {
		return flipVertical;
	}

	public void a(Bitmap image) {
		this.image = image;
	}

	public void a(v filter) {
		this.filter = filter;
	}
}
