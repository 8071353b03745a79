/*
 * A dialog button listener whose click does nothing; for standard AlertDialog buttons, the
 * framework still closes the dialog.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.content.DialogInterface;

/**
 * 不做任何操作的对话框按钮监听
 * 
 */
final class NoOpListener implements DialogInterface.OnClickListener {
	final MainActivity owner;
	
	NoOpListener(MainActivity activity) {
		owner = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
