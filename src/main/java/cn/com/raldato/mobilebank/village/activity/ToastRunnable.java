/*
 * Posted to the activity's handler by CheckOriginalTask, so the long toast is created on that
 * handler's thread, with the task's activity as its context.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.widget.Toast;

/**
 * 在界面上显示校验结果提示
 */
final class ToastRunnable implements Runnable {
	final CheckOriginalTask task;
	final String message;
	
	ToastRunnable(CheckOriginalTask owner, String message) {
		this.task = owner;
		this.message = message;
	}
	
	@Override
	public final void run() {
		Toast.makeText(task.owner, message, Toast.LENGTH_LONG).show();
	}
}
