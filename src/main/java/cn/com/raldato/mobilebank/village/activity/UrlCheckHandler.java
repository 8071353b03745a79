/*
 * Handles message 0 for MainActivity's update link. A URL that starts with either of two allowed
 * prefixes is opened with ACTION_VIEW, and the activity is finished. Any other URL shows an
 * "invalid address" notice instead.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cn.com.raldato.mobilebank.village.R;

/**
 * 检查更新地址是否在本行服务器上，是则用浏览器打开
 * 
 */
final class UrlCheckHandler extends Handler {
	final MainActivity owner;
	
	UrlCheckHandler(MainActivity activity) {
		owner = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (owner.updateUrl.startsWith("https://wap.bank.example/")
					|| owner.updateUrl.startsWith("http://wap.bank.example/")) {
				// 使用系统自带的浏览器进行打开
				Uri uri = Uri.parse(owner.updateUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				owner.startActivityForResult(intent, 0);
				owner.finish();
			} else {
				// The builder is cached on the activity, so repeated bad URLs reuse one builder
				// and its texts.
				if (owner.noticeBuilder == null) {
					owner.noticeBuilder = new AlertDialog.Builder(owner)
							.setTitle("系统提示")
							.setMessage("更新地址不合法")
							.setPositiveButton(R.string.cancel, null)
							.setNegativeButton(R.string.submit,
									new UrlDialogCancelListener(this));
				}
				owner.noticeBuilder.show();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
