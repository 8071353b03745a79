/*
 * On message 0 this opens MainActivity, removes the splash activity from ActivityStack and
 * finishes it. It then applies the fade and hold transition. Every message, including 0, is also
 * passed to the base Handler.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.com.raldato.mobilebank.village.R;

final class SplashNavHandler extends Handler {
	SplashNavHandler(SplashActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Intent intent = new Intent(this.activity.context, MainActivity.class);
			this.activity.startActivity(intent);
			ActivityStack stack = ActivityStack.getInstance();
			// When the stored activity reference is null, only the new screen starts and nothing
			// is removed.
			Activity tmp = this.activity.activity;
			if (null != tmp) {
				stack.activities.remove(tmp);
				tmp.finish();
			}
			this.activity.overridePendingTransition(R.anim.fade,
					R.anim.hold);
			break;
		}

		super.handleMessage(msg);
	}

	final SplashActivity activity;
}
