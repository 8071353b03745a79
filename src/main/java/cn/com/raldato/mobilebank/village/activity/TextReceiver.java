/*
 * Moves LoginActivity's content with the secure keyboard: a CKbdInfo extra of "CloseInfo" resets
 * the top padding to 0, "OpenInfo" sets it to -200 to lift the form, and any other value changes
 * nothing.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TextReceiver extends BroadcastReceiver {
	
	final LoginActivity activity;
	
	public TextReceiver(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context mContext, Intent mIntent) {
		String intentInfo = mIntent.getStringExtra("CKbdInfo");
		if (intentInfo != null && intentInfo.equals("CloseInfo")) {
			activity.contentLayout.setPadding(0, 0, 0, 0);
		} else if (intentInfo != null && intentInfo.equals("OpenInfo")) {
			
				activity.contentLayout.setPadding(0, -200, 0, 0);
	
		}
	}
}
