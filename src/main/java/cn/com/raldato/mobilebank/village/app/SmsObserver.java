package cn.com.raldato.mobilebank.village.app;

import android.database.ContentObserver;
import android.os.Handler;

final class SmsObserver extends ContentObserver {

	final MBApplication app;

	public SmsObserver(MBApplication app1, Handler handler1) {
		super(handler1);
		app = app1;
	}

	public final void onChange(boolean flag) {
		super.onChange(flag);
	}

}
