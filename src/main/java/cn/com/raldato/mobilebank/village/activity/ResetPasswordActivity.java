/*
 * Shows a WebFragment in ll_reset_pwd_content, loaded with the url and title extras, and records
 * the most recently constructed instance in the static currentActivity.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.com.raldato.mobilebank.village.R;
import cn.com.raldato.mobilebank.village.fragment.WebFragment;

/**
 * 重置密码类
 */
public class ResetPasswordActivity extends BaseActivity {

	/**
	 * Each constructor call overwrites this field, and nothing in this class clears it.
	 */
	public static Activity currentActivity = null;
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_reset_password;
	}

	@Override
	protected final void initViews() {
	}

	@Override
	protected final void initListeners() {
	}

	@Override
	protected final void initData() {
		
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Unlike the one in MainActivity, this fragment is built with the hosting activity passed
		// in.
		WebFragment fragment = new WebFragment(this);
		Bundle args = new Bundle();
        args.putString("title", title);
		args.putString("url", url);
		args.putString("indexweb", "true");
		fragment.setArguments(args);
		ft.replace(R.id.ll_reset_pwd_content, fragment, "webfragment");
		// Because of the back stack entry, the first back press pops the page and leaves the
		// activity empty; a second one finishes the activity.
		ft.addToBackStack("webfragment");
		ft.commit();
	}
	
	public ResetPasswordActivity(){
		currentActivity = this;
	}
}
