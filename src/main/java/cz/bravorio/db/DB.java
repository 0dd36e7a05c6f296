/*
 * Reads and clears the app's local SQLite store of activities and trips through greenDAO. The
 * constructor opens the database and keeps one DaoMaster, and every query method builds its own
 * session from it. The listing methods all follow the same path: build a where condition, order in
 * SQL by a rough coordinate distance or by priority, cap the rows, then re-sort the result in Java
 * by real distance or by priority. Filtering by user choice comes from the application-wide
 * Preferences, which are read each time a list is built.
 */
package cz.bravorio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Log;

import cz.jalmevel.location.Locator;
import cz.jalmevel.util.EmptinessChecker;
import cz.bravorio.Application;
import cz.bravorio.entity.Activity;
import cz.bravorio.entity.ActivityDao;
import cz.bravorio.entity.DaoMaster;
import cz.bravorio.entity.DaoSession;
import cz.bravorio.entity.TouristAttraction;
import cz.bravorio.entity.Trip;
import cz.bravorio.entity.TripDao;
import cz.bravorio.utils.EventFilter;
import cz.bravorio.utils.Preferences;
import cz.bravorio.utils.TripFilter;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DB {

    /**
     * Also the file name passed to the open helper, so the same name reopens the same stored
     * database.
     */
    public static final String DB_NAME = "bravorio-db";

    /**
     * Cap applied per query, so methods that merge two queries can return up to twice this many
     * rows.
     */
    private static final int ROWS_LIMIT = 50;

    private final DaoMaster daoMaster;
    private final SQLiteDatabase db;

    public DB(Context context) {

        // Uses the helper defined below, so a schema version change wipes the data instead of
        // migrating it.
        DaoMaster.OpenHelper helper = new ProductionOpenHelper(context, DB_NAME, null);

        // Opens or creates the database file, which is also when onUpgrade can run.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /**
     * Each call returns a new session; the list methods call this once per query.
     */
    public DaoSession newSession() {
        return daoMaster.newSession();
    }

    /**
     * Empties seven entity tables, each through its own deleteAll call on one new session; nothing
     * groups the calls, so a failure partway leaves the earlier tables already empty.
     */
    public void cleanDB() {
        DaoSession daoSession = daoMaster.newSession();
        daoSession.getImageDao().deleteAll();
        daoSession.getPlaceDao().deleteAll();
        daoSession.getSettingsDao().deleteAll();
        daoSession.getNoticeDao().deleteAll();
        daoSession.getTripActivityDao().deleteAll();
        daoSession.getActivityDao().deleteAll();
        daoSession.getPromoterDao().deleteAll();
    }

    /**
     * Builds a raw ORDER BY expression that sums the absolute latitude and longitude differences
     * in degrees. For a reference point at 50, 14 and a row at 50.1, 14.3 it yields 0.1 + 0.3 =
     * 0.4. It is cheap for SQLite to compute but only approximates real distance, which is why
     * results are re-sorted afterwards.
     */
    private String createActivityManhatanDistanceCondition(Location location) {
        String sql = "  abs(T.'" + ActivityDao.Properties.MainLatitude.columnName +
                "'  - (" + location.getLatitude() + ")) + abs(T.'"
                + ActivityDao.Properties.MainLongitude.columnName + "' - ("
                + location.getLongitude() + ")) ";
        return sql;
    }

    /**
     * Same expression as the activity variant, built from the Trip column names.
     */
    private String createTripManhatanDistanceCondition(Location location) {
        String sql = "  abs(T.'" + TripDao.Properties.MainLatitude.columnName +
                "'  - (" + location.getLatitude() + ")) + abs(T.'"
                + TripDao.Properties.MainLongitude.columnName + "' - ("
                + location.getLongitude() + ")) ";
        return sql;
    }

    /**
     * Sorts the list in place by the distance Locator computes from the reference point, closest
     * first, and returns the same list. An item with a missing latitude or longitude sorts ahead
     * of every item that has both, so no distance is computed for it. Because the SQL limit was
     * applied earlier, this only reorders the rows picked by the rough coordinate ordering.
     */
    private <T extends TouristAttraction> List<T> recalculateDistances(
            final Location referentLocation, List<T> attractions) {
        Collections.sort(attractions, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                if (EmptinessChecker.isOneNull(lhs.getMainLongitude(), lhs.getMainLatitude())&&
                        EmptinessChecker.isOneNull(rhs.getMainLongitude(), rhs.getMainLatitude())){
                    return 0;
                } else if(EmptinessChecker.isOneNull(lhs.getMainLongitude(), lhs.getMainLatitude())){
                    return -1;
                }else  if(EmptinessChecker.isOneNull(rhs.getMainLongitude(), rhs.getMainLatitude())){
                    return 1;
                }

                    Location locA = Locator.location(lhs.getMainLongitude(), lhs.getMainLatitude());
                    Location locB = Locator.location(rhs.getMainLongitude(), rhs.getMainLatitude());

                    // Boxed so that compareTo gives the ordering directly.
                    Float disA = Locator.distance(referentLocation, locA);
                    Float disB = Locator.distance(referentLocation, locB);

                    return disA.compareTo(disB);

            }
        });
        return attractions;
    }

    /**
     * Sorts in place by priority in ascending order, with null priorities first. Collections.sort
     * is stable, so items with equal priority keep the order in which the queries returned them.
     */
    private <T extends TouristAttraction> List<T> recalculatePriorities(
            List<T> attractions) {
        Collections.sort(attractions, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                if (lhs.getPriority() == null && rhs.getPriority() == null) {
                    return 0;
                } else if (lhs.getPriority() == null) {
                    return -1;
                } else if (rhs.getPriority() == null) {
                    return 1;
                }
                return lhs.getPriority().compareTo(rhs.getPriority());
            }
        });
        return attractions;
    }

    /**
     * Always-true SQL fragment used as a neutral operand, so an optional filter can stay inside an
     * and() without changing its result.
     */
    private WhereCondition trueCondition() {
        return new WhereCondition.StringCondition("1=1");
    }

    /**
     * When the preference for the given filter is on, rows must have the flag set to true. When it
     * is off, the flag is not checked at all, so false rows are not excluded.
     */
    private WhereCondition eventFilterCondition(Preferences preferences, Property property,
            EventFilter filter) {
        if (preferences.getEventFilter(filter)) {
            return property.eq(true);
        } else {
            return trueCondition();
        }
    }

    /**
     * Lists up to ROWS_LIMIT activities that have a name and non-zero coordinates, whose date
     * range overlaps the requested one, and that pass every enabled event filter.
     */
    public List<Activity> listActivities(Date dateFrom, Date dateTo,
            Location referentLocation) {

        QueryBuilder<Activity> qb = newSession().getActivityDao().queryBuilder();
        Preferences preferences = Application.App.getPreferences();
        // An activity matches when it starts no later than dateTo and ends no earlier than
        // dateFrom, with a null bound treated as open. For a query over days 1 to 7, an activity
        // running days 5 to 10 is kept and one running days 8 to 10 is dropped.
        WhereCondition condition = qb.and(
                ActivityDao.Properties.Name.isNotNull(),
                qb.and(
                        ActivityDao.Properties.MainLatitude.notEq(0),
                        ActivityDao.Properties.MainLongitude.notEq(0)),
                qb.or(ActivityDao.Properties.DateFrom.isNull(),
                        ActivityDao.Properties.DateFrom.le(dateTo)),
                qb.or(ActivityDao.Properties.DateTo.isNull(),
                        ActivityDao.Properties.DateTo.ge(dateFrom)),
                eventFilterCondition(preferences,
                        ActivityDao.Properties.IsBabyFriendly, EventFilter.FOR_CHILDREN),
                eventFilterCondition(preferences,
                        ActivityDao.Properties.IsFeeFree, EventFilter.FREE_OF_CHARGE),
                eventFilterCondition(preferences,
                        ActivityDao.Properties.IsNonBarrier, EventFilter.DISABILITY),
                eventFilterCondition(preferences,
                        ActivityDao.Properties.IsPetFriendly, EventFilter.DOGS),
                eventFilterCondition(preferences,
                        ActivityDao.Properties.IsAllWeather, EventFilter.WEATHER)
        );
        qb.where(condition);
        // Without a reference point the list keeps the database's highest-priority-first order and
        // no Java re-sort happens.
        if (referentLocation != null) {
            // order by distance
            qb.orderRaw(createActivityManhatanDistanceCondition(referentLocation));
        } else {
            qb.orderDesc(ActivityDao.Properties.Priority);
        }
        qb.limit(ROWS_LIMIT);
        Query<Activity> query = qb.build();
        List<Activity> activities = query.list();

        if (referentLocation != null) {
            activities = recalculateDistances(referentLocation, activities);
        }

        return activities;
    }

    /**
     * Same always-true fragment as trueCondition, used by the trip query.
     */
    private WhereCondition TRUE(){
        return new WhereCondition.StringCondition("1=1");
    }
    
    /**
     * Lists up to ROWS_LIMIT trips, restricted to the trip types enabled in preferences and, when
     * justMyTrips is set, to trips flagged as the user's own.
     */
    public List<Trip> listTrips(Location referentLocation, boolean justMyTrips) {

        QueryBuilder<Trip> qb = newSession().getTripDao().queryBuilder();
        Preferences preferences = Application.App.getPreferences();
        // Collects the numeric type codes of the enabled walking, bike and car filters for an IN
        // clause.
        Set<Integer> selectedTypes = new HashSet<>();
        
        if(preferences.getTripFilter(TripFilter.WALKING)){
            selectedTypes.add(TripFilter.WALKING.getType());
        }
        
        if(preferences.getTripFilter(TripFilter.BIKE)){
            selectedTypes.add(TripFilter.BIKE.getType());
        }
        
        if(preferences.getTripFilter(TripFilter.CAR)){
            selectedTypes.add(TripFilter.CAR.getType());
        }
        
        //with no type selected, trips are not restricted by type
        qb.where(
                qb.and(              TRUE(), 
                              TRUE(), 
                              !selectedTypes.isEmpty() ? TripDao.Properties.Type.in(selectedTypes) : TRUE()
                        ),
                        
                        justMyTrips ? TripDao.Properties.IsMyTrip.eq(true) : TRUE()
                
        );
        // With a reference point, the rows are ordered by the expression built from the Activity
        // coordinate column names.
        if (referentLocation != null) {
            // order by distance
            qb.orderRaw(createActivityManhatanDistanceCondition(referentLocation));
        } else {
            qb.orderDesc(TripDao.Properties.Priority);
        }
        qb.limit(ROWS_LIMIT);
        Query<Trip> query = qb.build();
        List<Trip> trips = query.list();

        if (referentLocation != null) {
            trips = recalculateDistances(referentLocation, trips);
        }

        return trips;
    }

    /**
     * Merges all favourite trips and all favourite named activities, with no row limit, into one
     * list. The trips are added first, then the activities, and the whole list is re-sorted, so
     * each query's SQL order only settles ties.
     */
    public List<TouristAttraction> listFavourites(Location referentLocation) {

        List<TouristAttraction> attractions = new ArrayList<TouristAttraction>();
        QueryBuilder<Trip> qt = newSession().getTripDao().queryBuilder();
        qt.where(TripDao.Properties.IsFavourite.eq(true));
        if (referentLocation != null) {
            // order by distance
            qt.orderRaw(createTripManhatanDistanceCondition(referentLocation));
        } else {
            qt.orderDesc(TripDao.Properties.Priority);
        }
        attractions.addAll(qt.build().list());
        QueryBuilder<Activity> qa = newSession().getActivityDao().queryBuilder();
        qa.where(
                qa.and(
                        ActivityDao.Properties.IsFavourite.eq(true),
                        ActivityDao.Properties.Name.isNotNull())
        );
        if (referentLocation != null) {
            // order by distance
            qa.orderRaw(createActivityManhatanDistanceCondition(referentLocation));
        } else {
            qa.orderDesc(ActivityDao.Properties.Priority);
        }
        attractions.addAll(qa.build().list());

        // Without a location the merged list ends in ascending priority with nulls first, unlike
        // the descending order each query used in SQL.
        if (referentLocation != null) {
            attractions = recalculateDistances(referentLocation, attractions);
        } else {
            attractions = recalculatePriorities(attractions);
        }

        return attractions;
    }

    /**
     * Lists up to ROWS_LIMIT named activities marked as visited that have a visit timestamp, most
     * recently added first; no location or preference is involved.
     */
    public List<Activity> listVisited() {

        QueryBuilder<Activity> qb = newSession().getActivityDao().queryBuilder();
        qb.where(qb.and(
                ActivityDao.Properties.DateAddToVisited.isNotNull(),
                ActivityDao.Properties.IsVisited.eq(true),
                ActivityDao.Properties.Name.isNotNull()));
        qb.orderDesc(ActivityDao.Properties.DateAddToVisited);
        qb.limit(ROWS_LIMIT);

        Query<Activity> query = qb.build();
        List<Activity> activities = query.list();
        return activities;
    }

    /**
     * Merges activities and trips whose offline marker is non-null, so any stored value counts,
     * not only true. Each query is capped separately, so the list can hold up to twice ROWS_LIMIT
     * entries before the final re-sort.
     */
    public List<TouristAttraction> listDownloaded(Location referentLocation) {

        List<TouristAttraction> attractions = new ArrayList<TouristAttraction>();

        QueryBuilder<Activity> qba = newSession().getActivityDao().queryBuilder();
        qba.where(
                qba.and(
                        ActivityDao.Properties.IsOffline.isNotNull(),
                        ActivityDao.Properties.Name.isNotNull()
                )

        );
        if (referentLocation != null) {
            // order by distance
            qba.orderRaw(createActivityManhatanDistanceCondition(referentLocation));
        } else {
            qba.orderDesc(ActivityDao.Properties.Priority);
        }
        qba.limit(ROWS_LIMIT);
        attractions.addAll(qba.build().list());

        QueryBuilder<Trip> qbt = newSession().getTripDao().queryBuilder();
        qbt.where(TripDao.Properties.IsOffline.isNotNull());
        // The trip query is also ordered by the expression built from the Activity coordinate
        // column names.
        if (referentLocation != null) {
            // order by distance
            qbt.orderRaw(createActivityManhatanDistanceCondition(referentLocation));
        } else {
            qbt.orderDesc(TripDao.Properties.Priority);
        }
        qbt.limit(ROWS_LIMIT);
        attractions.addAll(qbt.build().list());

        if (referentLocation != null) {
            attractions = recalculateDistances(referentLocation, attractions);
        } else {
            attractions = recalculatePriorities(attractions);
        }

        return attractions;
    }

    /**
     * Open helper passed to DaoMaster by the DB constructor.
     */
    public static class ProductionOpenHelper extends DaoMaster.OpenHelper {

        public ProductionOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
            DaoMaster.dropAllTables(db, true);
            DaoMaster.createAllTables(db, true);
        }
    }

}
