package cz.jalmevel.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed access to the application's default SharedPreferences. Nothing is cached here: every get
 * reads and every put writes, so several instances stay in step.
 */
public abstract class AbstractPreferences {

	private final Context context;

	public AbstractPreferences(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	protected SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public int getInteger(String key, int defaultValue) {
		// SharedPreferences getInt throws ClassCastException when the key holds a value of another
		// type.
		return getPreferences().getInt(key, defaultValue);
	}

	public void putInteger(String key, int value) {
		// commit writes synchronously, so the calling thread waits until the value is stored.
		getPreferences().edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}

	/**
	 * A key never written reads as true (a first-run flag such as Preferences' SHOW_NAVIGATION_DRAWER).
	 */
	public boolean getBoolean(String key) {
		return getBoolean(key, true);
	}

	public void putBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public long getLong(String key, long defaultValue) {
		return getPreferences().getLong(key, defaultValue);
	}

	/**
	 * Null when the key was never written.
	 */
	public Long getLong(String key) {
		SharedPreferences preferences = getPreferences();
		// contains guards the 0 default, so a stored 0 and a missing key stay distinct.
		return preferences.contains(key) ? preferences.getLong(key, 0) : null;
	}

	public void putLong(String key, long value) {
		getPreferences().edit().putLong(key, value).commit();
	}
}
