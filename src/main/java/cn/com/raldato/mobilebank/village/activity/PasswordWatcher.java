/*
 * Watches LoginActivity's password field, which the casts require to be a CEditText. Once the
 * entered length reaches six, closeCKbd is called on it, and the check repeats after every later
 * change.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.cloudcore.iprotect.plugin.CEditText;

final class PasswordWatcher implements TextWatcher {
	PasswordWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		// No need can be empty
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// No need can be empty
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (((CEditText) this.activity.passwordInput).getLength() >= 6) {
			((CEditText) this.activity.passwordInput).closeCKbd();
		}
	}

	final LoginActivity activity;
}
