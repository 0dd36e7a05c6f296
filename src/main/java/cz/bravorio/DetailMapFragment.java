/*
 * Detail map that draws its own tiles instead of the base map and keeps the zoom within the range
 * those tiles cover. setUpMap puts an optional local MBTiles database ahead of an online URL tile
 * provider, takes the chain's minimum and maximum zoom, and installs this class as the camera
 * listener. onCameraChange pulls any zoom outside that range back to the nearest bound.
 * zoomMapToFit fits the markers once, then hands camera changes back to onCameraChange.
 */
package cz.bravorio;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.TileOverlayOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import cz.jalmevel.map.ChainTileProvider;
import cz.jalmevel.map.MBTilesTileProvider;
import cz.jalmevel.util.DBUtils;
import cz.bravorio.map.KznOnlineMapUrlTileProvider;

@SuppressLint("UseSparseArrays")
public abstract class DetailMapFragment extends BaseMapFragment implements GoogleMap.InfoWindowAdapter, GoogleMap.OnCameraChangeListener {
  private static final String TAG = DetailMapFragment.class.getSimpleName();

  private float minZoom;
  private float maxZoom;

  @Override
  public GoogleMapOptions defaultMapOption(CameraPosition cameraPosition) {
    // MAP_TYPE_NONE hides the base map, so only the tile overlay added in setUpMap is drawn.
    return new GoogleMapOptions().camera(cameraPosition).compassEnabled(false).mapType(GoogleMap.MAP_TYPE_NONE)
        .rotateGesturesEnabled(false).scrollGesturesEnabled(true).tiltGesturesEnabled(false).zoomControlsEnabled(true)
        .zoomGesturesEnabled(true);
  }

  /* Add map View on the screen */
  @Override
  public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_map,container,false);
  }

  @Override
  protected void setUpMap() {
    
    ChainTileProvider chainProvider = new ChainTileProvider();
    
    String mbTilesAbsolutePath = getMBTilesAbsolutePath();
    // A null path skips the local provider, and the map then uses online tiles only.
    if(mbTilesAbsolutePath != null) {
      SQLiteDatabase database = DBUtils.openDatabase(mbTilesAbsolutePath);
      MBTilesTileProvider offlineProvider = new MBTilesTileProvider(database);
      chainProvider.addTileProvider(offlineProvider); // nejdrive lokalni databaze
    }
    
    KznOnlineMapUrlTileProvider onlineProvider = new KznOnlineMapUrlTileProvider(getOnlineMapUrlPattern());
    chainProvider.addTileProvider(onlineProvider);
    
    // Read only after both providers are added, so the range comes from the whole chain.
    minZoom = chainProvider.getMinZoom();
    maxZoom = chainProvider.getMaxZoom();
    
    googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(chainProvider));
    googleMap.setInfoWindowAdapter(this);
    googleMap.setOnCameraChangeListener(this);
  }
  
  protected abstract String getMBTilesAbsolutePath();
  
  protected abstract String getOnlineMapUrlPattern();
  
  /**
   * Returning null from both methods keeps the default info window.
   */
  @Override
  public View getInfoContents(Marker marker) {
    return null;
  }

  @Override
  public View getInfoWindow(Marker marker) {
    return null;
  }  
  
  /*
   * Specialni metoda pro detailni mapu:
   * - po prvni zmene pozice na mape vrati vlastni listener
   */
  @Override
  protected void zoomMapToFit() {
    if(markerToId == null || markerToId.size() == 0) {
      return;
    }
    final LatLngBounds.Builder builder = LatLngBounds.builder();
    for(Marker m : markerToId.keySet()) {
      builder.include(m.getPosition());
    }
    // Replaces the listener set in setUpMap for one change. onResume calls this after setUpMap, so
    // without the restore below zoom clamping would stop.
    googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
      @Override
      public void onCameraChange(CameraPosition cameraPosition) {
        // Restored before moving, so the move that follows is checked against the zoom range
        // again.
        googleMap.setOnCameraChangeListener(DetailMapFragment.this); // restore camera change listener
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),getResources().getDimensionPixelSize(R.dimen.google_map_padding)));
      }
    });
  }

  @Override
  public void onCameraChange(CameraPosition cameraPosition) {
    float zoom = cameraPosition.zoom;
    double lat = cameraPosition.target.latitude;
    double lon = cameraPosition.target.longitude; 
    
    // A camera at zoom exactly 2 and longitude exactly 0 is ignored and left as it is.
    if(zoom == 2 && lon == 0) {
      Log.i(TAG,"Discart reaction on map move");
    } else {
      // For example, with a range of 5 to 15, zoom 17 becomes 15 and zoom 3 becomes 5, while the
      // target stays the same.
      if(zoom < minZoom) {
        zoom = minZoom;
      }
      if(zoom > maxZoom) {
        zoom = maxZoom;
      }
      
      // Latitude and longitude are never changed above, so only a clamped zoom animates the
      // camera, over 250 ms. The change that results is within range and does not animate again.
      if(zoom != cameraPosition.zoom || lat != cameraPosition.target.latitude || lon != cameraPosition.target.longitude) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,lon),zoom),250,null);
      }
    }
  }
}
