package cn.com.raldato.mobilebank.village.activity;

import android.widget.Toast;

final class ErrorToastTask implements Runnable {
	ErrorToastTask(LogoutTask2 task2, String string) {
		this.task = task2;
		this.message = string;
	}

	@Override
	public final void run() {
		Toast.makeText(this.task.activity, this.message, Toast.LENGTH_LONG)
				.show();
	}

	final LogoutTask2 task;
	final String message;
}
