/*
 * Base class for fragments that split setup into four subclass steps. onCreateView inflates the
 * layout named by getLayoutId into rootView and then calls initView. onActivityCreated later calls
 * initData and then initListener. onAttach runs before both and stores the host, so activity and
 * rootView are already set when any init step runs.
 */
package cn.com.raldato.mobilebank.village.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	
	protected String className=getClass().getName();
	protected View rootView=null;
	protected FragmentActivity activity=null;
	protected Fragment parentFragment=null;
	
	public abstract int getLayoutId();
	public abstract void initView();
	public abstract void initListener();
	public abstract void initData();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false for attachToRoot leaves adding the view to the fragment system; the
		// container only supplies layout parameters.
		rootView=inflater.inflate(getLayoutId(), container, false);
		initView();
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initData runs before initListener, so a listener step can use objects built in initData.
		initData();
		initListener();
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to a host that is not a
		// FragmentActivity.
		this.activity=(FragmentActivity)activity;
	}
	
}
