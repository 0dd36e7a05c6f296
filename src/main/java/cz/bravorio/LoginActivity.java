/*
 * A login screen that offers Facebook login, login with an own account through LoginKZNActivity,
 * and a registration link opened in the browser. Facebook login signs in first if needed, then
 * fetches the profile and passes its id, name and email to ActionActivity as an API.LOGIN_FB
 * action. Each successful path ends in onSuccessfulLogin, either from loadData or from a RESULT_OK
 * returned by LoginKZNActivity. That method notifies the login listeners, passes on the open
 * drawer flag and finishes.
 */
package cz.bravorio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import cz.jalmevel.util.Intents;
import cz.jalmevel.util.Toasts;
import cz.bravorio.action.API;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private static final String PARAM_OPEN_DRAWER = "PARAM_OPEN_DRAWER";
	/**
	 * Request code for LoginKZNActivity, checked in onActivityResult.
	 */
	private static final int REQ_CODE = 46843;
	
	private TextView txtRegistration;
	private Button btnBravorio;
	private Button btnFacebook;
	
	private SimpleFacebook simpleFacebook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_login);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		txtRegistration = (TextView) findViewById(R.id.txtRegistration);
		txtRegistration.setOnClickListener(this);
		btnBravorio = (Button) findViewById(R.id.btnBravorio);
		btnFacebook = (Button) findViewById(R.id.btnFacebook);

		btnBravorio.setOnClickListener(this);
		btnFacebook.setOnClickListener(this);
	}
	
	
	
	@Override
	public void onClick(View v) {
		if(v == btnFacebook) {
			// A Facebook session that is already logged in skips the login flow and goes straight
			// to the profile.
			if(simpleFacebook.isLogin()) {
				getFBProfile();
			} else {
				simpleFacebook.login(new OnLoginListener() {
					@Override
					public void onLogin() {
						getFBProfile();
					}
					@Override
					public void onNotAcceptingPermissions(Permission.Type type) {/* NOP */}
					@Override
					public void onThinking() { /* NOP */}
					@Override
					public void onException(Throwable throwable) {
						Toasts.showShortToast(LoginActivity.this, R.string.facebookLoginError);
					}
					@Override
					public void onFail(String reason) {
						Toasts.showShortToast(LoginActivity.this, R.string.facebookLoginError);
					}
				});
			}
		} else if(v == btnBravorio) {
			Intent intent = LoginKZNActivity.intent(this);
			// Started for a result because LoginKZNActivity returns RESULT_OK after a successful
			// login, which then finishes this screen.
			startActivityForResult(intent, REQ_CODE);
		} else if(v == txtRegistration) {
			startActivity(Intents.browseURL("http://www.tripguide.example/registrace.aspx"));
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// onActivityResult runs before onResume when returning to this activity, so the instance
		// is fetched here as well before the result is forwarded.
		simpleFacebook = SimpleFacebook.getInstance(this);
    	// Every result goes to SimpleFacebook whatever its request code, so its own login flow can
    	// complete.
    	simpleFacebook.onActivityResult(this, requestCode, resultCode, data);
    	
    	if(requestCode == REQ_CODE && resultCode == RESULT_OK) {
    		onSuccessfulLogin();
    	}
	}

	private void getFBProfile() {
		// Only the id, name and email are requested, which are the three values loginFB needs.
		Profile.Properties properties = new Profile.Properties.Builder()
		    .add(Profile.Properties.ID)
		    .add(Profile.Properties.NAME)
		    .add(Profile.Properties.EMAIL)
		    .build();
		simpleFacebook.getProfile(properties, new OnProfileListener() {
			@Override
			public void onComplete(Profile response) {
				loginFB(response.getName(), response.getEmail(), response.getId());
			}
		});
	}
	private void loginFB(String name, String email, String facebookid) {
		ActionActivity.show(this, API.LOGIN_FB(email, name, facebookid));
	}
	
	@Override
	public void loadData() {
		// A loadData call is taken as the end of a login started from this screen.
		super.loadData();
		
		onSuccessfulLogin();
	}

	private void onSuccessfulLogin() {
		Application.App.fireLoginListeners();
		// A missing extra defaults to false, so the drawer opens only when the launching intent
		// asked for it.
		Application.App.setOpenDrawer(getIntent().getBooleanExtra(PARAM_OPEN_DRAWER, false));
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		simpleFacebook = SimpleFacebook.getInstance(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public static Intent intent(Context context, boolean openDrawer) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra(PARAM_OPEN_DRAWER, openDrawer);
		
		return intent;
	}
	
	public static void start(Activity context, boolean openDrawer) {
		context.startActivity(intent(context, openDrawer));
	}
}
