/*
 * Screen for pointing the app at a different server. It loads the saved host, port, path and HTTPS
 * flag into editable fields and lets preset buttons fill those fields. On update it rewrites the
 * static AppConfig URLs and saves the values. initViews must run before initListeners and
 * initData, because both use the fields that initViews assigns. Touching the address or port field
 * moves the cursor to the end of its text.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.raldato.mobilebank.village.R;
import cn.com.raldato.mobilebank.village.config.AppConfig;
import cn.com.raldato.mobilebank.village.service.SpdbPreferences;

/**
 * 设置ip地址界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
View.OnTouchListener{
	private Button titleLeftButton;
	private Button titleLeftTextButton;
	private Button titleRightButton;
	private TextView titleText;
	private EditText ipAddressEdit;
	private EditText portEdit;
	private EditText appNameEdit;
	private Button updateButton;
	private CheckBox httpsCheckBox;

	/**
	 * SplashActivity declares the same key strings, so keep both classes in step when you change
	 * one.
	 */
	private final String ipKey = "SETTING_IP";
	private final String portKey = "SETTING_PORT";
	private final String pathKey = "SETTING_PATH";
	private final String coIpKey = "CO_SETTING_IP";
	private final String coPortKey = "CO_SETTING_PORT";
	private final String coPathKey = "CO_SETTING_PATH";
	private final String sslKey = "SETTING_SSL_HTTPS";
	private final String webRootKey = "SETTING_WEB_ROOT";
	private Button ipPreset71Button;
	private Button ipPreset72Button;
	private Button ipPreset73Button;
	private Button ipPreset74Button;
	private Button ipPresetWapButton;
	private final String coWebRootKey = "SETTING_COWEB_ROOT";

	@Override
	public final int getLayoutId() {
		return R.layout.setting;
	}

	@Override
	public final void initViews() {
		titleText = (TextView) findViewById(R.id.title_title_textview);
		titleText.setText("IP设置");
		titleLeftButton = (Button) findViewById(R.id.title_left_button);
		titleLeftTextButton = (Button) findViewById(R.id.title_left_textview);
		// This text-style back button is hidden, yet initListeners still gives it a click
		// listener.
		titleLeftTextButton.setVisibility(View.GONE);
		titleRightButton = (Button) findViewById(R.id.title_right_button);
		titleRightButton.setVisibility(View.GONE);
		ipAddressEdit = (EditText) findViewById(R.id.ipaddress);
		portEdit = (EditText) findViewById(R.id.duankou);
		appNameEdit = (EditText) findViewById(R.id.appname);
		updateButton = (Button) findViewById(R.id.updatesettingbtn);
		httpsCheckBox = (CheckBox) findViewById(R.id.https_check);
		ipPreset71Button = (Button) findViewById(R.id.ip_setting_71);
		ipPreset72Button = (Button) findViewById(R.id.ip_setting_72);
		ipPreset73Button = (Button) findViewById(R.id.ip_setting_73);
		ipPreset74Button = (Button) findViewById(R.id.ip_setting_74);
		ipPresetWapButton = (Button) findViewById(R.id.ip_setting_wap);

	}

	@Override
	public final void initListeners() {
		updateButton.setOnClickListener(this);
		titleLeftButton.setOnClickListener(this);
		titleLeftTextButton.setOnClickListener(this);

		ipAddressEdit.setOnTouchListener(this);
		portEdit.setOnTouchListener(this);
		appNameEdit.setOnTouchListener(this);
		ipPreset71Button.setOnClickListener(this);
		ipPreset72Button.setOnClickListener(this);
		ipPreset73Button.setOnClickListener(this);
		ipPreset74Button.setOnClickListener(this);
		ipPresetWapButton.setOnClickListener(this);

	}

	@Override
	public final void initData() {
		// A saved value takes priority; the current AppConfig field is used only when nothing has
		// been saved under the key.
		ipAddressEdit.setText(SpdbPreferences.getString(ipKey, AppConfig.host));
		// Puts the cursor after the loaded address.
		ipAddressEdit.setSelection(ipAddressEdit.length());
		portEdit.setText(SpdbPreferences.getString(portKey, AppConfig.port));
		appNameEdit.setText(SpdbPreferences.getString(pathKey,
				AppConfig.pmModule));
		// HTTPS defaults to on when no flag has been stored.
		httpsCheckBox.setChecked(SpdbPreferences.getBoolean(sslKey, true));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Presets only fill the fields; nothing is applied or saved until the update button is
		// pressed.
		case R.id.ip_setting_wap:
			ipAddressEdit.setText("entbank.example");
			// With an empty port, the update step leaves the colon out of baseUrl.
			portEdit.setText("");
			appNameEdit.setText("pmclient");
			httpsCheckBox.setChecked(true);
			break;
		case R.id.ip_setting_74:
			ipAddressEdit.setText("10.112.12.74");
			portEdit.setText("9058");
			appNameEdit.setText("pmclient");
			httpsCheckBox.setChecked(false);
			break;
		case R.id.ip_setting_73:
			ipAddressEdit.setText("10.112.12.73");
			portEdit.setText("9058");
			appNameEdit.setText("pmclient");
			httpsCheckBox.setChecked(false);
			break;
		case R.id.ip_setting_72:
			ipAddressEdit.setText("10.112.12.72");
			portEdit.setText("9058");
			appNameEdit.setText("pmclient");
			httpsCheckBox.setChecked(false);
			break;
		case R.id.ip_setting_71:
			ipAddressEdit.setText("10.112.12.71");
			portEdit.setText("9058");
			appNameEdit.setText("pmclient");
			httpsCheckBox.setChecked(false);
			break;
		case R.id.updatesettingbtn:
			String ip = ipAddressEdit.getText().toString().trim();
			String port = portEdit.getText().toString().trim();
			String appName = appNameEdit.getText().toString().trim();
			// Values are written into the global AppConfig at once, so any later URL built in this
			// process uses them even before they are saved.
			AppConfig.host = ip.trim();
			AppConfig.port = port.trim();
			AppConfig.pmModule = appName.trim();

			if (httpsCheckBox.isChecked()) {
				SpdbPreferences.putBoolean(sslKey, true);
				// scheme字段为https
				AppConfig.scheme = "https://";
				AppConfig.cmnetUrl = AppConfig.scheme + AppConfig.host + ":"
						+ AppConfig.port + "/" + AppConfig.cmModule + "/";
				AppConfig.rootUrl = AppConfig.scheme + AppConfig.host + ":"
						+ AppConfig.port + "/";
				AppConfig.baseUrl = new StringBuilder()
						.append(AppConfig.scheme).append(AppConfig.host)
						.append(TextUtils.isEmpty(AppConfig.port) ? "" : ":")
						.append(AppConfig.port).append("/").toString();
			} else {
				// Only the scheme and the stored flag differ from the HTTPS branch; the three URLs
				// are built the same way.
				SpdbPreferences.putBoolean(sslKey, false);
				// 这里是对应http协议的
				AppConfig.scheme = "http://";
				AppConfig.cmnetUrl = "http://" + AppConfig.host + ":"
						+ AppConfig.port + "/" + AppConfig.cmModule + "/";
				AppConfig.rootUrl = AppConfig.scheme + AppConfig.host + ":"
						+ AppConfig.port + "/";
				AppConfig.baseUrl = new StringBuilder()
						.append(AppConfig.scheme).append(AppConfig.host)
						.append(TextUtils.isEmpty(AppConfig.port) ? "" : ":")
						.append(AppConfig.port).append("/").toString();
			}

			// Only host, port, path, baseUrl and the SSL flag are saved; scheme, cmnetUrl and
			// rootUrl live only in AppConfig for this process.
			SpdbPreferences.putString(ipKey, AppConfig.host);
			SpdbPreferences.putString(portKey, AppConfig.port);
			SpdbPreferences.putString(pathKey, AppConfig.pmModule);
			SpdbPreferences.putString(webRootKey, AppConfig.baseUrl);
			showToast("更新完成");
			// Closes the screen right after the toast and the save.
			this.finish();
			break;
		case R.id.title_left_button:
			this.finish();
			break;
		case R.id.title_left_textview:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The app-name field also sends its touches here but falls to default, so its cursor stays
		// where it was touched.
		switch (v.getId()) {
		case R.id.ipaddress:
			ipAddressEdit.setSelection(ipAddressEdit.getText().length());
			break;
		case R.id.duankou:
			portEdit.setSelection(portEdit.getText().length());
			break;

		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the EditText still handles focus, the
		// keyboard and cursor placement itself.
		return false;
	}
}
