/*
 * Draws one trip on the map by filling in the DetailMapFragment hooks. onCreate loads the trip and
 * the optionally selected activity from the fragment arguments, and every hook then reads those
 * fields. preparePolylines starts GPXTask, which reads a GPX track from a local file or a URL,
 * turns its track points into a polyline, and adds it on the UI thread. prepareMarkers adds one
 * marker per trip activity and opens the info window of the selected one. The two remaining hooks
 * supply an offline MBTiles file path and an online tile URL pattern from the trip.
 */
package cz.bravorio;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import cz.bravorio.entity.Activity;
import cz.bravorio.entity.DaoSession;
import cz.bravorio.entity.Trip;
import cz.bravorio.entity.TripActivity;
import cz.bravorio.map.PoiIconHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.taltevik.StorageHelper;
import org.taltevik.utils.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TripDetailMapFragment extends DetailMapFragment {

  private static final String TAG = TripDetailMapFragment.class.getSimpleName();
  private static final String PARAM_ACTIVITY_GUID = "param_activity_guid";
  private static final String PARAM_TRIP_GUID = "param_trip_guid";
  
  private Activity selectedActivity;
  private Trip trip;

  /**
   * @return A new instance of TripDetailMapFragment.
   */
  public static TripDetailMapFragment newInstance(long tripGuid, long activityGuid) {
    TripDetailMapFragment fragment = new TripDetailMapFragment();
    Bundle args = new Bundle();
    args.putLong(PARAM_ACTIVITY_GUID, activityGuid);
    args.putLong(PARAM_TRIP_GUID, tripGuid);
    fragment.setArguments(args);
    return fragment;
  }

  public TripDetailMapFragment() {}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    

    long activityGuid = getArguments().getLong(PARAM_ACTIVITY_GUID);
    long tripGuid = getArguments().getLong(PARAM_TRIP_GUID);
    
    DaoSession daoSession = Application.App.getDB().newSession();
    // activityGuid is -1 when nothing was selected, and prepareMarkers only uses selectedActivity
    // when it is non-null.
    selectedActivity = daoSession.getActivityDao().load(activityGuid);
    trip = daoSession.getTripDao().load(tripGuid);
  }

  
  private PolylineOptions gpx2Poly(InputStream inputStream) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder db = dbf.newDocumentBuilder();

    db.isValidating();

    Document doc = db.parse(inputStream, null);
    doc.getDocumentElement().normalize();
    // Track points come back in document order, so the polyline follows the recorded order of the
    // track.
    NodeList nodeList = doc.getElementsByTagName("trkpt");

    // Populate polyline
    PolylineOptions poly = new PolylineOptions();
    poly.color(getResources().getColor(R.color.map_polyline));
    poly.width(getResources().getDimension(R.dimen.map_polyline_width));
    poly.zIndex(4f); // in front of other polylines

    // A trkpt without a lat or lon attribute gets a null node and the method throws, and the
    // caller's catch handles that.
    for (int x = 0; x < nodeList.getLength(); x++) {
      Node node = nodeList.item(x);
      NamedNodeMap attributes = node.getAttributes();
      Node latNode = attributes.getNamedItem("lat");
      Node lonNode = attributes.getNamedItem("lon");
      // The attribute text is parsed as a plain decimal, e.g. "50.0875" becomes 50.0875.
      double lat = Double.parseDouble(latNode.getNodeValue());
      double lon = Double.parseDouble(lonNode.getNodeValue());
      poly.add(new LatLng(lat, lon));
    }
    
    return poly;
  }
  
  @Override
  protected void preparePolylines() {
    try {
      // The track is read off the UI thread and added when the task finishes.
      new GPXTask().execute(trip.getGpxPath(), trip.getGpxUrl());
    } catch (Exception e) {
      // This only catches failures while reading the trip's paths or starting the task; errors in
      // the track itself are handled inside GPXTask.
      Log.w(TAG, "Cannot load the GPX track", e);
    }
  }

  /**
   * Loads the GPX track from the local file (path[0]) or, failing that, from the URL (path[1]).
   */
  class GPXTask extends AsyncTask<String, Void, PolylineOptions> {

    @Override
    protected PolylineOptions doInBackground(String... path) {
      InputStream inputStream = null;
      PolylineOptions polylineOptions = null;
      
      // The local file is tried first; findFile resolves the stored path through StorageHelper.
      if (path[0] != null) {
        File file = StorageHelper.getInstance().findFile(path[0]);
        if (file != null && file.exists()) {
          try {
            inputStream = new FileInputStream(file);
            polylineOptions = gpx2Poly(inputStream);
            // The stream is closed before returning on success; on failure the catch closes it and
            // control falls through to the URL.
            inputStream.close();
            
            return polylineOptions;
          } catch (Exception e) {
            IOUtils.closeStream(inputStream);
            Log.w(TAG, "Cannot read the GPX file " + file, e);
          }
        }
      }
      
      // The URL is used only when there is no local path, no such file, or the local read failed.
      if(path[1] != null) {
        HttpURLConnection connection = null;
        try {
          URL url = new URL(path[1]);
          connection = (HttpURLConnection) url.openConnection();
          connection.connect();
          inputStream = connection.getInputStream();
          polylineOptions = gpx2Poly(inputStream);
          inputStream.close();
          connection.disconnect();

          return polylineOptions;
        } catch (Exception e) {
          Log.w(TAG, "Cannot download the GPX track " + path[1], e);
          if (connection != null) {
            connection.disconnect();
          }
        }
      }
      
      // null means neither source produced a track.
      return null;
    }

    @Override
    protected void onPostExecute(PolylineOptions polylineOptions) {
      // With no track the map is left without a polyline.
      if (polylineOptions != null) {
        addPolyline(polylineOptions, 0L);
      }
    }
  }

  @Override
  protected void prepareMarkers() {
    for(TripActivity tripActivity : trip.getTripTripActivities()) {
      Activity activity = tripActivity.getActivity();
      // Types without a specific icon fall back to the poi_200 drawable.
      int resId = PoiIconHelper.getResIdByTypeOr(getActivity(), activity.getType(), R.drawable.poi_200);
      // Activities without a name use their main city as the marker title.
      String markerTitle = activity.getName() == null ? activity.getMainCity() : activity.getName();
      
      MarkerOptions option = new MarkerOptions().title(markerTitle).icon(BitmapDescriptorFactory.fromResource(resId));
      // The marker is keyed by the activity guid, and its coordinates are narrowed to float.
      Marker marker = addMarker(option, activity.getGuid(), activity.getMainLatitude().floatValue(), activity.getMainLongitude().floatValue());
      
      // The guids are compared by value with equals, so only the marker of the selected activity
      // opens its info window.
      if(selectedActivity != null && activity.getGuid().equals(selectedActivity.getGuid())) {
        marker.showInfoWindow();
      }
    }

  }
  

  @Override
  protected String getMBTilesAbsolutePath() {
    // Stays null when the trip has no map path or the file is not found in storage.
    String mbTilesAbsolutePath = null;
    if(trip.getMapPath() != null ) { // find local path if exists
      File mapFile = StorageHelper.getInstance().findFile(trip.getMapPath());
      if (mapFile != null && mapFile.exists()) {
        mbTilesAbsolutePath = mapFile.getAbsolutePath();
      }
    }
    return mbTilesAbsolutePath;
  }

  @Override
  protected String getOnlineMapUrlPattern() {
    return trip.getMapUrl();
  }
  
  
  
}
