// Stand-in for the GPU image library (jp.co.cyberagent.android.gpuimage), which renders with
// OpenGL ES: this one does the same work on the CPU with Bitmap pixels.
package jp.co.cyberagent.android.gpuimage.filter;

import android.content.Context;
import android.graphics.Color;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Makes the filter at a position of the filter gallery.
 */
public class FilterFactory {
	public static GPUImageFilter createFilter(Context context, int position) {
		switch(position) {
		case 1:
			return new Grayscale();
		case 2:
			return new Sepia();
		case 3:
			return new Invert();
		default:
			return new GPUImageFilter();
		}
	}

	public static class Grayscale extends GPUImageFilter {
		@Override
		public int filterPixel(int c) {
			int l = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
			return Color.argb(Color.alpha(c), l, l, l);
		}
	}

	public static class Sepia extends GPUImageFilter {
		@Override
		public int filterPixel(int c) {
			int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			return Color.argb(Color.alpha(c), Math.min(255, (393 * r + 769 * g + 189 * b) / 1000),
					Math.min(255, (349 * r + 686 * g + 168 * b) / 1000), Math.min(255, (272 * r + 534 * g + 131 * b) / 1000));
		}
	}

	public static class Invert extends GPUImageFilter {
		@Override
		public int filterPixel(int c) {
			return Color.argb(Color.alpha(c), 255 - Color.red(c), 255 - Color.green(c), 255 - Color.blue(c));
		}
	}
}
