package cn.com.raldato.mobilebank.village.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.com.raldato.mobilebank.village.config.AppConfig;
import cn.com.raldato.mobilebank.village.net.HttpXmlFetcher;
import cn.com.raldato.mobilebank.village.net.ResultXmlHandler;
import cn.com.raldato.mobilebank.village.net.response.UserSession;

/**
 * Runs on a supplied Looper for SplashActivity. It inspects the active network, sets the AppConfig
 * proxy fields for certain mobile access points and fetches version data over HTTP into
 * AppConfig.versionInfo. Finally it posts message 0 to versionHandler one second later.
 * versionChecked records whether the fetch succeeded.
 */
final class NetworkCheckHandler extends Handler {
	public NetworkCheckHandler(SplashActivity activity, Looper loop) {
		super(loop);
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		ConnectivityManager manager;
		NetworkInfo network;
		Cursor cur;
		
		manager = (ConnectivityManager) this.activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		network = manager.getActiveNetworkInfo();
		// With no active network, both flags are cleared and no fetch is made. An active network
		// that is unavailable skips everything and leaves the flags unchanged.
		if (network == null) {
			AppConfig.versionChecked = false;
			AppConfig.useProxy = false;
		} else if (network.isAvailable()) {
			if ((network.getTypeName() != null)
					&& network.getTypeName().toLowerCase()
							.equals("mobile")
					&& (network.getExtraInfo() != null)) {
				// The extra info is lower-cased first, so "CMWAP" and "cmwap" select the same
				// proxy host.
				if (network.getExtraInfo().toLowerCase()
						.equals("cmwap")) {
					AppConfig.useProxy = true;
					AppConfig.proxyHost = "10.0.0.172";
				} else if (network.getExtraInfo()
						.toLowerCase().equals("uniwap")) {
					AppConfig.useProxy = true;
					AppConfig.proxyHost = "10.0.0.172";
				}

				try {
					cur = this.activity.context.getContentResolver().query(
							this.activity.PREFERRED_APN_URI, null,
							null, null, null);
					// The preferred APN row is read next. A "user" value starting with "ctwap"
					// overrides any host set above, and any failure in this lookup is printed and
					// ignored.
					if (cur != null && cur.moveToFirst()) {
						String username = cur.getString(cur
								.getColumnIndex("user"));
						if (!TextUtils.isEmpty(username)
								&& username.startsWith("ctwap")) {
							AppConfig.useProxy = true;
							AppConfig.proxyHost = "10.0.0.200";
						}
					}
					if (cur != null) {
						cur.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				String ver = AppConfig.appVersion;
				String url = "http://wap.bank.example/cmnet/mobile.shtml?action=act037&mobileType=9&version="
						+ (ver == null ? "" : ver) + "&appId=1";
				HttpXmlFetcher fetcher = new HttpXmlFetcher(url,
						new ResultXmlHandler());
				AppConfig.versionInfo = (UserSession) fetcher.fetch();
				AppConfig.versionChecked = true;
			} catch (Exception e) {
				e.printStackTrace();
				AppConfig.versionChecked = false;
			}
		}

		Message m = new Message();
		m.what = 0;
		this.activity.versionHandler.sendMessageDelayed(m, 1000L);
	}

	final SplashActivity activity;
}
