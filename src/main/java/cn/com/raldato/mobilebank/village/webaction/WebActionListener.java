/*
 * Click handler that carries out a named web action. The actions "registerBack()" and "MainBack()"
 * do nothing. Any other action without "finish" is run as JavaScript in the WebView, and an action
 * containing "finish" closes the context, which must then be an Activity.
 */
package cn.com.raldato.mobilebank.village.webaction;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

public final class WebActionListener implements View.OnClickListener {
	private WebView webView;
	private String action;
	private Context context;

	public WebActionListener(WebView webView, Context context, String action) {
		this.webView = webView;
		this.action = action;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		if ("registerBack()".equals(action)) {
			// 不处理
		} else if ("MainBack()".equals(action)) {
			// 不处理
		} else if (action.indexOf("finish") == -1) {
			// For example, an action "goHome()" loads "javascript:goHome()". action must be
			// non-null by this branch because indexOf is called on it.
			webView.loadUrl("javascript:" + action);
		} else {
			((Activity) context).finish();
		}
	}

}
