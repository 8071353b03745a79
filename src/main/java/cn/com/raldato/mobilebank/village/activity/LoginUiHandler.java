/*
 * Handles three follow-up steps for LoginActivity. Code 10 sends the full login XML, and code 11
 * reveals the password row, locks the account field and marks the password as required. Code 12
 * saves cookies and opens the password-reset page in ResetPasswordActivity.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.service.XmlRequests;
import cn.com.raldato.mobilebank.village.urls.UrlConfig;

final class LoginUiHandler extends Handler {
	LoginUiHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			LoginActivity.startLogin(this.activity, XmlRequests.buildFullLoginXml(this.activity.bankId,
					this.activity.loginName, this.activity.password, this.activity.token,
					this.activity.authCode, this.activity.passwordInput, this.activity.context));
			break;
		case 11:
			this.activity.passwordLayout.setVisibility(View.VISIBLE);
			this.activity.accountInput.setEnabled(false);
			// The captcha is loaded and its row shown only when MBApplication requires it.
			if (MBApplication.captchaRequired) {
				LoginActivity.startCaptchaLoader(this.activity);
				this.activity.authCodeLayout.setVisibility(View.VISIBLE);
			}

			this.activity.passwordRequired = true;
			break;
		case 12:
			LoginActivity.saveCookies();
			Intent intent = new Intent(this.activity, ResetPasswordActivity.class);
			String url = UrlConfig.buildUrl("RESET_PASSWORD_URL");
			// The "@transName" placeholder in the configured reset URL is replaced with the reset
			// transaction name before the URL goes out as the "url" extra.
			url = url.replace("@transName", "UserPwdResetPre.cl");
			intent.putExtra("url", url);
			intent.putExtra("title", "密码重置");
			this.activity.startActivity(intent);
			break;
		}
	}

	final LoginActivity activity;
}
