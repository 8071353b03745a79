package cn.com.raldato.mobilebank.village.web;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

final class GeolocationChromeClient extends WebChromeClient {
  final WebViewConfigurer owner;

  public GeolocationChromeClient(WebViewConfigurer owner) {
    this.owner = owner;
  }

  @Override
  public void onGeolocationPermissionsHidePrompt() {
    super.onGeolocationPermissionsHidePrompt();
  }

  @Override
  public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    callback.invoke(origin, true, false);
    super.onGeolocationPermissionsShowPrompt(origin, callback);
  }
}
