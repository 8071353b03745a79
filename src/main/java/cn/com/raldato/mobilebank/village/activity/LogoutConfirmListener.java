package cn.com.raldato.mobilebank.village.activity;

import android.content.DialogInterface;

import cn.com.raldato.mobilebank.village.model.SessionManager;
import cn.com.raldato.mobilebank.village.service.XmlRequests;

/**
 * Confirms logout by sending the empty login XML on a new QuitLoginTask thread. It then finishes
 * QuitLoginActivity and clears the SessionManager singleton at once, without waiting for the
 * request.
 */
final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	LogoutConfirmListener(LogoutClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new Thread(new QuitLoginTask(this.listener.activity,
				XmlRequests.buildEmptyLoginXml())).start();
		this.listener.activity.finish();
		SessionManager.getInstance().clear();
	}

	final LogoutClickListener listener;
}
