/*
 * Shows one attraction section as a list, keeping the section number in the fragment arguments so
 * it survives recreation. The model code is derived from that number, and on attach the section is
 * reported to MainActivity for the title and the drawer.
 */
package cz.bravorio;

import android.app.Activity;
import android.os.Bundle;

import cz.bravorio.utils.AppUtils;

/**
 * Sections 3-5: favourites, my trips and downloaded, showing models 5-7.
 */
public class AttractionListFragment extends MainScreenListFragment {

	private static final String PARAM_SECTION = "PARAM_SECTION";

	public static AttractionListFragment newInstance(int section) {
		AttractionListFragment fragment = new AttractionListFragment();
		Bundle args = new Bundle();
		args.putInt(PARAM_SECTION, section);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Requires creation through newInstance, because getArguments() is null for a fragment that
	 * was never given arguments.
	 */
	private int getSection() {
		return getArguments().getInt(PARAM_SECTION);
	}

	@Override
	protected int getModelCode() {
		// Section and model codes differ by two: section 3 reads model 5, section 4 reads model 6,
		// and section 5 reads model 7.
		return getSection() + 2;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((MainActivity) activity).onSectionAttached(getSection());
	}

	@Override
	protected CharSequence getEmptyListText() {
		// Favourites and my trips belong to a user; downloaded ones do not.
		return getSection() != 5 && !AppUtils.userLogged() ?
				getMainActivity().getText(R.string.empty_list_not_logged) :
				getMainActivity().getText(R.string.empty_list_no_records);
	}
}
