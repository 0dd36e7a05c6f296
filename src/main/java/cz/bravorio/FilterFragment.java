package cz.bravorio;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Base of the filter and share dialogs, which lay out their own content without a title.
 */
public class FilterFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 keeps the default dialog theme; only the title is dropped.
		setStyle(STYLE_NO_TITLE, 0);
	}
}
