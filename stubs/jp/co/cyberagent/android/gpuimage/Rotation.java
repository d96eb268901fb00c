// Stand-in for the GPU image library (jp.co.cyberagent.android.gpuimage), which renders with
// OpenGL ES: this one does the same work on the CPU with Bitmap pixels.
package jp.co.cyberagent.android.gpuimage;

/**
 * Rotation of the rendered image.
 */
public enum Rotation {
	/**
	 * Only NORMAL here; the library also has 90, 180 and 270 rotations.
	 */
	NORMAL
}
