/*
 * Serves map tiles from an MBTiles SQLite database. Tile bytes come from the tiles table, keyed by
 * column, row and zoom, while the zoom range and bounds come from the metadata table. Zoom limits
 * and bounds are resolved on first request and cached in fields, and the zoom limits fall back to
 * scanning the tiles table when metadata lacks them. Because hasTile always says yes, every
 * getTile reaches the database, and a missing row ends as NO_TILE through the inherited getTile.
 * close closes the database.
 */
package cz.jalmevel.map;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class MBTilesTileProvider extends LocalMapTileProvider {

	private static final String TAG = MBTilesTileProvider.class.getSimpleName();

	public static final String TABLE_TILES = "tiles";
	public static final String COL_TILES_ZOOM_LEVEL = "zoom_level";
	public static final String COL_TILES_TILE_COLUMN = "tile_column";
	public static final String COL_TILES_TILE_ROW = "tile_row";
	public static final String COL_TILES_TILE_DATA = "tile_data";

	/**
	 * Null means not yet resolved; the getters fill these on first use.
	 */
	private Float minZoom = null;
	private Float maxZoom = null;
	private LatLngBounds bounds = null;

	private final SQLiteDatabase mDatabase;

	public MBTilesTileProvider(SQLiteDatabase pDatabase) {
		mDatabase = pDatabase;
	}

	@Override
	public void close() {
		if (mDatabase != null) {
			Log.d(TAG, "Closing MAP DB "+mDatabase.getPath());
			mDatabase.close();
		}
	}

	private LatLngBounds resolveBoundaries() {
		// The bounds value is read as minimum longitude, minimum latitude, maximum longitude,
		// maximum latitude: "12.0,48.5,19.0,51.1" gives southwest (48.5, 12.0) and northeast
		// (51.1, 19.0). A missing row or a malformed value throws to the caller after the cursor
		// is closed.
		Cursor cursor = mDatabase.rawQuery("Select value from metadata where name = ?", new String[]{"bounds"});
		try {
			double minLongitude;
			double minLatitude;
			double maxLongitude;
			double maxLatitude;
			cursor.moveToFirst();
			String bounds = cursor.getString(0);
			String[] coords = bounds.split(",");
			minLongitude = Double.valueOf(coords[0]);
			minLatitude = Double.valueOf(coords[1]);
			maxLongitude = Double.valueOf(coords[2]);
			maxLatitude = Double.valueOf(coords[3]);
			return new LatLngBounds(new LatLng(minLatitude, minLongitude), new LatLng(maxLatitude, maxLongitude));
		} finally {
			cursor.close();
		}
	}

	private float resolveMinZoom() {
		try {
			Log.d(TAG, "Loading min zoom leves from meta data...");
			// When the metadata row is missing, reading the empty cursor throws, which sends
			// control to the catch branch; that branch takes the lowest zoom_level among the
			// stored tiles.
			Cursor cursor = mDatabase.rawQuery("Select value from metadata where name = ?", new String[]{"minZoom"});
			try {
				cursor.moveToFirst();
				return cursor.getInt(0);
			} finally {
				cursor.close();
				Log.d(TAG, "Loading max zoom leves from meta data done");
			}
		} catch (Exception e) {
			Log.i(TAG, "Zoom level metadata not found - let's query it");
			Log.d(TAG, "Loading min max zoom leves using request...");
			Cursor cursor = mDatabase.rawQuery("Select min(zoom_level) from tiles", new String[0]);
			try {
				cursor.moveToFirst();
				return cursor.getInt(0);
			} finally {
				cursor.close();
				Log.d(TAG, "Loading min max zoom leves using request done");
			}
		}
	}

	private float resolveMaxZoom() {
		try {
			Log.d(TAG, "Loading min zoom leves from meta data...");
			// Same pattern as resolveMinZoom, falling back to the highest zoom_level in the tiles
			// table.
			Cursor cursor = mDatabase.rawQuery("Select value from metadata where name = ?", new String[]{"maxZoom"});
			try {
				cursor.moveToFirst();
				return cursor.getInt(0);
			} finally {
				cursor.close();
				Log.d(TAG, "Loading max zoom leves from meta data done");
			}
		} catch (Exception e) {
			Log.i(TAG, "Zoom level metadata not found - let's query it");
			Log.d(TAG, "Loading max zoom leves using request...");
			Cursor cursor = mDatabase.rawQuery("Select max(zoom_level) from tiles", new String[0]);
			try {
				cursor.moveToFirst();
				return cursor.getInt(0);
			} finally {
				cursor.close();
				Log.d(TAG, "Loading max zoom leves using request done");
			}
		}
	}

	@Override
	public String toString() {
		return TAG+"[mDatabase="+ mDatabase.getPath() +"]";
	}

	protected InputStream getTileInputStream(int x, int y, int zoom) {
		InputStream result = null;

		try {
			String columns[] = new String[]{COL_TILES_TILE_DATA};

			String selection = COL_TILES_TILE_COLUMN + "=? and " + COL_TILES_TILE_ROW
					+ "=? and " + COL_TILES_ZOOM_LEVEL + "=?";

			// The row here was already flipped by getTile, so it matches the stored tile_row
			// directly.
			String selectionArgs[] = new String[]{Integer.toString(x), Integer.toString(y),
					Integer.toString(zoom)};

			Cursor cursor = null;
			try {
				cursor = mDatabase.query(TABLE_TILES, columns, selection, selectionArgs, null, null, null);
				// No matching row leaves the result null, which getTile turns into NO_TILE; query
				// failures are logged and also give null.
				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					result = new ByteArrayInputStream(cursor.getBlob(0));
				} 
			} catch (Exception e) {
				Log.e(TAG, "Cannot read maptile stream x="+x+" y="+y+" zoom="+zoom);
			} finally {
				if (cursor!=null) cursor.close();
			}

		} catch (Throwable e) {
			Log.w(TAG, "Error getting db stream: x="+x+" y="+y+" zoom="+zoom, e);
			result = null;
		}

		return result;
	}

	/**
	 * Always true, so existence is decided by the query in getTileInputStream.
	 */
	@Override
	protected boolean hasTile(int x, int y, int zoom) {
		return true;
	}

	@Override
	public float getMinZoom() {
		if (minZoom == null) {
			minZoom = resolveMinZoom();
		}
		return minZoom;
	}

	@Override
	public float getMaxZoom() {
		if (maxZoom == null) {
			maxZoom = resolveMaxZoom();
		}
		return maxZoom;
	}

	@Override
	public LatLngBounds getBounds() {
		if (bounds == null) {
			bounds = resolveBoundaries();
		}
		return bounds;
	}
}
