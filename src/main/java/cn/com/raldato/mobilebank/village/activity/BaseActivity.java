/*
 * Gives the app's screens a shared setup and teardown. onCreate hides the title bar, adds the
 * activity to ActivityStack's list, caches the activity and the MBApplication, sets the layout,
 * and then calls initViews, initListeners and initData in that order, so subclasses can bind views
 * before wiring and filling them. onDestroy dismisses any progress dialog and takes the activity
 * out of the list. startActivity drops a second launch requested within 100 ms of the last one
 * that went through.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import cn.com.raldato.mobilebank.village.app.MBApplication;

public abstract class BaseActivity extends FragmentActivity {

	protected Activity activity;
	protected MBApplication app;
	private ProgressDialog progressDialog;

	protected abstract int getLayoutId();
	
	protected abstract void initViews();
	
	protected abstract void initListeners();
	
	protected abstract void initData();
	
	/** 关闭所有Activity */
	public static void finishAll() {
		ActivityStack.getInstance().finishAllAndExit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView, because Android rejects feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStack.getInstance().activities.add(this);
		this.activity = this;
		this.app = (MBApplication) getApplication();
		
		// A layout id of 0 leaves the activity with no content view, so findViewById calls in
		// initViews would return null.
		if (getLayoutId() != 0)
			setContentView(getLayoutId());

		initViews();
		initListeners();
		initData();
	}

	protected final void showToast(String content) {
		Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onDestroy() {
		if (progressDialog != null)
			progressDialog.dismiss();
		ActivityStack stack = ActivityStack.getInstance();
		stack.activities.remove(this);
		finish();
		
		super.onDestroy();
	}

	//避免重复点击
	private long lastStartTime = 0;
	@Override  
	public void  startActivity(Intent  intent)   {  
		long currentTime = System.currentTimeMillis();  
		long elapsed = currentTime - lastStartTime;
		// Example: a launch at 1000 ms is followed by a call at 1050 ms, giving an elapsed time of
		// 50, so the call is dropped; a call at 1100 ms gives 100 and goes through. The first
		// launch compares against 0, so it always passes, and so does an elapsed time of zero or
		// less.
		boolean  isFast  =  0L < elapsed && elapsed < 100L;  
		if  (!isFast)  {  
			// Only accepted launches move the timestamp, so dropped taps do not extend the 100 ms
			// window.
			lastStartTime = currentTime;  
			super.startActivity(intent);  
		}  
	}  
}
