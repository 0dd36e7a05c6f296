package cz.jalmevel.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cz.jalmevel.BaseApp;

public class Platform {
	private static final String	TAG = Platform.class.getSimpleName();

	/**
	 * Returns null when the package is not installed, and logs that instead of throwing.
	 */
	public static PackageInfo getPackageInfo(Context context, String pkgName) {
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Error while getting package info for "+pkgName);
		}
		return pi;
	}
	/**
	 * @param context
	 * @return if null then there was a problem in getting version or application is not installed
	 */
	public static String getAppVersionName(Context context, String packageName) {
		PackageInfo pi = getPackageInfo(context, packageName);
		// Null means the package was not found.
		return pi == null ? null : pi.versionName;
	}

	public static String getAppVersionName(Context context) {
		return getAppVersionName(context, context.getPackageName());
	}

	public static String getAppVersionName() {
		// These overloads use the application context from BaseApp, so they need the application
		// to be initialised.
		return getAppVersionName(BaseApp.getContext());
	}

	/**
	 * @param context
	 * @return if 0 then there was a problem in getting version or application is not installed
	 */
	public static int getAppVersionCode(Context context, String pkgName) {
		PackageInfo pi = getPackageInfo(context, pkgName);
		// 0 stands for not found, so it cannot be told apart from a package whose real version
		// code is 0.
		return pi == null ? 0 : pi.versionCode;
	}
	
	public static int getAppVersionCode(Context context) {
		return getAppVersionCode(context, context.getPackageName());
	}

	public static int getAppVersionCode() {
		return getAppVersionCode(BaseApp.getContext());
	}
}
