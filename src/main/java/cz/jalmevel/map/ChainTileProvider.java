/*
 * Combines several tile providers into one by asking them in list order and merging their zoom
 * ranges and bounds.
 */
package cz.jalmevel.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChainTileProvider implements MapTileProvider {

	private List<MapTileProvider> providers;

	public ChainTileProvider() {
		this.providers = new ArrayList<MapTileProvider>();
	}

	/**
	 * Keeps the given list itself, so addTileProvider also adds to the caller's list.
	 */
	public ChainTileProvider(List<MapTileProvider> providers) {
		this.providers = providers;
	}

	public void addTileProvider(MapTileProvider provider) {
		providers.add(provider);
	}

	@Override
	public Tile getTile(int x, int y, int zoom) {
		// The first provider that returns a real tile wins; null and NO_TILE both fall through to
		// the next provider, and if none has a tile the result is NO_TILE.
		for (TileProvider provider:providers) {
			Tile tile = provider.getTile(x, y, zoom);
			if (tile != null && tile != NO_TILE) {
				return tile;
			}
		}
		return NO_TILE;
	}

	@Override
	public void close() throws IOException {
		for (MapTileProvider provider:providers) {
			// The first close that throws stops the loop and skips the remaining providers.
			provider.close();
		}
	}

	@Override
	public float getMinZoom() {
		// Smallest minimum across all providers; with an empty list this stays Float.MAX_VALUE.
		float min = Float.MAX_VALUE;
		for (MapTileProvider provider:providers) {
			if (min>provider.getMinZoom()) {
				min = provider.getMinZoom();
			}
		}
		return min;
	}

	@Override
	public float getMaxZoom() {
		float max = Float.MIN_VALUE;
		for (MapTileProvider provider:providers) {
			if (max<provider.getMaxZoom()) {
				max = provider.getMaxZoom();
			}
		}
		return max;
	}

	@Override
	public LatLngBounds getBounds() {
		LatLngBounds.Builder builder = LatLngBounds.builder();
		for (MapTileProvider provider:providers) {
			LatLngBounds bounds = provider.getBounds();
			// All four corners of each provider's box go into the builder, so the result is the
			// smallest box covering every provider's box.
			builder.include(bounds.northeast);
			builder.include(bounds.southwest);
			builder.include(new LatLng(bounds.southwest.latitude, bounds.northeast.longitude));
			builder.include(new LatLng(bounds.northeast.latitude, bounds.southwest.longitude));
		}
		return builder.build();
	}
}
