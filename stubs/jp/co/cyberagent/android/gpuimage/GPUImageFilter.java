// Stand-in for the GPU image library (jp.co.cyberagent.android.gpuimage), which renders with
// OpenGL ES: this one does the same work on the CPU with Bitmap pixels.
package jp.co.cyberagent.android.gpuimage;

/**
 * The plain filter: leaves pixels as they are. Other filters override filterPixel.
 */
public class GPUImageFilter {
	public int filterPixel(int color) {
		return color;
	}
}
