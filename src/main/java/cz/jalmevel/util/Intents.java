package cz.jalmevel.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.widget.Toast;

import cz.garletra.R;

import java.util.Locale;

public class Intents {

	/**
	 * prepares intent to call a number
	 * 
	 * @param phoneNumber
	 *            with all characters. <br />
	 *            - tel:050-777-888777
	 */
	public static Intent callPhoneNumber(String phoneNumber) {
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		// Trimming drops surrounding spaces, and Uri.encode escapes the rest, so dashes and spaces
		// in the number reach the dialer percent-encoded instead of breaking the URI. A null
		// number throws here.
		callIntent.setData(Uri.parse("tel:" + Uri.encode(phoneNumber.trim())));
		// NEW_TASK lets the intent be started from a non-activity context such as the application
		// context.
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return callIntent;
	}

	/**
	 * prepares intent to show sms to send
	 */
	@SuppressLint("NewApi")
	public static Intent sendSMS(Activity context, String phoneNumber,
			String message) {
		Intent smsIntent;
		// From KitKat on, SMS goes through the default SMS app with a plain-text SEND. The phone
		// number is not used on this path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String defaultSmsPackageName = Telephony.Sms
					.getDefaultSmsPackage(context);
			smsIntent = new Intent(Intent.ACTION_SEND);
			smsIntent.setType("text/plain");
			smsIntent.putExtra(Intent.EXTRA_TEXT, message);
			// Can be null in case that there is no default, then the user would
			// be able to choose
			// any app that support this intent.
			if (defaultSmsPackageName != null) {
				smsIntent.setPackage(defaultSmsPackageName);
			}
		} else {
			// Before KitKat the legacy mms-sms type is used, and the number and body are passed as
			// extras only when they are non-blank.
			smsIntent = new Intent(Intent.ACTION_VIEW);
			smsIntent.setType("vnd.android-dir/mms-sms");
			if (StringUtils.isNotEmpty(phoneNumber))
				smsIntent.putExtra("address", phoneNumber);
			if (StringUtils.isNotEmpty(message))
				smsIntent.putExtra("sms_body", message);
		}
		return smsIntent;
	}

	/**
	 * prepares intent for browsing site
	 * @param url of site. Prefixed with "http://" if it has no http:// or https:// prefix
	 * @param addHeaderIfEmpty
	 * not used, the prefix is always added when missing
	 */
	public static Intent browseURL(String url, boolean addHeaderIfEmpty) {
		if (StringUtils.isNotEmpty(url) && !url.toLowerCase().startsWith("http://")
				&& !url.toLowerCase().startsWith("https://")) url = "http://" + url;
		
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(url));
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return browserIntent;
	}

	/**
	 * prepares intent for browsing site
	 * 
	 * @param url
	 *            of site. Prefixed with "http://" if it has no http:// or https:// prefix
	 */
	public static Intent browseURL(String url) {
		return browseURL(url, false);
	}


	public static Intent sendEmail(String to) {
		return sendEmail(to, null, null);
	}

	/**
	 * prepares email intent to send
	 */
	public static Intent sendEmail(String to, String subject, String text) {
		// A null recipient becomes an empty mailto address, so the mail app opens with no
		// recipient instead of Uri.fromParts getting null.
		String recipient = to == null ? "" : to;

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO,
				Uri.fromParts("mailto", recipient, null));

		if (!StringUtils.isEmpty(subject))
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

		if (!StringUtils.isEmpty(text))
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);

		return emailIntent;
	}



	public static Intent navigateFromAtoB(String srcLatitude,
			String srcLongitude, String srcDescription, String dstLatitude,
			String dstLongitude, String dstDescription) {
		// Locale.ENGLISH keeps the format stable across device locales. The descriptions are URL
		// encoded, so an &, # or ? in them stays part of the label.
		String urlAddress = String.format(Locale.ENGLISH,
				"http://maps.google.com/maps?saddr=%s,%s(%s)&daddr=%s,%s (%s)",
				srcLatitude, srcLongitude, Uri.encode(srcDescription),
				dstLatitude, dstLongitude, Uri.encode(dstDescription));

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlAddress));
		// Forces the Google Maps activity. Callers that start this intent fall back to an
		// unrestricted VIEW when that activity is missing.
		intent.setClassName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity");

		return intent;
	}

	public static void navigateFromAtoB(Context context,
			String srcLatitude, String srcLongitude, String srcDescription, String dstLatitude,
			String dstLongitude, String dstDescription) {
		Intent intent = navigateFromAtoB(srcLatitude,
			 srcLongitude, srcDescription,dstLatitude,
			 dstLongitude, dstDescription);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// The retry keeps only the data URI, so any other handler for the maps URL, such as a
			// browser, can open it.
			try {
				// try without the forced handler
				Intent unrestrictedIntent = new Intent(android.content.Intent.ACTION_VIEW, intent.getData());
				context.startActivity(unrestrictedIntent);
			} catch (ActivityNotFoundException innerException) {
				// No maps application available, can't show the map.
				Toast.makeText(context, "Please install a maps application", Toast.LENGTH_LONG).show();
			}
		}
	}



	public static Intent navigateFromHeretoB(
			double dstLatitude, double dstLongitude, String dstDescription) {
		// The fixed English locale makes %f print a dot as the decimal separator, e.g. 50.087000
		// instead of 50,087000, which would break the coordinate pair.
		String urlAddress = String
			.format(Locale.ENGLISH,"http://maps.google.com/maps?daddr=%f,%f (%s)",
				dstLatitude, dstLongitude, Uri.encode(dstDescription));

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlAddress));
		intent.setClassName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity");

		return intent;
	}
	

	public static void navigateFromHeretoB(Context context,
			 double dstLatitude, double dstLongitude, String dstDescription) {
		Intent intent = navigateFromHeretoB(dstLatitude, 
				dstLongitude, dstDescription);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			try {
				// try without the forced handler
				Intent unrestrictedIntent = new Intent(android.content.Intent.ACTION_VIEW, intent.getData());
				context.startActivity(unrestrictedIntent);
			} catch (ActivityNotFoundException innerException) {
				// No maps application available, can't show the map.
				Toast.makeText(context, "Please install a maps application", Toast.LENGTH_LONG).show();
			}
		}
	}

	
	/**
	 * Ignores the given coordinates and shows a fixed position labelled with dstDescription.
	 * @param dstLatitude
	 * @param dstLongitude
	 * @param dstDescription
	 */
	@Deprecated
	public static Intent showOnMap(String dstLatitude, String dstLongitude, String dstDescription) {
		// The query position is fixed. Only the label comes from the caller, and it is not
		// encoded.
		Uri gmmIntentUri = Uri.parse("geo:0,0?q=37.423156,-122.084917 ("+dstDescription+")");
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		
		return mapIntent;
	}

	/**
	 * wraps the intent in a chooser with the given title
	 * @param title
	 * @param intent
	 */
	public static Intent createChooser(String title, Intent intent) {
		return Intent.createChooser(intent, title);
	}
	/**
	 * starts intent, retries as a plain VIEW intent and shows a toast if no application handles it
	 * @param context
	 * @param intent
	 */
	public static void startSafe(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			try {
				// try without the forced handler
				Intent unrestrictedIntent = new Intent(android.content.Intent.ACTION_VIEW, intent.getData());
				context.startActivity(unrestrictedIntent);
			} catch (ActivityNotFoundException innerException) {
				// No app available, can't do the action
				Toast.makeText(context, context.getString(R.string.intent_no_target), Toast.LENGTH_LONG).show();
			}
		}
	}
}
