/*
 * Hosts the events section as a pager of four tabs. Each tab position is passed on as the page
 * fragment's model code, and position 3 gets the multi-day list. On attach the fragment reports
 * section 1 to MainActivity.
 */
package cz.bravorio;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Section 1: tabs of event lists; the tab position is the model code (0-2 single days, 3 the
 * filter dates).
 */
public class EventsFragment extends Fragment {

	private static final int[] TAB_TITLES = { R.string.tab_today, R.string.tab_tomorrow,
			R.string.tab_day_after_tomorrow, R.string.tab_dates };

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((MainActivity) activity).onSectionAttached(1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_events, container, false);
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		// The pages are fragments nested in this one, so they belong to the child fragment manager
		// rather than the activity's.
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return position == 3 ? EventListMultiDayFragment.newInstance(position)
						: EventListSingleDayFragment.newInstance(position);
			}

			@Override
			public int getCount() {
				// The tab count comes from TAB_TITLES, and each position is also a model code, so
				// a new tab needs both a title here and a matching code in ModelManager.
				return TAB_TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(TAB_TITLES[position]);
			}
		});
		return view;
	}
}
