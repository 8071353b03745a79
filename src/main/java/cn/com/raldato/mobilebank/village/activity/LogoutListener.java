/*
 * On confirmation, starts a background thread that sends the logout request, then clears local
 * state. It stops the background service, deletes the webview databases, the files directory, the
 * cache directory and the app_webview directory, and sets the service's static flags. Finally it
 * finishes every tracked activity and exits the process. Nothing waits for the logout thread.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.com.raldato.mobilebank.village.service.ProcessService;
import cn.com.raldato.mobilebank.village.service.XmlRequests;
import cn.com.raldato.mobilebank.village.util.DeviceInfoProvider;

import java.io.File;

/**
 * 弹出窗口，点击“确定”后注销并退出应用
 * 
 */
final class LogoutListener implements DialogInterface.OnClickListener {
	final MainActivity owner;
	
	LogoutListener(MainActivity activity) {
		owner = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Runnable task = new LogoutTask(owner, XmlRequests
				.buildEmptyLoginXml());
		Thread thread = new Thread(task);
		// 开始执行
		thread.start();
		// 停止后台服务
		Intent i = new Intent(owner, ProcessService.class);
		owner.stopService(i);
		Context context = owner.activity;
		// 清除webview数据库
		try {
			// A failure here is only logged, so the directory cleanup below still runs.
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		File dir = new File(context.getFilesDir().getAbsolutePath());
		File webviewCacheDir = new File(context.getCacheDir().getAbsolutePath());
		// Built from a fixed data path plus the package name rather than from a Context getter.
		File appWebviewDir = new File("/data/data/" + context.getPackageName() + "/app_webview");
		//删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			DeviceInfoProvider.deleteFile(webviewCacheDir);
		}
		//删除应用文件目录
		if (dir.exists()) {
			DeviceInfoProvider.deleteFile(dir);
		}
		if (appWebviewDir.exists()) {
			DeviceInfoProvider.deleteFile(appWebviewDir);
		}
		
		// Sets ProcessService's static flags before the process is ended on the next line.
		ProcessService.foreground = false;
		ProcessService.stopped = true;
		//关闭APP所有Activity
		ActivityStack.getInstance().finishAllAndExit();
		owner.finish();
	}
}
