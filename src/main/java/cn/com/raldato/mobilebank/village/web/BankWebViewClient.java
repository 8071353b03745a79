/*
 * Drives a WebView for the bank's pages: it shows and hides a wait panel through the JS bridge
 * around each load, runs the page's init() script when loading ends, and reports load and
 * certificate errors in an alert dialog. Links are routed by scheme and host. tel: links place a
 * call, links whose host differs from AppConfig.baseUrl's open an external activity, and same-host
 * links load in place. Every error path re-sets the listener on the shared dialog builder, because
 * the certificate path swaps in one that exits the app.
 */
package cn.com.raldato.mobilebank.village.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.raldato.mobilebank.village.config.AppConfig;
import cn.com.raldato.mobilebank.village.plugin.MsgClientJsImpl;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 提供自定义WebViewClient
 */
public final class BankWebViewClient extends WebViewClient {
  /**
   * Private; its only caller is the public constructor, which then sets the bridge and cookies.
   */
  private BankWebViewClient(Activity activity){
    this.activity = activity;
    setupDialog(activity);
  }

  /**
   * 赋予webview交互对象
   *
   * @param activity
   * @param jsBridge
   * @param cookies
   */
  public BankWebViewClient(Activity activity, MsgClientJsImpl jsBridge, List<Cookie> cookies){
    this(activity);
    this.jsBridge = jsBridge;
    this.cookies = cookies;
    setupDialog(activity);
  }

  private void setupDialog(Activity activity){
    dialogBuilder = new AlertDialog.Builder(activity);
    dialogBuilder.setTitle("系统提示");
    dialogBuilder.setPositiveButton("确定", new OnOkRestartListener(this, activity));
  }

  @Override
  public void onPageFinished(WebView webView, String url) {
    // 页面渲染完毕后执行页面的初始化JS脚本
    super.onPageFinished(webView, url);
    // Each finished load, whatever the page, calls the page's global init() function.
    webView.loadUrl("javascript:init();");
    webView.requestFocus();
    // Closes the panel that onPageStarted opened, pairing each start with a finish.
    jsBridge.closeWaitPanel();
  }

  /**
   * Opens the wait panel for every navigation, including pages loaded in place by
   * shouldOverrideUrlLoading.
   */
  @Override
  public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
    // 页面开始加载，显示等待窗口
    jsBridge.openWaitPanel();
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    // Stepping back returns to the previous page; with no history the WebView shows a static
    // connection notice instead.
    if (view.canGoBack()) {
      view.goBack();
    } else {
      view.loadDataWithBaseURL("about:blank", "<html><head></head>" + "<body>" + "网络联接有问题" + "</body>" + "</html>", "text/html", "utf-8", null);
    }
    String errorMessage = "未知错误";
    // Codes not listed here, such as ERROR_FILE or ERROR_IO, keep the unknown-error text.
    switch (errorCode) {
      case ERROR_AUTHENTICATION:
        errorMessage = "用户认证失败";
        break;
      case ERROR_BAD_URL:
        errorMessage = "URL 格式错误";
        break;
      case ERROR_CONNECT:
        errorMessage = "连接服务器失败";
        break;
      case ERROR_HOST_LOOKUP:
        errorMessage = "服务器绑定或代理失败";
        break;
      case ERROR_PROXY_AUTHENTICATION:
        errorMessage = "用户代理验证失败";
        break;
      case ERROR_TIMEOUT:
        errorMessage = "网络连接超时";
        break;
    }
    try {
      // The listener is set again because onReceivedSslError may have replaced it with
      // StopServiceListener; any exception from showing the dialog is printed, not thrown.
      dialogBuilder.setPositiveButton("确定", new OnOkRestartListener(this, activity));
      dialogBuilder.setMessage(errorMessage);
      dialogBuilder.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 证书出错时提示用户检查系统时间，并按默认方式取消加载。
   *
   * @param view
   * @param handler
   * @param error
   */
  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    dialogBuilder.setMessage("服务连接错误,请检查您手机的系统时间是否为当前时间.");
    // OK on this dialog stops the service and exits instead of returning to the main screen; this
    // listener stays on the shared builder until another error path replaces it.
    dialogBuilder.setPositiveButton("确定", new StopServiceListener(this));
    dialogBuilder.show();
    super.onReceivedSslError(view, handler, error);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // The first three characters select the scheme; for example, "tel:123" gives "tel" and starts
    // ACTION_CALL.
    String protocol = url.substring(0, 3);
    if (protocol.equalsIgnoreCase("tel")) {
      activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(url)));
    } else if (!isBankUrl(url)) {
      // 行外地址交给系统浏览器，不带页面接口
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    } else {
      // 本行地址在当前的WEBVIEW中跳转
      CookieSyncManager.createInstance(activity); //Create a singleton CookieSyncManager within a context
      CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
      view.requestFocus();
      view.loadUrl(url);
    }
    // Returning true every time marks the link as handled, so the WebView never navigates by
    // itself; same-host links load only through the loadUrl above.
    return true;
  }

  /** 地址的主机是否为本行服务器 */
  static boolean isBankUrl(String url) {
    return TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(AppConfig.baseUrl).getHost());
  }

  /**
   * Built by setupDialog with a title and an OK action, and reused for every error.
   */
  private AlertDialog.Builder dialogBuilder;
  Activity activity;
  MsgClientJsImpl jsBridge;
  private List<Cookie> cookies;
}
