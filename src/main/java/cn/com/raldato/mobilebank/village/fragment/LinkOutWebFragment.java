/*
 * Shows a page in a WebView with no title bar of its own. initView reads the title, url and flags
 * from the arguments and finds the WebView. initData, which BaseFragment calls later, builds the
 * JavaScript bridges and the proxy bridge around that WebView. It then configures the WebView with
 * the shared cookies, installs a listener that consumes the back key, and loads the url.
 */
package cn.com.raldato.mobilebank.village.fragment;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.cloudcore.iprotect.plugin.CWebProxyBridge;
import cn.com.raldato.mobilebank.village.R;
import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.plugin.MsgClientJsImpl;
import cn.com.raldato.mobilebank.village.plugin.SysClientJsImpl;
import cn.com.raldato.mobilebank.village.web.WebViewConfigurer;

public class LinkOutWebFragment extends BaseFragment implements
		View.OnClickListener {
	private String tag = "WebFragment";
	private String title = "手机银行";
	/**
	 * This default is only replaced when arguments are present.
	 */
	private String url = "手机银行";
	private Activity pageActivity;
	private WebView webView;
	private SysClientJsImpl sysJs = null;
	private MsgClientJsImpl msgJs = null;
	private LinearLayout titleBarLayout;
	private CWebProxyBridge proxyBridge = null;
	private int count = 0;
	private String indexWeb = "false";
	private String advFlag = "";
	private String lifeMore = "false";

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.web_layout;
	}

	@Override
	public final void initView() {
		pageActivity = getActivity();
		if (getArguments() != null) {
			// Bundle.getString returns null for a missing key, so title and url become null if
			// arguments exist without them.
			title = getArguments().getString("title");
			url = getArguments().getString("url");
			// Only the presence of the key matters; its value is ignored and the flag becomes the
			// string "true".
			if (getArguments().containsKey("indexweb")) {
				indexWeb = "true";
			}
			if (getArguments().containsKey("advflag")) {
				advFlag = getArguments().getString("advflag");
			}
			if (getArguments().containsKey("lifemore")) {
				lifeMore = "true";
			}
		}
		webView = (WebView) rootView.findViewById(R.id.webview);
		
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public final void initListener() {
	}

	@Override
	public final void initData() {
		// titleBarLayout is not assigned anywhere in this class, so the value passed here is
		// whatever the field holds, null by default.
		sysJs = new SysClientJsImpl(activity, webView, titleBarLayout);
		msgJs = new MsgClientJsImpl(activity, webView);
		proxyBridge = new CWebProxyBridge(activity, webView);
		new WebViewConfigurer().configure(webView, activity, sysJs, msgJs, proxyBridge, MBApplication.cookies);
		// The listener consumes back-key down events, so a back press reaching the WebView stops
		// there.
		webView.setOnKeyListener(new LinkOutBackKeyListener(this));
		webView.loadUrl(url);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
