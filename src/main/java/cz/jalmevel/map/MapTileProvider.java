package cz.jalmevel.map;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileProvider;

import java.io.Closeable;

/**
 * Tile source that also tells its zoom range and the area it covers, and is closed when the map
 * no longer needs it.
 */
public interface MapTileProvider extends TileProvider, Closeable {

	float getMinZoom();

	float getMaxZoom();

	/**
	 * The area the provider covers; together with the zoom range it bounds where tiles exist.
	 */
	LatLngBounds getBounds();
}
