package cz.jalmevel.widget.dynamics;

import android.widget.TextView;

/**
 * Holder of a row with a single text.
 */
public class TextViewHolder extends ViewHolder {
	/**
	 * Not set by this class; the code building the row fills it.
	 */
	public TextView txtview;
}
