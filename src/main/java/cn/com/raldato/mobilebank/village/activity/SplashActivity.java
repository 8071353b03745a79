/*
 * Startup screen shown full screen. It records the app version into AppConfig, adds a frame whose
 * background is an animation drawable, sends message 1 to delayHandler with a 100 ms delay, and
 * starts ProcessService. It then rebuilds the base, cmnet and root URLs from AppConfig. Last, it
 * starts a HandlerThread and sends one empty message to a NetworkCheckHandler running on that
 * thread. SplashStartHandler and SplashNavHandler are created with this activity as their owner.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.com.raldato.mobilebank.village.R;
import cn.com.raldato.mobilebank.village.config.AppConfig;
import cn.com.raldato.mobilebank.village.service.ProcessService;
import cn.com.raldato.mobilebank.village.util.StreamReader;

/**
 * 系统启动Splash页面
 */
public class SplashActivity extends BaseActivity {

    AnimationDrawable splashAnimation;
    Context context;
    private String tag = "SplashActivity";
    private final int startupState = 0;

    private final String ipKey = "SETTING_IP";
    private final String portKey = "SETTING_PORT";
    private final String pathKey = "SETTING_PATH";
    private final String coIpKey = "CO_SETTING_IP";
    private final String coPortKey = "CO_SETTING_PORT";
    private final String coPathKey = "CO_SETTING_PATH";
    private final String sslKey = "SETTING_SSL_HTTPS";

    private FrameLayout rootLayout;

    @Override
    public final int getLayoutId() {
        // 全屏模式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.splash;
    }

    @Override
    public final void initViews() {
        context = this;
        // activity is an inherited field; it is set here because the frame below is created with
        // it.
        activity = this;
        // 会记录APP的版本号
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, appVersion keeps whatever value it already held.
            AppConfig.appVersion = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        rootLayout = (FrameLayout) findViewById(R.id.splash);
        FrameLayout frameLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        frameParam.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(frameParam);
        frameLayout.setBackgroundResource(R.anim.explosion);
        rootLayout.addView(frameLayout);

        // The cast assumes that the background set above inflates to an AnimationDrawable; any
        // other drawable type throws ClassCastException here.
        splashAnimation = (AnimationDrawable) frameLayout.getBackground();
        Message msg = new Message();
        msg.what = 1;
        // delayHandler is assigned when the activity object is constructed, so it already exists
        // when initViews runs.
        delayHandler.sendMessageDelayed(msg, 100);

        Intent service = new Intent(this, ProcessService.class);
        startService(service);
    }

    @Override
    public final void initListeners() {

        String separator = ":";
        // A blank port removes the colon from all three URLs. For example, host h with port 8080
        // gives baseUrl scheme + "h:8080/", and a blank port gives scheme + "h/".
        if (StreamReader.isEmpty(AppConfig.port.trim())) {
            separator = "";
        }
        AppConfig.baseUrl = new StringBuilder().append(AppConfig.scheme)
                .append(AppConfig.host).append(separator)
                .append(AppConfig.port).append("/").toString();
        AppConfig.cmnetUrl = AppConfig.scheme + AppConfig.host + separator
                + AppConfig.port + "/" + AppConfig.cmModule + "/";
        AppConfig.rootUrl = AppConfig.scheme + AppConfig.host + separator
                + AppConfig.port + "/";
        // 获取更新的信息
        HandlerThread versionThread = new HandlerThread("LoadVersionThread");
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that has not started.
        versionThread.start();
        // obtainMessage with no arguments sends what = 0, and NetworkCheckHandler handles it on
        // the LoadVersionThread looper, not on the main thread.
        new NetworkCheckHandler(this, versionThread.getLooper()).obtainMessage().sendToTarget();
    }

    @Override
    public final void initData() {
    }

    Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    private Handler delayHandler = new SplashStartHandler(this);

    Handler versionHandler = new SplashNavHandler(this);
}
