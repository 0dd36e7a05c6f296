package cz.jalmevel.widget.dynamics;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of a row with up to four text lines, an image and a second image.
 */
public class StandardViewHolder extends ImageViewHolder {
	/**
	 * None of these is set here; the code building the row fills the ones it uses.
	 */
	public TextView txtLine1;
	public TextView txtLine2;
	public TextView txtLine3;
	public TextView txtLine4;
	public ImageView secondImageView;
}
