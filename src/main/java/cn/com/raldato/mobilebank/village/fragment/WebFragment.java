/*
 * Shows a web page under a title bar. initView reads the title, url and flags from the arguments,
 * adds a TitleBarView, and hides the bar when joincard is set. initListener wires the left button
 * to WebBackClickListener. initData builds the JavaScript bridges around the WebView and title
 * bar, configures cookies for the url, sets WebBackKeyListener and loads the page. The chosen
 * constructor decides whether leaving pops the back stack or finishes a host activity.
 */
package cn.com.raldato.mobilebank.village.fragment;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.cloudcore.iprotect.plugin.CWebProxyBridge;
import cn.com.raldato.mobilebank.village.R;
import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.plugin.MsgClientJsImpl;
import cn.com.raldato.mobilebank.village.plugin.SysClientJsImpl;
import cn.com.raldato.mobilebank.village.views.TitleBarView;
import cn.com.raldato.mobilebank.village.web.WebViewConfigurer;

public class WebFragment extends BaseFragment {
	private String tag = "WebFragment";
	private String title = "手机银行";
	private String url = "手机银行";
	private Activity pageActivity;
	private WebView webView;
	private SysClientJsImpl sysJs = null;
	/**
	 * Package-private so WebBackKeyListener can forward the back key through it.
	 */
	MsgClientJsImpl msgJs = null;
	private LinearLayout titleBarLayout;
	private CWebProxyBridge proxyBridge;
 	/**
 	 * Package-private so WebBackKeyListener can check whether the left button is visible.
 	 */
 	TitleBarView titleBar;
	private Button leftButton;
	private boolean joinCard = false;
	private int count = 0;
	private String indexWeb = "false";
	private String toOutLink = "false";
 	/**
 	 * Defaults to true for the no-arg constructor. When it is true, hostActivity stays null and
 	 * WebBackClickListener pops the back stack instead.
 	 */
 	boolean inFragment=true;
	Activity hostActivity ;
	public WebFragment(){
		
	}

	/**
	 * Android recreates fragments through the no-arg constructor, so a recreated instance has
	 * inFragment true and no hostActivity.
	 */
	public WebFragment(Activity hostActivity) {
		this.inFragment=false;
		this.hostActivity=hostActivity;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.web_layout;
	}
	
	@Override
	public final void initView() {
		pageActivity = getActivity();
		if (getArguments() != null) {
			title = getArguments().getString("title");
			url = getArguments().getString("url");
			// Bundle.getBoolean returns false when "joincard" is absent.
			joinCard = getArguments().getBoolean("joincard");
			// Presence of the key alone sets the flag; VillageIndexFragment puts "true" but any
			// value would do.
			if (getArguments().containsKey("indexweb")) {
				indexWeb = "true";
			}
			if (getArguments().containsKey("toOutLink")) {
				toOutLink = "true";
			}
		}
		titleBarLayout = (LinearLayout) rootView.findViewById(R.id.title_bar_layout);
		// Even when the layout is hidden, the title bar is still added below, so titleBar and
		// leftButton always exist for the listeners.
		if (joinCard) {
			titleBarLayout.setVisibility(View.GONE);
		} else {
			titleBarLayout.setVisibility(View.VISIBLE);
		}		
		titleBar = new TitleBarView(pageActivity);
		titleBarLayout.addView(titleBar.inflateTitle());
		titleBar.setTitle(title);
		titleBar.setRightText(null);
		leftButton = titleBar.getLeftButton();
		webView = (WebView) rootView.findViewById(R.id.webview);
	
	}

	

	@Override
	public final void initListener() {
		// titleBar was created in initView, which runs before this step.
		titleBar.setLeftClickListener(new WebBackClickListener(this));
	}

	@Override
	public final void initData() {
		sysJs = new SysClientJsImpl(activity, webView, titleBar,
				titleBarLayout);
		msgJs = new MsgClientJsImpl(activity, webView, titleBar);
		proxyBridge = new CWebProxyBridge(activity, webView);
		// Unlike the configure call in LinkOutWebFragment, this one also receives the url,
		// together with the shared cookies.
		new WebViewConfigurer().configureWithCookies(webView, activity, sysJs, msgJs, proxyBridge, MBApplication.cookies, url);
		webView.setOnKeyListener(new WebBackKeyListener(this));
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
