package cn.com.raldato.mobilebank.village.activity;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 更新系统登陆地址重试
 * 
 */
final class RetryUrlListener implements DialogInterface.OnClickListener {
	final MainActivity owner;
	
	RetryUrlListener(MainActivity activity) {
		owner = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Message msg = new Message();
		msg.what = 0;
		owner.noticeHandler.sendMessageDelayed(msg, 1000);
	}
}
