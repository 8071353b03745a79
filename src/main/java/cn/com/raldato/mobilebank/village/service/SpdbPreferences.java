/*
 * Static wrappers over one private SharedPreferences file, "SPDBBANKINFO". The file is opened when
 * the class is first loaded, through MBApplication.instance, so that instance must already be set
 * before any method here is called. Writes use commit, which saves synchronously.
 */
package cn.com.raldato.mobilebank.village.service;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.raldato.mobilebank.village.app.MBApplication;

/**   
 * @ClassName: SpdbPreferences 
 * @Description: 读写应用SharedPreferences配置
 */
public final class SpdbPreferences {
	private static SharedPreferences prefs = MBApplication.instance.getSharedPreferences("SPDBBANKINFO", Context.MODE_PRIVATE);
	
	public static String getString(String key,String defvalue){
		return prefs.getString(key, defvalue);
	}
	
	public static boolean getBoolean(String key,Boolean defvalue){
		return prefs.getBoolean(key, defvalue);
	}
	
	public static void putBoolean(String key, Boolean value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	public static boolean putString(String key, String value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// The result of commit is not checked; true is returned in every case.
		editor.commit();
		return true;
	}
}
