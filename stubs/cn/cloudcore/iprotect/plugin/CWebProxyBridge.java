/*
 * Stand-in for the CloudCore iProtect plug-in's page bridge (no registry serves the plug-in):
 * the object pages see as ProxyBridge; the app calls none of its members.
 */
package cn.cloudcore.iprotect.plugin;

import android.app.Activity;
import android.webkit.WebView;

public class CWebProxyBridge {
	public CWebProxyBridge(Activity activity, WebView webView) {
	}
}
