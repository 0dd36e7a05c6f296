/*
 * Static helpers over the local greenDAO database and offline files. They read the single settings
 * row for the signed-in user, load activities or trips by id, clear user data on logout, and
 * delete attractions with their images, maps and promoters. Each helper opens its own DaoSession
 * from Application.App instead of sharing one. checkOfflineDataSize totals the disk files of all
 * offline activities and trips and compares the total in megabytes with the user's data limit from
 * Preferences. When the total is over the limit it clears whole attractions, oldest file first.
 * deleteTrip and deleteActivity call it afterwards, so the stored offline size is recounted after
 * each deletion.
 */
package cz.bravorio.utils;

import android.content.Context;

import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import cz.jalmevel.util.Bool;
import cz.jalmevel.util.EmptinessChecker;
import cz.jalmevel.util.IOUtils;
import cz.jalmevel.util.ResourceUtils;
import cz.jalmevel.util.StringUtils;
import cz.jalmevel.widget.dynamics.ImageSliderWidget;
import cz.bravorio.Application;
import cz.bravorio.action.ImportActionInterceptor;
import cz.bravorio.entity.Activity;
import cz.bravorio.entity.ActivityDao;
import cz.bravorio.entity.DaoSession;
import cz.bravorio.entity.Image;
import cz.bravorio.entity.ImageDao;
import cz.bravorio.entity.Place;
import cz.bravorio.entity.PlaceDao;
import cz.bravorio.entity.Promoter;
import cz.bravorio.entity.PromoterDao;
import cz.bravorio.entity.Settings;
import cz.bravorio.entity.SettingsDao;
import cz.bravorio.entity.TouristAttraction;
import cz.bravorio.entity.Trip;
import cz.bravorio.entity.TripActivity;
import cz.bravorio.entity.TripActivityDao;
import cz.bravorio.entity.TripDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.taltevik.StorageHelper;

public class AppUtils {

    /**
     * TRUE - user is logged in
     */
    public static boolean userLogged() {
        // A user counts as logged in when the settings row holds a non-empty user id; logout
        // clears that id.
        return StringUtils.isNotEmpty(getUserId());
    }

    public static TouristAttraction loadAttraction(long guid, AttractionType type) {
        TouristAttraction attraction;
        // Loads by primary key through a fresh session, and any type other than ACTIVITY reads the
        // trip table. greenDAO's load returns null when no row has that key.
        if (type == AttractionType.ACTIVITY) {
            final ActivityDao activityDao = Application.App.getDB().newSession().getActivityDao();
            attraction = activityDao.load(guid);
        } else {
            final TripDao tripDao = Application.App.getDB().newSession().getTripDao();
            attraction = tripDao.load(guid);
        }
        return attraction;
    }

    public static Date getLastNoticesUpdateDate() {
        final Settings settings = loadSettings();
        return settings != null ? settings.getLastNoticesUpdateDate() : null;

    }

    /**
     * Settings live in one row with primary key 1. Every getter here returns null while that row
     * does not exist.
     */
    private static Settings loadSettings() {
        final DaoSession session = Application.App.getDB().newSession();
        final SettingsDao settingsDao = session.getSettingsDao();
        return settingsDao.load(1L);
    }

    public static String getUserEmail() {
        final Settings settings = loadSettings();
        return settings != null ? settings.getUserEmail() : null;
    }

    public static String getUserThumbnail() {
        final Settings settings = loadSettings();
        // Prefers the stored local thumbnail path and falls back to the remote URL when the path
        // is null.
        return settings != null ? StringUtils.nvl(settings.getUserThumbnailPath(), settings.getUserThumbnailUrl()) : null;

    }

    public static String getUserId() {
        final Settings settings = loadSettings();
        return settings != null ? settings.getUserId() : null;

    }
    /**
     * Starts the Facebook logout, whose callbacks do nothing, then clears local user data: the
     * user fields of the settings row, the visited and favourite marks on activities, and the
     * favourite and own trips. Login listeners are fired last, after all rows are changed.
     */
    public static void logout(SimpleFacebook facebook) {
        facebook.logout(new OnLogoutListener() {
            @Override
            public void onThinking() {

            }

            @Override
            public void onException(Throwable throwable) {
            }

            @Override
            public void onFail(String reason) {
            }

            @Override
            public void onLogout() {

            }
        });

        final DaoSession session = Application.App.getDB().newSession();
        final SettingsDao settingsDao = session.getSettingsDao();
        final Settings settings = loadSettings();
        if (settings != null) {
            settings.setUserId(null);
            settings.setUserEmail(null);
            settings.setUserName(null);
            settings.setUserThumbnailPath(null);
            settings.setUserThumbnailUrl(null);
            settingsDao.update(settings);

        }

        ActivityDao activityDao = session.getActivityDao();

        final QueryBuilder<Activity> qb = activityDao.queryBuilder();
        // Only rows with either flag set are read, so activities the user never marked are not
        // rewritten.
        qb.where(qb.or(ActivityDao.Properties.IsVisited.eq(true), ActivityDao.Properties.IsFavourite.eq(true)));
        List<Activity> activities = qb.list();
        for(Activity activity : activities) {
            activity.setIsFavourite(false);
            activity.setIsVisited(false);
            activity.setDateAddToVisited(null);
            activityDao.update(activity);
        }

        TripDao tripDao = session.getTripDao();
        final QueryBuilder<Trip> tqb = tripDao.queryBuilder();
        tqb.where(tqb.or(TripDao.Properties.IsFavourite.eq(true), TripDao.Properties.IsMyTrip.eq(true)));
        List<Trip> trips = tqb.list();
        for(Trip trip : trips) {
            // Trips the user created are deleted outright; other favourite trips only lose the
            // favourite flag.
            if (Bool.isTrue(trip.getIsMyTrip())) {
                tripDao.delete(trip);
            } else {
                trip.setIsFavourite(false);
                tripDao.update(trip);

            }
        }

        Application.App.fireLoginListeners();


    }



    public static void checkOfflineDataSize() {

        final DaoSession daoSession = Application.App.getDB().newSession();
        final ActivityDao activityDao = daoSession.getActivityDao();
        final TripDao tripDao = daoSession.getTripDao();
        // Keyed by File, so a file shared by several attractions is counted once and maps to the
        // attraction put last.
        final Map<File, TouristAttraction> files = new HashMap<>();

        // zkontrolovat vsechny aktivity a posbirat offline soubory
        final QueryBuilder<Activity> aqb = activityDao.queryBuilder();
        // Only attractions flagged offline are scanned. Activities contribute image files and
        // place maps, and trips contribute their map and image files.
        aqb.where(ActivityDao.Properties.IsOffline.eq(true));
        final List<Activity> activities = aqb.list();
        final StorageHelper storageHelper = StorageHelper.getInstance();
        for (Activity activity : activities) {
            for (Image image : activity.getImages()) {
                files.put(storageHelper.findFile(image.getFullPath()), activity);

            }
            for (Place place : activity.getActivityPlaces()) {
                files.put(storageHelper.findFile(place.getMapPath()), activity);

            }
        }

        // zkontrolovat vsechny vylety a posbirat offline soubory

        final QueryBuilder<Trip> tqb = tripDao.queryBuilder();
        tqb.where(TripDao.Properties.IsOffline.eq(true));
        final List<Trip> trips = tqb.list();
        for (Trip trip : trips) {
            files.put(storageHelper.findFile(trip.getMapPath()), trip);
            for (Image image : trip.getImages()) {
                files.put(storageHelper.findFile(image.getFullPath()), trip);
            }
        }

        // A path that is null or no longer found on disk gives a null file: it is not counted.
        files.remove(null);
        // velikost offline dat v souborech
        long singlePartsSize = 0;
        for (File file : files.keySet()) {
            // Only files that exist on disk add their length to the total.
            if (file.exists()) {
                singlePartsSize += file.length();
            }
        }

        // fileSize is in megabytes, the same unit as the limit and the stored offline size.
        long fileSize = IOUtils.bytesToMegabytes(singlePartsSize);
        final Preferences prefs = Application.App.getPreferences();
        long limit = prefs.getDataLimit();
        // A limit of 0 or less means no limit, so nothing is deleted. Example: with a limit of 100
        // and a total of 130, suppose the owner of the oldest file frees 20 MB. The total becomes
        // 110 and the loop goes on. If the next owner frees 15 MB, the total reaches 95, which is
        // within the limit, so the loop stops.
        if (limit > 0 && fileSize > limit) {
            final List<File> sortedFiles = new LinkedList<>(files.keySet());

            // nejstarsi soubory jako prvni
            Collections.sort(sortedFiles, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    // Ascending by last-modified time, so attractions owning the oldest files lose
                    // their offline data first.
                    return Long.valueOf(lhs.lastModified()).compareTo(Long.valueOf(rhs.lastModified()));
                }
            });


            // Each step clears all offline files of the attraction that owns this file, not just
            // this file, and subtracts the freed megabytes from the running total.
            for (File file : sortedFiles) {
                final TouristAttraction attraction = files.get(file);
                // deleteOfflineFiles sets this flag to null on the same object that is held as a
                // map value. Later files of an attraction already cleared therefore meet this
                // check with a null flag.
                if (Bool.isTrue(attraction.getIsOffline())) {
                    long deletedFileSize;
                    if (attraction instanceof Activity) {
                        deletedFileSize = deleteOfflineFiles((Activity) attraction);
                    } else {
                        deletedFileSize = deleteOfflineFiles((Trip) attraction);
                    }
                    fileSize -= IOUtils.bytesToMegabytes(deletedFileSize);
                    // Stored after every cleared attraction, so the saved size follows each
                    // deletion.
                    prefs.setOfflineDataSize(fileSize);
                    if (fileSize <= limit) {
                        break;
                    }

                }

            }

        }
        // Also stored when the total is within the limit, so the saved size always holds this
        // latest count.
        prefs.setOfflineDataSize(fileSize);

    }

    /**
     * Deletes the activity's image files and place maps from disk and nulls each stored path whose
     * file was really deleted. It then clears the offline flag and returns the freed bytes.
     */
    private static long deleteOfflineFiles(Activity activity) {
        final DaoSession session = Application.App.getDB().newSession();
        final ImageDao imageDao = session.getImageDao();
        final PlaceDao placeDao = session.getPlaceDao();
        final ActivityDao activityDao = session.getActivityDao();
        long deletedSize = 0;
        for (Image image : activity.getImages()) {
           final File file = StorageHelper.getInstance().findFile(image.getFullPath());
            // The length is read before deleting, because a deleted file reports length 0; a null
            // file counts as 0.
            long size = file != null ? file.length() : 0;
            if (file != null && file.exists() && file.delete()) {
                image.setFullPath(null);
                imageDao.update(image);
                deletedSize += size;
            }
        }
        for (Place place : activity.getActivityPlaces()) {

            final File file = StorageHelper.getInstance().findFile(place.getMapPath());
            long size = file != null ? file.length() : 0;
            if (file != null && file.exists() && file.delete()) {
                place.setMapPath(null);
                placeDao.update(place);
                deletedSize += size;
            }

        }
        // The flag is cleared even when some files could not be deleted, so the activity no longer
        // counts as offline.
        activity.setIsOffline(null);
        activityDao.update(activity);

        return deletedSize;
    }

    /**
     * Works like the activity version, but covers trip images and the single trip map. The cleared
     * map path is saved by the trip update at the end.
     */
    private static long deleteOfflineFiles(Trip trip) {
        final DaoSession session = Application.App.getDB().newSession();
        final ImageDao imageDao = session.getImageDao();
        final TripDao tripDao = session.getTripDao();
        long deletedSize = 0;

        for (Image image : trip.getImages()) {
            final File file = StorageHelper.getInstance().findFile(image.getFullPath());
            long size = file != null ? file.length() : 0;
            if (file != null && file.exists() && file.delete()) {
                image.setFullPath(null);
                imageDao.update(image);
                deletedSize += size;
            }
        }
        final File file = StorageHelper.getInstance().findFile(trip.getMapPath());
        long size = file != null ? file.length() : 0;
        if (file != null && file.exists() && file.delete()) {
            trip.setMapPath(null);
            deletedSize += size;
        }

        trip.setIsOffline(null);
        tripDao.update(trip);

        return deletedSize;
    }

    /**
     * An activity qualifies through EmptinessChecker over its promoter id, places and images
     * together, while a trip is checked on its images alone.
     */
    public static boolean isActivityReadyForOffline(Activity activity) {
        return EmptinessChecker.isOneNotEmpty(
                activity.getActivityPromoter(),
                activity.getActivityPlaces(),
                activity.getImages());
    }

    public static boolean isTripReadyForOffline(Trip trip) {
        return EmptinessChecker.isNotEmpty(
                trip.getImages());
    }

    /**
     * Removes the trip's links to activities and deletes each linked activity completely. It then
     * deletes the trip's detail text, GPX, map and thumbnail files, its images with both files,
     * and the trip row, and finally recounts offline data. A trip id with no row skips straight to
     * the recount.
     */
    public static void deleteTrip(long tripGuid) {
        final DaoSession session = Application.App.getDB().newSession();
        final ImageDao imageDao = session.getImageDao();
        final TripActivityDao tripActivityDao = session.getTripActivityDao();

        final TripDao tripDao = session.getTripDao();
        final Trip trip = tripDao.load(tripGuid);
        if (trip != null) {
            final List<TripActivity> tripActivities = trip.getTripTripActivities();
            for (TripActivity tripActivity : tripActivities) {
                tripActivityDao.delete(tripActivity);
                final Activity activity = tripActivity.getActivity();
                deleteOneActivity(activity.getGuid());
            }
            deleteIfExists(trip.getDetailTextPath());
            deleteIfExists(trip.getGpxPath());
            deleteIfExists(trip.getMapPath());
            deleteIfExists(trip.getThumbnailPath());
            final List<Image> images = trip.getImages();
            if (images != null) {
                for (Image image : images) {
                    deleteIfExists(image.getFullPath());
                    deleteIfExists(image.getThumbnailPath());
                    imageDao.delete(image);
                }
            }

            tripDao.delete(trip);
        }
        AppUtils.checkOfflineDataSize();
    }

    /**
     * Deletes one activity with its files and related rows, then recounts offline data.
     */
    public static void deleteActivity(long activityGuid) {
        deleteOneActivity(activityGuid);
        AppUtils.checkOfflineDataSize();
    }

    /**
     * Removes the activity's promoter row, image files and rows, place map files and rows, and the
     * activity row. It does no recount; deleteTrip calls it for each linked activity and recounts
     * once at the end.
     */
    private static void deleteOneActivity(long activityGuid) {
        final DaoSession session = Application.App.getDB().newSession();
        final ImageDao imageDao = session.getImageDao();
        final PlaceDao placeDao = session.getPlaceDao();
        final PromoterDao promoterDao = session.getPromoterDao();
        final ActivityDao activityDao = session.getActivityDao();
        final Activity activity = activityDao.load(activityGuid);
        if (activity != null) {
            final Long activityPromoterId = activity.getActivityPromoter();
            if (activityPromoterId != null) {
                final Promoter promoter = session.getPromoterDao().load(activityPromoterId);
                if (promoter != null) {
                    promoterDao.delete(promoter);
                }
            }
            final List<Image> images = activity.getImages();
            if (images != null) {
                for (Image image : images) {
                    deleteIfExists(image.getFullPath());
                    deleteIfExists(image.getThumbnailPath());
                    imageDao.delete(image);
                }
            }
            final List<Place> places = activity.getActivityPlaces();
            if (places != null) {
                for (Place place : places) {
                    deleteIfExists(place.getMapPath());
                    placeDao.delete(place);
                }
            }
            activityDao.delete(activity);
        }
    }

    /**
     * Null or empty paths are skipped. Other paths are resolved through StorageHelper, and the
     * file is removed if present.
     */
    public static void deleteIfExists(String path) {
        if (StringUtils.isNotEmpty(path)) {
            final File file = StorageHelper.getInstance().findFile(path);
            IOUtils.deleteFileIfExists(file);
        }
    }

    /**
     * Builds one slider entry per image of the attraction, keyed by image guid. The thumbnail URI
     * comes from ResourceUtils and is resized for the slider by ImportActionInterceptor.
     */
    public static List<ImageSliderWidget.SliderImage> createImageSliderWidgetKeys(Context context, long guid, AttractionType type) {
        final TouristAttraction attraction = loadAttraction(guid, type);
        final List<ImageSliderWidget.SliderImage> keys = new ArrayList<>();
        final List<Image> images = attraction.getImages();
        for (Image image : images) {
            String path = ResourceUtils.resourceURI(context, image.getThumbnailUrl(), image.getThumbnailPath());
            path = ImportActionInterceptor.replaceSliderImageSize(path);
            keys.add(new ImageSliderWidget.SliderImage(image.getGuid(), path));
        }
        return keys;
    }


}
