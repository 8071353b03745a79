package cn.com.raldato.mobilebank.village.activity;

import android.view.View;

final class ForwardClickListener2 implements View.OnClickListener {
	ForwardClickListener2(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.bankSpinner.performClick();
	}

	final LoginActivity activity;
}
