package cn.com.raldato.mobilebank.village.activity;

import android.app.AlertDialog;
import android.view.View;

import cn.com.raldato.mobilebank.village.service.XmlRequests;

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
		new Thread(new LogoutTask2(this.activity,
				XmlRequests.buildEmptyLoginXml())).start();
	}

	final QuitLoginActivity activity;
}
