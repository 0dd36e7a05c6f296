/*
 * A dialog telling the user that their location is unknown. The positive button stops the notice
 * from being shown again, and the negative button only closes it.
 */
package cz.bravorio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class LocationNotificationFragment extends DialogFragment {

	public static LocationNotificationFragment newInstance() {
		LocationNotificationFragment frag = new LocationNotificationFragment();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.location_not_known_title)
				.setMessage(R.string.location_not_known_message)
				.setPositiveButton(R.string.location_not_known_not_show_in_future,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Stored in preferences so the choice lasts, while the negative
								// button leaves the setting unchanged.
								Application.App.getPreferences().putShowLocationNotification(false);
							}
						})
				.setNegativeButton(R.string.location_not_known_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// nop
							}
						}).create();
	}
}
