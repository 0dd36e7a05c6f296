// Stand-in for android-maps-extensions' TileOverlayOptions: the tile provider of a new tile overlay.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.TileProvider;

public class TileOverlayOptions {
    TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
