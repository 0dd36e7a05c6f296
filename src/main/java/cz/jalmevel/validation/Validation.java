package cz.jalmevel.validation;

import android.util.Patterns;

public class Validation {

	/**
	 * True for a whole string in e-mail address form; null is not an e-mail.
	 */
	public static boolean isEmail(String value) {
		// matches needs the whole value to fit, so surrounding spaces fail.
		return value != null && Patterns.EMAIL_ADDRESS.matcher(value).matches();
	}
}
