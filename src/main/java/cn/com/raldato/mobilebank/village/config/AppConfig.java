package cn.com.raldato.mobilebank.village.config;

import cn.com.raldato.mobilebank.village.net.response.UserSession;

public final class AppConfig {

	public static boolean debugMode = false;

	public static UserSession versionInfo = null;

	public static boolean demoMode = false;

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
	 * 服务器根目录
	 */
	public static String path = "";

	/**
	 * 代理服务器主机
	 */
	public static String proxyHost = "";

	public static String proxyPort = "";

	public static String pmModule = "pmclient";

	public static String cmModule = "cmnet";

	public static String memModule = "memclient";

	public static String baseUrl = scheme + host + path ;
	
	public static String cmnetUrl = scheme + host + path +"/"+cmModule+"/";
	
	public static String rootUrl = scheme + host + path +"/";

	public static String radioGroupEvent = "RadioGroupChange";

	public static boolean disabled = false;
}
