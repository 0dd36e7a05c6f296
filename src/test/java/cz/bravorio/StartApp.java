package cz.bravorio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start: the server stand-in on a local port, then the app as the host starts it (Application,
 * then the launcher MainActivity), its first screen loaded from the server and saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Rule
	public final Screens.Server server = new Screens.Server();

	@Test
	public void start() throws Exception {
		// Turned off so the location notice is not drawn into the saved screen.
		Application.App.getPreferences().putShowLocationNotification(false);
		MainActivity activity = Screens.start();
		Screens.download(activity);
		// Laid out again after the download, so the loaded list is measured and drawn.
		Screens.layout(activity);

		View screen = activity.getWindow().getDecorView();
		// The size comes from Screens.layout (480 × 800). A zero size would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory. A missing target folder makes
		// FileOutputStream throw.
		File png = new File("target/start-screen.png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("First screen saved as " + png.getAbsolutePath());
	}
}
