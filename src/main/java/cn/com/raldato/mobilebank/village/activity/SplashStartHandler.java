package cn.com.raldato.mobilebank.village.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Starts SplashActivity's splashAnimation on message 1; every message then goes to the base
 * Handler.
 */
final class SplashStartHandler extends Handler {
	SplashStartHandler(SplashActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.activity.splashAnimation.start();
		}
		super.handleMessage(msg);
	}

	final SplashActivity activity;
}
