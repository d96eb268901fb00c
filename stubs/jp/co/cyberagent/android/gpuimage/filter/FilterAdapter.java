// Stand-in for the GPU image library (jp.co.cyberagent.android.gpuimage), which renders with
// OpenGL ES: this one does the same work on the CPU with Bitmap pixels.
package jp.co.cyberagent.android.gpuimage.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The filter gallery's adapter: one text item per filter, in the order FilterFactory.createFilter takes positions.
 */
public class FilterAdapter extends BaseAdapter {
	static final String[] NAMES = { "Normal", "Grayscale", "Sepia", "Invert" };
	private Context context;

	public FilterAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item = new TextView(context);
		item.setText(NAMES[position]);
		item.setTextSize(18);
		item.setPadding(16, 16, 16, 16);
		return item;
	}
}
