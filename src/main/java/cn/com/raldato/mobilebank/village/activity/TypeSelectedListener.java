package cn.com.raldato.mobilebank.village.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.com.raldato.mobilebank.village.app.MBApplication;

/**
 * Reshapes LoginActivity's form when the login type changes. Position 0 hides the password and
 * captcha rows and clears passwordRequired; any other position shows the password row and sets it.
 * Both branches re-enable and empty the account field.
 */
final class TypeSelectedListener implements AdapterView.OnItemSelectedListener {
	TypeSelectedListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.activity.loginType = position;
		if (this.activity.loginType == 0) {
			this.activity.passwordLayout.setVisibility(View.GONE);
			this.activity.passwordRequired = false;
			this.activity.authCodeLayout.setVisibility(View.GONE);
			this.activity.accountInput.setEnabled(true);
			this.activity.accountInput.setText("");
		} else{
			this.activity.passwordRequired = true;
			this.activity.passwordLayout.setVisibility(View.VISIBLE);
			this.activity.accountInput.setEnabled(true);
			this.activity.accountInput.setText("");
		}

		// restoreLoginName works once: the saved loginName is put back and the flag flips to
		// false, so later selections leave the field empty.
		if (this.activity.restoreLoginName) {
			this.activity.accountInput.setText(this.activity.loginName);
			this.activity.restoreLoginName = !this.activity.restoreLoginName;
		}

		// Only type 1 reveals the captcha, and only when MBApplication requires it.
		if (this.activity.loginType == 1) {
			if (!MBApplication.captchaRequired) {
				this.activity.authCodeLayout.setVisibility(View.GONE);
			} else {
				LoginActivity.startCaptchaLoader(this.activity);
				this.activity.authCodeLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// No need to implement
	}

	final LoginActivity activity;
}
