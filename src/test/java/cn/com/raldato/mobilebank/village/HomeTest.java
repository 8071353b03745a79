/*
 * Tests the home screen's version check and its menu grid. homeWithVersions writes a temporary
 * data file for the local server with the given latest and lowest versions and update URL, then
 * sets the JVM's HTTP proxy properties to the server's HTTP port so that plain HTTP requests
 * honouring them reach the server. clearProxy removes both properties after each test so they
 * cannot leak into other tests.
 */
package cn.com.raldato.mobilebank.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.os.Looper;
import android.support.v4.app.Fragment;

import cn.com.raldato.mobilebank.village.activity.LoginActivity;
import cn.com.raldato.mobilebank.village.activity.MainActivity;
import cn.com.raldato.mobilebank.village.model.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

	/** Home screen after a version check answered by a server with these versions and update url. */
	MainActivity homeWithVersions(String latest, String lowest, String url) throws Exception {
		File data = File.createTempFile("bank", ".properties");
		// The data file holds four keys: version.latest, version.lowest, version.url and an empty
		// version.message.
		Files.write(data.toPath(), ("version.latest=" + latest + "\nversion.lowest=" + lowest + "\nversion.url=" + url
				+ "\nversion.message=\n").getBytes(StandardCharsets.UTF_8));
		startServer(data.getPath());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
		MainActivity main = (MainActivity) home();
		idle();
		return main;
	}

	@After
	public void clearProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void optionalUpdateOpensTheBankUrlInABrowser() throws Exception {
		// Latest 1.1 is newer, but lowest 1.0 still admits the current version, so the update is
		// optional and the dialog keeps its cancel button.
		MainActivity main = homeWithVersions("1.1", "1.0", "http://wap.bank.example/village.apk");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("您要更新吗"));
		assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 1100 ms of looper time covers the one-second delay that UpdateConfirmListener puts
		// before the URL is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://wap.bank.example/village.apk", browser.getDataString());
		// Once the browser has been started with the update URL, the home screen finishes.
		assertTrue(main.isFinishing());
	}

	@Test
	public void requiredUpdateCannotBeCancelledAndAForeignUrlIsRefused() throws Exception {
		// Lowest 1.1 rules out the current version, so the dialog cannot be cancelled and has no
		// cancel button; the URL only begins with the bank's host, and its refusal starts no
		// activity.
		MainActivity main = homeWithVersions("1.2", "1.1", "http://wap.bank.example.elsewhere.example/village.apk");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("更新地址不合法", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void currentVersionShowsNoDialog() throws Exception {
		homeWithVersions("1.0", "1.0", "http://wap.bank.example/village.apk");
		// Equal versions show no dialog; the recorded request for /cmnet/mobile.shtml shows that
		// the check still ran.
		assertTrue(server.requests.stream().anyMatch(path -> path.endsWith("/cmnet/mobile.shtml")));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void menuCellOpensLoginWhenSignedOutAndThePageWhenSignedIn() throws Exception {
		MainActivity main = (MainActivity) home();
		GridView grid = main.findViewById(R.id.spdb_index_menu_gridview);
		idle();
		// While signed out, cell 7 opens login with its page title and URL as extras, and cell 10
		// starts nothing.
		grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 7);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("存款利率", login.getStringExtra("title"));
		assertTrue(login.getStringExtra("url").endsWith("/mrural/GoInterestRateJsp.cl"));
		grid.performItemClick(grid.getAdapter().getView(10, null, grid), 10, 10);
		assertNull(shadowOf(main).getNextStartedActivity());

		// Once marked verified, cell 8 pushes the page fragment onto the back stack, and back pops
		// it off again.
		SessionManager.getInstance().markVerified();
		grid.performItemClick(grid.getAdapter().getView(8, null, grid), 8, 8);
		idle();
		Fragment page = main.getSupportFragmentManager().findFragmentByTag("webfragment");
		assertTrue(page.getArguments().getString("url").endsWith("/mrural/PreLossReport.cl"));
		assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
		main.onBackPressed();
		idle();
		assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
		assertNull(main.getSupportFragmentManager().findFragmentByTag("webfragment"));
	}
}
