package cn.com.raldato.mobilebank.village.activity;

import android.view.View;

/**
 * Forwards any tap on the city row to the city spinner, so the row opens the same dropdown as the
 * spinner.
 */
final class CityLayoutClickListener implements View.OnClickListener {
	CityLayoutClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.citySpinner.performClick();
	}

	final LoginActivity activity;
}
