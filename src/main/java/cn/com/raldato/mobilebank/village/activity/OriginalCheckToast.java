/*
 * Shows a long toast with the message an OriginalCheckTask2 gives it, using that task's
 * LoginActivity as context.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.widget.Toast;

final class OriginalCheckToast implements Runnable{

    final OriginalCheckTask2 owner;

    final String message;

    OriginalCheckToast(OriginalCheckTask2 tast, String message) {
        owner = tast;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.activity, message, Toast.LENGTH_LONG).show();
    }
}
