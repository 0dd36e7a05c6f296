/*
 * Shows the activities in a date range as map markers, and an event card in the info window of a
 * single marker. The date range comes from the fragment arguments set by newInstance.
 * prepareMarkers and onFilterChanged both rebuild the markers through filterActivity, and the
 * filter listener is registered only between onResume and onPause. Each marker carries its
 * activity's guid, which getInfoContents uses to load the activity and fireMarkerAction uses to
 * open its detail screen.
 */
package cz.bravorio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import cz.jalmevel.location.Locator;
import cz.jalmevel.util.EmptinessChecker;
import cz.jalmevel.util.ResourceUtils;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.bravorio.entity.Activity;
import cz.bravorio.list.EventWidget;
import cz.bravorio.map.PoiIconHelper;
import cz.bravorio.utils.Formatter;

import java.util.Date;
import java.util.List;

public class EventListMapFragment extends BaseMapFragment implements
		GoogleMap.InfoWindowAdapter, Application.EventFilterListener {
	private static final String PARAM_DATE_FROM = "param_date_from";
	private static final String PARAM_DATE_TO = "param_date_to";

	private List<Activity> activities;
	/**
	 * Inflated once and reused for every info window, so getInfoContents refills its contents and
	 * replaces its click listener on each call.
	 */
	private View activityListItem;

	public static EventListMapFragment newInstance(Date dateFrom, Date dateTo) {
		EventListMapFragment fragment = new EventListMapFragment();

		Bundle args = new Bundle();
		args.putSerializable(PARAM_DATE_FROM, dateFrom);
		args.putSerializable(PARAM_DATE_TO, dateTo);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent because the view is handed to the map as info window content,
		// not attached to the fragment's container.
		activityListItem = inflater.inflate(R.layout.widget_event_listiew, null);

		return inflater.inflate(R.layout.fragment_map, container, false);
	}

	@Override
	protected void setUpMap() {
		// Because getInfoWindow returns null, the map keeps its default window frame and asks
		// getInfoContents for the inner view.
		googleMap.setInfoWindowAdapter(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the removal in onPause, so a paused fragment does not rebuild its markers
		// when the filter changes.
		Application.App.addEventFilterListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Application.App.removeEventFilterListener(this);
	}

	@Override
	public void onFilterChanged() {
		filterActivity();
	}

	private void filterActivity() {
		// Clearing first keeps repeated filter changes from stacking duplicate markers.
		removeAllMarkers();

		Date dateFrom = (Date) getArguments().getSerializable(PARAM_DATE_FROM);
		Date dateTo = (Date) getArguments().getSerializable(PARAM_DATE_TO);
		activities = Application.App.getDB().listActivities(dateFrom, dateTo,
				Locator.getCurrentLocation());

		for (Activity a : activities) {
			// Activities with no name or no coordinates are skipped, since a marker needs both a
			// position and a title.
			if (EmptinessChecker.isOneEmpty(a.getName(), a.getMainLatitude(),
					a.getMainLongitude())) {
				continue;
			}

			int poiIconResId = PoiIconHelper.getResIdByTypeOr(getActivity(),
					a.getType(), R.drawable.poi_200);
			BitmapDescriptor icon = BitmapDescriptorFactory
					.fromResource(poiIconResId);

			MarkerOptions mo = new MarkerOptions().icon(icon).title(a.getName());
			// The guid is passed as the marker's id, and getInfoContents later reads it back as
			// the marker data.
			addMarker(mo, a.getGuid(), a.getMainLatitude().floatValue(), a
					.getMainLongitude().floatValue());
		}
	}

	@Override
	protected void prepareMarkers() {
		filterActivity();
	}

	@Override
	protected void fireMarkerAction(final Long markerId) {
		Intent intent = EventDetailActivity.intent(getActivity(), markerId);
		getActivity().startActivity(intent);
	}

	@Override
	public View getInfoContents(final Marker marker) {
		// Cluster markers get null, so the map falls back to its default contents for them.
		if (marker.isCluster()) {
			return null;
		} else {
			final long eventGuid = (Long) marker.getData();

			// The activity is loaded fresh by guid from a new DAO session, not taken from the
			// activities list.
			Activity act = Application.App.getDB().newSession().getActivityDao()
					.load(eventGuid);

			Context context = getActivity();

			EventWidget ew = new EventWidget(act.getGuid(),
					ResourceUtils.resourceURI(context, act.getThumbnailUrl(),
							act.getThumbnailPath()), act.getName(),
					Formatter.format(act), act.getPerex());

			// The thumbnail is sized to the same dimensions the event list uses.
			MapperContext ctx = new MapperContext();
			ctx.setParameter(
					MapperContext.PARAM_IMAGE_WIDTH,
					context.getResources().getDimensionPixelSize(
							R.dimen.eventList_thumbnailWidth));
			ctx.setParameter(
					MapperContext.PARAM_IMAGE_HEIGHT,
					context.getResources().getDimensionPixelSize(
							R.dimen.eventList_thumbnailHeight));

			ew.map(context, ctx, ew.createViewHolder(activityListItem));

			// The listener captures this marker's guid, so it opens the detail screen of the
			// activity now shown in the reused view.
			activityListItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = EventDetailActivity.intent(v.getContext(),
							eventGuid);
					v.getContext().startActivity(intent);
				}
			});

			return activityListItem;
		}
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}
}
