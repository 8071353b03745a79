/*
 * Click handler for the index screen's title-bar login button. Each click refreshes the fragment's
 * loggedIn flag from the session. An unverified user is sent to LoginActivity with empty title and
 * url extras. A verified user is sent to QuitLoginActivity along with the last login time.
 */
package cn.com.raldato.mobilebank.village.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.raldato.mobilebank.village.activity.LoginActivity;
import cn.com.raldato.mobilebank.village.activity.QuitLoginActivity;
import cn.com.raldato.mobilebank.village.model.SessionManager;

final class LoginToggleListener implements View.OnClickListener {
	final VillageIndexFragment fragment;

	LoginToggleListener(VillageIndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The result is written back into the fragment, so its flag also reflects this latest
		// check.
		fragment.loggedIn = SessionManager.getInstance().isVerified();
		if (!fragment.loggedIn) {
			Intent intent = new Intent(fragment.context,
					LoginActivity.class);
			Bundle bundle = new Bundle();
			// Empty values here, whereas a menu tap in VillageIndexFragment passes the chosen
			// item's title and url.
			bundle.putString("title", "");
			bundle.putString("url", "");
			intent.putExtras(bundle);
			fragment.startActivity(intent);
		} else {
			Intent intent = new Intent(fragment.context,
					QuitLoginActivity.class);
			intent.putExtra("lastlogontime", SessionManager.getInstance().getLastLoginTime());
			fragment.startActivity(intent);
		}
	}
	
}
