/*
 * A dialog button listener whose click closes the dialog that owns the button and leaves the
 * activity untouched.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.content.DialogInterface;

/**
 * 关闭过程窗口监听类
 * 
 */
final class DismissListener implements DialogInterface.OnClickListener {
	final MainActivity owner;
	
	DismissListener(MainActivity activity) {
		owner = activity;
	}
	
	@Override
	public final void onClick(DialogInterface argDialog, int which) {
		argDialog.dismiss();
	}
}
