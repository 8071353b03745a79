/*
 * Calls LoginActivity.startCaptchaLoader on every click to fetch the captcha again.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	RefreshClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LoginActivity.startCaptchaLoader(this.activity);
	}

	final LoginActivity activity;
}
