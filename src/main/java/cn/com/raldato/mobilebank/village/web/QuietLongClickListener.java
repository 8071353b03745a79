/*
 * Consumes every long press on the WebView by returning true, so no other long-press handling
 * runs.
 */
package cn.com.raldato.mobilebank.village.web;

import android.view.View;

final class QuietLongClickListener implements View.OnLongClickListener {
  final WebViewConfigurer owner;

  QuietLongClickListener(WebViewConfigurer owner) {
    this.owner = owner;
  }

  @Override
  public boolean onLongClick(View v) {
    return true;
  }
}
