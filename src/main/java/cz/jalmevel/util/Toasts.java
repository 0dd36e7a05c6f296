/*
 * Shows toasts from any thread. The two showToast overloads display at once on the main thread and
 * otherwise post the same work to BaseApp's handler. The short and long helpers only pick the
 * duration and, when given no context, take BaseApp's context. A null context makes every call do
 * nothing.
 */
package cz.jalmevel.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import cz.jalmevel.BaseApp;

public class Toasts {
	
	public static void showToast(final Context context, final String msg ,final int showFor) {
		// A null context is ignored. Calls from other threads are posted to the main looper, as in
		// the resource-id overload.
		if (context != null) {
			// A toast needs a looper thread, so comparing against the main looper's thread decides
			// whether to show now or post.
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				Toast.makeText(context, msg, showFor).show();
			} else {
				// When posted, the toast appears after this method returns, and the Runnable keeps
				// the context referenced until it runs.
				BaseApp.getHandler().post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, msg, showFor).show();
					}
				});
			}
		}
	}

	/**
	 * Same flow as the String overload, with the text looked up from the resource id when the
	 * toast is made.
	 */
	public static void showToast(final Context context, final int resourceId ,final int showFor) {
		if (context != null) {
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				Toast.makeText(context, resourceId, showFor).show();
			} else {
				BaseApp.getHandler().post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, resourceId, showFor).show();
					}
				});
			}
		}
	}

	public static void showLongToast(Context context, int msgResourceId) {
		showToast(context, msgResourceId, Toast.LENGTH_LONG);
	}

	/**
	 * Uses BaseApp's context for callers that have none at hand.
	 */
	public static void showLongToast(int msgResourceId) {
		showToast(BaseApp.getContext(), msgResourceId, Toast.LENGTH_LONG);
	}
	
	public static void showShortToast(Context context, int msgResourceId) {
		showToast(context, msgResourceId, Toast.LENGTH_SHORT);
	}

	public static void showShortToast(int msgResourceId) {
		showToast(BaseApp.getContext(), msgResourceId, Toast.LENGTH_SHORT);
	}
	
	public static void showLongToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_LONG);
	}

	public static void showLongToast(String msg) {
		showToast(BaseApp.getContext(), msg, Toast.LENGTH_LONG);
	}
	
	public static void showShortToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showShortToast(String msg) {
		showToast(BaseApp.getContext(), msg, Toast.LENGTH_SHORT);
	}
}
