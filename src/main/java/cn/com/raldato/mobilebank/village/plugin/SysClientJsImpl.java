/*
 * Exposes methods that JavaScript in a WebView calls to encrypt values and to rebuild the native
 * title bar. Each encryption request is a JSON string with "data" and "callback" fields. The work
 * is posted to a Handler, and the result goes back by loading a javascript: URL that calls the
 * named callback with the ciphertext in single quotes. Title updates are parsed on the calling
 * thread and applied on the UI thread, replacing whatever the title layout held. The most recently
 * constructed instance is kept in a static field so other code, such as the keyboard receiver, can
 * reach its WebView.
 */
package cn.com.raldato.mobilebank.village.plugin;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.com.raldato.mobilebank.village.R;
import cn.com.raldato.mobilebank.village.crypto.Encryptor;
import cn.com.raldato.mobilebank.village.views.TitleBarView;
import cn.com.raldato.mobilebank.village.webaction.WebActionListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SysClientJsImpl {
	private String tag = getClass().getName();
	
	
	Activity activity;
	public WebView webview;
	
	/**
	 * A Handler built without a Looper binds to the thread that constructs this object.
	 * JavaScript-interface calls arrive on a WebView background thread, so posting here moves the
	 * encryption and loadUrl onto that constructing thread.
	 */
	private Handler mHandler = new Handler();

    public static boolean isquick = false;  // 记录是处于快速交易加密还是普通交易加密
    
	LinearLayout titleBarLayout;
	TitleBarView titleBarView;
	
	/**
	 * Each constructor overwrites this, so it points at the last page created; getInstance returns
	 * null until one has been built.
	 */
	private static SysClientJsImpl instance = null;
	public static SysClientJsImpl getInstance() {
		return instance;
	}
	public SysClientJsImpl(Activity activity,WebView webview,LinearLayout titleBarLayout)
	{
		this.activity = activity;
		this.webview = webview;
		this.titleBarLayout = titleBarLayout;
		instance = this;
	}
	
	public SysClientJsImpl(Activity activity,WebView webview,TitleBarView titleBarView,LinearLayout titleBarLayout)
	{
		this.activity = activity;
		this.webview = webview;
		this.titleBarView = titleBarView;
		this.titleBarLayout = titleBarLayout;
		instance = this;
	}
	
	@JavascriptInterface
	public void encryptData(final String request)
	{
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				if(null != request){
					JSONObject json = null;
					try {
						json = new JSONObject(request);
						// getString throws if "data" or "callback" is absent; the catch below only
						// logs it, so no callback runs and the page gets no reply.
						String plain = json.getString("data");
						final String encrypted = Encryptor.getInstance(activity).encrypt(plain);
						final String callback = json.getString("callback");

						webview.loadUrl("javascript:"+ callback +"('"+ encrypted +"')");
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	@JavascriptInterface
	public void encryptMsg(final String request)
	{
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				if(null != request){
					JSONObject json;
					try {
						json = new JSONObject(request);
						Encryptor dataEncryptor = Encryptor.getInstance(activity);
						String encrypted = "";
						String plain = json.getString("data");
						// Comma-separated data is encrypted piece by piece and rejoined with
						// commas, e.g. "a,b" becomes encrypt("a") + "," + encrypt("b"). Because
						// split drops trailing empty pieces, "a,b," also yields two parts and no
						// trailing comma. Text without a comma is encrypted as one value.
						if(plain.indexOf(",")!=-1){
							String [] datas = plain.split(",");
							for(int i=0; i<datas.length; i++)
							{
								encrypted += dataEncryptor.encrypt(datas[i]);
								//根据i值判断是否需要“,”以分割数组中的每一个数据
								if(i != datas.length - 1){
									encrypted += ",";
								}	
							}
						}else {
							encrypted = dataEncryptor.encrypt(plain);
						}
						final String callback = json.getString("callback");

						webview.loadUrl("javascript:"+ callback +"('"+ encrypted +"')");
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Callable from JavaScript but performs no action.
	 */
	@JavascriptInterface
	public void leftButtonOnclick() {
	};
	

	
	/**
	 * titleInfo 为json格式:
	 * {title:"",leftButton:{exist:true,name:"",func:""},rightButton:{exist:true,name:"",func:""}}
	 * 
	 *  	title: 标题信息
	 * 		leftButton: 标题左侧按钮
	 * 			exist true:自定义左键功能 false:左键文本置空
	 * 			func js中函数的名称，当exist = true 的时候生效
	 * 		rightButton: 标题右侧按钮
	 * 			exist true:自定义右键功能 false:右键文本置空
	 * 			name: 文本命名, 当exist = true 的时候生效
	 * 			func  js中函数的名称，当exist = true 的时候生效
	 */
	@JavascriptInterface
	public void updataTitleInfo(final String titleInfo)
	{
		// Once the activity is finishing, the request is dropped without touching any view.
		if(activity.isFinishing()){
			return;
		}

		try {
			// Parsing happens before posting, so malformed JSON is logged here and no UI change is
			// queued.
			final JSONObject titleBar = new JSONObject(titleInfo);
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					try {
						titleBarLayout.setVisibility(View.VISIBLE);
						
						// Each call discards the old views and inflates a fresh TitleBarView,
						// replacing the field as well, so listeners and text from an earlier call
						// never carry over.
						titleBarLayout.removeAllViewsInLayout();
						titleBarView = new TitleBarView(activity);
						titleBarLayout.addView(titleBarView.inflateTitle());
						titleBarView.setTitle(titleBar.getString("title"));
						
						if(titleBar.has("leftButton"))
						{
							if(titleBar.getJSONObject("leftButton").getBoolean("exist"))
							{
								JSONObject leftButton = titleBar.getJSONObject("leftButton");
								// Three fixed function names map to native actions. "gotoHome()"
								// pops the fragment back stack, which needs the activity to be a
								// FragmentActivity. "gotoMenu()" and "registerBack()" finish the
								// activity. Any other name is passed to WebActionListener along
								// with the webview and uses a different back drawable.
								if("gotoHome()".equals(leftButton.getString("func"))){
									titleBarView.setLeftClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											((FragmentActivity) activity).getSupportFragmentManager().popBackStack();
										}
									});
									titleBarView.setBackgroundResource(R.drawable.back);
								}else if("gotoMenu()".equals(leftButton.getString("func"))){		
									titleBarView.setLeftClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											activity.finish();
										}
									});
									titleBarView.setBackgroundResource(R.drawable.back);
								}else if("registerBack()".equals(leftButton.getString("func"))){
									titleBarView.setLeftClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											activity.finish();
										}
									});
									titleBarView.setBackgroundResource(R.drawable.back);
								}else{
									titleBarView.setLeftClickListener(new WebActionListener(webview,activity,leftButton.getString("func")));
									titleBarView.setBackgroundResource(R.drawable.spdb_title_back_img);
								}
							}else{
								// With exist false, or with no leftButton at all, the left text is
								// cleared and no listener is set.
								titleBarView.setLeftText(null);
							}
						}else{
							titleBarView.setLeftText(null);
						}
						if(titleBar.has("rightButton"))
						{
							// A missing "exist" or "func" throws inside this Runnable; views
							// already changed above stay as they are and the rest of the bar is
							// left unset.
							if(titleBar.getJSONObject("rightButton").getBoolean("exist"))
							{
								JSONObject rightButton = titleBar.getJSONObject("rightButton");
								titleBarView.setRightClickListener(new WebActionListener(webview,activity,rightButton.getString("func")));
								titleBarView.setRightText(rightButton.getString("name"));
							}else{
								titleBarView.setRightText(null);
							}
						}else{
							titleBarView.setRightText(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
