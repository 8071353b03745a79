package cn.com.raldato.mobilebank.village.activity;

final class CancelDialogTask implements Runnable {
	CancelDialogTask(LoginActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (this.activity.progressDialog2 != null) {
			this.activity.progressDialog2.cancel();
			this.activity.dismissProgressDialog();
		}
	}

	final LoginActivity activity;
}
