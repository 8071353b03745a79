/*
 * Asks QuitLoginActivity's user to confirm logout in a non-cancelable dialog. Only the positive
 * button continues, through LogoutConfirmListener; the negative button just closes the dialog.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.app.AlertDialog;
import android.view.View;

final class LogoutClickListener implements View.OnClickListener {
	
	LogoutClickListener(QuitLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				activity);
		dialog.setTitle("温馨提示");
		dialog.setMessage("您确定要退出登录吗？");
		dialog.setPositiveButton("确定", new LogoutConfirmListener(this));
		dialog.setNegativeButton("取消", null);
		dialog.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	final QuitLoginActivity activity;
}
