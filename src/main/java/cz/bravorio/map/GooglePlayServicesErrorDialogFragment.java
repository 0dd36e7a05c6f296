package cz.bravorio.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import cz.bravorio.R;

/**
 * Tells the user that maps cannot be shown because Google Play services are missing.
 */
public class GooglePlayServicesErrorDialogFragment extends DialogFragment {

	private static final String TAG = GooglePlayServicesErrorDialogFragment.class.getSimpleName();

	/**
	 * @return true when Play services are available; otherwise shows this dialog and returns false
	 */
	public static boolean showDialogIfNotAvailable(FragmentActivity activity) {
		// Any result other than SUCCESS shows this dialog.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
			return true;
		}
		// Every failed call shows a new instance under the same tag.
		new GooglePlayServicesErrorDialogFragment().show(activity.getSupportFragmentManager(), TAG);
		return false;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.play_services_title)
				.setMessage(R.string.play_services_unavailable)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
