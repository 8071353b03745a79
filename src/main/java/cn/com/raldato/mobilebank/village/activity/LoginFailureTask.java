package cn.com.raldato.mobilebank.village.activity;

import android.text.TextUtils;
import android.widget.Toast;

import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.net.response.UkeyLoginInfo;

final class LoginFailureTask implements Runnable {
    final LoginTask task;
    final UkeyLoginInfo loginInfo;

    LoginFailureTask(LoginTask loginTask, UkeyLoginInfo ukeyLoginInfo) {
        this.task = loginTask;
        this.loginInfo = ukeyLoginInfo;
    }

    @Override
    public final void run() {
        // TextUtils.isEmpty treats null as empty, so a missing message gives the generic
        // wrong-credentials text. Otherwise the server's message is shown.
        if (TextUtils.isEmpty(this.loginInfo.getResponseMsg())) {
            Toast.makeText(this.task.activity.context, "账号或密码错误!", 0).show();
        } else {
            Toast.makeText(this.task.activity.context, this.loginInfo.getResponseMsg(), 0).show();
        }
        this.task.activity.passwordInput.setText("");
        this.task.activity.authCodeInput.setText("");
        // After both inputs are cleared, the captcha image is loaded and the auth code row is
        // shown (0 is View.VISIBLE).
        LoginActivity.startCaptchaLoader(this.task.activity);
        this.task.activity.authCodeLayout.setVisibility(0);
        MBApplication.captchaRequired = true;
    }
}
