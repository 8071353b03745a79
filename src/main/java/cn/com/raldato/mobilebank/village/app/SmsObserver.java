/*
 * ContentObserver that MBApplication registers for SMS changes. onChange just defers to the base
 * class, and the handler passed in picks the callback thread.
 */
package cn.com.raldato.mobilebank.village.app;

import android.database.ContentObserver;
import android.os.Handler;

final class SmsObserver extends ContentObserver {

	final MBApplication app;

	public SmsObserver(MBApplication app, Handler handler) {
		super(handler);
		this.app = app;
	}

	public final void onChange(boolean flag) {
		super.onChange(flag);
	}

}
