/*
 * Global mutable settings held in static fields. The three URL strings are built once when the
 * class loads, so later changes to scheme, host or port do not reach them.
 */
package cn.com.raldato.mobilebank.village.config;

import cn.com.raldato.mobilebank.village.net.response.UserSession;

public final class AppConfig {

	/**
	 * When true, getHttpClient takes the HTTPS branch and routes through proxyHost on port 80.
	 */
	public static boolean useProxy = false;

	public static UserSession versionInfo = null;

	public static boolean versionChecked = false;

	public static boolean testMode = false;

	public static boolean autoUpdate = true;

	public static boolean offline = false;

	public static boolean encryptEnabled = false;

	public static boolean pushEnabled = false;

	public static boolean logEnabled = false;

	public static String defaultTab = "communityList";

	public static boolean secure = true;

	public static String appVersion = "1.0";
	public static String versionCode = "1";

	public static String settingsKey = "SPDB_SETTING_INFOS";

	public static String packageName = "cn.com.raldato.mobilebank.per";

	public static String proxyFlag = "NO";

	public static String proxyUser = "";

	/**
	 * 服务器协议
	 */
	public static String scheme = "https://";

	/**
	 * 服务器主机
	 */
	public static String host = "server.example";

	/**
	 * 服务器端口
	 */
	public static String port = "";

	/**
	 * 代理服务器主机
	 */
	public static String proxyHost = "";

	public static String proxyPort = "";

	public static String pmModule = "pmclient";

	public static String cmModule = "cmnet";

	public static String memModule = "memclient";

	/**
	 * With the empty port this is scheme plus host with no trailing slash. rootUrl adds the slash,
	 * and cmnetUrl adds "/cmnet/".
	 */
	public static String baseUrl = scheme + host + port ;
	
	public static String cmnetUrl = scheme + host + port +"/"+cmModule+"/";
	
	public static String rootUrl = scheme + host + port +"/";

	public static String radioGroupEvent = "RadioGroupChange";

	public static boolean disabled = false;
}
