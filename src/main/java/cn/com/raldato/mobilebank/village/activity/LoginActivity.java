/*
 * Runs the village bank login screen. It builds city and bank selectors from an embedded JSON
 * list, restores saved selections from encrypted preferences, checks the form and starts login
 * requests on background threads. AppConfig.encryptEnabled picks one of two password widgets,
 * SecureKeyboard-backed or CEditText, and that choice decides the keyboard setup, the password
 * check path and the cleanup in onDestroy. A click on the login button runs checks by loginType,
 * then starts LoginTask, RsaQueryTask through checkPassword, or OriginalInfoLoader when
 * AppConfig.secure is false. onLoginResult snapshots the shared client's cookies and, for this
 * app's action, fills SessionManager and opens MainActivity.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import cn.cloudcore.iprotect.plugin.CEditText;
import cn.cloudcore.iprotect.plugin.CEditTextAttrSet;
import cn.com.raldato.mobilebank.village.R;
import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.config.AppConfig;
import cn.com.raldato.mobilebank.village.crypto.CipherUtil;
import cn.com.raldato.mobilebank.village.crypto.RandomKeyUtil;
import cn.com.raldato.mobilebank.village.service.SpdbPreferences;
import cn.com.raldato.mobilebank.village.model.SessionManager;
import cn.com.raldato.mobilebank.village.model.UserProfile;
import cn.com.raldato.mobilebank.village.net.response.UkeyLoginInfo;
import cn.com.raldato.mobilebank.village.service.XmlRequests;
import cn.com.raldato.mobilebank.village.views.SecureKeyboard;

import com.yitong.mbank.util.security.CryptoUtil;

import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.AbstractHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers take the activity as a parameter and work on its fields; the listener, task and
 * handler objects below are all constructed with this instance.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Customized bank list
	 */
	private String cityJsonText = "{\"cityList\":[{\"name\":\"重庆\",\"id\":\"chongqing\",\"bank\":[{\"bankId\":\"15\",\"bankName\":\"示例银行15\"}]},{\"name\":\"甘肃\",\"id\":\"gansu\",\"bank\":[{\"bankId\":\"31\",\"bankName\":\"示例银行31\"}]},{\"name\":\"河南\",\"id\":\"henan\",\"bank\":[{\"bankId\":\"13\",\"bankName\":\"示例银行13\"}]},{\"name\":\"湖南\"," +
			"\"id\":\"hunan\",\"bank\":[{\"bankId\":\"14\",\"bankName\":\"示例银行14\"},{\"bankId\":\"23\",\"bankName\":\"示例银行23\"},{\"bankId\":\"24\",\"bankName\":\"示例银行24\"},{\"bankId\":\"26\",\"bankName\":\"示例银行26\"},{\"bankId\":\"27\",\"bankName\":\"示例银行27\"}]},{\"name\":\"黑龙江\"," +
			"\"id\":\"heilongjiang\",\"bank\":[{\"bankId\":\"28\",\"bankName\":\"示例银行28\"}]},{\"name\":\"江苏\",\"id\":\"jiangsu\",\"bank\":[{\"bankId\":\"12\",\"bankName\":\"示例银行12\"},{\"bankId\":\"19\",\"bankName\":\"示例银行19\"}]},{\"name\":\"江西\",\"id\":\"jiangxi\",\"bank\":[{\"bankId\":\"25\",\"bankName\":\"示例银行25\"}]},{\"name\":\"吉林\",\"id\":\"jilin\",\"bank\":[{\"bankId\":\"29\",\"bankName\":\"示例银行29\"}]},{\"name\":\"辽宁\"," +
			"\"id\":\"liaoning\",\"bank\":[{\"bankId\":\"18\",\"bankName\":\"示例银行18\"}]},{\"name\":\"四川\",\"id\":\"sichuan\",\"bank\":[{\"bankId\":\"10\",\"bankName\":\"示例银行10\"}]},{\"name\":\"上海\",\"id\":\"shanghai\",\"bank\":[{\"bankId\":\"11\",\"bankName\":\"示例银行11\"}]},{\"name\":\"山东\",\"id\":\"shandong\",\"bank\":[{\"bankId\":\"16\",\"bankName\":\"示例银行16\"}]},{\"name\":\"山西\",\"id\":\"shaanxi\",\"bank\":[{\"bankId\":\"17\",\"bankName\":\"示例银行17\"}]},{\"name\":\"陕西\",\"id\":\"shanxi\",\"bank\":[{\"bankId\":\"21\",\"bankName\":\"示例银行21\"}]},{\"name\":\"天津\"," +
			"\"id\":\"tianjin\",\"bank\":[{\"bankId\":\"34\",\"bankName\":\"示例银行34\"}]},{\"name\":\"新疆\",\"id\":\"xinjiang\",\"bank\":[{\"bankId\":\"33\",\"bankName\":\"示例银行33\"}]},{\"name\":\"云南\",\"id\":\"yunnan\",\"bank\":[{\"bankId\":\"30\",\"bankName\":\"示例银行30\"}]},{\"name\":\"浙江\",\"id\":\"zhejiang\",\"bank\":[{\"bankId\":\"20\",\"bankName\":\"示例银行20\"},{\"bankId\":\"22\",\"bankName\":\"示例银行22\"},{\"bankId\":\"32\",\"bankName\":\"示例银行32\"}]}]}";
	
	/**
	 * Password input
	 */
	EditText passwordInput;

	/**
	 * Account input
	 */
	EditText accountInput;

	/**
	 * Verification code input
	 */
	EditText authCodeInput;

	/**
	 * Verification code display
	 */
	ImageView authCodeImage;

	/**
	 * Save user checkbox
	 */
	CheckBox saveUserBox;

	/**
	 * City selector
	 */
	Spinner citySpinner;

	/**
	 * Bank selector
	 */
	Spinner bankSpinner;

	/**
	 * City name list
	 */
	private ArrayList<String> cityNames;

	/**
	 * City hierarchy data
	 */
	JSONObject cityTree;

	/**
	 * Bank list data
	 */
	JSONArray bankArray;

	/**
	 * Index of currently selected bank
	 */
	int selectedBankIndex = 0;

	/**
	 * Login type selector
	 */
	Spinner loginTypeSpinner;

	/**
	 * City selector layout
	 */
	private RelativeLayout cityLayout;

	/**
	 * Bank selector layout
	 */
	private RelativeLayout bankLayout;

	/**
	 * Login type selector layout
	 */
	private RelativeLayout userSelectLayout;

	/**
	 * Content layout for overall padding adjustment
	 */
	LinearLayout contentLayout;

	/**
	 * Password container layout
	 */
	LinearLayout passwordLayout;

	/**
	 * Verification code container layout
	 */
	LinearLayout authCodeLayout;

	/**
	 * Bank ID
	 */
	String bankId = "";

	/**
	 * Index of currently selected city
	 */
	int cityIndex = 0;

	/**
	 * Login type
	 */
	int loginType = 0;

	/**
	 * Token
	 */
	String token = "";

	/**
	 * Whether password is required
	 */
	boolean passwordRequired = false;

	/**
	 * Password
	 */
	String password = "";

	/**
	 * Login username
	 */
	String loginName = "";

	/**
	 * Whether the restored login name is still to be filled in
	 */
	boolean restoreLoginName = true;

	/**
	 * Verification code
	 */
	String authCode = "";

	/**
	 * Bank info
	 */
	UserProfile bankInfo = null;

	/**
	 * Whether a city has been selected before
	 */
	boolean citySelected;

	/**
	 * Debug button
	 */
	private ImageView debugButton;

	/**
	 * Progress dialog
	 */
	ProgressDialog progressDialog;

	/**
	 * Handler built around this activity by LoginHandler; it is separate from uiHandler, which is
	 * the one dismissProgressDialog posts to.
	 */
	Handler handler = new LoginHandler(this);
	
	/**
	 * UI handler, used to dismiss the progress dialog
	 */
	public Handler uiHandler = new LoginUiHandler(this);

	/**
	 * HttpClient object
	 */
	HttpClient httpClient;
	
	/**
	 * Store title for web page display
	 */
	private String pageTitle;
	
	/**
	 * Web URL
	 */
	private String webUrl;

	/**
	 * Login button
	 */
	private Button loginButton;

	/**
	 * Cloud Core secure keyboard broadcast receiver object
	 */
	private TextReceiver keyboardReceiver;

	/**
	 * Context
	 */
	Context context;

	/**
	 * Session manager
	 */
	SessionManager userSession;

	/**
	 * Drops the reference to the dialog so the next showProgressDialog builds a fresh one; the
	 * return value is always null.
	 */
	static ProgressDialog clearProgressDialog(LoginActivity activity) {
		activity.progressDialog = null;
		return null;
	}

	/**
	 * Signs the four profile values with fresh random keys and sends them.
	 */
	static void sendSignInfo(LoginActivity activity, UserProfile info) {
		// Each of the four profile values gets its own key from RandomKeyUtil, and each key is
		// sent next to its signature under the matching number, e.g. SIGN_INFO2 with RND_KEY2.
		JSONObject signJson = new JSONObject();
		String key1 = RandomKeyUtil.generateKey();
		String key2 = RandomKeyUtil.generateKey();
		String key3 = RandomKeyUtil.generateKey();
		String key4 = RandomKeyUtil.generateKey();
		String sign1 = CryptoUtil.a(MBApplication.getInstance(), info.getName(), key1);
		String sign2 = CryptoUtil.a(MBApplication.getInstance(), info.getIdCard(), key2);
		String sign3 = CryptoUtil.a(MBApplication.getInstance(), info.getMobile(), key3);
		String sign4 = CryptoUtil.a(MBApplication.getInstance(), info.getAddress(), key4);
		try {
			signJson.put("SIGN_INFO1", sign1);
			signJson.put("RND_KEY1", key1);
			signJson.put("SIGN_INFO2", sign2);
			signJson.put("RND_KEY2", key2);
			signJson.put("SIGN_INFO3", sign3);
			signJson.put("RND_KEY3", key3);
			signJson.put("SIGN_INFO4", sign4);
			signJson.put("RND_KEY4", key4);
			// The JSON is sent from a worker thread by OriginalCheckTask2; if any put fails, the
			// exception is only logged and no request starts.
			new Thread(new OriginalCheckTask2(activity, signJson.toString())).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static void startLogin(LoginActivity activity, String loginXml) {
		// Runs the login request off the main thread; the caller builds the XML.
		new Thread(new LoginTask(activity, loginXml)).start();
	}

	private void showProgressDialog(String message) {
		// The dialog is created once and then reused until clearProgressDialog resets the field.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// Settings and message are applied on every call, so a reused dialog shows the newest
		// text; the show itself happens on the UI thread through ShowDialogTask.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		runOnUiThread(new ShowDialogTask(this));
	}

	/**
	 * Fills the bank selector with the banks of the city at the given position.
	 */
	static void loadBankList(LoginActivity activity, int cityPosition) {
		try {
			// cityPosition indexes cityList in the same order as the city spinner entries built in
			// initData; e.g. position 3 is the fourth city, which has five banks.
			activity.bankArray = ((JSONObject) activity.cityTree.getJSONArray("cityList")
					.get(cityPosition)).getJSONArray("bank");
			ArrayList<String> bankNames = new ArrayList<String>();
			for (int i = 0; i < activity.bankArray.length(); i++) {
				JSONObject bankJson = (JSONObject) activity.bankArray.get(i);
				// A bank without bankName shows as an empty entry, which keeps spinner positions
				// aligned with bankArray indices.
				bankNames.add(bankJson.has("bankName") ? bankJson.getString("bankName") : "");
			}
			ArrayAdapter bankAdapter = new ArrayAdapter(activity,
					R.layout.spdb_found_spinner_item, bankNames.toArray());
			bankAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.bankSpinner.setPrompt("请选择村镇银行");
			activity.bankSpinner.setAdapter(bankAdapter);
			// The saved bank index is reused for the new city's list: in the example,
			// selectedBankIndex 3 picks the fourth bank, so bankId becomes "26". An index past the
			// list end makes get throw JSONException, which is logged and leaves bankId unchanged.
			activity.bankSpinner.setSelection(activity.selectedBankIndex);
			activity.bankId = ((JSONObject) activity.bankArray
					.get(activity.selectedBankIndex)).getString("bankId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void saveCookies() {
		// Replaces the shared cookie list with the current contents of the application's
		// HttpClient cookie store; the cast requires that client to be an AbstractHttpClient.
		if (MBApplication.cookies != null) {
			MBApplication.cookies = null;
		}
		HttpClient client = MBApplication.getHttpClient();
		MBApplication.cookies = ((AbstractHttpClient) client).getCookieStore()
				.getCookies();
	}

	final void checkPassword() {
		// Only valid when passwordInput is a CEditText, that is when AppConfig.encryptEnabled is
		// false; both callers in onClick sit in that branch.
		short pwdResult = ((CEditText) passwordInput).verify();
		// Return codes -4 and -5 end the attempt here: the progress dialog is dismissed and an
		// alert is shown instead of a request.
		if (pwdResult == -4 || pwdResult == -5) {
			dismissProgressDialog();
			new AlertDialog.Builder(activity)
					.setTitle("温馨提示")
					.setMessage("查询密码过于简单,请重新设置【请去柜台修改】")
					.setPositiveButton("确定", null).show();
			return;
		}

		// Any other result moves on to an RSA info query, run on its own thread by RsaQueryTask.
		String rsaXml = XmlRequests.buildQueryRsaInfoXml();
		Thread rsaQueryThread = new Thread(new RsaQueryTask(this, rsaXml));
		rsaQueryThread.start();
	}

	static boolean setCitySelected(LoginActivity activity) {
		// Sets the flag and always returns true, so a caller can use it inside a condition.
		activity.citySelected = true;
		return true;
	}

	/**
	 * Fetches the captcha on a background thread, the same way initData does when a captcha is
	 * required.
	 */
	static void startCaptchaLoader(LoginActivity activity) {
		new Thread(new CaptchaLoader(activity)).start();
	}

	/**
	 * Stores or clears the encrypted login selections, depending on the save user checkbox.
	 */
	static void saveUserData(LoginActivity activity) throws BadPaddingException, IllegalBlockSizeException {
		// When the box is unchecked, the flag is cleared and user_data is set to an empty string,
		// which initViews treats as nothing to restore.
		if (!activity.saveUserBox.isChecked()) {
			SpdbPreferences.putBoolean("LOGIN_SAVEUSER", false);
			SpdbPreferences.putString("user_data", "");
		} else {
			SpdbPreferences.putBoolean("LOGIN_SAVEUSER", true);
			// The saved record joins cityIndex, loginType, selectedBankIndex and loginName with
			// commas, then encrypts it with CipherUtil and Base64-encodes it; e.g. 3, 0, 2 and
			// name "user01" become "3,0,2,user01" before encryption. initViews splits it back in
			// the same order.
			SpdbPreferences.putString("user_data",
					CipherUtil.encodeBase64(CipherUtil.getInstance()
							.encrypt((activity.cityIndex + "," + activity.loginType + ","
									+ activity.selectedBankIndex + "," + activity.loginName).getBytes())));
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.village_login_layout;
	}

	public final void onLoginResult(UkeyLoginInfo loginInfo, String action) {
		if (MBApplication.cookies != null) {
			MBApplication.cookies = null;
		}

		AbstractHttpClient httpClient = (AbstractHttpClient) MBApplication
				.getHttpClient();
		CookieStore cookieStore = httpClient.getCookieStore();
		// The cookie snapshot is taken for every action, before the action check; only the action
		// equal to this app's package name then stores the session and navigates, and any other
		// action leaves the screen open.
		MBApplication.cookies = cookieStore.getCookies();

		// For this app's action, store the session and start MainActivity
		if ("cn.com.raldato.mobilebank.village".equals(action)) {
			userSession.markVerified();
			// bankId, selectedBankIndex, loginName and passwordRequired come from this screen's
			// fields, while the last login time and person name come from the server reply.
			userSession.setBankId(bankId);
			userSession.setBankIndex(selectedBankIndex);
			userSession.setLoginName(loginName);
			userSession.setPasswordRequired(passwordRequired);
			userSession.setLastLoginTime(loginInfo.getLastLoginTime());
			userSession.setPersonName(loginInfo.getPersonName());
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			Bundle bundle = new Bundle();
			// title and url are the extras read in initData, passed on unchanged; they are null
			// when the launching intent carried none.
			bundle.putString("title", pageTitle);
			bundle.putString("url", webUrl);
			intent.putExtras(bundle);
			this.startActivity(intent);
			// finish removes the login screen, so it does not stay under MainActivity in the back
			// stack.
			finish();
		}
	}

	@Override
	protected final void initViews() {
		context = this;
		contentLayout = (LinearLayout) findViewById(R.id.ll_login_content);
		passwordLayout = (LinearLayout) findViewById(R.id.ll_login_password);
		authCodeLayout = (LinearLayout) findViewById(R.id.ll_login_auth_code);
		citySpinner = (Spinner) findViewById(R.id.village_login_city);
		bankSpinner = (Spinner) findViewById(R.id.village_bank);
		loginTypeSpinner = (Spinner) findViewById(R.id.village_login_type);
		cityLayout = (RelativeLayout) findViewById(R.id.city_select_layout);
		bankLayout = (RelativeLayout) findViewById(R.id.village_bank_layout);
		accountInput = (EditText) findViewById(R.id.et_login_name);
		authCodeInput = (EditText) findViewById(R.id.et_login_auth_code);
		authCodeImage = (ImageView) findViewById(R.id.iv_login_auth_code);
		debugButton = (ImageView) findViewById(R.id.debug_btn);
		loginButton = (Button) findViewById(R.id.village_login_btn);
		saveUserBox = (CheckBox) findViewById(R.id.login_saveuser);

		loginTypeSpinner.setPrompt("请选择登录方式:");
		ArrayAdapter<CharSequence> loginTypeAdapter = ArrayAdapter
				.createFromResource(this, R.array.userselect,
						R.layout.spdb_found_spinner_item);
		loginTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		loginTypeSpinner.setAdapter(loginTypeAdapter);
		userSelectLayout = (RelativeLayout) findViewById(R.id.userselect_relative);

		// The layout has two password views; only one is made visible and bound to passwordInput,
		// and elsewhere the class casts to CEditText only when encryptEnabled is false.
		if (AppConfig.encryptEnabled) {
			findViewById(R.id.spdb_realPwd).setVisibility(View.VISIBLE);
			findViewById(R.id.realPwd).setVisibility(View.GONE);
			passwordInput = (EditText) findViewById(R.id.spdb_realPwd);
		} else {
			findViewById(R.id.realPwd).setVisibility(View.VISIBLE);
			findViewById(R.id.spdb_realPwd).setVisibility(View.GONE);
			passwordInput = (CEditText) findViewById(R.id.realPwd);
		}

		boolean saveUser = SpdbPreferences
				.getBoolean("LOGIN_SAVEUSER", false);

		// Check remember me
		if (saveUser) {
			String loginData = SpdbPreferences.getString("user_data", "");
			if (!TextUtils.isEmpty(loginData)) {
				String loginInfo;
				try {
					CipherUtil cipher = CipherUtil.getInstance();
					byte[] decrypted = cipher.decrypt(CipherUtil
							.decodeBase64(loginData));
					loginInfo = new String(decrypted);
				} catch (Exception e) {
					e.printStackTrace();
					loginInfo = "";
				}
				// Data that cannot be decrypted leaves the form at its defaults.
				if (!TextUtils.isEmpty(loginInfo)) {
					// Expects four comma-separated fields. loginType is applied to its spinner
					// right away, while cityIndex is applied to the city spinner in initData and
					// selectedBankIndex in loadBankList.
					String[] parts = loginInfo.split(",");
					cityIndex = Integer.parseInt(parts[0]);
					loginType = Integer.parseInt(parts[1]);
					selectedBankIndex = Integer.parseInt(parts[2]);
					loginName = parts[3];
					loginTypeSpinner.setSelection(loginType);
				}
			}
			saveUserBox.setChecked(true);
		} else {
			saveUserBox.setChecked(true);
		}
	}

	@Override
	protected final void initListeners() {
		debugButton.setOnClickListener(this);
		// Layouts and spinners each get their own listener object built around this activity; the
		// login and debug buttons share onClick.
		cityLayout.setOnClickListener(new CityLayoutClickListener(this));
		bankLayout.setOnClickListener(new BankLayoutClickListener(this));
		userSelectLayout.setOnClickListener(new LoginTypeLayoutClickListener(this));
		citySpinner.setOnItemSelectedListener(new CitySelectedListener(this));
		bankSpinner.setOnItemSelectedListener(new BankIdSelectedListener(this));
		loginTypeSpinner.setOnItemSelectedListener(new TypeSelectedListener(
				this));

		loginButton.setOnClickListener(this);

		// The text watcher is attached only to the CEditText variant.
		if (!AppConfig.encryptEnabled) {
			((CEditText) passwordInput).addTextChangedListener(new PasswordWatcher(this));
		}

		authCodeImage.setOnClickListener(new RefreshClickListener(this));
	}

	@Override
	protected final void initData() {
		Intent intent = getIntent();
		// Both extras are kept only to be passed on to MainActivity in onLoginResult.
		webUrl = intent.getStringExtra("url");
		pageTitle = intent.getStringExtra("title");
		
		// The debug button is hidden, so its onClick case cannot be reached by tapping on this
		// screen.
		debugButton.setVisibility(View.GONE);
		cityNames = new ArrayList<String>();
		try {
			// cityNames follows the order of cityList, so a city spinner position is also the
			// index loadBankList reads. A parse failure is logged and leaves the city list empty.
			cityTree = new JSONObject(cityJsonText);
			JSONArray jsonArray = cityTree.getJSONArray("cityList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String cityName = jsonObject.getString("name");
				cityNames.add(cityName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ArrayAdapter cityAdapter = new ArrayAdapter(this,
				R.layout.spdb_found_spinner_item, cityNames.toArray());
		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setPrompt("请选择城市");
		citySpinner.setAdapter(cityAdapter);
		// Selects the restored city index, or the first city when nothing was restored.
		citySpinner.setSelection(cityIndex);

		if (AppConfig.encryptEnabled) {
			// Attach SecureKeyboard to the password input
			new SecureKeyboard(context, passwordInput);
		} else {
			// The CEditText takes exactly six characters, clears itself when its keyboard opens,
			// and gets a dictionary filter of repeated-digit and ascending or descending six-digit
			// values.
			CEditTextAttrSet attr = new CEditTextAttrSet();
			attr.name = "示例银行";
			attr.textColor = Color.BLUE;
			attr.softkbdType = 2;
			attr.softkbdView = 0;
			attr.maxLength = 6;
			attr.minLength = 6;
			attr.clearWhenOpenKbd = true;

			((CEditText) passwordInput).initialize(attr);
			((CEditText) passwordInput)
					.setDictionaryFilter("111111,222222,333333,444444,555555,"
							+ "666666,777777,888888,999999,000000,"
							+ "012345,123456,234567,345678,456789,567890,"
							+ "098765,987654,876543,765432,654321,543210");
			passwordInput.setText("");

			// Keyboard open and close broadcasts reach TextReceiver, which shifts the content
			// layout; the receiver is unregistered in onDestroy.
			IntentFilter intentFilter = new IntentFilter("cn.cloudcore.iprotect.plugin.ckbd");
			keyboardReceiver = new TextReceiver(this);
			registerReceiver(keyboardReceiver, intentFilter);
		}
		
		// The captcha row is shown and loaded only when MBApplication.captchaRequired is true.
		if (!MBApplication.captchaRequired) {
			authCodeLayout.setVisibility(View.GONE);
		} else {
			// The load runs on a worker thread; the row is made visible right after the thread
			// starts, not after the image arrives.
			Thread captchaThread = new Thread(new CaptchaLoader(this));
			captchaThread.start();
			authCodeLayout.setVisibility(View.VISIBLE);
		}

	}

	public final void dismissProgressDialog() {
		// Nothing is posted when no dialog exists or it is already hidden; otherwise dismissal
		// runs through uiHandler via CancelDialogTask.
		if (progressDialog != null && progressDialog.isShowing()) {
			uiHandler.post(new CancelDialogTask(this));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.debug_btn:
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.village_login_btn:

			// A bankId of "00" blocks login with an alert; the field starts empty and is set from
			// the bank list by loadBankList.
			if ("00".equals(bankId)) {
				new AlertDialog.Builder(activity)
						.setTitle("温馨提示").setMessage("请选择省份!")
						.setPositiveButton("确定", null).show();
				return;
			}

			// The trimmed name is kept in the field, so saveUserData and onLoginResult use this
			// same value.
			loginName = accountInput.getText().toString().trim();

			if (TextUtils.isEmpty(loginName)) {
				new AlertDialog.Builder(activity)
						.setTitle("温馨提示").setMessage("请输入登录名称!")
						.setPositiveButton("确定", null).show();
				return;
			}

			// For type 0, the captcha is checked only when captchaRequired and passwordRequired are
			// both true. Without passwordRequired only bank and name are sent.
			if (loginType == 0) {
				if (MBApplication.captchaRequired && passwordRequired) {
					authCode = authCodeInput.getText().toString().trim();
					if (TextUtils.isEmpty(authCode)) {
						new AlertDialog.Builder(activity)
								.setTitle("温馨提示").setMessage("请输入验证码!")
								.setPositiveButton("确定", null).show();
						return;
					} else if (authCode.length() != 4) {
						new AlertDialog.Builder(activity)
								.setTitle("温馨提示").setMessage("验证码长度错误!")
								.setPositiveButton("确定", null).show();
						return;
					}
				}

				// The dialog is shown before the password check, so that check has to dismiss it
				// again when the field is empty.
				showProgressDialog("正在登录,请稍候...");
				// When AppConfig.secure is false, the remaining checks are skipped and
				// OriginalInfoLoader runs instead; break leaves the switch.
				if (!AppConfig.secure) {
					new Thread(new OriginalInfoLoader(this)).start();
					break;
				}

				if (passwordRequired) {
					if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
						dismissProgressDialog();
						new AlertDialog.Builder(activity)
								.setTitle("温馨提示").setMessage("请输入密码!")
								.setPositiveButton("确定", null).show();
						return;
					}

					// With the SecureKeyboard field, the full login XML is built here, including
					// token and authCode; otherwise checkPassword runs the CEditText check and the
					// RSA query first.
					if (AppConfig.encryptEnabled) {
						password = passwordInput.getText().toString().trim();
						String fullLoginXml = XmlRequests.buildFullLoginXml(
								bankId, loginName, password, token, authCode,
								passwordInput, this);
						Thread loginThread = new Thread(new LoginTask(this,
								fullLoginXml));
						loginThread.start();
					} else {
						checkPassword();
					}
				} else {
					// With no password required, the request carries only bankId and loginName.
					String mobileLoginXml = XmlRequests.buildMobileLoginXml(
							bankId, loginName);
					Thread loginThread = new Thread(new LoginTask(this,
							mobileLoginXml));
					loginThread.start();
				}
			} else {
				// Other login types require loginName to be exactly ten characters long; e.g. a
				// nine-character name stops here with an alert.
				password = passwordInput.getText().toString().trim();
				if (loginName.length() != 10) {
					new AlertDialog.Builder(activity)
							.setTitle("温馨提示").setMessage("登录名称必须为10位数字!")
							.setPositiveButton("确定", null).show();
					return;
				}

				// Unlike type 0, password and captcha are checked before the dialog appears, so
				// these early returns need no dismiss.
				if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
					new AlertDialog.Builder(activity)
							.setTitle("温馨提示").setMessage("请输入密码!")
							.setPositiveButton("确定", null).show();
					return;
				}

				// Here the captcha is required whenever MBApplication.captchaRequired is true,
				// whatever passwordRequired is, and it must be exactly four characters.
				if (MBApplication.captchaRequired) {
					authCode = authCodeInput.getText().toString().trim();
					if (TextUtils.isEmpty(authCode)) {
						new AlertDialog.Builder(activity)
								.setTitle("温馨提示").setMessage("请输入验证码!")
								.setPositiveButton("确定", null).show();
						return;
					} else if (authCode.length() != 4) {
						new AlertDialog.Builder(activity)
								.setTitle("温馨提示").setMessage("验证码长度错误!")
								.setPositiveButton("确定", null).show();
						return;
					}
				}

				showProgressDialog("正在登录,请稍候...");
				if (!AppConfig.secure) {
					new Thread(new OriginalInfoLoader(this)).start();
					break;
				}

				if (AppConfig.encryptEnabled) {
					String fullLoginXml = XmlRequests.buildFullLoginXml(bankId, loginName,
							password, token, authCode, passwordInput, this);
					Thread loginThread = new Thread(new LoginTask(this,
							fullLoginXml));
					loginThread.start();
				} else {
					checkPassword();
				}
			}
			break;
		}

	}
	
	@Override
	public void onDestroy() {
		// The CEditText is released only in the variant that created it; the receiver is null
		// unless initData registered it, which happens only in that same variant.
		if (!AppConfig.encryptEnabled && passwordInput != null) {
			((CEditText) passwordInput).onDestroy();
		}
		if (keyboardReceiver != null) {
			unregisterReceiver(keyboardReceiver);
		}

		super.onDestroy();
	}
}
