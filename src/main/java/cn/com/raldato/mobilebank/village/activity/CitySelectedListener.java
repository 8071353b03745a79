/*
 * Records the chosen city position on the login screen, then reloads the bank list for that
 * position.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.view.View;
import android.widget.AdapterView;

final class CitySelectedListener implements AdapterView.OnItemSelectedListener {
	CitySelectedListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.activity.cityIndex = position;
		// Only the first selection sets the flag and keeps the stored bank index; every later city
		// change resets the bank to the first entry.
		if (this.activity.citySelected) {
			this.activity.selectedBankIndex = 0;
		} else {
			LoginActivity.setCitySelected(this.activity);
		}

		LoginActivity.loadBankList(this.activity, position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// No need to implement
	}

	final LoginActivity activity;
}
