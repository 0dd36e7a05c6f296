/*
 * A form for logging in with an email and password. It checks the trimmed inputs and either shows
 * every validation message in one dialog or starts an API.LOGIN_KZN action. When loadData is
 * reached it returns RESULT_OK and finishes, which LoginActivity takes as a successful login.
 */
package cz.bravorio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cz.jalmevel.dialog.OneButtonDialog;
import cz.jalmevel.util.EmptinessChecker;
import cz.jalmevel.util.StringUtils;
import cz.jalmevel.validation.Validation;
import cz.bravorio.action.API;

public class LoginKZNActivity extends BaseActivity implements View.OnClickListener {
	private Button btnLogin;
	private TextView edtLogin;
	private TextView edtPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
		
		edtLogin = (EditText) findViewById(R.id.editEmail);
		edtPassword = (EditText) findViewById(R.id.editPassword);
	}
	
	public static Intent intent(Context context) {
		return new Intent(context, LoginKZNActivity.class);
	}
	@Override
	public void onClick(View v) {
		String login = StringUtils.trim(edtLogin.getText().toString());
		String password = StringUtils.trim(edtPassword.getText().toString());
		
		// Messages are joined with newlines. An empty email and an empty password give two lines,
		// and an invalid email with a filled password gives one.
		StringBuilder errors = new StringBuilder();
		if(EmptinessChecker.isEmpty(login)) {
			errors.append(getString(R.string.validation_required, getString(R.string.login_email)));
		} else if(!Validation.isEmail(login)) {
			if(!EmptinessChecker.isEmpty(errors)) {
				errors.append("\n");
			}
			errors.append(getString(R.string.validation_format_invalid, getString(R.string.login_email)));
		}
		if(EmptinessChecker.isEmpty(password)) {
			if(!EmptinessChecker.isEmpty(errors)) {
				errors.append("\n");
			}
			errors.append(getString(R.string.validation_required, getString(R.string.login_password)));
		}
		
		// The login action starts only when no validation message was collected.
		if(EmptinessChecker.isEmpty(errors)) {
			ActionActivity.show(this, API.LOGIN_KZN(login, password));
		} else {
			OneButtonDialog.show(getSupportFragmentManager(), getString(R.string.validation_title), errors.toString());
		}
	}
	
	@Override
	protected void loadData() {
		super.loadData();

		// The caller started this screen for a result, and RESULT_OK tells it that login
		// succeeded.
		setResult(RESULT_OK);
		finish();
	}
	
	public static void start(Activity context) {
		context.startActivity(intent(context));
	}
}
