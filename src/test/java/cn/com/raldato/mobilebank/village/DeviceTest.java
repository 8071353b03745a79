/*
 * Robolectric tests of device-level behaviour: leaving the app from the home screen, the server
 * settings screen, the protected password field, the shuffled secure keyboard, the
 * foreground-monitor service and the default advert. They use AppTestBase's local bank server and
 * activity helpers. The exit test installs a temporary SecurityManager that turns System.exit into
 * an exception, so the test JVM keeps running and the test can check what happened before the
 * exit.
 */
package cn.com.raldato.mobilebank.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cloudcore.iprotect.plugin.CEditText;
import cn.com.raldato.mobilebank.village.activity.LoginActivity;
import cn.com.raldato.mobilebank.village.activity.MainActivity;
import cn.com.raldato.mobilebank.village.activity.SettingActivity;
import cn.com.raldato.mobilebank.village.config.AppConfig;
import cn.com.raldato.mobilebank.village.model.SessionManager;
import cn.com.raldato.mobilebank.village.plugin.SysClientJsImpl;
import cn.com.raldato.mobilebank.village.service.ProcessService;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest extends AppTestBase {

	/** Thrown instead of ending the test JVM when the app calls System.exit. */
	static final class ExitTrapped extends SecurityException {
	}

	@Test
	@SuppressWarnings("removal")
	public void exitAtTheHomeRootLogsOutCleansUpAndEnds() throws Exception {
		startServer(DATA);
		// The settings are saved before home() runs, so the home screen and the later logout
		// request use the local server over plain HTTP.
		SettingActivity setting = launch(SettingActivity.class);
		((EditText) setting.findViewById(R.id.ipaddress)).setText("localhost");
		((EditText) setting.findViewById(R.id.duankou)).setText(String.valueOf(server.httpPort()));
		((CheckBox) setting.findViewById(R.id.https_check)).setChecked(false);
		setting.findViewById(R.id.updatesettingbtn).performClick();
		MainActivity main = (MainActivity) home();
		File cache = main.getCacheDir();
		// A file is planted in the cache directory so the test can check that leaving the app
		// deletes the whole directory.
		new File(cache, "page.html").createNewFile();
		// Back at the root of the home screen asks for confirmation first; idling lets the dialog
		// show.
		main.onBackPressed();
		idle();
		assertEquals("您确定要退出客户端么？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		SecurityManager before = System.getSecurityManager();
		// checkExit turns exit into ExitTrapped, and the empty checkPermission lets every other
		// check pass, so the manager blocks nothing else while it is installed.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new ExitTrapped();
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		boolean exited = false;
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		} catch (RuntimeException e) {
			// The exception can arrive wrapped by the click and looper code, so the whole cause
			// chain is searched for ExitTrapped.
			for (Throwable t = e; t != null; t = t.getCause()) {
				exited |= t instanceof ExitTrapped;
			}
		} finally {
			// Restored in finally so later code runs under the previous manager even when the
			// click throws.
			System.setSecurityManager(before);
		}
		assertTrue(exited);
		assertTrue(main.isFinishing());
		assertFalse(cache.exists());
		// The next stopped service shows that confirming the exit stopped ProcessService.
		assertEquals(ProcessService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		// The logout is sent from a worker thread, so the test polls until the server has recorded
		// the request.
		await(() -> server.requests.contains("/mrural/LoginOut.client"));
	}

	@Test
	public void settingsPresetsAndUpdate() throws Exception {
		SettingActivity setting = launch(SettingActivity.class);
		// The wap preset fills in its host and ticks https before the test overwrites the fields.
		setting.findViewById(R.id.ip_setting_wap).performClick();
		assertEquals("entbank.example", ((EditText) setting.findViewById(R.id.ipaddress)).getText().toString());
		assertTrue(((CheckBox) setting.findViewById(R.id.https_check)).isChecked());
		((EditText) setting.findViewById(R.id.ipaddress)).setText("localhost");
		((EditText) setting.findViewById(R.id.duankou)).setText("8080");
		((CheckBox) setting.findViewById(R.id.https_check)).setChecked(false);
		setting.findViewById(R.id.updatesettingbtn).performClick();
		assertTrue(setting.isFinishing());
		assertEquals("http://localhost:8080/", AppConfig.baseUrl);
		assertEquals("http://localhost:8080/cmnet/", AppConfig.cmnetUrl);
		// A new settings screen shows the saved values; ticking https alone then changes only the
		// scheme in both URLs.
		SettingActivity again = launch(SettingActivity.class);
		assertEquals("localhost", ((EditText) again.findViewById(R.id.ipaddress)).getText().toString());
		assertEquals("8080", ((EditText) again.findViewById(R.id.duankou)).getText().toString());
		assertFalse(((CheckBox) again.findViewById(R.id.https_check)).isChecked());
		((CheckBox) again.findViewById(R.id.https_check)).setChecked(true);
		again.findViewById(R.id.updatesettingbtn).performClick();
		assertEquals("https://localhost:8080/", AppConfig.baseUrl);
		assertEquals("https://localhost:8080/cmnet/", AppConfig.cmnetUrl);
	}

	@Test
	public void protectedFieldKeyboardMovesTheFormAndTellsThePage() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		CEditText password = login.findViewById(R.id.realPwd);
		View form = login.findViewById(R.id.ll_login_content);
		password.requestFocus();
		idle();
		// Focusing the protected field shifts the form up through a top padding of -200; closing
		// the keyboard restores 0.
		assertEquals(-200, form.getPaddingTop());
		password.closeCKbd();
		idle();
		assertEquals(0, form.getPaddingTop());

		// With a page open through WebTest, closing the keyboard tells the page only while
		// ProcessService.foreground is true.
		WebTest pages = new WebTest();
		android.webkit.WebView web = pages.openPage();
		ProcessService.foreground = true;
		password.closeCKbd();
		idle();
		assertEquals("javascript:keyBoardClosed()", shadowOf(SysClientJsImpl.getInstance().webview).getLastLoadedUrl());
		// The page is moved to about:blank, so the final assertion can tell whether closing the
		// keyboard loaded any other URL.
		web.loadUrl("about:blank");
		ProcessService.foreground = false;
		password.closeCKbd();
		idle();
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * The ids of the ten digit keys; their labels are shuffled, so helpers look up a digit by its
	 * label and not by its id.
	 */
	static final int[] DIGIT_KEYS = { R.id.keybord_btn0, R.id.keybord_btn1, R.id.keybord_btn2, R.id.keybord_btn3,
			R.id.keybord_btn4, R.id.keybord_btn5, R.id.keybord_btn6, R.id.keybord_btn7, R.id.keybord_btn8,
			R.id.keybord_btn9 };

	/** Opens the secure keyboard with a touch on the field and returns its keys. */
	static View openKeys(EditText field) {
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (1,1) opens the keyboard, and the keys are the content of the
		// newest popup window.
		field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		return shadowOf(app()).getLatestPopupWindow().getContentView();
	}

	/** Types the digits on the keys that show them, then OK. */
	static void typeOnKeys(EditText field, String digits) {
		View keys = openKeys(field);
		// A long press on delete clears any existing text first, as the secure keyboard test below
		// confirms.
		keys.findViewById(R.id.keybord_del).performLongClick();
		for (char digit : digits.toCharArray()) {
			for (int id : DIGIT_KEYS) {
				// Searches all ten keys for the label equal to the digit and presses the first
				// match.
				if (((Button) keys.findViewById(id)).getText().toString().equals(String.valueOf(digit))) {
					keys.findViewById(id).performClick();
					break;
				}
			}
		}
		keys.findViewById(R.id.keybord_ok).performClick();
	}

	@Test
	public void secureKeyboardTypesShuffledDigitsUpToSixAndLogsIn() throws Exception {
		// With encryption on, the password row uses the spdb_realPwd field with the app's keyboard
		// instead of the plain realPwd field that LoginTest types into.
		AppConfig.encryptEnabled = true;
		LoginActivity login = loginFromMenu(0, false);
		LoginTest.checkCard(login, "6230000000000001");
		View passwordRow = login.findViewById(R.id.ll_login_password);
		await(() -> passwordRow.getVisibility() == View.VISIBLE);
		EditText password = login.findViewById(R.id.spdb_realPwd);
		assertEquals(View.VISIBLE, password.getVisibility());
		password.setText("9");
		View keys = openKeys(password);
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		Set<String> labels = new HashSet<String>();
		for (int id : DIGIT_KEYS) {
			labels.add(((Button) keys.findViewById(id)).getText().toString());
		}
		// The ten keys together show each digit exactly once, in whatever order the shuffle chose.
		assertEquals(new HashSet<String>(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")), labels);
		String digit = ((Button) keys.findViewById(R.id.keybord_btn3)).getText().toString();
		// The length limit is six: "9" plus seven presses keeps only five of the new digits, for
		// six characters in all.
		for (int i = 0; i < 7; i++) {
			keys.findViewById(R.id.keybord_btn3).performClick();
		}
		assertEquals("9" + digit.repeat(5), password.getText().toString());
		keys.findViewById(R.id.keybord_del).performClick();
		assertEquals("9" + digit.repeat(4), password.getText().toString());
		// Cancel brings back the text from before the keyboard opened, "9", and closes the popup.
		keys.findViewById(R.id.keybord_cancel).performClick();
		assertEquals("9", password.getText().toString());
		assertFalse(popup.isShowing());

		keys = openKeys(password);
		keys.findViewById(R.id.keybord_btn3).performClick();
		keys.findViewById(R.id.keybord_del).performLongClick();
		assertEquals("", password.getText().toString());
		keys.findViewById(R.id.keybord_btn3).performClick();
		keys.findViewById(R.id.keybord_ok).performClick();
		// OK keeps what was typed: after the long-press clear, the field holds just the one digit
		// pressed.
		assertEquals(((Button) keys.findViewById(R.id.keybord_btn3)).getText().toString(), password.getText().toString());
		assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());

		// The first password is wrong, so the server replies with an error toast and issues a
		// captcha; the test then types the server's captcha value and the right password to log
		// in.
		typeOnKeys(password, "135791");
		LoginTest.clickLogin(login);
		LoginTest.awaitToast("登录名或密码错误");
		await(() -> server.lastCaptcha != null);
		LoginTest.type(login, R.id.et_login_auth_code, server.lastCaptcha);
		typeOnKeys(password, "135790");
		LoginTest.clickLogin(login);
		MainActivity page = (MainActivity) follow(login);
		idle();
		assertNotNull(page.getSupportFragmentManager().findFragmentByTag("webfragment"));
		assertTrue(SessionManager.getInstance().isVerified());
	}

	@Test
	public void monitorToastsOnceWhenTheAppGoesToTheBackground() throws Exception {
		ActivityManager manager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		// The fake process list holds this app's package as a foreground process, so the service
		// first sees the app in front.
		RunningAppProcessInfo process = new RunningAppProcessInfo(app().getPackageName(), 1, null);
		process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(manager).setProcesses(Arrays.asList(process));
		ProcessService.foreground = false;
		Robolectric.buildService(ProcessService.class, new Intent()).create().startCommand(0, 1);
		await(() -> ProcessService.foreground);
		assertNull(ShadowToast.getLatestToast());
		// Dropping the process to background importance flips the flag on the service's next check
		// and shows exactly one toast.
		process.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		await(() -> !ProcessService.foreground);
		assertEquals(1, ShadowToast.shownToastCount());
		// After 1.5 s more of running in the background, the toast count is still one, so the
		// warning is not repeated.
		Thread.sleep(1500);
		idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void defaultAdvertTapOpensNothing() throws Exception {
		MainActivity main = (MainActivity) home();
		// The pager and its single default page appear only after the home screen's loading
		// finishes, so both are awaited.
		await(() -> main.findViewById(R.id.viewPager) != null);
		android.support.v4.view.ViewPager pager = main.findViewById(R.id.viewPager);
		await(() -> pager.getChildCount() == 1);
		pager.getChildAt(0).performClick();
		idle();
		// Tapping the default advert pushes no fragment and opens no LinkOutWebFragment.
		assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
		assertNull(main.getSupportFragmentManager().findFragmentByTag("LinkOutWebFragment"));
	}
}
