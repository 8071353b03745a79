/*
 * Keeps one process-wide list of open activities so that all of them can be finished together
 * before the process is ended with System.exit(0).
 */
package cn.com.raldato.mobilebank.village.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * activity栈管理，用于终止APP进程
 * 
 */
public final class ActivityStack {
	private ActivityStack() {
	};

	public static ActivityStack instance = new ActivityStack();

	public static ActivityStack getInstance() {
		return instance;
	}

	public List<Activity> activities = new ArrayList<Activity>();

	public final void finishAllAndExit() {
		while (activities.size() > 0) {
			// Each pass takes the last entry, so activities are finished newest first.
			Activity activity = activities.get(activities.size() - 1);
			if (activity != null) {
				activities.remove(activity);
				activity.finish();
			}
			activity.finish();
		}
		System.exit(0);
	}
}
