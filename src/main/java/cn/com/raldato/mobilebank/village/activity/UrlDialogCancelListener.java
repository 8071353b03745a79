package cn.com.raldato.mobilebank.village.activity;

import android.content.DialogInterface;

/**
 * 登陆地址异常关闭
 * 
 */
final class UrlDialogCancelListener implements DialogInterface.OnClickListener {
	final UrlCheckHandler owner;
	
	UrlDialogCancelListener(UrlCheckHandler handler) {
		owner = handler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
