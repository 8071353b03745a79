package cn.com.raldato.mobilebank.village.activity;

/**
 * Cancels LoginActivity's progress dialog and then calls dismissProgressDialog; it does nothing
 * when no dialog exists.
 */
final class CancelDialogTask implements Runnable {
	CancelDialogTask(LoginActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.cancel();
			this.activity.dismissProgressDialog();
		}
	}

	final LoginActivity activity;
}
