/*
 * Downloads details for offline and checks that choosing a data limit in Settings removes the
 * oldest downloads. downloadCastle saves event 1001 for offline and returns its two image files
 * and two place-map files, which the tests then make large and old. chooseDataLimit opens Settings
 * in a fresh MainActivity and picks an entry of its data-limit dialog. The second test deletes one
 * of the files first, and the remaining ones must still be removed.
 */
package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;

import cz.bravorio.entity.Activity;
import cz.bravorio.entity.Image;
import cz.bravorio.entity.Place;
import cz.bravorio.entity.Trip;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.taltevik.StorageHelper;

/** A detail downloaded for offline keeps its files in the Caches folder until the data limit removes the oldest. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

	/**
	 * 1024 * 1024 = 1048576 bytes, so 60 * MB is 62914560 bytes.
	 */
	private static final long MB = 1024 * 1024;
	@Rule
	public final Screens.Server server = new Screens.Server();

	@Test
	public void offlineDownloadsStayUntilTheDataLimitRemovesTheOldest() throws Exception {
		List<File> castle = downloadCastle();
		assertEquals("The data were saved for offline use.", ShadowToast.getTextOfLatestToast());
		for (File file : castle) {
			assertTrue(file.getPath(), file.getParent().endsWith("/Caches") && file.isFile());
		}
		TripDetailActivity trip = Robolectric.buildActivity(TripDetailActivity.class,
				TripDetailActivity.intent(RuntimeEnvironment.getApplication(), 5002)).setup().get();
		Screens.download(trip);
		shadowOf(trip).clickMenuItem(R.id.action_download);
		// offline=1 in the URL marks the offline download of trip 5002, which must outlive the
		// limit.
		assertTrue(Screens.download(trip).contains("trip_detail.aspx?tripGuid=5002&offline=1"));
		File rideMap = StorageHelper.getInstance().findFile(Screens.session().getTripDao().load(5002L).getMapPath());

		// the castle's files are the oldest and have grown past the smallest limit
		grow(castle.get(0), 60 * MB);
		for (File file : castle) {
			// 86400000 ms is 24 hours, so the castle's files date from a day before the trip's
			// map.
			file.setLastModified(System.currentTimeMillis() - 86400000L);
		}
		chooseDataLimit(0);

		// The offline flag reads null, not false, and the image path is cleared along with the
		// files.
		Activity event = Screens.session().getActivityDao().load(1001L);
		assertNull(event.getIsOffline());
		assertNull(event.getImages().get(0).getFullPath());
		for (File file : castle) {
			assertFalse(file.exists());
		}
		Trip ride = Screens.session().getTripDao().load(5002L);
		assertTrue(ride.getIsOffline());
		assertTrue(rideMap.exists());
		// After the removal the stored offline data size reads 0.
		assertEquals(0, Application.App.getPreferences().getOfflineDataSize());
	}

	@Test
	public void aDownloadedFileGoneMissingDoesNotStopTheDataLimit() throws Exception {
		List<File> castle = downloadCastle();
		grow(castle.get(0), 60 * MB);
		// Index 1 is the second image, as images are listed before place maps.
		assertTrue(castle.get(1).delete());
		// the next start finds the files anew
		StorageHelper.init(RuntimeEnvironment.getApplication());

		// The limit must still remove the other castle files although one path now points at
		// nothing.
		chooseDataLimit(0);

		assertNull(Screens.session().getActivityDao().load(1001L).getIsOffline());
		assertFalse(castle.get(0).exists());
		assertFalse(castle.get(2).exists());
	}

	/** Downloads event 1001 for offline from its detail; gives its image and place-map files. */
	private static List<File> downloadCastle() {
		EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class,
				EventDetailActivity.intent(RuntimeEnvironment.getApplication(), 1001)).setup().get();
		Screens.download(detail);
		shadowOf(detail).clickMenuItem(R.id.action_download);
		// The second download carries offline=1, unlike the first, which loaded the plain detail.
		assertTrue(Screens.download(detail).contains("get_activity.aspx?activityGuid=1001&offline=1"));
		Activity event = Screens.session().getActivityDao().load(1001L);
		assertTrue(event.getIsOffline());
		List<File> files = new ArrayList<File>();
		// findFile resolves the stored paths to files; images come first, then place maps, four in
		// all.
		for (Image image : event.getImages()) {
			files.add(StorageHelper.getInstance().findFile(image.getFullPath()));
		}
		for (Place place : event.getActivityPlaces()) {
			files.add(StorageHelper.getInstance().findFile(place.getMapPath()));
		}
		assertEquals(4, files.size());
		return files;
	}

	private static void grow(File file, long length) throws Exception {
		// setLength extends the file to the given length; try-with-resources closes it even when
		// the call fails.
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			raf.setLength(length);
		}
	}

	/** Picks a limit in the Settings' data-limit dialog. */
	private static void chooseDataLimit(int index) {
		// Each call starts a new MainActivity and opens section 7, the settings.
		MainActivity main = Screens.start();
		SettingsFragment settings = (SettingsFragment) Screens.section(main, 7);
		settings.getView().findViewById(R.id.grpDataLimit).performClick();
		// The dialog is added by a pending transaction, so it must run before the tag lookup.
		main.getSupportFragmentManager().executePendingTransactions();
		DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dataLimitDialog");
		shadowOf((AlertDialog) dialog.getDialog()).clickOnItem(index);
		// Idling lets the removal that the chosen limit triggers run on the main looper before the
		// test checks files.
		Screens.idle();
	}
}
