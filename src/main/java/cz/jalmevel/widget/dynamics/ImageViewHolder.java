package cz.jalmevel.widget.dynamics;

import android.widget.ImageView;

/**
 * Holder of a row with an image.
 */
public class ImageViewHolder extends ViewHolder {
	/**
	 * Not set by this class; the code building the row fills it.
	 */
	public ImageView imageView;
}
