/*
 * Shows the given message as a long toast, using the owning QuitLoginTask's activity as the
 * context.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.widget.Toast;

final class ErrorToastTask implements Runnable {
	ErrorToastTask(QuitLoginTask task, String message) {
		this.task = task;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(this.task.activity, this.message, Toast.LENGTH_LONG)
				.show();
	}

	final QuitLoginTask task;
	final String message;
}
