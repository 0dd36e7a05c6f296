/*
 * Sets up app-wide services at process start and gives static access to them. The Android
 * Application creates an App. Its constructor starts crash reporting, builds the database,
 * preferences and Picasso instances, initialises FB and StorageHelper, and resets the event date
 * filter. Screens register for login, data limit and filter changes through four listener types,
 * and each fire method calls the listeners of its type in the order they were added.
 */
package cz.bravorio;

import android.content.Context;

import com.splunk.mint.Mint;
import com.squareup.picasso.Picasso;

import cz.jalmevel.BaseApp;
import cz.jalmevel.util.CalendarUtils;
import cz.jalmevel.util.Collections;
import cz.bravorio.db.DB;
import cz.bravorio.utils.FB;
import cz.bravorio.utils.Preferences;

import java.util.List;

import org.taltevik.StorageHelper;

public class Application extends android.app.Application {

  @Override
  public void onCreate() {
    super.onCreate();

    synchronized (this) {
      new App(this);
    }
  }

  public interface LoginListener {
    public void onLoginChanged();
  }

  public interface DataLimitListener {
    public void onLimitChanged();
  }

  public interface EventFilterListener {
    public void onFilterChanged();
  }

  public interface TripFilterListener {
    public void onFilterChanged();
  }

  public static class App extends BaseApp {

    public static boolean DEBUG = false;
    
    /**
     * The event filter below uses a fixed 7 days.
     */
    public static int DEFAULT_DAYS_INTERVAL = 5;

    private final DB db;
    private final Preferences preferences;
    /**
     * Listeners are kept in plain lists. Adding the same one twice makes it fire twice, and one
     * remove takes out only its first occurrence.
     */
    private List<LoginListener> loginListeners = Collections.arrayList();
    private List<DataLimitListener> dataLimitListeners = Collections.arrayList();
    private Picasso picasso;
    private List<EventFilterListener> eventFiltersListeners = Collections.arrayList();
    private List<TripFilterListener> tripFiltersListeners = Collections.arrayList();
    
    /**
     * Shared flag, read and written through isOpenDrawer and setOpenDrawer; it is held in memory
     * only.
     */
    public boolean openDrawer;

    public App(Context context) {
      super(context);

      // The crash reporter's debug mode is enabled only when BuildConfig.DEBUG is true.
      Mint.initAndStartSession(context,"YOUR_MINT_API_KEY");
      if(BuildConfig.DEBUG)Mint.enableDebug();

      this.db = new DB(context);
      this.preferences = new Preferences(context);
      this.picasso = new Picasso.Builder(context).build();
      FB.init(context);
      
      StorageHelper.init(context);
      
      // Every start overwrites the stored event filter with a range from dayStart() to 7 days
      // after it, so a filter chosen earlier does not survive a restart.
      this.preferences.putFilterEventFrom(CalendarUtils.dayStart());
      this.preferences.putFilterEventTo(CalendarUtils.shiftDays(CalendarUtils.dayStart(),7));
    }

    /**
     * Every static accessor below reads its state from the instance that BaseApp.getInstance
     * returns.
     */
    private static App getApp() {
      return BaseApp.getInstance();
    }

    public static DB getDB() {
      return getApp().db;
    }
    
    public static Picasso getPicasso() {
      return getApp().picasso;
    }

    public static Preferences getPreferences() {
      return getApp().preferences;
    }

    public static void addLoginListener(LoginListener listener) {
      getApp().loginListeners.add(listener);
    }

    public static void removeLoginListener(LoginListener listener) {
      getApp().loginListeners.remove(listener);
    }

    /**
     * Calls the listeners on the calling thread; a listener registered twice is called twice.
     */
    public static void fireLoginListeners() {
      for(LoginListener listener : getApp().loginListeners)
        listener.onLoginChanged();
    }

    public static void addDataLimitListener(DataLimitListener listener) {
      getApp().dataLimitListeners.add(listener);
    }

    public static void removeDataLimitListener(DataLimitListener listener) {
      getApp().dataLimitListeners.remove(listener);
    }

    public static void fireDataLimitListeners() {
      for(DataLimitListener listener : getApp().dataLimitListeners)
        listener.onLimitChanged();
    }

    public static void addEventFilterListener(EventFilterListener listener) {
      getApp().eventFiltersListeners.add(listener);
    }

    public static void removeEventFilterListener(EventFilterListener listener) {
      getApp().eventFiltersListeners.remove(listener);
    }

    public static void fireEventFilterListeners() {
      for(EventFilterListener listener : getApp().eventFiltersListeners)
        listener.onFilterChanged();
    }

    public static void addTripFilterListener(TripFilterListener listener) {
      getApp().tripFiltersListeners.add(listener);
    }

    public static void removeTripFilterListener(TripFilterListener listener) {
      getApp().tripFiltersListeners.remove(listener);
    }

    public static void fireTripFilterListeners() {
      for(TripFilterListener listener : getApp().tripFiltersListeners)
        listener.onFilterChanged();
    }
    
    public static boolean isOpenDrawer() {
      return getApp().openDrawer;
    }

    public static void setOpenDrawer(boolean openDrawer) {
      getApp().openDrawer = openDrawer;
    }    
  }
}
