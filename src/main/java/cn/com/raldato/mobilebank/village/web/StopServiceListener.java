/*
 * Handles OK on the certificate-error dialog. It stops ProcessService through the client's
 * activity, turns the service's static foreground flag off and its stopped flag on, and then calls
 * ActivityStack.finishAllAndExit.
 */
package cn.com.raldato.mobilebank.village.web;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.raldato.mobilebank.village.activity.ActivityStack;
import cn.com.raldato.mobilebank.village.service.ProcessService;

/**
 * 证书错误对话框点击确定后停止服务并退出
 */
final class StopServiceListener implements DialogInterface.OnClickListener {
  final BankWebViewClient webViewClient;

  StopServiceListener(BankWebViewClient webViewClient) {
    this.webViewClient = webViewClient;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    webViewClient.activity.stopService(new Intent(webViewClient.activity, ProcessService.class));
    ProcessService.foreground = false;
    ProcessService.stopped = true;
    ActivityStack.getInstance().finishAllAndExit();
  }
}
