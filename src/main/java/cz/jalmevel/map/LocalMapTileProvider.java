/*
 * Base for providers that read 256×256 tile images from local storage. getTile flips the row
 * index, checks hasTile, then reads the whole stream from getTileInputStream into bytes for a
 * Tile. Subclasses supply the stream, the existence check, the zoom range and the bounds, and
 * close does nothing unless overridden.
 */
package cz.jalmevel.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Tile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class LocalMapTileProvider implements MapTileProvider {

	private static final int BUFFER_SIZE = 16 * 1024;
	private static final int TILE_WIDTH = 256;
	private static final int TILE_HEIGHT = 256;

	private int fixYCoordinate(int y, int zoom) {
		// Flips the row so that it counts from the opposite edge: at zoom 2 there are 4 rows, so y
		// 0 becomes 3 and y 3 becomes 0.
		int size = 1 << zoom; // size = 2^zoom
		return size - 1 - y;
	}

	@Override
	public Tile getTile(int x, int y, int zoom) {

		int tilesY = fixYCoordinate(y, zoom);

		if (hasTile(x, tilesY, zoom)) {
			byte[] image = readTileImage(x, tilesY, zoom);
			// A tile that hasTile reports but that cannot be read also becomes NO_TILE rather than
			// null.
			return image == null ? NO_TILE : new Tile(TILE_WIDTH, TILE_HEIGHT, image);
		} else {
			return NO_TILE;
		}
	}

	/**
	 * Stitches four decoded tiles into one 512×512 PNG at full quality: b00 and b10 fill the
	 * bottom row from left to right, and b01 and b11 fill the top row.
	 */
	public byte[] createRetinaTiles(byte[] bm00, byte[] bm10, byte[] bm01, byte[] bm11) {
		Bitmap composed = Bitmap.createBitmap(2*TILE_WIDTH, 2*TILE_HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas compose = new Canvas(composed);
		Paint paint = new Paint();
		
		Bitmap b00 = BitmapFactory.decodeByteArray(bm00, 0, bm00.length);
		Bitmap b10 = BitmapFactory.decodeByteArray(bm10, 0, bm10.length);
		Bitmap b01 = BitmapFactory.decodeByteArray(bm01, 0, bm01.length);
		Bitmap b11 = BitmapFactory.decodeByteArray(bm11, 0, bm11.length);

		compose.drawBitmap(b00, 0, TILE_HEIGHT, paint);
		compose.drawBitmap(b10, TILE_WIDTH, TILE_HEIGHT, paint);
		compose.drawBitmap(b01, 0, 0, paint);
		compose.drawBitmap(b11, TILE_WIDTH, 0, paint);

		compose.save();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		composed.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
   }

	private byte[] readTileImage(int x, int y, int zoom) {
		InputStream in = null;
		ByteArrayOutputStream buffer = null;

		try {
			in = getTileInputStream(x, y, zoom);
			if (in != null) {
				buffer = new ByteArrayOutputStream();

				int nRead;
				byte[] data = new byte[BUFFER_SIZE];

				// Copies in 16 KB chunks until the end of the stream, so a tile of any size is
				// read in full.
				while ((nRead = in.read(data, 0, data.length)) != -1) {
					buffer.write(data, 0, nRead);
				}

				buffer.flush();
				return buffer.toByteArray();
			} else {
				return null;
			}
		} catch (IOException e) {
			// I/O failures and running out of memory are printed and give a null result; both
			// streams are still closed in finally, and errors on close are ignored.
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}

			if (buffer != null) {
				try {
					buffer.close();
				} catch (Exception ignored) {
				}
			}
		}
		return null;
	}

	protected abstract InputStream getTileInputStream(int x, int y, int z);

	protected abstract boolean hasTile(int x, int y, int zoom);

	@Override
	public abstract float getMinZoom();

	@Override
	public abstract float getMaxZoom();

	@Override
	public void close() {
	}

	@Override
	public abstract LatLngBounds getBounds();
}
