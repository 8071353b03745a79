/*
 * Drives LoginActivity's sign-in through three message codes. Code 65 passes bankInfo to
 * sendSignInfo, and code 3 shows a non-cancelable error alert whose button runs
 * LoginErrorListener. Code 2 sets AppConfig.secure and then picks a login path from loginType,
 * passwordRequired and AppConfig.encryptEnabled. With encryption on, the full login XML goes
 * through startLogin; otherwise checkPassword takes over.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.raldato.mobilebank.village.R;
import cn.com.raldato.mobilebank.village.config.AppConfig;
import cn.com.raldato.mobilebank.village.service.XmlRequests;

final class LoginHandler extends Handler {
	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 65:
			LoginActivity.sendSignInfo(this.activity, this.activity.bankInfo);
			break;
		case 2:
			AppConfig.secure = true;
			if (this.activity.loginType == 0) {
				if (this.activity.passwordRequired) {
					// An empty or whitespace-only password stops here with an alert, and no
					// request is sent.
					if (TextUtils.isEmpty(this.activity.passwordInput
							.getText().toString().trim())) {
						Activity tmp = this.activity.activity;
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								tmp);
						dialog.setTitle("温馨提示").setMessage("请输入密码!")
								.setPositiveButton("确定", null).show();
						break;
					}

					if (AppConfig.encryptEnabled) {
						// The trimmed text is stored in password first, because that field is what
						// the XML builder receives.
						this.activity.password = this.activity.passwordInput
								.getText().toString().trim();
						LoginActivity.startLogin(this.activity, XmlRequests
								.buildFullLoginXml(this.activity.bankId,
										this.activity.loginName,
										this.activity.password,
										this.activity.token,
										this.activity.authCode,
										this.activity.passwordInput,
										this.activity));
					} else {
						this.activity.checkPassword();
					}
				} else {
					// Login type 0 before the password row is required sends only bankId and
					// loginName in the mobile login XML.
					LoginActivity.startLogin(this.activity, XmlRequests
							.buildMobileLoginXml(this.activity.bankId,
									this.activity.loginName));
				}
			} else if (AppConfig.encryptEnabled) {
				LoginActivity.startLogin(this.activity, XmlRequests
						.buildFullLoginXml(this.activity.bankId,
								this.activity.loginName,
								this.activity.password,
								this.activity.token,
								this.activity.authCode,
								this.activity.passwordInput,
								this.activity));
			} else {
				this.activity.checkPassword();
			}

			break;
		case 3:
			String errmsg = msg.getData().get("errmsg").toString();
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setTitle("系统提示")
					.setMessage(
							(errmsg != null) && !errmsg.equals("") ? errmsg
									: "应用签名验证失败!").setCancelable(false)
					.setNegativeButton(R.string.submit, new LoginErrorListener(this))
					.show();
		}
	}

	final LoginActivity activity;
}
