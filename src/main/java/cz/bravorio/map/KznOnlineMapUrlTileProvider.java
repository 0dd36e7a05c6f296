/*
 * Supplies 256-pixel map tiles from a URL template, turning its {x}, {y} and {z} markers into
 * format slots that are filled for each tile request. Tiles are offered for zoom 9 to 14 across
 * the whole world range.
 */
package cz.bravorio.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.UrlTileProvider;

import cz.jalmevel.map.MapTileProvider;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class KznOnlineMapUrlTileProvider extends UrlTileProvider implements MapTileProvider {

    private String mapPattern;

    public KznOnlineMapUrlTileProvider(String urlPattern) {
        super(256, 256);
        // Every marker becomes the same %d, so values are filled by position: getTileUrl passes
        // zoom, y, x, meaning the template must list {z} before {y} before {x}; for example
        // ".../{z}/{y}/{x}.png" with tile x 3, y 5 at zoom 10 gives ".../10/5/3.png".
        mapPattern = urlPattern.replace("{x}", "%d")
                               .replace("{y}", "%d")
                               .replace("{z}", "%d")
                               .replace("{createhashtoverify}", "abcd");
    }

    private int fixYCoordinate(int y, int zoom) {
        int size = 1 << zoom; // size = 2^zoom
        return size - 1 - y;
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        URL url = null;
        try {
            // A template that does not form a valid URL yields null for that tile.
            url = new URL(String.format(mapPattern, zoom, y, x));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public float getMinZoom() {
        return 9;
    }

    @Override
    public float getMaxZoom() {
        return 14;
    }

    @Override
    public LatLngBounds getBounds() {
        LatLngBounds worldBounds = new LatLngBounds(new LatLng(-85.0, -180.0), new LatLng(85.0, 180.0));
        return worldBounds;
    }
}
