/*
 * Shows and edits app settings: the signed-in user's e-mail, the data limit label, the
 * notification toggle and the app version. Views are looked up once in onCreateView, preferences
 * are created in onAttach, and refreshData copies the current values into the views. While
 * resumed, the fragment is registered as a login and data-limit listener, so those callbacks call
 * refreshData again. A click on the login row opens a login screen or a logout confirmation, a
 * click on the data limit row opens a limit picker, and the toggle writes straight to preferences.
 */
package cz.bravorio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sromku.simple.fb.SimpleFacebook;

import cz.jalmevel.util.Platform;
import cz.jalmevel.util.StringUtils;
import cz.bravorio.utils.AppUtils;
import cz.bravorio.utils.Preferences;

/**
 * Fragment with application settings.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		Application.LoginListener, Application.DataLimitListener {
	/** TextView with user E-mail address. */
	private TextView txtLoginName;

	/** TextView with data limit text. */
	private TextView txtDataLimit;

	/** TextView with app version info. */
	private TextView txtVersion;

	/** Group for data limit. */
	private View grpDataLimit;

	/** Group for login. */
	private View grpLoginName;

	/** ToggleButton for show notifications. */
	private ToggleButton btnShowNotification;

	/** Application preferences. */
	private Preferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No action bar items are contributed by this screen.
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, container, false);
		txtLoginName = (TextView)view.findViewById(R.id.txtLoginName);
		txtDataLimit = (TextView)view.findViewById(R.id.txtDataLimit);
		txtVersion = (TextView)view.findViewById(R.id.txtVersion);
		// The version is shown as name with the code in brackets, for example name 1.2 and code 15
		// give "1.2 (15)".
		txtVersion.setText(Platform.getAppVersionName() + " (" + Platform.getAppVersionCode() + ")");
		grpLoginName = view.findViewById(R.id.grpLoginName);
		grpDataLimit = view.findViewById(R.id.grpDataLimit);
		btnShowNotification = (ToggleButton)view.findViewById(R.id.btnShowNotifications);
		// Only the two rows get click listeners here; the notification toggle gets its listener in
		// refreshData, so it writes nothing before the first refresh.
		grpLoginName.setOnClickListener(this);
		grpDataLimit.setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are added only while resumed and removed again in onPause, so refreshData is
		// not called from them on a paused fragment; the immediate refresh picks up changes made
		// while paused.
		Application.App.addLoginListener(this);
		Application.App.addDataLimitListener(this);
		refreshData();
	}

	@Override
	public void onPause() {
		super.onPause();
		Application.App.removeLoginListener(this);
		Application.App.removeDataLimitListener(this);
	}

	@Override
	public void onLoginChanged() {
		refreshData();
	}

	@Override
	public void onLimitChanged() {
		refreshData();
	}

	/**
	 * Refresh data in UI elements.
	 */
	public void refreshData() {
		String loggedUserEmail = AppUtils.getUserEmail();

		// A placeholder string is shown instead of the e-mail when the stored value is empty.
		if (StringUtils.isEmpty(loggedUserEmail)) {
			txtLoginName.setText(getString(R.string.settings_no_user));
		} else {
			txtLoginName.setText(loggedUserEmail);
		}

		// preferences is assigned in onAttach, which runs before any resume, so it is set by the
		// time this runs.
		txtDataLimit.setText(preferences.getDataLimitLabel());
		// The listener is detached around setChecked so that showing the stored value does not
		// fire onCheckedChanged and write the same value back to preferences.
		btnShowNotification.setOnCheckedChangeListener(null);
		btnShowNotification.setChecked(preferences.getShowNotifications());
		btnShowNotification.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == grpDataLimit) {
			DataLimitDialogFragment newFragment = new DataLimitDialogFragment();
			newFragment.show(getFragmentManager(), "dataLimitDialog");
		} else if (v == grpLoginName) {
			// The login row changes meaning with state: a logged-in user is asked to confirm
			// logout, otherwise the login screen opens.
			if (AppUtils.userLogged()) {
				LogoutDialogFragment newFragment = new LogoutDialogFragment();
				newFragment.show(getFragmentManager(), "logoutDialog");
			} else {
				LoginActivity.start(getActivity(), true);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the notification toggle is registered, but the check keeps any other button from
		// changing this setting.
		if (buttonView == btnShowNotification) {
			preferences.putShowNotifications(isChecked);
		}
	}

	public MainActivity getMainActivity() {
		return (MainActivity)getActivity();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((MainActivity)activity).onSectionAttached(7);
		// Built here because it needs the activity as its context.
		preferences = new Preferences(activity);
	}

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them.
	 */
	public SettingsFragment() {
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 * @return A new instance of fragment SettingsFragment.
	 */
	public static SettingsFragment newInstance() {
		SettingsFragment fragment = new SettingsFragment();
		// An empty argument bundle is attached; no parameters are passed.
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Dialog for chosing data limit.
	 */
	public static class DataLimitDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.settings_data_limit);

			// The labels come from a string array; which is the position of the tapped label and
			// is saved as the data limit index through the app-wide preferences.
			builder.setItems(R.array.settings_data_limit_choice_labels, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The 'which' argument contains the index position
					// of the selected item
					Application.App.getPreferences().putDataLimitIndex(which);
					// The offline data size check runs after the new index has been saved.
					AppUtils.checkOfflineDataSize();
				}
			});

			return builder.create();
		}
	}

	/**
	 * Dialog for confirming logout.
	 */
	public static class LogoutDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.settings_logoutDialog_title);
			builder.setMessage(R.string.settings_logoutDialog_message);

			builder.setPositiveButton(R.string.settings_logoutDialog_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Logout is passed the shared SimpleFacebook instance.
					AppUtils.logout(SimpleFacebook.getInstance());
				}
			});

			// The negative button does nothing itself; AlertDialog buttons dismiss the dialog on
			// their own.
			builder.setNegativeButton(R.string.settings_logoutDialog_no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			return builder.create();
		}
	}
}
