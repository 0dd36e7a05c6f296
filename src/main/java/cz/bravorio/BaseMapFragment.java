/*
 * Hosts a map in a child fragment and ties markers and polylines to numeric ids. onCreate reads
 * the last camera position and zoom from shared preferences, onViewCreated uses them to open the
 * map, and onDestroy writes them back. On the first resume where the map is available, onResume
 * calls the overridable setUpMap, preparePolylines and prepareMarkers, fits the camera to the
 * markers, and starts listening for info window clicks. Each click is passed on with the clicked
 * marker's id, and subclasses add content through addMarker and addPolyline.
 */
package cz.bravorio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.PolylineOptions;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public abstract class BaseMapFragment extends BaseFragment implements GoogleMap.OnInfoWindowClickListener {
  /**
   * Also the name of the preferences file. Because this private constant is used, every subclass
   * reads and writes the same saved camera position.
   */
  private static final String TAG = BaseMapFragment.class.getSimpleName();
  private static final String LAST_LATITUDE_PREF_KEY = "lastLatitude";
  private static final String LAST_LONGITUDE_PREF_KEY = "lastLongitude";
  private static final String LAST_ZOOM_PREF_KEY = "lastZoom";

  private float lastLatitude;
  private float lastLongitude;
  private float lastZoom;

  private SupportMapFragment mapFragment;
  protected GoogleMap googleMap;
  /**
   * Filled only by addMarker and addPolyline. It is used to find a clicked marker's id and the
   * markers the camera fits to.
   */
  protected HashMap<Marker,Long> markerToId;
  protected HashMap<Polyline,Long> polylineToId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    SharedPreferences preferences = getActivity().getSharedPreferences(TAG,Context.MODE_PRIVATE);
    // The defaults come from string resources, which must parse as floats or Float.valueOf throws.
    lastLatitude = preferences.getFloat(LAST_LATITUDE_PREF_KEY,Float.valueOf(getString(R.string.defaultLastLatitude)));
    lastLongitude = preferences.getFloat(LAST_LONGITUDE_PREF_KEY,Float.valueOf(getString(R.string.defaultLastLongitude)));
    lastZoom = preferences.getFloat(LAST_ZOOM_PREF_KEY,Float.valueOf(getString(R.string.defaultLastZoom)));

    markerToId = new HashMap<>();
    polylineToId = new HashMap<>();
  }

  /* Add map View on the screen */
  @Override
  public void onViewCreated(View view,Bundle savedInstanceState) {
    super.onViewCreated(view,savedInstanceState);
    
    try {
      // Try to obtain the map from the SupportMapFragment (add map in fragment).
      FragmentManager fm = getChildFragmentManager();
      // An existing map fragment, such as one restored by the fragment manager, is reused as is,
      // so its camera is not reset to the saved position.
      mapFragment = (SupportMapFragment)fm.findFragmentById(R.id.map_container);
      if(mapFragment == null) {
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lastLatitude,lastLongitude)).zoom(lastZoom)
            .build();

        mapFragment = SupportMapFragment.newInstance(defaultMapOption(cameraPosition));
        FragmentTransaction tx = fm.beginTransaction();
        tx.add(R.id.map_container,mapFragment);
        tx.commit();
      }
    } catch(Exception e) {
     // Any failure while adding the map is only printed.
     e.printStackTrace();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Setup runs once, because later resumes find googleMap set and skip it. If getExtendedMap
    // returns null, setup is tried again on the next resume.
    if(googleMap == null) {
      // Try to obtain the map from the SupportMapFragment (take map in fragment).
      googleMap = mapFragment.getExtendedMap();
      if(googleMap != null) {
        setUpMap();

        // Add polylines to the map.
        preparePolylines();

        // Add markers to the map.
        prepareMarkers();
        
        // Called after prepareMarkers because it fits the camera to the markers registered there.
        zoomMapToFit();

        // Set listener on info window click.
        googleMap.setOnInfoWindowClickListener(this);
      }
    }
  }

  @Override
  public void onDestroy() {
    // Save the last position to SharedPreferences.
    if(googleMap != null) {
      SharedPreferences preferences = getActivity().getSharedPreferences(TAG,Context.MODE_PRIVATE);
      SharedPreferences.Editor edit = preferences.edit();

      // The double coordinates are narrowed to float because preferences store them with putFloat.
      lastLatitude = (float)googleMap.getCameraPosition().target.latitude;
      lastLongitude = (float)googleMap.getCameraPosition().target.longitude;
      lastZoom = googleMap.getCameraPosition().zoom;

      edit.putFloat(LAST_LATITUDE_PREF_KEY,lastLatitude);
      edit.putFloat(LAST_LONGITUDE_PREF_KEY,lastLongitude);
      edit.putFloat(LAST_ZOOM_PREF_KEY,lastZoom);
      edit.commit();
    }
    super.onDestroy();
  }

  public GoogleMapOptions defaultMapOption(CameraPosition cameraPosition) {
    return new GoogleMapOptions().camera(cameraPosition).compassEnabled(false).mapType(GoogleMap.MAP_TYPE_NORMAL)
        .rotateGesturesEnabled(false).scrollGesturesEnabled(true).tiltGesturesEnabled(false).zoomControlsEnabled(true)
        .zoomGesturesEnabled(true);
  }

  /* Listeners */
  @Override
  public void onInfoWindowClick(Marker marker) {
    // A marker not added through addMarker has no entry, so its id arrives here as null.
    Long markerId = markerToId.get(marker);
    fireMarkerAction(markerId);
  }

  /* Protected methods - can be overriden by child classes */
  protected void setUpMap() {
    Log.i(TAG,"Here set up set up map!");
  }

  protected void prepareMarkers() {
    Log.i(TAG,"Here prepare markers - call method addMarker!");
  }
  
  protected void preparePolylines() {
    Log.i(TAG,"Here prepare polylines - call method addPolyline!");
  }
  
  protected void fireMarkerAction(Long markerId) {
    Log.i(TAG,"Click on marker info label with ID " + markerId);
  }

  protected Marker addMarker(String title,Long id,float latitude,float longitude) {
    // The position is set again in the overload below, from the same latitude and longitude.
    return addMarker(new MarkerOptions().position(new LatLng(latitude,longitude)).title(title),id,latitude,longitude);
  }

  protected Marker addMarker(MarkerOptions markerOption,Long id,float latitude,float longitude) {
    // The id is attached to the marker as data and also kept in markerToId for lookup on info
    // window clicks.
    Marker marker = googleMap.addMarker(markerOption.position(new LatLng(latitude,longitude)).data(id));
    markerToId.put(marker,id);
    return marker;
  }

  protected Polyline addPolyline(PolylineOptions polylineOptions,Long id) {
    Polyline polyline = googleMap.addPolyline(polylineOptions);
    polylineToId.put(polyline,id);
    return polyline;
  }

  protected void zoomMapToFit() {
    // With no registered markers, the camera stays where it is.
    if(markerToId == null || markerToId.size() == 0) {
      return;
    }
    final LatLngBounds.Builder builder = LatLngBounds.builder();
    for(Marker m : markerToId.keySet()) {
      builder.include(m.getPosition());
    }
    // The move waits for the first camera change, when the map has been laid out, because
    // newLatLngBounds with only padding needs the map's size. The listener then removes itself, so
    // later moves are left alone.
    googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
      @Override
      public void onCameraChange(CameraPosition cameraPosition) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),getResources().getDimensionPixelSize(R.dimen.google_map_padding)));
        googleMap.setOnCameraChangeListener(null);
      }
    });
  }

  protected void removeAllMarkers() {
    // Removes every marker on the map, including any not added through addMarker, then drops all
    // stored ids.
    for(Marker marker : googleMap.getMarkers()) {
      marker.remove();
    }
    markerToId.clear();
  }

  protected void removeAllPolylines() {
    // Like removeAllMarkers, this clears every polyline on the map along with the id map.
    for(Polyline polyline : googleMap.getPolylines()) {
      polyline.remove();
    }
    polylineToId.clear();
  }
}
