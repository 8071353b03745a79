/*
 * Shows a long toast with the error text a LoginTask hands it, using that task's activity context.
 * LoginTask posts it from its finally block whenever a message was set.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.widget.Toast;

final class LoginErrorToast implements Runnable {
    final LoginTask task;
    final String errorMessage;

    LoginErrorToast(LoginTask loginTask, String str) {
        this.task = loginTask;
        this.errorMessage = str;
    }

    @Override
    public final void run() {
        // Runs on the thread of uiHandler.
        Toast.makeText(this.task.activity.context, this.errorMessage, Toast.LENGTH_LONG).show();
    }
}
