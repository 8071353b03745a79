/*
 * Shows a long toast with the message an OriginalInfoLoader gives it, using that loader's
 * LoginActivity as context.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.widget.Toast;

final class  OriginalInfoToast implements Runnable{

    final OriginalInfoLoader owner;

    final String message;

    OriginalInfoToast(OriginalInfoLoader task,String message) {
        owner = task;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.activity, message, Toast.LENGTH_LONG).show();
    }
}
