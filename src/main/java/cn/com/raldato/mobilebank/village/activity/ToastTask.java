package cn.com.raldato.mobilebank.village.activity;

import android.widget.Toast;

/**
 * OriginalCheckTask posts this to show its message as a long toast on MainActivity.
 */
final class ToastTask implements Runnable {
	ToastTask(OriginalCheckTask task, String message) {
		this.task = task;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(this.task.activity, message, Toast.LENGTH_LONG).show();
	}

	final String message;
	final OriginalCheckTask task;
}
