/*
 * Click handler for WebFragment's left title-bar button. A fragment made with the no-arg
 * constructor pops the top back-stack entry. One made with a host activity finishes that activity
 * instead.
 */
package cn.com.raldato.mobilebank.village.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

final class WebBackClickListener implements View.OnClickListener {
	final WebFragment fragment;

	WebBackClickListener(WebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if(fragment.inFragment){
			FragmentManager fragmentManager = fragment.activity.getSupportFragmentManager();
			fragmentManager.popBackStack();
		}else{
			fragment.hostActivity.finish();
		}
	}
}
