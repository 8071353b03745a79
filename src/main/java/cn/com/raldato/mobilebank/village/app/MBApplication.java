/*
 * Application subclass that keeps app-wide state in static fields and hands out one shared Apache
 * HttpClient. onCreate publishes the instance and registers an SMS observer whose callbacks go
 * through the main handler. getHttpClient builds its client lazily and, for HTTPS or proxy setups,
 * uses that instance to read the certificate asset. GpsListener fills in the GPS fields.
 */
package cn.com.raldato.mobilebank.village.app;

import android.app.Application;
import android.app.ProgressDialog;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Handler;

import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import cn.com.raldato.mobilebank.village.config.AppConfig;
import cn.com.raldato.mobilebank.village.ssl.AssetSslSocketFactory;

public class MBApplication extends Application {

	/**
	 * Set in onCreate and null before it, in which case the HTTPS client setup fails and falls
	 * back to a plain client.
	 */
	public static MBApplication instance = null;

	public static String logTag = "MBApplication.CPSClient";

	public static boolean debugMode = false;

	public static int pendingCount = 0;


	/**
	 * cookie数据
	 */
	public static List<Cookie> cookies;
	public static boolean syncing = false;
	
	public static boolean smsSyncing = false;

	public static boolean gpsFixed = false;


	/**
	 * Stays 0 until GpsListener receives a location, so check gpsFixed before using it.
	 */
	public static double latitude = 0;


	public static double longitude = 0;
	public static boolean networkAvailable = false;

	public static boolean updating = false;
	public static boolean captchaRequired = false;
	public static boolean sslFailed = false;


	private static HttpClient httpClient = null;
	private static HttpClient httpsClient = null;
	


	public static MBApplication getInstance() {
		return instance;
	}

	public static HttpClient getHttpClient() {
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 8000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			if (AppConfig.useProxy || AppConfig.scheme.contains("https")) {
				httpClient = createHttpsClient(params);
			} else {
				httpClient = new DefaultHttpClient(params);
			}
			// The proxy port is fixed at 80, and AppConfig.proxyPort is not read here.
			if (AppConfig.useProxy) {
				HttpHost proxy = new HttpHost(AppConfig.proxyHost, 80, "http");
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}
		return httpClient;
	}
	
	/**
	 * Registers plain sockets on port 80 and the asset-backed SSL factory on port 443 behind a
	 * thread-safe connection manager. Any exception yields a plain DefaultHttpClient with the same
	 * params, including a null instance or a failed factory.
	 */
	private static HttpClient createHttpsClient(HttpParams params) {
		try {
			sslFailed = false;
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", AssetSslSocketFactory
					.createFromAsset(getInstance(), "spdb.cer"), 443));
			ClientConnectionManager cm = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			return new DefaultHttpClient(cm, params);
		} catch (Exception e) {
			return new DefaultHttpClient(params);
		}
	}
	
	private int count = 0;

	private String tag = "MBApplication";

	private ProgressDialog progressDialog = null;

	private Uri smsUri;

	private SmsObserver smsObserver;

	public final int getCount() {
		return count;
	}

	public final void resetCount() {
		count = 0;
	}

	private java.util.Map<String, String> cache = new HashMap<String, String>();

	private Location lastLocation = null;

	public void onCreate() {
		super.onCreate();
		smsUri = Uri.parse("content://sms/");
		// Set right after the URI, so later calls to getInstance, including the HTTPS setup, see
		// this object.
		instance = this;
		smsObserver = new SmsObserver(this, handler);
		// Watches the SMS provider and its descendant URIs. handler already exists here because
		// field initializers run before onCreate.
		getContentResolver().registerContentObserver(
				smsUri, true, smsObserver);
    }

	public Handler uiHandler = new Handler();

	/**
	 * Both handlers are bound to the thread that constructs the application, so SMS change
	 * callbacks arrive on that thread's looper.
	 */
	public Handler handler = new MainHandler(this);

	private final LocationListener locationListener = new GpsListener(this);

}
