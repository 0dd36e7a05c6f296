/*
 * Builds a minimal MBTiles SQLite file in the cache directory, with metadata holding only bounds
 * and a tiles table holding one tile. It then checks that MBTilesTileProvider returns that tile's
 * bytes at the map's coordinates, NO_TILE elsewhere, a zoom range taken from the stored tiles, and
 * the bounds from metadata.
 */
package cz.jalmevel.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileProvider;

import cz.jalmevel.util.DBUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MBTilesTileProviderTest {

    @Test
    public void readsStoredTileWithRowFlippedAndNoTileElsewhere() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "map.mbtiles");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table metadata (name text, value text)");
        db.execSQL("create table tiles (zoom_level integer, tile_column integer, tile_row integer, tile_data blob)");
        // Bounds are west longitude, south latitude, east longitude, north latitude, matching the
        // southwest and northeast corners asserted below.
        db.execSQL("insert into metadata values (?, ?)", new Object[]{"bounds", "16.5,49.0,17.0,49.5"});
        byte[] image = {1, 2, 3};
        // MBTiles rows count from the bottom: row 676 at zoom 10 is the map's row 1023 - 676 = 347.
        db.execSQL("insert into tiles values (?, ?, ?, ?)", new Object[]{10, 561, 676, image});
        // The database is closed here and opened again through DBUtils for the provider.
        db.close();

        MBTilesTileProvider provider = new MBTilesTileProvider(DBUtils.openDatabase(file.getPath()));
        assertArrayEquals(image, provider.getTile(561, 347, 10).data);
        // A request for map row 676 is stored row 1023 − 676 = 347, which holds no tile.
        assertSame(TileProvider.NO_TILE, provider.getTile(561, 676, 10));
        // At zoom 11 the stored row would be 2047 − 347 = 1700, and that zoom has no tiles.
        assertSame(TileProvider.NO_TILE, provider.getTile(561, 347, 11));
        // no zoom metadata: the range comes from the stored tiles
        assertEquals(10f, provider.getMinZoom(), 0f);
        assertEquals(10f, provider.getMaxZoom(), 0f);
        LatLngBounds bounds = provider.getBounds();
        assertEquals(49.0, bounds.southwest.latitude, 0);
        assertEquals(16.5, bounds.southwest.longitude, 0);
        assertEquals(49.5, bounds.northeast.latitude, 0);
        provider.close();
    }
}
