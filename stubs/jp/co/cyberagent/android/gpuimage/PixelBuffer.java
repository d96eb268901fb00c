// Stand-in for the GPU image library (jp.co.cyberagent.android.gpuimage), which renders with
// OpenGL ES: this one does the same work on the CPU with Bitmap pixels.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Off-screen buffer that the renderer draws into.
 */
public class PixelBuffer {
	private int width, height;
	private GPUImageRenderer renderer;

	public PixelBuffer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setRenderer(GPUImageRenderer renderer) {
		this.renderer = renderer;
	}

	public Bitmap getBitmap() {
		Bitmap source = Bitmap.createScaledBitmap(renderer.image, width, height, true);
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		source.getPixels(in, 0, width, 0, 0, width, height);
		for(int y = 0; y < height; y++) {
			for(int x = 0; x < width; x++) {
				int sx = renderer.flipHorizontal ? width - 1 - x : x;
				int sy = renderer.flipVertical ? height - 1 - y : y;
				out[y * width + x] = renderer.filter.filterPixel(in[sy * width + sx]);
			}
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, width, 0, 0, width, height);
		return result;
	}

	/**
	 * Only drops the renderer; the library's destroy also releases its EGL context.
	 */
	public void destroy() {
		renderer = null;
	}
}
