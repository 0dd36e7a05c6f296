/*
 * Drives the login screens against the server rule. It goes from the drawer's first item to
 * LoginActivity, on to the e-mail screen LoginKZNActivity opened for result, and back by handing
 * its result code to the login screen with receiveResult. submit fills both fields, clicks login
 * and runs pending fragment transactions, so dialogMessage can read the message argument of the
 * dialog tagged oneButtonDialog and dismiss it. The other tests cover Facebook through a test
 * profile set on SimpleFacebook and reset after each test, and logout from Settings at section 7.
 */
package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;

import cz.bravorio.entity.Activity;
import cz.bravorio.list.DrawerLoginWidget;
import cz.bravorio.utils.AppUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in by e-mail or Facebook against the server, log out in Settings; the drawer follows. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public final Screens.Server server = new Screens.Server();

	@After
	public void tearDown() {
		// The Facebook test profile is static, so it is cleared after each test and a later
		// Facebook click finds none.
		SimpleFacebook.setTestProfile(null);
	}

	@Test
	public void emailLoginFromTheDrawerStoresTheUserAndRedrawsTheDrawer() {
		MainActivity main = Screens.start();
		Screens.download(main);
		ListView drawer = (ListView) main.findViewById(R.id.navigation_drawer).findViewById(R.id.listView);
		// While logged out, drawer position 0 is the login row, and clicking it starts
		// LoginActivity.
		drawer.performItemClick(null, 0, 0);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		LoginKZNActivity kzn = openEmailLogin(login);
		submit(kzn, "jana@example.com", "heslo123");
		Screens.download(kzn);
		assertTrue(kzn.isFinishing());
		// The two activities were built separately, so the e-mail screen's result code is handed
		// to the login screen by hand.
		shadowOf(login).receiveResult(LoginKZNActivity.intent(login), shadowOf(kzn).getResultCode(), null);

		assertTrue(login.isFinishing());
		assertEquals("8001", AppUtils.getUserId());
		assertEquals("jana@example.com", ((DrawerLoginWidget) drawer.getAdapter().getItem(0)).text);
	}

	@Test
	public void badInputIsRefusedAndWrongPasswordsAreToasted() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.intent(RuntimeEnvironment.getApplication(), false)).setup().get();
		LoginKZNActivity kzn = openEmailLogin(login);

		// A single space counts as no e-mail, and both messages come in one dialog joined by a
		// newline.
		submit(kzn, " ", "");
		assertEquals("E-mail is required.\nPassword is required.", dialogMessage(kzn));
		submit(kzn, "jana@example", "heslo123");
		assertEquals("E-mail is not valid.", dialogMessage(kzn));
		// Refused input starts no activity for result.
		assertNull(shadowOf(kzn).getNextStartedActivityForResult());

		// Three wrong passwords are each toasted as wrong; the fourth gets the too-many-attempts
		// text, and the screen stays open with no user stored.
		for (int i = 0; i < 3; i++) {
			submit(kzn, "jana@example.com", "wrong");
			Screens.download(kzn);
			assertEquals("Wrong e-mail or password.", ShadowToast.getTextOfLatestToast());
		}
		submit(kzn, "jana@example.com", "wrong");
		Screens.download(kzn);
		assertEquals("Too many failed attempts. Try again later.", ShadowToast.getTextOfLatestToast());
		assertFalse(kzn.isFinishing());
		assertFalse(AppUtils.userLogged());
	}

	@Test
	public void facebookLoginRegistersTheUserOnTheServer() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.intent(RuntimeEnvironment.getApplication(), false)).setup().get();

		// With no test profile set the Facebook click fails, and the login screen stays open.
		login.findViewById(R.id.btnFacebook).performClick();
		assertEquals("Facebook login failed.", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		SimpleFacebook.setTestProfile(new Profile("100000000000002", "Petr", "petr@example.com"));
		login.findViewById(R.id.btnFacebook).performClick();
		// The register request sends the e-mail with @ escaped as %40, along with the user name
		// and the Facebook id.
		assertTrue(Screens.download(login).contains("register.aspx?email=petr%40example.com&userName=Petr&facebookId=100000000000002"));
		assertTrue(login.isFinishing());
		assertEquals("8002", AppUtils.getUserId());
		assertEquals("petr@example.com", AppUtils.getUserEmail());
	}

	@Test
	public void logoutInSettingsForgetsTheUserAndHisMarks() {
		Screens.logIn("8001", "jana@example.com");
		// A local event is marked as a favourite so that logout can be checked to clear the user's
		// marks.
		Activity favourite = Screens.event(1, "Mine", 0, 1);
		favourite.setIsFavourite(true);
		Screens.session().getActivityDao().update(favourite);
		MainActivity main = Screens.start();
		Screens.download(main);
		SettingsFragment settings = (SettingsFragment) Screens.section(main, 7);
		TextView loginName = (TextView) settings.getView().findViewById(R.id.txtLoginName);
		assertEquals("jana@example.com", loginName.getText().toString());

		settings.getView().findViewById(R.id.grpLoginName).performClick();
		// Pending transactions run so the logout dialog can be found by its tag.
		main.getSupportFragmentManager().executePendingTransactions();
		DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("logoutDialog");
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle lets the positive button's work finish before the assertions.
		Screens.idle();

		assertFalse(AppUtils.userLogged());
		assertFalse(Screens.session().getActivityDao().load(1L).getIsFavourite());
		// The TextView read earlier is updated in place to the logged-out text.
		assertEquals("Not logged in", loginName.getText().toString());
		ListView drawer = (ListView) main.findViewById(R.id.navigation_drawer).findViewById(R.id.listView);
		assertEquals("Log in", ((DrawerLoginWidget) drawer.getAdapter().getItem(0)).text);
	}

	private static LoginKZNActivity openEmailLogin(LoginActivity login) {
		login.findViewById(R.id.btnBravorio).performClick();
		// The e-mail button starts LoginKZNActivity for result, and its intent is used to build
		// that screen.
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(LoginKZNActivity.class, intent).setup().get();
	}

	private static void submit(LoginKZNActivity kzn, String email, String password) {
		((EditText) kzn.findViewById(R.id.editEmail)).setText(email);
		((EditText) kzn.findViewById(R.id.editPassword)).setText(password);
		kzn.findViewById(R.id.btnLogin).performClick();
		// Transactions run so any validation dialog is already attached when dialogMessage looks
		// it up.
		kzn.getSupportFragmentManager().executePendingTransactions();
	}

	private static String dialogMessage(LoginKZNActivity kzn) {
		DialogFragment dialog = (DialogFragment) kzn.getSupportFragmentManager().findFragmentByTag("oneButtonDialog");
		String message = dialog.getArguments().getString("message");
		// The dialog is dismissed and transactions run, so the next submit's dialog is the only
		// one under the tag.
		dialog.dismiss();
		kzn.getSupportFragmentManager().executePendingTransactions();
		return message;
	}
}
