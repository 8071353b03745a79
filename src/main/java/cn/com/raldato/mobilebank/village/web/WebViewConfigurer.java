/*
 * Prepares a WebView for the bank's pages in two ways that share the same settings, JS bridges and
 * clients and differ only in cookie handling. Each method enables JavaScript, file access, DOM and
 * database storage and geolocation, and turns off the cache. Each also consumes long presses,
 * registers three Java objects under fixed JS names, and installs a BankWebViewClient and a
 * GeolocationChromeClient. configure then drops session cookies. configureWithCookies replaces all
 * cookies with the supplied list, or clears them all when the list is null.
 */
package cn.com.raldato.mobilebank.village.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.cloudcore.iprotect.plugin.CWebProxyBridge;
import cn.com.raldato.mobilebank.village.config.AppConfig;
import cn.com.raldato.mobilebank.village.plugin.MsgClientJsImpl;
import cn.com.raldato.mobilebank.village.plugin.SysClientJsImpl;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 提供webview的配置方法
 */
public final class WebViewConfigurer {
  /**
   * The cookie list here goes only to BankWebViewClient; the cookie store is not filled from it.
   */
  @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
  public void configure(WebView webView, Activity activity, SysClientJsImpl sysClient, MsgClientJsImpl msgClient, CWebProxyBridge proxyBridge, List<Cookie> cookies) {
    final WebSettings webSettings = webView.getSettings();
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

    webSettings.setAllowFileAccess(true); // 设置允许访问文件
    webSettings.setDatabaseEnabled(true); // 设置支持DataBase缓存
    webSettings.setGeolocationEnabled(true); // 设置允许JS获取定位
    webSettings.setDomStorageEnabled(true); // 设置是否支持dom扩展存储(如html5的localstorage等)
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置开启JS弹窗的权限
    webView.requestFocusFromTouch();
    // LOAD_NO_CACHE sends every load to the network, so pages always come fresh from the server.
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.setLongClickable(true);
    // Long clicks are enabled, but this listener consumes every one of them.
    webView.setOnLongClickListener(new QuietLongClickListener(this));
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setNeedInitialFocus(true);
    webView.requestFocus();
    webSettings.setSupportZoom(true);// 设置支持缩放
    webSettings.setUseWideViewPort(true);
    // With the proxy on, HTTP auth for the proxy host is stored with an empty realm, username and
    // password.
    if (AppConfig.useProxy) {
      webView.setHttpAuthUsernamePassword(AppConfig.proxyHost, "", "", "");
    }
    // Pages reach these objects under the global names SysClientJs, MsgJs and ProxyBridge, which
    // the page scripts must use.
    webView.addJavascriptInterface(sysClient, "SysClientJs");
    webView.addJavascriptInterface(msgClient, "MsgJs");
    webView.addJavascriptInterface(proxyBridge, "ProxyBridge");

    // A new client for each call, carrying msgClient for the wait panel.
    webView.setWebViewClient(new BankWebViewClient(activity, msgClient, cookies));
    webView.setWebChromeClient(new GeolocationChromeClient(this, activity));
    // use focus etc for scrolling
    webView.requestFocusFromTouch();
    webView.setFocusable(true);
    // 初始化删除Cookie
    CookieSyncManager.createInstance(activity); //Create a singleton CookieSyncManager within a context
    CookieManager cookieManager = CookieManager.getInstance(); //Use the API to remove session cookies
    // Only session cookies are removed, so persistent cookies from earlier runs remain for the
    // first load.
    cookieManager.removeSessionCookie();
    CookieSyncManager.getInstance().sync();
  }


  /**
   * Applies the same setup as configure, then seeds the cookie store so the first load of pageUrl
   * carries the supplied session.
   */
  @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "NewApi"})
  public void configureWithCookies(WebView webView, Activity activity, SysClientJsImpl sysClient, MsgClientJsImpl msgClient, CWebProxyBridge proxyBridge, List<Cookie> cookies, String pageUrl) {
    final WebSettings webSettings = webView.getSettings();
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

    webSettings.setAllowFileAccess(true); // 设置允许访问文件
    webSettings.setDatabaseEnabled(true); // 设置支持DataBase缓存
    webSettings.setGeolocationEnabled(true); // 设置允许JS获取定位
    webSettings.setDomStorageEnabled(true); // 设置是否支持dom扩展存储(如html5的localstorage等)
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置开启JS弹窗的权限
    webView.requestFocusFromTouch();
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.setLongClickable(true);
    webView.setOnLongClickListener(new QuietLongClickListener(this));
    webSettings.setLoadWithOverviewMode(true);

    webSettings.setJavaScriptEnabled(true);
    webSettings.setNeedInitialFocus(true);
    webView.requestFocus();
    webSettings.setSupportZoom(true);// 设置支持缩放
    webSettings.setUseWideViewPort(true);
    if (AppConfig.useProxy) {
      webView.setHttpAuthUsernamePassword(AppConfig.proxyHost, "", "", "");
    }
    webView.addJavascriptInterface(sysClient, "SysClientJs");
    webView.addJavascriptInterface(proxyBridge, "ProxyBridge");
    webView.addJavascriptInterface(msgClient, "MsgJs");

    webView.setWebViewClient(new BankWebViewClient(activity, msgClient, cookies));
    webView.setWebChromeClient(new GeolocationChromeClient(this, activity));
    // use focus etc for scrolling
    webView.requestFocusFromTouch();
    webView.setFocusable(true);
    // 初始化Cookie
    CookieSyncManager.createInstance(activity); //Create a singleton CookieSyncManager within a context
    CookieManager cookieManager = CookieManager.getInstance();
    // With a list, all existing cookies are removed first, so only the supplied ones remain; with
    // null, everything is cleared and the page loads without a session.
    if (cookies != null) {
      // 清空旧Cookie后，把传入的Cookie写入页面地址、基础地址及各自的域名
      cookieManager.removeAllCookie();
      cookieManager.removeExpiredCookie();
      for (int i = 0; i < cookies.size(); i++) {
        // Example: a cookie named JSESSIONID with value abc, domain d and path / becomes
        // "JSESSIONID=abc;domain=d;path=/".
        String value = cookies.get(i).getName() + "=" + cookies.get(i).getValue();
        String cookieString = value + ";domain=" + cookies.get(i).getDomain() + ";path=" + cookies.get(i).getPath();
        // Each cookie is stored under three keys, pageUrl, AppConfig.baseUrl and its own domain,
        // so it applies whichever of these the WebView requests.
        cookieManager.setCookie(pageUrl, cookieString);
        cookieManager.setCookie(AppConfig.baseUrl, cookieString);
        cookieManager.setCookie(cookies.get(i).getDomain(), cookieString);
      }
      // Syncs once, after every cookie has been written.
      CookieSyncManager.getInstance().sync();

    } else {
      // 清空Cookie
      cookieManager.removeAllCookie(); // Removes all cookies.
      cookieManager.removeSessionCookie();
      CookieSyncManager.getInstance().sync();
    }
  }
}
