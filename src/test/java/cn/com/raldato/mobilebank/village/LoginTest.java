/*
 * Robolectric tests of the login screen against the local bank server: card-number and login-name
 * logins, form checks, the city and bank lists, the captcha after a wrong password, the
 * first-login reset, a refused weak password, remembered form data, parsing of a login reply, and
 * logout. Static helpers type into fields, pick spinner positions, press the login button and wait
 * for toasts; DeviceTest reuses several of them.
 */
package cn.com.raldato.mobilebank.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import org.apache.http.params.HttpConnectionParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.raldato.mobilebank.village.activity.LoginActivity;
import cn.com.raldato.mobilebank.village.activity.MainActivity;
import cn.com.raldato.mobilebank.village.activity.QuitLoginActivity;
import cn.com.raldato.mobilebank.village.activity.ResetPasswordActivity;
import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.model.SessionManager;
import cn.com.raldato.mobilebank.village.net.DetailXmlHandler;
import cn.com.raldato.mobilebank.village.net.HttpXmlFetcher;
import cn.com.raldato.mobilebank.village.net.response.UkeyLoginInfo;
import cn.com.raldato.mobilebank.village.service.SpdbPreferences;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void clickLogin(LoginActivity login) {
		login.findViewById(R.id.village_login_btn).performClick();
	}

	/**
	 * Idles first so the form has settled, then types the card number and presses login; tests
	 * then wait for the password row to appear.
	 */
	static void checkCard(LoginActivity login, String card) throws Exception {
		idle();
		type(login, R.id.et_login_name, card);
		clickLogin(login);
	}

	@Test
	public void cardNumberLoginOpensTheRequestedPage() throws Exception {
		LoginActivity login = loginFromMenu(0, true);
		checkCard(login, "6230000000000001");
		View passwordRow = login.findViewById(R.id.ll_login_password);
		await(() -> passwordRow.getVisibility() == View.VISIBLE);
		type(login, R.id.realPwd, "135790");
		clickLogin(login);
		MainActivity page = (MainActivity) follow(login);
		idle();
		assertNotNull(page.getSupportFragmentManager().findFragmentByTag("webfragment"));
		assertEquals("卡查询", page.getIntent().getStringExtra("title"));
		assertTrue(page.getIntent().getStringExtra("url").endsWith("/mrural/QueryCardList.cl"));
		assertTrue(SessionManager.getInstance().isVerified());
		// After login the shared HTTP client is left with a 30000 ms socket timeout.
		assertEquals(30000, HttpConnectionParams.getSoTimeout(MBApplication.getHttpClient().getParams()));
	}

	@Test
	public void loginReplyKeepsTheUkeyIdAndThePersonNameApart() {
		// Parses a reply directly, without the server, to check that UkeyId and PersonName land in
		// separate fields of UkeyLoginInfo.
		UkeyLoginInfo info = (UkeyLoginInfo) new HttpXmlFetcher(new DetailXmlHandler(),
				"<?xml version=\"1.0\"?><root><ResponseCode>AAAAAAA</ResponseCode><UkeyId>K1</UkeyId>"
						+ "<PersonName>王五</PersonName></root>").parseContent();
		assertEquals("K1", info.getUkeyId());
		assertEquals("王五", info.getPersonName());
	}

	static void select(Activity activity, int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		// Idling lets the spinner's selection listener run, for example the city listener that
		// reloads the bank list.
		idle();
	}

	static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void awaitToast(String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Login name 0123456789 at 上海's bank, with the given password. */
	static void loginByName(LoginActivity login, String password) {
		// City position 10 and bank position 0.
		loginByName(login, 10, 0, "0123456789", password);
	}

	static void loginByName(LoginActivity login, int city, int bank, String name, String password) {
		select(login, R.id.village_login_city, city);
		select(login, R.id.village_bank, bank);
		// Login type position 1 is the login-name mode, in which the form asks for a 10-digit
		// login name.
		select(login, R.id.village_login_type, 1);
		type(login, R.id.et_login_name, name);
		submit(login, password);
	}

	static void submit(LoginActivity login, String password) {
		type(login, R.id.realPwd, password);
		clickLogin(login);
	}

	@Test
	public void formChecksAndCityBankLists() throws Exception {
		LoginActivity login = loginFromMenu(0, false);
		Spinner city = login.findViewById(R.id.village_login_city);
		Spinner bank = login.findViewById(R.id.village_bank);
		// There are 18 cities; city 3 has 5 banks with 示例银行14 first, and bank position 2 is
		// 示例银行24.
		assertEquals(18, city.getCount());
		select(login, R.id.village_login_city, 3);
		assertEquals(5, bank.getCount());
		assertEquals("示例银行14", bank.getSelectedItem());
		select(login, R.id.village_bank, 2);
		assertEquals("示例银行24", bank.getSelectedItem());
		select(login, R.id.village_login_type, 1);
		// The checks run in a fixed order, and each press shows only the first failure: empty
		// name, name not 10 digits, missing password, missing captcha, wrong captcha length.
		clickLogin(login);
		assertEquals("请输入登录名称!", alert());
		type(login, R.id.et_login_name, "12345");
		clickLogin(login);
		assertEquals("登录名称必须为10位数字!", alert());
		type(login, R.id.et_login_name, "0123456789");
		clickLogin(login);
		assertEquals("请输入密码!", alert());
		// Requiring a captcha directly lets the captcha checks be tested without first failing a
		// login.
		MBApplication.captchaRequired = true;
		type(login, R.id.realPwd, "135790");
		clickLogin(login);
		assertEquals("请输入验证码!", alert());
		type(login, R.id.et_login_auth_code, "12345");
		clickLogin(login);
		assertEquals("验证码长度错误!", alert());
	}

	@Test
	public void firstLoginOpensPasswordResetAndUnknownCardShowsTheServerMessage() throws Exception {
		LoginActivity login = loginFromMenu(0, false);
		// An unknown card shows the server's message as a toast; 6230000000000002 is a first
		// login, which opens the password reset page.
		checkCard(login, "6239999999999999");
		awaitToast("该卡号未开通手机银行");
		checkCard(login, "6230000000000002");
		ResetPasswordActivity reset = (ResetPasswordActivity) follow(login);
		assertTrue(reset.getIntent().getStringExtra("url").endsWith("/mrural/UserPwdResetPre.cl"));
		assertEquals("密码重置", reset.getIntent().getStringExtra("title"));
	}

	static void assertNoBusyDialog() {
		idle();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Fails if any shown ProgressDialog is still showing after idling.
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
		}
	}

	@Test
	public void loginNameWithWrongPasswordShowsCaptchaThatTheServerChecks() throws Exception {
		// Menu cell 1 leads to the 活期存款 page once login succeeds.
		LoginActivity login = loginFromMenu(1, false);
		loginByName(login, "246810");
		awaitToast("登录名或密码错误");
		// A wrong password clears the password field and reveals the captcha row.
		assertEquals("", ((EditText) login.findViewById(R.id.realPwd)).getText().toString());
		assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_auth_code).getVisibility());
		ImageView image = login.findViewById(R.id.iv_login_auth_code);
		await(() -> image.getDrawable() != null && server.lastCaptcha != null);
		assertNoBusyDialog();
		String first = server.lastCaptcha;
		// Tapping the image asks the server for a new captcha, which changes lastCaptcha.
		image.performClick();
		await(() -> !first.equals(server.lastCaptcha));
		String second = server.lastCaptcha;
		// Picks a code that is certain to be wrong: 1111 when the captcha is 0000, otherwise 0000.
		type(login, R.id.et_login_auth_code, "0000".equals(second) ? "1111" : "0000");
		submit(login, "246813");
		awaitToast("验证码错误");
		// A wrong captcha also makes the server issue a fresh one, so the next attempt uses its
		// newest value.
		await(() -> !second.equals(server.lastCaptcha));
		assertNoBusyDialog();
		type(login, R.id.et_login_auth_code, server.lastCaptcha);
		submit(login, "246813");
		MainActivity page = (MainActivity) follow(login);
		assertEquals("活期存款", page.getIntent().getStringExtra("title"));
	}

	@Test
	public void dictionaryPasswordIsRefusedBeforeAnyRequest() throws Exception {
		LoginActivity login = loginFromMenu(0, false);
		loginByName(login, "123456");
		idle();
		// The weak password is refused on the device before any login request is sent.
		assertEquals("查询密码过于简单,请重新设置【请去柜台修改】", alert());
		Thread.sleep(300);
		idle();
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		assertFalse(server.requests.stream()
				.anyMatch(path -> path.endsWith("/QueryRSAInfo.client") || path.endsWith("/MobileLogin.client")));
		// The last toast is still the one from saving the settings, so refusing the password
		// showed no other toast.
		assertEquals("更新完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rememberMeRestoresTheFormAndUncheckedClearsIt() throws Exception {
		LoginActivity login = loginFromMenu(0, false);
		// Logs in at city 17, bank 2 with the remember-me box left checked, so the next login
		// screen restores city, bank, login type and name.
		loginByName(login, 17, 2, "1357924680", "246813");
		follow(login);
		LoginActivity again = launch(LoginActivity.class);
		idle();
		assertEquals(17, ((Spinner) again.findViewById(R.id.village_login_city)).getSelectedItemPosition());
		assertEquals("示例银行32", ((Spinner) again.findViewById(R.id.village_bank)).getSelectedItem());
		assertEquals(1, ((Spinner) again.findViewById(R.id.village_login_type)).getSelectedItemPosition());
		assertEquals("1357924680", ((EditText) again.findViewById(R.id.et_login_name)).getText().toString());
		// The account is at bank 32 only, so the login tells that bankId was restored too.
		((CheckBox) again.findViewById(R.id.login_saveuser)).setChecked(false);
		// Logging in with the box unchecked clears the saved data, so the third login screen opens
		// at city 0 with an empty name.
		submit(again, "246813");
		follow(again);
		LoginActivity third = launch(LoginActivity.class);
		idle();
		assertEquals(0, ((Spinner) third.findViewById(R.id.village_login_city)).getSelectedItemPosition());
		assertEquals("", ((EditText) third.findViewById(R.id.et_login_name)).getText().toString());
		SpdbPreferences.putBoolean("LOGIN_SAVEUSER", true);
		// Saved data that cannot be read back leaves the name empty instead of failing the launch.
		SpdbPreferences.putString("user_data", "AAAA");
		LoginActivity unreadable = launch(LoginActivity.class);
		assertEquals("", ((EditText) unreadable.findViewById(R.id.et_login_name)).getText().toString());
	}

	@Test
	public void signedInTitleButtonLeadsToLogout() throws Exception {
		LoginActivity login = loginFromMenu(0, true);
		loginByName(login, "246813");
		MainActivity main = (MainActivity) follow(login);
		// Pops the page the login opened, returning to the home screen before its title button is
		// pressed.
		main.getSupportFragmentManager().popBackStackImmediate();
		idle();
		main.findViewById(R.id.title_right_button).performClick();
		QuitLoginActivity quit = (QuitLoginActivity) follow(main);
		assertEquals("您好,王五", ((android.widget.TextView) quit.findViewById(R.id.tv_quit_login_name)).getText().toString());
		assertTrue(((android.widget.TextView) quit.findViewById(R.id.tv_quit_login_last_time)).getText().toString()
				.startsWith("上次登录时间 :20"));
		quit.findViewById(R.id.bt_quit_login_exit).performClick();
		// The negative button cancels the logout: no LoginOut request is sent and the server keeps
		// its one session.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		Thread.sleep(300);
		idle();
		assertFalse(server.requests.contains("/mrural/LoginOut.client"));
		assertEquals(1, server.sessionCount());
		quit.findViewById(R.id.bt_quit_login_exit).performClick();
		// Confirming the logout finishes the screen and clears the local session; the server's
		// session count drops to zero once the background request arrives.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(quit.isFinishing());
		assertEquals(false, SessionManager.getInstance().isVerified());
		await(() -> server.sessionCount() == 0);
	}
}
