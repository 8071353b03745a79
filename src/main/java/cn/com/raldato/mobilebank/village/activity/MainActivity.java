/*
 * Hosts the main screen's fragments in R.id.content. initData reads the title and url extras, and
 * showCurrentPage picks the index fragment or a web page by MBApplication's count. After that, a
 * non-empty url can open the web page, OriginalCheckTask starts on its own thread, and any pending
 * notice from AppConfig.versionInfo is shown once. onNewIntent takes a new title and url only when
 * both extras are present, then reruns showCurrentPage. Pressing back with an empty fragment back
 * stack asks before exiting.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.List;

import cn.com.raldato.mobilebank.village.R;
import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.config.AppConfig;
import cn.com.raldato.mobilebank.village.crypto.RandomKeyUtil;
import cn.com.raldato.mobilebank.village.fragment.VillageIndexFragment;
import cn.com.raldato.mobilebank.village.fragment.WebFragment;
import cn.com.raldato.mobilebank.village.model.UserProfile;
import cn.com.raldato.mobilebank.village.util.StreamReader;

import com.yitong.mbank.util.security.CryptoUtil;

import org.apache.http.client.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener, View.OnClickListener {
    String TAG="MainActivity-->>";
	private FragmentManager fragmentManager;
	private ImageView logoView = null;
	private String title = "";
	private String url = "";
	UserProfile signInfo = null;
	HttpClient httpClient = null;
	private AlertDialog.Builder builder;
	AlertDialog.Builder noticeBuilder;
	Handler updateHandler = new MainHandler(this);
	/**
	 * This is filled from AppConfig.versionInfo in initData before the update dialog is shown.
	 */
	String updateUrl = "";
	private final long intervalMillis = 1000L;
	Handler noticeHandler = new UrlCheckHandler(this);
	
	/**
	 * Scans every installed package, with signatures included, and returns the first signature of
	 * the entry whose name matches this app, as a char string. It returns null when nothing
	 * matches or when any step throws.
	 */
	@SuppressWarnings("unused")
	private static String getAppSignature(Application application) {  
        try{
        	PackageManager pm = application.getPackageManager();  
        	List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);  
        	Iterator<PackageInfo> iter = packageInfos.iterator();  
        	PackageInfo packageInfo = null;  
        	while (iter.hasNext()) {  
        		packageInfo = iter.next();  
        		if (packageInfo.packageName.equals(application.getPackageName())) {  
        			return packageInfo.signatures[0].toCharsString();  
        		}  
        	}  
        } catch(Exception e) {
        }
        return null;  
	}

	// 用随机密钥处理四段签名信息，并交给后台线程
	static void uploadSignInfo(MainActivity activity, UserProfile profile) {
		// Each of the four sign-info values gets its own freshly generated key and is stored as a
		// SIGN_INFOn/RND_KEYn pair. The JSON text goes to CheckOriginalTask on a new thread, and no
		// thread starts if a put throws.
		JSONObject json = new JSONObject();
		String key1 = RandomKeyUtil.generateKey();
		String key2 = RandomKeyUtil.generateKey();
		String key3 = RandomKeyUtil.generateKey();
		String key4 = RandomKeyUtil.generateKey();
		String sign1 = CryptoUtil.a(MBApplication.getInstance(), profile.getName(), key1);
		String sign2 = CryptoUtil.a(MBApplication.getInstance(), profile.getIdCard(), key2);
		String sign3 = CryptoUtil.a(MBApplication.getInstance(), profile.getMobile(), key3);
		String sign4 = CryptoUtil.a(MBApplication.getInstance(), profile.getAddress(), key4);
		new StringBuilder("signinfo==").append(sign1).append("--").append(sign2).append("--").append(sign3)
				.append("--").append(sign4);
		try {
			json.put("SIGN_INFO1", sign1);
			json.put("RND_KEY1", key1);
			json.put("SIGN_INFO2", sign2);
			json.put("RND_KEY2", key2);
			json.put("SIGN_INFO3", sign3);
			json.put("RND_KEY3", key3);
			json.put("SIGN_INFO4", sign4);
			json.put("RND_KEY4", key4);
			new Thread(new CheckOriginalTask(activity, json.toString())).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 打开网页视图并加入回退栈
	private void openWebFragment(String title, String url) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		WebFragment fragment = new WebFragment();
		Bundle args = new Bundle();
        args.putString("title", title);
		args.putString("url", url);
		args.putString("indexweb", "true");
		fragment.setArguments(args);
		// The new fragment replaces whatever is in R.id.content. The back stack entry means back
		// pops this page, and a non-empty stack is how onBackPressed decides not to offer the exit
		// dialog.
		ft.replace(R.id.content, fragment, "webfragment");
		ft.addToBackStack("webfragment");
		ft.commit();
		
	}

	/**
	 * 根据当前状态，显示不同的界面
	 */
	private void showCurrentPage() {
		// A count of 0 shows the home fragment, 1 opens the web page with the current title and
		// url, and any other value leaves the screen unchanged.
		switch (MBApplication.getInstance().getCount()) {
		case 0:
			VillageIndexFragment homeFm = new VillageIndexFragment();
			fragmentManager = getSupportFragmentManager();
			int count = fragmentManager.getBackStackEntryCount();
			// Only the top back stack entry is popped; if there are deeper entries, they remain
			// under the new home fragment.
			if (count > 0) {
				fragmentManager.popBackStackImmediate();
			}
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.content, homeFm, TAG);
			// The home fragment is committed without a back stack entry, so back from home goes to
			// the exit dialog.
			ft.commit();
			break;
		case 1:
			openWebFragment(title, url);
			break;
		default:
			break;
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.main_layout;
	}
	
	@Override
	protected final void initViews() {
	}
	
	@Override
	protected final void initListeners() {
	}
	
	@Override
	protected final void initData() {
        // Missing extras leave title and url null; TextUtils.isEmpty below treats null as empty.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
		
		showCurrentPage();
		// A non-empty url opens the web page on top of whatever showCurrentPage chose, unless
		// count 1 has already opened it there.
		if(!TextUtils.isEmpty(url) && MBApplication.getInstance().getCount() != 1){
			openWebFragment(title, url);
		}
		
		getAppSignature(MBApplication.getInstance());
		// A new check thread is started each time initData runs, which is once per onCreate.
		Thread originalCheckThread = new Thread(new OriginalCheckTask(this, (byte) 0));
		originalCheckThread.start();

		//检查应用版本
		if (null != AppConfig.versionInfo && !AppConfig.versionInfo.isPrompted()) {
			String type = AppConfig.versionInfo.getStatus();
			String message = AppConfig.versionInfo.getMessage();
			updateUrl = AppConfig.versionInfo.getUrl();
			// The builder is kept across calls, and setCancelable(false) stops back or an outside
			// tap from dismissing the dialog.
			if (null == builder) {
				builder = new AlertDialog.Builder(activity);
			}
			builder.setCancelable(false);
			// Status "2" offers an update that can be declined with a cancel button. Status "3"
			// has only the confirm button, and other statuses show nothing but are still marked as
			// prompted.
			if ("2".equals(type)) {
				// An empty server message is replaced by the built-in text.
				if (StreamReader.isEmpty(message)) {
					message = "为更好地为您提供服务，您的示例手机银行有更新，请保证您的手机目前已装有SD卡。\n" +
							"若未满足以上条件，您也可以选择卸载旧版本后重新下载。\n" +
							"您要更新吗？";
				}
				builder.setMessage(message);
				builder.setTitle("提示");
				builder.setPositiveButton("确定",new UpdateConfirmListener(this));
				builder.setNegativeButton("取消",new NoOpListener(this));
				builder.show();
			} else if ("3".equals(type)) {
				if (StreamReader.isEmpty(message)) {
					message = "为更好地为您提供服务，您的示例银行需更新，请保证您的手机目前已装有SD卡。\n" +
							"若未满足以上条件，您也可以选择卸载旧版本后重新下载。";
				}
				builder.setMessage(message);
				builder.setTitle("提示");
				builder.setPositiveButton("确定",new UpdateConfirmListener(this));
				builder.show();
			}
			AppConfig.versionInfo.markPrompted();
		}
	}
	
	@Override
	public void onBackPressed() {
		// With fragments stacked, the default handling pops the top one; only an empty stack
		// brings up the exit confirmation.
		if(getSupportFragmentManager().getBackStackEntryCount()>0){
			super.onBackPressed();
		}else {
			new  AlertDialog.Builder(this)  
			.setTitle("提示")  
			.setMessage("您确定要退出客户端么？")  
			.setPositiveButton("确定", new LogoutListener(this))  
			.setNegativeButton("取消", new DismissListener(this))  
			.show();
		}
	}

	@Override
	public void onBackStackChanged() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// These references are cleared after the base teardown has dismissed the dialog,
		// unregistered the activity and finished it.
		logoView = null;
		fragmentManager = null;
		ActivityStack stack = ActivityStack.getInstance();
		stack.activities.remove(this);
		finish();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Both keys are required; otherwise the previous title and url are kept for
			// showCurrentPage.
			if (bundle.containsKey("title") && bundle.containsKey("url")) {
				title = bundle.getString("title");
				url = bundle.getString("url");
			}
		}
		showCurrentPage();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
