/*
 * Drives the app's web container under Robolectric: a signed-in user taps a home menu cell, the
 * page opens in a fragment, and the tests then call the WebView's client, its chrome client and
 * its JavaScript bridges directly. Results are read from the last URL the shadow WebView loaded,
 * the latest alert dialog, the title bar, the started activities and the fragment back stack. The
 * field main is state that openPage sets, so title and depth work only after it. Most steps are
 * followed by idle so that work queued on the main looper has run before the assertion.
 */
package cn.com.raldato.mobilebank.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.com.raldato.mobilebank.village.activity.LoginActivity;
import cn.com.raldato.mobilebank.village.activity.MainActivity;
import cn.com.raldato.mobilebank.village.activity.ResetPasswordActivity;
import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.crypto.CipherUtil;
import cn.com.raldato.mobilebank.village.model.SessionManager;
import cn.com.raldato.mobilebank.village.plugin.MsgClientJsImpl;
import cn.com.raldato.mobilebank.village.plugin.SysClientJsImpl;

@RunWith(RobolectricTestRunner.class)
public class WebTest extends AppTestBase {

	/**
	 * Set only by openPage; title() and depth() dereference it and throw NullPointerException if
	 * it is unset.
	 */
	MainActivity main;

	/** Signed in, the first menu cell's page in a WebFragment on the home screen's back stack. */
	WebView openPage() throws Exception {
		main = (MainActivity) home();
		GridView grid = main.findViewById(R.id.spdb_index_menu_gridview);
		idle();
		// Marked verified before the tap, since the page is opened signed in;
		// msgJsCallsFromThePage marks it again after sessionTimeOut clears it.
		SessionManager.getInstance().markVerified();
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		idle();
		// If the tap added no fragment under this tag, findFragmentByTag gives null and this line
		// throws.
		return main.getSupportFragmentManager().findFragmentByTag("webfragment").getView().findViewById(R.id.webview);
	}

	String title() {
		// Searches only below the view with id content, so the title comes from the title bar in
		// that subtree.
		return ((TextView) main.findViewById(R.id.content).findViewById(R.id.title_title_textview)).getText().toString();
	}

	static String lastUrl(WebView web) {
		// The shadow keeps the last URL passed to loadUrl, javascript: calls included, which is
		// how the tests see what a bridge or button sent back to the page.
		return shadowOf(web).getLastLoadedUrl();
	}

	static void click(AlertDialog dialog, int button) {
		// getButton gives null for a button the dialog lacks; the idle afterwards lets whatever
		// the click queued run.
		dialog.getButton(button).performClick();
		idle();
	}

	static String open(String sealed) throws Exception {
		// Turns a sealed value from a page callback back into text: Base64 decoding, CipherUtil
		// decryption, then the bytes read as GBK.
		return new String(CipherUtil.getInstance().decrypt(CipherUtil.decodeBase64(sealed)), Charset.forName("GBK"));
	}

	int depth() {
		// Fragment transactions and pops are asynchronous, so the back stack is counted only after
		// idle.
		idle();
		return main.getSupportFragmentManager().getBackStackEntryCount();
	}

	@Test
	public void webContainerWiresBridgesCookiesAndItsClient() throws Exception {
		// The cookie is set before openPage so that it can later be found copied into
		// CookieManager for the page URL.
		BasicClientCookie cookie = new BasicClientCookie("JSESSIONID", "abc");
		cookie.setDomain("server.example");
		cookie.setPath("/");
		MBApplication.cookies = Arrays.<Cookie>asList(cookie);
		WebView web = openPage();
		String url = lastUrl(web);
		assertTrue(url.endsWith("/mrural/QueryCardList.cl"));
		assertEquals("卡查询", title());
		for (String name : new String[] { "SysClientJs", "MsgJs", "ProxyBridge" }) {
			assertNotNull(name, shadowOf(web).getJavascriptInterface(name));
		}
		assertTrue(CookieManager.getInstance().getCookie(url).contains("JSESSIONID=abc"));

		MsgClientJsImpl msg = (MsgClientJsImpl) shadowOf(web).getJavascriptInterface("MsgJs");
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A page start shows the MsgJs wait dialog; a page finish hides it and calls the page's
		// init().
		client.onPageStarted(web, url, null);
		idle();
		assertTrue(msg.dialog.isShowing());
		client.onPageFinished(web, url);
		idle();
		assertFalse(msg.dialog.isShowing());
		assertEquals("javascript:init();", lastUrl(web));
		// A tel: link is taken over (true) and turned into an ACTION_CALL start.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:95528"));
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// A link on the server's own host loads in the same WebView, so it becomes the last URL.
		client.shouldOverrideUrlLoading(web, "https://server.example/next.cl");
		assertEquals("https://server.example/next.cl", lastUrl(web));
		// Waits past the 100 ms window so the ACTION_VIEW start below is not dropped as too close
		// to the ACTION_CALL start.
		Thread.sleep(150);
		// A link on another host goes to an ACTION_VIEW activity while the WebView keeps its
		// current URL.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/news.html"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		assertEquals("https://server.example/next.cl", lastUrl(web));

		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		// An array holds the flag because a lambda may capture only effectively final locals.
		boolean[] confirmed = { false };
		// onJsAlert returns true and shows its own dialog; the JsResult reports to the receiver
		// lambda, so confirmed turns true only once the positive button is clicked.
		assertTrue(chrome.onJsAlert(web, url, "已保存", new JsResult(result -> confirmed[0] = true)));
		idle();
		assertEquals("已保存", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(confirmed[0]);
		Map<String, Boolean> located = new HashMap<String, Boolean>();
		// Records origin to allow flag, showing permission granted for the server's origin and
		// refused for another.
		GeolocationPermissions.Callback grant = (origin, allow, retain) -> located.put(origin, allow);
		chrome.onGeolocationPermissionsShowPrompt("https://server.example/", grant);
		chrome.onGeolocationPermissionsShowPrompt("https://elsewhere.example/", grant);
		assertEquals(true, located.get("https://server.example/"));
		assertEquals(false, located.get("https://elsewhere.example/"));
		// A connection error shows a message dialog whose positive button starts MainActivity
		// again.
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "down", url);
		idle();
		assertEquals("连接服务器失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// BaseActivity drops a second start within 100 ms of the last one.
		Thread.sleep(150);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The back key presses the title's back button, which pops the page.
		View.OnKeyListener backKey = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(web, "getListenerInfo"),
				"mOnKeyListener");
		// View has no public getter for its key listener, so it is taken by reflection from the
		// hidden ListenerInfo; true from onKey means the back key was consumed.
		assertTrue(backKey.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(0, depth());
	}

	@Test
	public void resetPasswordPageBackButtonFinishesIt() throws Exception {
		// Title and URL arrive as intent extras; the title bar shows the title extra as given.
		Intent intent = new Intent(app(), ResetPasswordActivity.class).putExtra("title", "密码重置").putExtra("url",
				"https://server.example/mrural/UserPwdResetPre.cl");
		ResetPasswordActivity reset = launch(ResetPasswordActivity.class, intent);
		assertEquals("密码重置", ((TextView) reset.findViewById(R.id.title_title_textview)).getText().toString());
		// Here the left title button finishes the activity instead of popping a fragment.
		reset.findViewById(R.id.title_left_button).performClick();
		assertTrue(reset.isFinishing());
	}

	@Test
	public void msgJsCallsFromThePage() throws Exception {
		WebView web = openPage();
		MsgClientJsImpl msg = (MsgClientJsImpl) shadowOf(web).getJavascriptInterface("MsgJs");
		// The second argument is kept as a callback and loaded as a javascript: URL once the
		// positive button is clicked.
		msg.alertinfo("已提交", "afterAlert()");
		idle();
		assertEquals("已提交", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("javascript:afterAlert()", lastUrl(web));

		// With ok_btn true, negative runs cancle_func and positive runs ok_func, each as a
		// javascript: URL.
		msg.setAlertInfo("{msg:'m',title:'t',ok_btn:true,ok_text:'好',ok_func:'ok()',cancle_text:'不',cancle_func:'no()'}");
		idle();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("javascript:no()", lastUrl(web));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("javascript:ok()", lastUrl(web));

		// updateTitleInfo replaces the title text and wires the right button to load its func.
		msg.updateTitleInfo("{title:'新标题',leftButton:{exist:true,name:'返回',func:'gobackHome()'},"
				+ "rightButton:{exist:true,name:'帮助',func:'help()'}}");
		idle();
		assertEquals("新标题", title());
		main.findViewById(R.id.content).findViewById(R.id.title_right_button).performClick();
		assertEquals("javascript:help()", lastUrl(web));

		// All three calls act on the same msg.dialog; the panel is left open when this part ends.
		msg.showWaitPanel("");
		idle();
		assertTrue(msg.dialog.isShowing());
		msg.closeWaitPanel();
		idle();
		assertFalse(msg.dialog.isShowing());
		msg.openWaitPanel();
		idle();
		assertTrue(msg.dialog.isShowing());

		Intent resetPage = new Intent(app(), ResetPasswordActivity.class).putExtra("url", "about:blank");
		ResetPasswordActivity reset = launch(ResetPasswordActivity.class, resetPage);
		// msg belongs to the home screen's page, yet closeResetPage finishes the separately
		// launched ResetPasswordActivity.
		msg.closeResetPage();
		idle();
		assertTrue(reset.isFinishing());
		// The page calls its bridge on a thread of its own; the back button's click waits for the main looper.
		reset = launch(ResetPasswordActivity.class, resetPage);
		Thread bridge = new Thread(((MsgClientJsImpl) shadowOf((WebView) reset.findViewById(R.id.webview))
				.getJavascriptInterface("MsgJs"))::leftButtonOnclick);
		bridge.start();
		bridge.join();
		// join guarantees the bridge call has returned, so false here shows the finish was only
		// queued and runs at idle.
		assertFalse(reset.isFinishing());
		idle();
		assertTrue(reset.isFinishing());

		// The dialog's positive button starts LoginActivity and clears SessionManager's verified
		// flag.
		msg.sessionTimeOut();
		idle();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(SessionManager.getInstance().isVerified());

		// With ok_btn false the positive button carries cancle_func, here goBackMenu(), which pops
		// the page.
		msg.setAlertInfo("{msg:'m',title:'t',ok_btn:false,cancle_text:'返回',cancle_func:'goBackMenu()'}");
		idle();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, depth());

		// Verified again because sessionTimeOut cleared it; cell 1 then opens a page one back
		// stack entry deep.
		SessionManager.getInstance().markVerified();
		GridView grid = main.findViewById(R.id.spdb_index_menu_gridview);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals(1, depth());
		// The new page has its own WebView and MsgJs object, so the bridge is looked up again.
		msg = (MsgClientJsImpl) shadowOf((WebView) main.findViewById(R.id.webview)).getJavascriptInterface("MsgJs");
		// leftButtonOnclick and gobackHome each pop the page; depth() idles before counting, so no
		// extra idle is needed.
		msg.leftButtonOnclick();
		assertEquals(0, depth());
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals(1, depth());
		msg.gobackHome();
		assertEquals(0, depth());

		// A non-null list lets the final null check show that cleanLoginStatus clears it; the
		// sleep keeps this LoginActivity start outside the 100 ms window after the one at
		// sessionTimeOut.
		MBApplication.cookies = Arrays.<Cookie>asList(new BasicClientCookie("a", "b"));
		Thread.sleep(150);
		// cleanLoginStatus starts LoginActivity, finishes the home screen and sets
		// MBApplication.cookies to null.
		msg.cleanLoginStatus();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertEquals(null, MBApplication.cookies);
	}

	@Test
	public void sysClientJsSealsDataAndRebuildsTheTitle() throws Exception {
		WebView web = openPage();
		SysClientJsImpl sys = (SysClientJsImpl) shadowOf(web).getJavascriptInterface("SysClientJs");
		sys.encryptData("{data:'6230000000000001',callback:'sealed'}");
		idle();
		String call = lastUrl(web);
		assertTrue(call, call.startsWith("javascript:sealed('"));
		// The offsets strip the 19 characters of javascript:sealed(' and the closing ') so only
		// the sealed text is opened, giving back the data string.
		assertEquals("6230000000000001", open(call.substring(19, call.length() - 2)));

		// Each comma-separated item is sealed on its own and the results are joined with commas,
		// so 100,200 returns as two sealed items; splitting works only while no sealed item
		// contains a comma.
		sys.encryptMsg("{data:'100,200',callback:'sealed'}");
		idle();
		call = lastUrl(web);
		String[] items = call.substring(19, call.length() - 2).split(",");
		assertEquals("100", open(items[0]));
		assertEquals("200", open(items[1]));

		// Sets the title and wires each button to load its func as a javascript: URL.
		sys.updataTitleInfo("{title:'转账',leftButton:{exist:true,func:'check()'},rightButton:{exist:true,name:'确认',func:'go()'}}");
		idle();
		assertEquals("转账", title());
		View content = main.findViewById(R.id.content);
		content.findViewById(R.id.title_left_button).performClick();
		assertEquals("javascript:check()", lastUrl(web));
		content.findViewById(R.id.title_right_button).performClick();
		assertEquals("javascript:go()", lastUrl(web));

		// A left func of gotoHome() is not loaded into the page: the click pops it and the depth
		// drops to zero.
		sys.updataTitleInfo("{title:'转账',leftButton:{exist:true,func:'gotoHome()'}}");
		idle();
		main.findViewById(R.id.content).findViewById(R.id.title_left_button).performClick();
		assertEquals(0, depth());

		GridView grid = main.findViewById(R.id.spdb_index_menu_gridview);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		idle();
		// After cell 1 opens a new page, the bridge is reached through getInstance; a left func of
		// registerBack() makes the click finish the home activity.
		SysClientJsImpl.getInstance().updataTitleInfo("{title:'转账',leftButton:{exist:true,func:'registerBack()'}}");
		idle();
		main.findViewById(R.id.content).findViewById(R.id.title_left_button).performClick();
		assertTrue(main.isFinishing());
	}
}
