package cn.com.raldato.mobilebank.village.activity;

import android.content.DialogInterface;

/**
 * Button listener for LoginHandler's error alert; any click calls BaseActivity.finishAll.
 */
final class LoginErrorListener implements DialogInterface.OnClickListener {
	LoginErrorListener(LoginHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseActivity.finishAll();
	}

	final LoginHandler handler;
}
