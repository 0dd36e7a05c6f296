// Stand-in for Google Maps Android API: TileProvider, a source of map tiles; NO_TILE marks a place with no tile.
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
