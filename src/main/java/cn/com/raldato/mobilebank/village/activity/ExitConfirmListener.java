/*
 * A dialog click listener whose only action is the static BaseActivity.finishAll call, whichever
 * button was pressed.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.content.DialogInterface;

/**
 * 确认后退出应用
 * 
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	
	final MainHandler owner;
	
	ExitConfirmListener(MainHandler handler) {
		owner = handler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BaseActivity.finishAll();
	}
}
