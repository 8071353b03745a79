package cn.com.raldato.mobilebank.village.activity;

import android.view.View;

final class ForwardClickListener3 implements View.OnClickListener {
	ForwardClickListener3(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.loginTypeSpinner.performClick();
	}

	final LoginActivity activity;
}
