/*
 * Forwards any tap on the login-type row to the login-type spinner, so the row opens the spinner's
 * dropdown.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.view.View;

final class LoginTypeLayoutClickListener implements View.OnClickListener {
	LoginTypeLayoutClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.loginTypeSpinner.performClick();
	}

	final LoginActivity activity;
}
