/*
 * An event list fragment that adds only a factory, which stores the model type under the tab page
 * argument.
 */
package cz.bravorio;

import android.os.Bundle;

public class EventListSingleDayFragment extends EventListFragment {
	
	public static EventListFragment newInstance(int modelType) {
		EventListFragment fragment = new EventListSingleDayFragment();

		Bundle args = new Bundle();
		args.putInt(PARAM_TAB_PAGE, modelType);
		fragment.setArguments(args);

		return fragment;
	}
}
