/*
 * Builds GET request URLs for the server's mobile endpoints: each static factory starts an ApiCall
 * on one endpoint constant and chains param calls, and the caller takes the string from build.
 * Endpoint constants are fixed at class load from Application.App.DEBUG, which swaps each server
 * script for a static XML file under a /data/ path, except endpoints 14 to 17. Most factories
 * append the current user id, and the listing factories also read the current position from
 * Locator, so the URL reflects device state at the moment the factory is called. Null values are
 * dropped rather than sent, and every value is UTF-8 URL-encoded.
 */
package cz.bravorio.action;

import cz.jalmevel.location.Locator;
import cz.jalmevel.util.CalendarUtils;
import cz.bravorio.Application;
import cz.bravorio.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds request URLs for the mobile API.
 *
 */
public class API {

    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_TRIP_GUID = "tripGuid";
    public static final String PARAM_LOGIN = "login";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_USERNAME = "userName";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_FACEBOOKID = "facebookId";
    public static final String PARAM_LATITUDE = "latitude";
    public static final String PARAM_LONGITUDE = "longitude";
    public static final String PARAM_DATE_FROM = "dateFrom";
    public static final String PARAM_DATE_TO = "dateTo";
    public static final String PARAM_MAX_COUNT = "maxCount";
    public static final String PARAM_GET_VISITED = "getvisited";
    public static final String PARAM_ONLY_MY_TRIPS = "onlyMyTrips";
    public static final String PARAM_ACTIVITY_GUID = "activityGuid";
    public static final String PARAM_LAST_NOTICES_UPDATE = "lastNoticesUpdateDate";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_OFFLINE = "offline";
    /**
     * Dates are sent as a two-digit day and month and a four-digit year, separated by dots.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Default maxCount for the listing queries; NEW_NOTICES sends its own "10" instead.
     */
    private static final String MAX_COUNT = "50";
    // The system property "bravorio.api.host" points the app at another server, e.g. a local one.
    private static final String API_HOST = Application.App.DEBUG ? "http://dev-server.example" : System.getProperty("bravorio.api.host", "https://www.bravorio.cz");
    /**
     * In debug mode requests go to static files under /data/; otherwise they go to the scripts
     * under /API/mobile/10/ on API_HOST.
     */
    private static final String API_PREFIX = Application.App.DEBUG ? API_HOST + "/data/" : API_HOST + "/API/mobile/10/";

    /**
     * Each METHOD_ constant is either the debug file or the production script; endpoints 14 to 17
     * name the same .aspx script in both modes.
     */
    public static final String METHOD_01_NEW_NOTICES = Application.App.DEBUG ? API_PREFIX + "notices.xml" : API_PREFIX + "new_notices.aspx";
    public static final String METHOD_02_EVENTS_AND_ACTIVITIES = Application.App.DEBUG ? API_PREFIX + "activities.xml" : API_PREFIX
            + "events_and_activities.aspx";
    public static final String METHOD_04_TRIPS = Application.App.DEBUG ? API_PREFIX + "trips.xml" : API_PREFIX + "trips.aspx";
    /**
     * METHOD_04 and METHOD_05 share trips.aspx in production; only the onlyMyTrips=1 parameter
     * added by MY_TRIPS tells the two requests apart.
     */
    public static final String METHOD_05_MY_TRIPS = Application.App.DEBUG ? API_PREFIX + "my_trips.xml" : API_PREFIX + "trips.aspx";
    public static final String METHOD_06_FAVOURITE_EVENTS_AND_ACTIVITIES = Application.App.DEBUG ? API_PREFIX + "favourites.xml" : API_PREFIX
            + "user_favourites_events_and_activities.aspx";
    /**
     * Same production script as METHOD_02; VISITED_EVENTS_AND_ACTIVITIES marks its request with
     * getvisited=1.
     */
    public static final String METHOD_07_VISITED_EVENTS_AND_ACTIVITIES = Application.App.DEBUG ? API_PREFIX + "visited.xml" : API_PREFIX
            + "events_and_activities.aspx";
    public static final String METHOD_08_GET_ACTIVITY = Application.App.DEBUG ? API_PREFIX + "activity.xml" : API_PREFIX + "get_activity.aspx";
    /**
     * The offline variants share their script with the online ones and differ only by the
     * offline=1 parameter their factories add; METHOD_11 works the same way.
     */
    public static final String METHOD_09_GET_ACTIVITY_OFFLINE = Application.App.DEBUG ? API_PREFIX + "activity_offline.xml" : API_PREFIX
            + "get_activity.aspx";
    public static final String METHOD_10_GET_TRIP = Application.App.DEBUG ? API_PREFIX + "trip.xml" : API_PREFIX + "trip_detail.aspx";
    public static final String METHOD_11_GET_TRIP_OFFLINE = Application.App.DEBUG ? API_PREFIX + "trip_offline.xml" : API_PREFIX
            + "trip_detail.aspx";

    public static final String METHOD_12_LOGIN_KZN = Application.App.DEBUG ? API_PREFIX + "login.xml" : API_PREFIX + "login.aspx";
    public static final String METHOD_13_LOGIN_FACEBOOK = Application.App.DEBUG ? API_PREFIX + "facebook_register.xml" : API_PREFIX + "register.aspx";
    public static final String METHOD_14_ADD_TO_FAVOURITES = Application.App.DEBUG ? API_PREFIX + "add_to_favorites.aspx" : API_PREFIX
            + "add_to_favorites.aspx";

    public static final String METHOD_15_REMOVE_FROM_FAVOURITES = Application.App.DEBUG ? API_PREFIX + "remove_from_favorites.aspx" : API_PREFIX
            + "remove_from_favorites.aspx";
    public static final String METHOD_16_ADD_TO_VISITED = Application.App.DEBUG ? API_PREFIX + "add_to_visited.aspx" : API_PREFIX
            + "add_to_visited.aspx";
    public static final String METHOD_17_REMOVE_FROM_VISITED = Application.App.DEBUG ? API_PREFIX + "remove_from_visited.aspx" : API_PREFIX
            + "remove_from_visited.aspx";
    public static final String METHOD_18_GET_DETAIL_TEXT = Application.App.DEBUG ? API_PREFIX + "detail_text.xml" : API_PREFIX
            + "get_detail_trip_or_activity.aspx";

    /**
     * Starts a call on any endpoint URL; the returned ApiCall already ends in "?", so the first
     * param needs no separator.
     */
    public static ApiCall create(String method) {
        return new ApiCall(method);
    }

    /**
     * Asks for at most 10 notices, passing lastUpdate through CalendarUtils.formatEpochSeconds.
     */
    public static ApiCall NEW_NOTICES(Date lastUpdate) {
        return create(METHOD_01_NEW_NOTICES).param(PARAM_LAST_NOTICES_UPDATE, CalendarUtils.formatEpochSeconds(lastUpdate)).param(PARAM_MAX_COUNT,
                "10");
    }

    /**
     * Position is read from Locator at call time and sent as "NaN" when unknown; a null date
     * leaves its key out. getvisited is the empty string, which still appends "getvisited="
     * because only null values are skipped.
     */
    public static ApiCall EVENTS_AND_ACTIVITIES(Date dateFrom, Date dateTo) {
        return create(METHOD_02_EVENTS_AND_ACTIVITIES).param(PARAM_LATITUDE, renderCurrentLatitude())
                .param(PARAM_LONGITUDE, renderCurrentLongitude()).param(PARAM_DATE_FROM, renderDate(dateFrom))
                .param(PARAM_DATE_TO, renderDate(dateTo)).param(PARAM_GET_VISITED, "").param(PARAM_MAX_COUNT, MAX_COUNT)
                .param(PARAM_USER_ID, renderCurrentUserId());
    }

    public static ApiCall TRIPS() {
        return create(METHOD_04_TRIPS).param(PARAM_LATITUDE, renderCurrentLatitude()).param(PARAM_LONGITUDE, renderCurrentLongitude())
                .param(PARAM_MAX_COUNT, MAX_COUNT).param(PARAM_USER_ID, renderCurrentUserId());
    }

    public static ApiCall MY_TRIPS() {
        // Unlike TRIPS, neither position nor maxCount is sent here.
        return create(METHOD_05_MY_TRIPS).param(PARAM_ONLY_MY_TRIPS, "1").param(PARAM_USER_ID, renderCurrentUserId());
    }

    public static ApiCall FAVOURITE_EVENTS_AND_ACTIVITIES() {
        return create(METHOD_06_FAVOURITE_EVENTS_AND_ACTIVITIES).param(PARAM_USER_ID, renderCurrentUserId());
    }

    public static ApiCall VISITED_EVENTS_AND_ACTIVITIES() {
        return create(METHOD_07_VISITED_EVENTS_AND_ACTIVITIES).param(PARAM_GET_VISITED, "1").param(PARAM_USER_ID,
                renderCurrentUserId());
    }

    public static ApiCall GET_ACTIVITY(long activityGuid) {
        return create(METHOD_08_GET_ACTIVITY).param(PARAM_ACTIVITY_GUID, String.valueOf(activityGuid)).param(PARAM_USER_ID,
                renderCurrentUserId());
    }

    public static ApiCall GET_ACTIVITY_OFFLINE(long activityGuid) {
        return create(METHOD_09_GET_ACTIVITY_OFFLINE).param(PARAM_ACTIVITY_GUID, String.valueOf(activityGuid)).param(PARAM_OFFLINE,
                "1").param(PARAM_USER_ID, renderCurrentUserId());
    }

    public static ApiCall GET_TRIP(long tripGuid) {
        return create(METHOD_10_GET_TRIP).param(PARAM_TRIP_GUID, String.valueOf(tripGuid)).param(PARAM_USER_ID, renderCurrentUserId());
    }

    public static ApiCall GET_TRIP_OFFLINE(long tripGuid) {
        return create(METHOD_11_GET_TRIP_OFFLINE).param(PARAM_TRIP_GUID, String.valueOf(tripGuid)).param(PARAM_OFFLINE, "1")
                .param(PARAM_USER_ID, renderCurrentUserId());
    }

    /**
     * The favourites scripts take either activityGuid or tripGuid, so the activity and trip
     * variants differ only in which key carries the guid.
     */
    public static ApiCall ADD_ACTIVITY_TO_FAVOURITES(long guid) {
        return create(METHOD_14_ADD_TO_FAVOURITES).param(PARAM_ACTIVITY_GUID, String.valueOf(guid)).param(PARAM_USER_ID,
                renderCurrentUserId());
    }

    public static ApiCall ADD_TRIP_TO_FAVOURITES(long guid) {
        return create(METHOD_14_ADD_TO_FAVOURITES).param(PARAM_TRIP_GUID, String.valueOf(guid)).param(PARAM_USER_ID,
                renderCurrentUserId());
    }

    public static ApiCall REMOVE_ACTIVITY_FROM_FAVOURITES(long guid) {

        return create(METHOD_15_REMOVE_FROM_FAVOURITES).param(PARAM_ACTIVITY_GUID, String.valueOf(guid)).param(PARAM_USER_ID,
                renderCurrentUserId());
    }

    public static ApiCall REMOVE_TRIP_FROM_FAVOURITES(long guid) {
        return create(METHOD_15_REMOVE_FROM_FAVOURITES).param(PARAM_TRIP_GUID, String.valueOf(guid)).param(PARAM_USER_ID,
                renderCurrentUserId());
    }

    public static ApiCall ADD_ACTIVITY_TO_VISITED(long guid) {
        return create(METHOD_16_ADD_TO_VISITED).param(PARAM_ACTIVITY_GUID, String.valueOf(guid)).param(PARAM_USER_ID,
                renderCurrentUserId());
    }

    public static ApiCall REMOVE_ACTIVITY_FROM_VISITED(long guid) {
        return create(METHOD_17_REMOVE_FROM_VISITED).param(PARAM_ACTIVITY_GUID, String.valueOf(guid)).param(PARAM_USER_ID,
                renderCurrentUserId());
    }

    /**
     * Both detail-text calls hit one script and are told apart by activityGuid versus tripGuid;
     * userId goes first, which only changes the order in the query string.
     */
    public static ApiCall GET_DETAIL_ACTIVITY_TEXT(long activityGuid) {
        return create(METHOD_18_GET_DETAIL_TEXT).param(PARAM_USER_ID, renderCurrentUserId()).param(PARAM_ACTIVITY_GUID,
                String.valueOf(activityGuid));
    }

    public static ApiCall GET_DETAIL_TRIP_TEXT(long tripGuid) {
        return create(METHOD_18_GET_DETAIL_TEXT).param(PARAM_USER_ID, renderCurrentUserId()).param(PARAM_TRIP_GUID,
                String.valueOf(tripGuid));
    }

    /**
     * Login and password travel in the query string, URL-encoded like any other value.
     */
    public static ApiCall LOGIN_KZN(String login, String password) {
        return create(METHOD_12_LOGIN_KZN).param(PARAM_LOGIN, login).param(PARAM_PASSWORD, password);
    }

    /**
     * Adds a fixed registrationType=facebook on top of the three caller values.
     */
    public static ApiCall LOGIN_FB(String email, String username, String facebookid) {
        return create(METHOD_13_LOGIN_FACEBOOK).param(PARAM_EMAIL, email).param(PARAM_USERNAME, username)
                .param(PARAM_FACEBOOKID, facebookid).param("registrationType", "facebook");
    }

    /**
     * A null date yields null, which makes param drop that key entirely.
     */
    private static String renderDate(Date date) {
        return date == null ? null : DATE_FORMAT.format(date);
    }

    /**
     * Locator returns a boxed Double; null means no position yet, and the literal "NaN" is sent in
     * its place so the key is always present.
     */
    private static String renderCurrentLatitude() {
        Double latitude = Locator.getCurrentLatitude();
        return latitude == null ? "NaN" : Locator.formatGEO(latitude);
    }

    private static String renderCurrentLongitude() {
        Double longitude = Locator.getCurrentLongitude();
        return longitude == null ? "NaN" : Locator.formatGEO(longitude);
    }

    /**
     * When AppUtils.getUserId() yields null, the userId key is left out of the URL.
     */
    private static String renderCurrentUserId() {
        return AppUtils.getUserId();
    }

    /**
     * Mutable builder: every param call appends to the same buffer and returns this, so one
     * instance builds one URL.
     */
    public static class ApiCall {

        private StringBuilder b = new StringBuilder();

        private ApiCall(String method) {
            b.append(method);
            b.append("?");
        }

        /**
         * Example: create("…/trips.aspx").param("onlyMyTrips", "1").param("userId", "7").build()
         * gives "…/trips.aspx?onlyMyTrips=1&userId=7". The separator is chosen by whether the
         * buffer still ends in "?", so nothing precedes the first parameter, and a null value adds
         * neither key nor "&".
         */
        public ApiCall param(String paramName, String paramValue) {
            if (paramValue != null) {
                if (!b.toString().endsWith("?")) {
                    b.append("&");
                }
                b.append(paramName);
                b.append("=");
                b.append(encode(paramValue));
            }
            return this;
        }

        /**
         * URLEncoder uses form encoding, so a space becomes "+" and "@" becomes "%40". Every Java
         * platform must support UTF-8, so the catch only wraps the checked exception.
         */
        private String encode(String param) {
            try {
                return URLEncoder.encode(param, "utf-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        public ApiCall paramUserId() {
            param(PARAM_USER_ID, null);
            return this;
        }

        /**
         * With no parameters added, the result still ends in "?".
         */
        public String build() {
            return b.toString();
        }
    }
}
