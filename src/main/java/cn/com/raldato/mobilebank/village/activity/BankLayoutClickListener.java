/*
 * Forwards any tap on the bank row to the bank spinner, so the row opens the same dropdown as the
 * spinner.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.view.View;

final class BankLayoutClickListener implements View.OnClickListener {
	BankLayoutClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.bankSpinner.performClick();
	}

	final LoginActivity activity;
}
