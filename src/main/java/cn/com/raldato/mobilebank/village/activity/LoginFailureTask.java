package cn.com.raldato.mobilebank.village.activity;

import android.text.TextUtils;
import android.view.View;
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
            Toast.makeText(this.task.activity.context, "账号或密码错误!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.task.activity.context, this.loginInfo.getResponseMsg(), Toast.LENGTH_SHORT).show();
        }
        this.task.activity.passwordInput.setText("");
        this.task.activity.authCodeInput.setText("");
        // After both inputs are cleared, the captcha image is loaded and its row is shown.
        LoginActivity.startCaptchaLoader(this.task.activity);
        this.task.activity.authCodeLayout.setVisibility(View.VISIBLE);
        MBApplication.captchaRequired = true;
    }
}
