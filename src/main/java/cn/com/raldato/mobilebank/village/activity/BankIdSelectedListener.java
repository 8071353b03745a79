/*
 * Records each spinner selection in LoginActivity and copies that entry's "bankId" string from
 * bankArray into bankId, which LoginHandler passes to the login XML builders.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

final class BankIdSelectedListener implements AdapterView.OnItemSelectedListener {
	BankIdSelectedListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.activity.selectedBankIndex = position;

		try {
			// If the entry has no "bankId", the exception is only printed and bankId keeps its
			// previous value.
			this.activity.bankId = ((JSONObject) this.activity.bankArray.get(this.activity.selectedBankIndex)).getString("bankId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// No need to implement
	}

	final LoginActivity activity;
}
