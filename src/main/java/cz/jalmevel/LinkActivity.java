package cz.jalmevel;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

/**
 * Opens the screen a link names (see {@link #launchActivity()}) and finishes. A link that cannot
 * be opened only finishes.
 */
public abstract class LinkActivity extends Activity {

	private static final String TAG = LinkActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failure is only logged and the user sees nothing; the activity finishes either way.
		try {
			launchActivity();
		} catch (Exception e) {
			Log.w(TAG, "Cannot open link " + getIntent().getData(), e);
		}
		// Finishes on every path, so this activity never stays on screen.
		finish();
	}

	/**
	 * Starts the screen for this activity's intent data.
	 */
	protected abstract void launchActivity() throws Exception;

	/**
	 * Shows the HTML in the text view with its links tappable.
	 */
	public static void clickableHtmlIntoTextView(TextView textView, String html) {
		// A null html clears the text instead of calling Html.fromHtml(null).
		textView.setText(html == null ? null : Html.fromHtml(html));
		// Without a LinkMovementMethod, tapping a link does nothing.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
