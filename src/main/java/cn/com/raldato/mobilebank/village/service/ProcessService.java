/*
 * Runs a background monitor that tracks whether this app's process is in the foreground. Each
 * start command records the ActivityManager and package name and starts a MonitorThread. That
 * thread calls isAppInForeground and sends the result to a ServiceHandler, which writes the static
 * foreground flag read by other classes. onDestroy sets stopped so the thread's loop exits, and it
 * clears queued messages.
 */
package cn.com.raldato.mobilebank.village.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

/** 
* @ClassName: ProcessService 
* @Description: 调用ACTIVITY MANAGER 动态获取应用程序运行状态
*/
public class ProcessService extends Service {
    private ActivityManager activityManager;
    private String packageName;
	/**
	 * Static, so the thread, the handler and the keyboard receiver read these without holding a
	 * service reference.
	 */
	public static boolean stopped = false;
	public static boolean foreground = false;
    /**
     * Created during construction, which happens on the main thread, so handleMessage runs there
     * and the toast can be shown.
     */
    Handler handler = new ServiceHandler(this);
    private Context context;
    @Override
    public IBinder onBind(Intent intent) {
            return null;
    }

    @Override
    public void onDestroy() {
            super.onDestroy();
            foreground = false;
            stopped = true;
            // Discards results already queued so that stale polls are not handled after the
            // service is gone.
            handler.removeMessages(1);
            handler.removeMessages(2);
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
    	packageName = this.getPackageName();
    	context = this;
		// Every start command starts one more thread; all of them loop on the same stopped flag.
		new MonitorThread(this).start();
		return super.onStartCommand(intent, flags, startId);
	}
    
	/**
	 * 
	* @Title: isAppInForeground 
	* @Description: 判断app是否在前台
	* @return boolean true:在前台，false:在后台
	 */
	public final boolean isAppInForeground() {
	    // Only the process whose name equals the package name counts, and only
	    // IMPORTANCE_FOREGROUND is treated as foreground. A null list or no matching entry gives
	    // false.
	    List<RunningAppProcessInfo> procInfoLst = activityManager.getRunningAppProcesses();
	    if(null != procInfoLst) {
	        for (RunningAppProcessInfo info : procInfoLst) {
	            if (info.processName.equals(packageName)) {
	                    if(info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
	                        return true;
	                }
	            }
	        }
	    }
		return false;
	}


}
