package cn.com.raldato.mobilebank.village.web;

import android.view.View;

final class SilentLongClickListener implements View.OnLongClickListener {
  final WebViewConfigurer owner;

  SilentLongClickListener(WebViewConfigurer owner) {
    this.owner = owner;
  }

  @Override
  public boolean onLongClick(View v) {
    return true;
  }
}
