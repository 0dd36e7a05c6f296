/*
 * Offers sharing of one tourist attraction, an activity or a trip, through Facebook, SMS or
 * e-mail. newInstance puts the attraction's guid and type into the arguments, onCreateView reads
 * them back, and each button click loads the attraction and builds the share text from its name
 * and online URL. Facebook sharing needs a logged-in session, otherwise a Facebook login prompt is
 * shown instead.
 */
package cz.bravorio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnPublishListener;

import cz.jalmevel.util.EmptinessChecker;
import cz.jalmevel.util.Intents;
import cz.jalmevel.util.StringUtils;
import cz.jalmevel.util.Toasts;
import cz.bravorio.entity.TouristAttraction;
import cz.bravorio.utils.AppUtils;
import cz.bravorio.utils.AttractionType;
import cz.bravorio.utils.LoginAlertDialog;

public class ShareDialogFragment extends FilterFragment implements View.OnClickListener {
	private static final String PARAM_GUID = "PARAM_GUID";
	private static final String PARAM_TYPE = "PARAM_TYPE";

	private Button btnFacebook;
	private Button btnEmail;
	private Button btnSms;
	private AttractionType type;
	private long guid;

	static ShareDialogFragment newInstance(long guid, AttractionType type) {
		ShareDialogFragment f = new ShareDialogFragment();

		// Supply guid and type as arguments.
		Bundle args = new Bundle();
		args.putLong(PARAM_GUID, guid);
		// The enum is stored by name and turned back with valueOf in onCreateView, so renaming a
		// constant breaks restoring saved arguments.
		args.putString(PARAM_TYPE, type.name());
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_share, container, false);

		btnFacebook = registerButton(view, R.id.btnShareFacebook);
		btnEmail = registerButton(view, R.id.btnShareEmail);
		btnSms = registerButton(view, R.id.btnShareSms);
		// Read when the view is created, so guid and type are set before any button can reach
		// onClick.
		type = AttractionType.valueOf(getArguments().getString(PARAM_TYPE));
		guid = getArguments().getLong(PARAM_GUID);
		return view;
	}

	/**
	 * Finds the button and routes its clicks to onClick, which tells the buttons apart by
	 * reference.
	 */
	private Button registerButton(View view, int buttonId) {
		Button button = (Button)view.findViewById(buttonId);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(View v) {
		// The attraction is loaded on every click; the Facebook branch does not use it, as
		// publishFeed loads it again.
		TouristAttraction attraction = AppUtils.loadAttraction(guid, type);
		if (v == btnFacebook) {
			if (getFacebook().isLogin()) {
				publishFeed();
			} else {
				LoginAlertDialog.showLoginFB(getActivity(), getFragmentManager());
			}
			// The dialog is closed right after publishing starts or the login prompt appears,
			// without waiting for the publish result.
			dismiss();
		} else if (v == btnSms) {
			// The type picks the activity text for ACTIVITY and the trip text for any other type;
			// the online URL goes through nvl before it is formatted into the message.
			String body = getString(type == AttractionType.ACTIVITY ? R.string.shareActivity_smsText : R.string.shareTrip_smsText, StringUtils.nvl(attraction.getOnlineUrl()));
			Intents.startSafe(getActivity(), Intents.sendSMS(getActivity(), null, body));
			dismiss();
		} else if (v == btnEmail) {
			String subject = getString(R.string.app_name) + " - " + attraction.getName();
			String body = getString(type == AttractionType.ACTIVITY ? R.string.shareActivity_emailBody : R.string.shareTrip_emailBody, StringUtils.nvl(attraction.getOnlineUrl()));
			Intents.startSafe(getActivity(), Intents.sendEmail(null, subject, body));
			dismiss();
		}
	}

	private SimpleFacebook getFacebook() {
		return SimpleFacebook.getInstance();
	}

	@SuppressWarnings({ "ConstantConditions" })
	private void publishFeed() {
		// getString needs an attached fragment, so nothing is published once the activity is gone.
		if (getActivity() != null) {
			TouristAttraction attraction = AppUtils.loadAttraction(guid, type);

			String name = getString(R.string.app_name) + " - " + attraction.getName();
			String description = getString(type == AttractionType.ACTIVITY ? R.string.shareActivity_fbBody : R.string.shareTrip_fbBody);

			Feed feed = new Feed.Builder()
					.setName(name)
					.setDescription(description)
					.setLink(EmptinessChecker.nvl(attraction.getOnlineUrl()))
					.build();


			// Success shows a long toast and dismisses; an exception or a failure only shows a
			// short error toast.
			getFacebook().publish(feed, true, new OnPublishListener() {
				@Override
				public void onComplete(String response) {
					// The application context is used because the fragment may already be
					// dismissed when the callback arrives.
					Toasts.showLongToast(Application.App.getContext(), R.string.facebookFeedSuccess);
					dismiss();
				}

				@Override
				public void onException(Throwable throwable) {
					Toasts.showShortToast(Application.App.getContext(), R.string.facebookFeedError);
				}

				@Override
				public void onFail(String reason) {
					Toasts.showShortToast(Application.App.getContext(), R.string.facebookFeedError);
				}
			});
		}
	}
}
