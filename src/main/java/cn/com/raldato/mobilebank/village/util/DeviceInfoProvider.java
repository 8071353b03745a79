/*
 * Builds a pipe-separated device description from build fields and the Android ID, and deletes a
 * file or a whole directory tree.
 */
package cn.com.raldato.mobilebank.village.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/**
 * 设备信息与文件清理
 */
public final class DeviceInfoProvider {

	public static String getDeviceInfo(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The result has the form manufacturer|model|release|androidId, with the fields in this
		// order.
		return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + androidId;
	}

	/** 删除文件或目录及其全部内容 */
	public static void deleteFile(File file) {
		// listFiles returns null for a plain file, so recursion stops there; children are removed
		// first because a directory can be deleted only once it is empty.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
