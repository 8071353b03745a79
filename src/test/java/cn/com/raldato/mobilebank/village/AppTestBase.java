/*
 * Base class for Robolectric tests that drive the app's real activities. Before each test it
 * resets the app's static configuration, the session, the HTTP client and the saved-login
 * preferences. After each test it stops the local bank server. Helpers launch an activity, wait
 * for the intent it starts and build that next activity, and idle the main looper while sleeping
 * in real time so worker threads can finish their calls to the server. loginFromMenu chains these
 * steps from the splash screen to a login screen pointed at that server.
 */
package cn.com.raldato.mobilebank.village;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import bankserver.BankServer;
import cn.com.raldato.mobilebank.village.activity.LoginActivity;
import cn.com.raldato.mobilebank.village.activity.MainActivity;
import cn.com.raldato.mobilebank.village.activity.SplashActivity;
import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.config.AppConfig;
import cn.com.raldato.mobilebank.village.model.SessionManager;
import cn.com.raldato.mobilebank.village.service.ProcessService;
import cn.com.raldato.mobilebank.village.service.SpdbPreferences;

/** Starts the app as Android would and follows the activities it starts. */
public abstract class AppTestBase {

	/**
	 * Set by startServer; it stays null in tests that never start a server, which is why
	 * stopServer checks for null.
	 */
	protected BankServer server;

	/** The app keeps its state in statics, which outlive one test in Robolectric's sandbox. */
	@Before
	public void resetApp() {
		// The defaults point at https on server.example with an empty port and encryption off;
		// tests that need another value set it after this runs.
		AppConfig.scheme = "https://";
		AppConfig.host = "server.example";
		AppConfig.port = "";
		AppConfig.versionInfo = null;
		AppConfig.secure = true;
		AppConfig.encryptEnabled = false;
		MBApplication.captchaRequired = false;
		MBApplication.cookies = null;
		// The client field is private, so reflection clears it; this keeps a test from starting
		// with a client left by an earlier test.
		ReflectionHelpers.setStaticField(MBApplication.class, "httpClient", null);
		SessionManager.getInstance().clear();
		// Saved login is turned off and its data blanked, so every test opens the login form
		// empty.
		SpdbPreferences.putBoolean("LOGIN_SAVEUSER", false);
		SpdbPreferences.putString("user_data", "");
		ProcessService.stopped = false;
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
		// The flag is set to true after each test and set back to false by resetApp before the
		// next one.
		ProcessService.stopped = true;
	}

	static final String DATA = "stubs/bankserver/bank-data.properties";

	/** From the home screen's menu cell to the login screen, pointed at the stand-in server. */
	protected LoginActivity loginFromMenu(int cell, boolean https) throws Exception {
		// Goes from the splash screen to home, taps the given menu cell, follows to the login
		// screen, opens the settings screen with the debug button, and points the app at localhost
		// on the server's port.
		startServer(DATA);
		MainActivity main = (MainActivity) home();
		GridView grid = main.findViewById(R.id.spdb_index_menu_gridview);
		idle();
		// performItemClick needs an item view, so the adapter builds one for the cell; the
		// position and the id are both the cell number.
		grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
		LoginActivity login = (LoginActivity) follow(main);
		login.findViewById(R.id.debug_btn).performClick();
		Activity setting = follow(login);
		((EditText) setting.findViewById(R.id.ipaddress)).setText("localhost");
		((EditText) setting.findViewById(R.id.duankou)).setText(String.valueOf(https ? server.httpsPort() : server.httpPort()));
		((CheckBox) setting.findViewById(R.id.https_check)).setChecked(https);
		setting.findViewById(R.id.updatesettingbtn).performClick();
		// Saving valid settings closes the settings screen, so the returned login screen is back
		// on top.
		assertTrue(setting.isFinishing());
		return login;
	}

	protected BankServer startServer(String dataFile) throws Exception {
		// The actual ports are read back later through httpPort and httpsPort.
		server = new BankServer(Paths.get(dataFile)).start(0, 0);
		return server;
	}

	/** Idles the main looper and waits for worker threads until the condition holds. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 300 rounds, each advancing the looper clock 50 ms and sleeping 20 ms of real
		// time, which gives 15 s of looper time and at least 6 s of real time before
		// AssertionError.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("condition not reached");
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(app(), type));
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup runs the full create, start, resume and visible sequence, so the returned activity
		// has its views ready.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits (real time, for worker threads) until the activity starts another, then builds that one. */
	protected static Activity follow(Activity from) throws Exception {
		Intent next = null;
		// At most 200 rounds of 100 ms looper time plus a 20 ms real sleep, which gives 20 s of
		// looper time before failing.
		for (int i = 0; i < 200 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// getNextStartedActivity removes the intent it returns, so each started activity is
			// followed only once.
			next = shadowOf(from).getNextStartedActivity();
			if (next == null) {
				Thread.sleep(20);
			}
		}
		if (next == null) {
			throw new AssertionError("no activity started by " + from);
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return launch(type, next);
	}

	/** The app from its launcher activity to the home screen. */
	protected static Activity home() throws Exception {
		// The splash screen is launched and the activity it starts, the home screen, is built and
		// returned.
		return follow(launch(SplashActivity.class));
	}
}
