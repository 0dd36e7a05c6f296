/*
 * Map fragment for the places of a single event, built on DetailMapFragment. onCreate loads the
 * selected place from its guid argument, then the event that owns it. The base class then calls
 * back for markers, the offline MBTiles path and the online tile URL. Each of these callbacks uses
 * the entities loaded in onCreate.
 */
package cz.bravorio;

import android.os.Bundle;

import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import cz.bravorio.entity.Activity;
import cz.bravorio.entity.DaoSession;
import cz.bravorio.entity.Place;
import cz.bravorio.map.PoiIconHelper;

import java.io.File;

import org.taltevik.StorageHelper;

public class EventDetailMapFragment extends DetailMapFragment {
	
	protected static final String PARAM_PLACE_GUID = "param_place_guid";
	private Activity activity;
	private Place selectedPlace;
	
	public static EventDetailMapFragment newInstance(long placeGuid) {
		EventDetailMapFragment fragment = new EventDetailMapFragment();
		Bundle args = new Bundle();
		
		args.putLong(PARAM_PLACE_GUID, placeGuid); 
		
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		long placeGuid = getArguments().getLong(PARAM_PLACE_GUID);
		DaoSession daoSession = Application.App.getDB().newSession();
		selectedPlace = daoSession.getPlaceDao().load(placeGuid);
		// The activity is looked up through the selected place, so the markers come from the event
		// that owns that place.
		activity = daoSession.getActivityDao().load(selectedPlace.getPlaceActivity());
	}
	
	@Override
	protected void prepareMarkers() {
		// One icon chosen by the event type is shared by all markers; if the type has no icon,
		// poi_200 is used.
		int poiIconResId = PoiIconHelper.getResIdByTypeOr(getActivity(), activity.getType(), R.drawable.poi_200);
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(poiIconResId);
		for (Place place : activity.getActivityPlaces()) {
			MarkerOptions options = new MarkerOptions().icon(icon).title(place.getName());
			Marker newMarker = addMarker(options, place.getGuid(), place.getLatitude().floatValue(), place.getLongitude().floatValue());
			// Only the marker of the place the screen was opened for gets its info window opened;
			// the event's other places appear as plain markers.
			if (selectedPlace.getGuid().equals(place.getGuid())) {
				newMarker.showInfoWindow();
			}
		}
	}

	@Override
	protected String getMBTilesAbsolutePath() {
		// Returns null unless the place has a map path and StorageHelper finds an existing file
		// for it.
		String offlineMapPath = null;
		if (selectedPlace.getMapPath() != null) {
			File offlineMap = StorageHelper.getInstance().findFile(selectedPlace.getMapPath());
			if (offlineMap != null && offlineMap.exists()) {
				offlineMapPath = offlineMap.getAbsolutePath();
			}
			
		}
		return offlineMapPath;
	}

	@Override
	protected String getOnlineMapUrlPattern() {
		// Taken from the selected place, so all markers share the tile source of that one place.
		return selectedPlace.getMapUrl();
	}

}
