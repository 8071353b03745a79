/*
 * Handles the update dialog's confirm button by posting message 0 to the main activity's notice
 * handler.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 更新提示框的确定按钮：交给UrlCheckHandler检查并打开更新地址
 * 
 */
final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity owner;
	
	UpdateConfirmListener(MainActivity activity) {
		owner = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Message msg = new Message();
		msg.what = 0;
		// The handler sees the message one second later; HomeTest idles the looper 1100 ms after
		// the click to observe the result.
		owner.noticeHandler.sendMessageDelayed(msg, 1000);
	}
}
