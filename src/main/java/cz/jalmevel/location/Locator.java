/*
 * Keeps one process-wide coarse position in static fields and offers distance helpers that measure
 * from it. startTracking registers the shared listener with the best enabled provider and seeds
 * the position from the newer last known GPS or network fix. The listener then overwrites that
 * position as updates arrive. stopTracking, called with the same activity, unregisters the
 * listener, clears the live position and keeps a snapshot that the getters return for one minute.
 * The distance and formatting methods measure from the current position to a given point and
 * render the result in meters or kilometers.
 */
package cz.jalmevel.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import cz.jalmevel.BaseApp;
import cz.jalmevel.util.StringUtils;

public class Locator {

	/**
	 * Snapshot taken by stopTracking; while the timestamp is under a minute old, the getters
	 * return these instead of the live fields.
	 */
	private static Long outOfTrackingTimestamp = null;
	private static Double outOfTrackingLatitude = null;
	private static Double outOfTrackingLongitude = null;
	private static Double latitude = null;
	private static Double longitude = null;
	/**
	 * The activity that last called startTracking; null means no listener is registered. Only
	 * stopTracking with this same object, compared by identity, ends tracking.
	 */
	private static Object requirer = null;

	/**
	 * Registers only when nothing is tracking yet; a call while tracking just hands ownership to
	 * the new activity, so the earlier activity's stopTracking becomes a no-op.
	 */
	public static synchronized void startTracking(Activity activity) {
		if (requirer== null) {
			outOfTrackingTimestamp = null;
			outOfTrackingLatitude = null;
			outOfTrackingLongitude = null;
			LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = createCriteria();
			String provider = locationManager.getBestProvider(criteria, true);
			if (StringUtils.isNotEmpty(provider)) {
				// Updates come at most every 30 000 ms and only after 500 m of movement; with no
				// enabled provider nothing is registered, but the seeding below still runs.
				locationManager.requestLocationUpdates(provider, 30*1000, 500, locationListener);
			}
			Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// A missing fix counts as time 0, so a GPS fix at 2000 beats a network fix at 1000, a
			// tie goes to network, and with neither fix both coordinates become null.
			long gpsTimestamp = gps == null?0:gps.getTime();
			long networkTimestamp = network == null?0:network.getTime();
			if (gpsTimestamp > networkTimestamp) {
				latitude = gps == null? null:gps.getLatitude();
				longitude = gps == null? null:gps.getLongitude();
			} else {
				latitude = network == null? null:network.getLatitude();
				longitude = network == null? null:network.getLongitude();
			}
		}
		requirer = activity;
	}

	public static synchronized void stopTracking(Context context) {
		if (requirer == context) {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			locationManager.removeUpdates(locationListener);
			outOfTrackingTimestamp = System.currentTimeMillis();
			outOfTrackingLatitude = latitude;
			outOfTrackingLongitude = longitude;
			latitude = null;
			longitude = null;
			requirer = null;
		}
	}

	private static boolean useOutOfTrackingLocation() {
		// Example: stopped at T, a read at T+30 000 ms gets the snapshot; at T+60 000 ms or later
		// it gets the live fields, which stay null until tracking restarts.
		return outOfTrackingTimestamp!=null && System.currentTimeMillis()<(outOfTrackingTimestamp+60*1000L);
	}

	public static Double getCurrentLatitude() {
		return useOutOfTrackingLocation() ? outOfTrackingLatitude:latitude;
	}
	public static Double getCurrentLongitude() {
		return useOutOfTrackingLocation() ? outOfTrackingLongitude:longitude;
	}

	@SuppressLint("NewApi")
	public static Criteria createCriteria() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
		criteria.setBearingRequired(false);
		criteria.setAltitudeRequired(false);
		criteria.setSpeedRequired(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			criteria.setSpeedAccuracy(Criteria.NO_REQUIREMENT);
			criteria.setHorizontalAccuracy(Criteria.ACCURACY_LOW);
			criteria.setBearingAccuracy(Criteria.NO_REQUIREMENT);
			criteria.setVerticalAccuracy(Criteria.NO_REQUIREMENT);
		}
		return criteria;
	}

	public static Location getCurrentLocation() {
		Double longitude = getCurrentLongitude();
		Double latitude = getCurrentLatitude();
		// Null when either coordinate is missing, which keeps location() from throwing.
		return longitude == null || latitude == null ? null: location(longitude, latitude);
	}

	public static String formatGEO(double value) {
		return String.valueOf(value).replace(",", ".");
	}

	/**
	 * The unit switches at 1000: 999 renders through fmtDistanceM, while 1500 goes through
	 * fmtDistanceKM after m2km turns it into 1.5.
	 */
	public static String fmtDistance(Float m) {
		if (m == null) {
			return "";
		} else if (m < 1000) {
			return fmtDistanceM(m);
		} else {
			return fmtDistanceKM(m);
		}
	}

	public static String fmtDistanceKM(Float m) {
		if (m == null) {
			return "";
		} else {
			return StringUtils.fmtNumber(m2km(m), StringUtils.FMT_NUMBER_INT) + " km";
		}
	}

	public static String fmtDistanceM(Float m) {
		if (m == null) {
			return "";
		} else {
			return StringUtils.fmtNumber(m, StringUtils.FMT_NUMBER_INT) + " m";
		}
	}

	/**
	 * Longitude comes first in the arguments and latitude second; the Location gets an empty
	 * provider name.
	 */
	public static android.location.Location location(Double longitude, Double latitude) {
		if (longitude == null || latitude == null) {
			throw new IllegalArgumentException("longitude and latitude must be both defined ["+longitude+","+latitude+"]");
		}
		android.location.Location location = new android.location.Location("");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	public static android.location.Location location(Float longitude, Float latitude) {
		if (longitude == null || latitude == null) {
			throw new IllegalArgumentException("longitude and latitude must be both defined ["+longitude+","+latitude+"]");
		}
		return location(longitude.doubleValue(), latitude.doubleValue());
	}

	/**
	 * Location.distanceTo gives the result in meters.
	 */
	public static float distance(android.location.Location location1, android.location.Location location2) {
		return location1.distanceTo(location2);
	}

	/**
	 * Null when no current position is known; otherwise the meters from the current position to
	 * the given one.
	 */
	public static Float distance(android.location.Location location) {
		android.location.Location current = getCurrentLocation();
		if (current == null) {
			return null;
		} else {
			return distance(current, location);
		}
	}

	public static Float distance(Double longitude, Double latitude) {
		return longitude == null || latitude == null ? null: distance(location(longitude, latitude));
	}

	public static Float distance(Float longitude, Float latitude) {
		return longitude == null || latitude == null ? null: distance(location(longitude.doubleValue(), latitude.doubleValue()));
	}

	public static java.lang.Float m2km(Float m) {
		return m==null?null:m/1000;
	}

	public static java.lang.Float km2m(Float km) {
		return km==null?null:km*1000;
	}

	/**
	 * Shared by all tracking sessions; it writes the live fields directly, so each update replaces
	 * the seeded fix.
	 */
	public static LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			Locator.longitude = location.getLongitude();
			Locator.latitude = location.getLatitude();
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
			if (BaseApp.getContext() != null) {
				LocationManager locationManager = (LocationManager) BaseApp.getContext().getSystemService(Context.LOCATION_SERVICE);
				Location location = locationManager.getLastKnownLocation(provider);
				// Skips the update when tracking has stopped, so a provider turned on afterwards
				// cannot refill the cleared fields.
				if (location!=null && requirer!=null) {
					Locator.latitude = location.getLatitude();
					Locator.longitude = location.getLongitude();
				}
			}
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
}
