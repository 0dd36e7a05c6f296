/*
 * Typed access to stored app settings through the get and put methods of AbstractPreferences,
 * under the key constants below. It covers the data limit choice, notification switches, the
 * navigation drawer flag, the offline data size in megabytes, event and trip filter switches with
 * a date range, and the location notice. The data limit is stored as an index into resource arrays
 * that hold its values and labels.
 */
package cz.bravorio.utils;

import android.content.Context;

import cz.jalmevel.preferences.AbstractPreferences;
import cz.jalmevel.util.CalendarUtils;
import cz.bravorio.Application;
import cz.bravorio.R;

import java.util.Date;

public class Preferences extends AbstractPreferences {

    public static final String DATA_LIMIT = "DATA_LIMIT";
    public static final String SHOW_NOTIFICATIONS = "SHOW_NOTIFICATIONS";
    public static final String CHECK_NOTIFICATIONS = "CHECK_NOTIFICATIONS";
    /**
     * The stored key is FIRST_RUN, and changing that string would lose values already saved.
     */
    public static final String SHOW_NAVIGATION_DRAWER = "FIRST_RUN";
    public static final String OFFLINE_DATA_SIZE = "OFFLINE_DATA_SIZE";
    public static final String EVENT_FILTER = "EVENT_FILTER";
    public static final String EVENT_FILTER_FROM = "EVENT_FILTER_FROM";
    public static final String EVENT_FILTER_TO = "EVENT_FILTER_TO";
    public static final String TRIP_FILTER = "TRIP_FILTER";
    public static final String LOCATION_NOT_ALLOWED_NOTIFICATION = "LOCATION_NOT_ALLOWED_NOTIFICATION";

    public Preferences(Context context) {
        super(context);
    }

    /**
     * The stored index, which defaults to 0, selects from the values array; an index past its end
     * throws ArrayIndexOutOfBoundsException. AppUtils treats a value of 0 or less as no limit.
     */
    public int getDataLimit() {
        final int index = getDataLimitIndex();
        return getContext().getResources().getIntArray(R.array.settings_data_limit_choice_values)[index];
    }

    public int getDataLimitIndex() {
        return getInteger(DATA_LIMIT, 0);
    }

    /**
     * Uses the same index into the labels array, so the labels and values arrays must match in
     * length and order.
     */
    public String getDataLimitLabel() {
        final int index = getInteger(DATA_LIMIT, 0);
        return getContext().getResources().getStringArray(R.array.settings_data_limit_choice_labels)[index];
    }

    /**
     * Listeners are fired after the new index is stored, so they read the new limit.
     */
    public void putDataLimitIndex(int limitIndex) {
        putInteger(DATA_LIMIT, limitIndex);
        Application.App.fireDataLimitListeners();
    }

    public boolean getShowNotifications() {
        return getBoolean(SHOW_NOTIFICATIONS, true);
    }

    public void putShowNotifications(boolean value) {
        putBoolean(SHOW_NOTIFICATIONS, value);

    }

    public boolean getCheckNotifications() {
        return getBoolean(CHECK_NOTIFICATIONS, true);
    }

    public void putCheckNotifications(boolean value) {
        putBoolean(CHECK_NOTIFICATIONS, value);
    }

    public boolean isShowNavigationDrawer() {
        return getBoolean(SHOW_NAVIGATION_DRAWER);
    }

    public void putShowNavigationDrawer(boolean value) {
        putBoolean(SHOW_NAVIGATION_DRAWER, value);
    }

    /**
     * The key is EVENT_FILTER_ plus the constant name, for example EVENT_FILTER_DOGS, so renaming
     * a constant drops its stored value.
     */
    public boolean getEventFilter(EventFilter eventFilter) {
        return getBoolean(EVENT_FILTER+"_"+eventFilter.name(), false);
    }

    public void putEventFilter(EventFilter eventFilter, boolean value) {
        putBoolean(EVENT_FILTER+"_"+eventFilter.name(), value);
    }

    /**
     * True if at least one event filter is on, and false when all are off.
     */
    public boolean isSomeEventFilter() {
        boolean someFilter = false;
        for (EventFilter filter : EventFilter.values()) {
            if (getEventFilter(filter)) {
                someFilter = true;
                break;
            }
        }
        return someFilter;
    }

    /**
     * Uses the same key scheme as the event filters, with TRIP_FILTER_ as the prefix.
     */
    public boolean getTripFilter(TripFilter tripFilter) {
        return getBoolean(TRIP_FILTER+"_"+tripFilter.name(), false);
    }

    public void putTripFilter(TripFilter tripFilter, boolean value) {
       putBoolean(TRIP_FILTER+"_"+tripFilter.name(), value);
    }

    public boolean isSomeTripFilter() {
        boolean someFilter = false;
        for (TripFilter filter : TripFilter.values()) {
            if (getTripFilter(filter)) {
                someFilter = true;
                break;
            }
        }
        return someFilter;
    }

    /**
     * Held in megabytes, as written by AppUtils.checkOfflineDataSize; it is 0 before the first
     * count.
     */
    public long getOfflineDataSize() {
        return getLong(OFFLINE_DATA_SIZE, 0L);
    }

    public void setOfflineDataSize(long size) {
        putLong(OFFLINE_DATA_SIZE, size);

    }

    public Date getFilterEventFrom() {
        // With no stored value getLong gives null and the current time is used, so an unset range
        // both starts and ends now.
        final Long timestamp = getLong(EVENT_FILTER_FROM);
        return timestamp == null ? CalendarUtils.now() : new Date(timestamp);
    }

    public void putFilterEventFrom(Date value) {
        // Stores milliseconds since the epoch; a null date throws NullPointerException.
        putLong(EVENT_FILTER_FROM, value.getTime());
    }

    public Date getFilterEventTo() {
        final Long timestamp = getLong(EVENT_FILTER_TO);
        return timestamp == null ? CalendarUtils.now() : new Date(timestamp);
    }

    public void putFilterEventTo(Date value) {
        putLong(EVENT_FILTER_TO, value.getTime());
    }

    public boolean isShowLocationNotification() {
        // Shown until the user turns it off through putShowLocationNotification(false).
        return getBoolean(LOCATION_NOT_ALLOWED_NOTIFICATION, true);
    }

    public void putShowLocationNotification(boolean value) {
        putBoolean(LOCATION_NOT_ALLOWED_NOTIFICATION, value);
    }

}
