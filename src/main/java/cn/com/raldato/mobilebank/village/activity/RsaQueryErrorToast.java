package cn.com.raldato.mobilebank.village.activity;

import android.widget.Toast;

final class RsaQueryErrorToast implements Runnable {
    final RsaQueryTask task;
    final String errorMessage;

    RsaQueryErrorToast(RsaQueryTask rsaQueryTask, String str) {
        this.task = rsaQueryTask;
        this.errorMessage = str;
    }

    @Override
    public final void run() {
        // Runs on the thread of the handler that posted it.
        Toast.makeText(this.task.activity.context, this.errorMessage, Toast.LENGTH_LONG).show();
    }
}
