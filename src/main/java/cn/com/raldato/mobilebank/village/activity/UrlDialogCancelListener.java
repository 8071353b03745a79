/*
 * Click listener for the invalid-URL notice. Its onClick does nothing, and the standard dialog
 * button closes the notice.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.content.DialogInterface;

/**
 * 更新地址不合法提示框的确定按钮：只关闭提示框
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
