// Stand-in for android-maps-extensions' SupportMapFragment: a support-v4 Fragment that shows an empty view and
// gives the stand-in GoogleMap (null until its view exists, as the real one), starting at the options' camera.
package com.androidmapsextensions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMapOptions;

public class SupportMapFragment extends Fragment {
    private GoogleMapOptions options;
    private GoogleMap map;

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.options = options;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(options == null ? null : options.getCamera());
        }
        FrameLayout view = new FrameLayout(inflater.getContext());
        map.attach(view);
        return view;
    }

    public GoogleMap getExtendedMap() {
        return map;
    }
}
