// Stand-in for android-maps-extensions' GoogleMap (over Google Maps Android API): a plain map that keeps the
// markers, polylines and tile overlays it is given, holds the camera, tells the camera change listener (posted
// on the main thread, as the real map does) and shows the info window of a marker; a tap on it reaches the
// info window click listener.
package com.androidmapsextensions;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares one camera among moveCamera, animateCamera and the first layout, each of which posts a
 * snapshot of the position to the listener on the main thread.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface CancelableCallback {
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<TileOverlayOptions> tileOverlays = new ArrayList<>();
    private CameraPosition camera;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private FrameLayout view;
    private Marker infoWindowMarker;

    GoogleMap(CameraPosition camera) {
        this.camera = camera != null ? camera : new CameraPosition(new LatLng(0, 0), 2);
    }

    /** Takes the fragment's view; its first layout is the map's first camera change. */
    void attach(FrameLayout mapView) {
        view = mapView;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                v.removeOnLayoutChangeListener(this);
                notifyCameraChange();
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * The options are ignored, so nothing is drawn, unlike the real map.
     */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this);
        polylines.add(polyline);
        return polyline;
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /**
     * Returns nothing here, unlike the real method, which returns the TileOverlay it added.
     */
    public void addTileOverlay(TileOverlayOptions options) {
        tileOverlays.add(options);
    }

    public List<TileOverlayOptions> getTileOverlays() {
        return new ArrayList<>(tileOverlays);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, view == null ? 0 : view.getWidth(), view == null ? 0 : view.getHeight());
        notifyCameraChange();
    }

    /** Moves at once; no caller passes a callback. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    private void notifyCameraChange() {
        final CameraPosition position = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                }
            }
        });
    }

    void remove(Marker marker) {
        markers.remove(marker);
        if (marker == infoWindowMarker && view != null) {
            view.removeAllViews();
        }
    }

    void remove(Polyline polyline) {
        polylines.remove(polyline);
    }

    /**
     * The content goes into the fragment's view as a live view, while the real map draws the info
     * window as a still image of it.
     */
    void showInfoWindow(final Marker marker) {
        infoWindowMarker = marker;
        if (view == null) {
            return;
        }
        View content = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (content == null && infoWindowAdapter != null) {
            content = infoWindowAdapter.getInfoContents(marker);
        }
        if (content == null) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.options.title);
            content = title;
        }
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        FrameLayout window = new FrameLayout(view.getContext());
        window.addView(content);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        view.removeAllViews();
        view.addView(window);
    }
}
