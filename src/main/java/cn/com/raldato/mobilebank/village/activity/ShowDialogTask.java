package cn.com.raldato.mobilebank.village.activity;

/**
 * Shows LoginActivity's progress dialog, which must already be non-null when this runs.
 */
final class ShowDialogTask implements Runnable {
	ShowDialogTask(LoginActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.progressDialog.show();
	}

	final LoginActivity activity;
}
