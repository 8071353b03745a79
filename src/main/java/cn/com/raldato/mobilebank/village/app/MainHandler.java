/*
 * Handler that only keeps a reference to the application and defines no message handling.
 */
package cn.com.raldato.mobilebank.village.app;

import android.os.Handler;

final class MainHandler extends Handler {

	final MBApplication app;

	MainHandler(MBApplication app) {
		this.app = app;
	}
}
