/*
 * Handles OK on the shared error dialog. It hides the wait panel through the client's JS bridge,
 * resets a counter on the application object, and starts MainActivity from the activity that hosts
 * the WebView. jsBridge is read at click time, so it sees the bridge set by BankWebViewClient's
 * public constructor.
 */
package cn.com.raldato.mobilebank.village.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import cn.com.raldato.mobilebank.village.activity.MainActivity;
import cn.com.raldato.mobilebank.village.app.MBApplication;

/**
 * 错误对话框点击确定后返回主界面
 */
final class OnOkRestartListener implements DialogInterface.OnClickListener {
    final BankWebViewClient webViewClient;
    final Activity activity;

    OnOkRestartListener(BankWebViewClient webViewClient, Activity activity) {
        this.webViewClient = webViewClient;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        webViewClient.jsBridge.closeWaitPanel();
        MBApplication.getInstance().resetCount();
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }
}
