/*
 * Extends the app's chrome client so that location requests are granted only to origins whose host
 * is the bank server's, using the same host test as BankWebViewClient.
 */
package cn.com.raldato.mobilebank.village.web;

import android.app.Activity;
import android.webkit.GeolocationPermissions;

import cn.com.raldato.mobilebank.village.plugin.BankWebChromeClient;

final class GeolocationChromeClient extends BankWebChromeClient {
  final WebViewConfigurer owner;

  public GeolocationChromeClient(WebViewConfigurer owner, Activity activity) {
    super(activity);
    this.owner = owner;
  }

  @Override
  public void onGeolocationPermissionsHidePrompt() {
    super.onGeolocationPermissionsHidePrompt();
  }

  @Override
  public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    // 只向本行服务器的页面提供定位
    callback.invoke(origin, BankWebViewClient.isBankUrl(origin), false);
    // The request was answered above with retain set to false, so the grant is not kept; super
    // then runs its own handling.
    super.onGeolocationPermissionsShowPrompt(origin, callback);
  }
}
