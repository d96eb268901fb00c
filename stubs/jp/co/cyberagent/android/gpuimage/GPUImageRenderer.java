// Stand-in for the GPU image library (jp.co.cyberagent.android.gpuimage), which renders with
// OpenGL ES: this one does the same work on the CPU with Bitmap pixels.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Renderer: an image, the filter it is drawn through, and its flips. Only NORMAL rotation is drawn.
 */
public class GPUImageRenderer {
	GPUImageFilter filter;
	Bitmap image;
	boolean flipHorizontal, flipVertical;

	public GPUImageRenderer(GPUImageFilter filter) {
		this.filter = filter;
	}

	/**
	 * The rotation is ignored here, unlike the library, which applies it.
	 */
	public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
		this.flipHorizontal = flipHorizontal;
		this.flipVertical = flipVertical;
	}

	public boolean isFlippedHorizontally() {
		return flipHorizontal;
	}

	public boolean isFlippedVertically() {
		return flipVertical;
	}

	public void setImageBitmap(Bitmap image) {
		this.image = image;
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}
}
