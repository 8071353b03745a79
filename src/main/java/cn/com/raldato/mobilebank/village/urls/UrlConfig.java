/*
 * Maps request keys to server paths and builds full URLs from them. buildUrl prefixes
 * AppConfig.baseUrl onto a serviceUrls entry and does not consult productUrls. Several paths keep
 * @-prefixed tokens that buildUrl does not replace.
 */
package cn.com.raldato.mobilebank.village.urls;

import java.util.HashMap;
import java.util.Map;

import cn.com.raldato.mobilebank.village.config.AppConfig;

public final class UrlConfig {

	/**
	 * Concatenates the two strings exactly as stored, with no separator added. An unknown key
	 * appends the text "null", because the map lookup returns null.
	 */
	public static String buildUrl(String s) {
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(AppConfig.baseUrl);
		stringbuffer.append(serviceUrls.get(s));
		return stringbuffer.toString();
	}

	public static Map<String, String> productUrls;

	static {
		productUrls = new HashMap<String, String>();
		productUrls.put("PRODUCT_INFO_URL", "/mobile.shtml?action=act103&mobileType=android&mobileMac=357988028644537&pageSize=8");
	
	}
	
	public static Map<String, String> serviceUrls;

	static {
		serviceUrls = new HashMap<String, String>();
		// The three login keys share one template whose @transName token is left for callers to
		// fill.
		serviceUrls.put("LOGIN_URL", "mrural/@transName");
		serviceUrls.put("CARD_NUMBER_LOGIN_URL", "mrural/@transName");
		serviceUrls.put("RESET_PASSWORD_URL", "mrural/@transName");
		serviceUrls.put("QueryCardList", "mrural/QueryCardList.cl");
		serviceUrls.put("QueryCurrentPassbookList", "mrural/QueryCurrentPassbookList.cl");
		serviceUrls.put("QueryFixList", "mrural/QueryFixList.cl");
		serviceUrls.put("PreTransferInner", "mrural/PreTransferInner.cl");
		serviceUrls.put("PreTransferInBank", "mrural/PreTransferInBank.cl");
		serviceUrls.put("PreTransferOutBank", "mrural/PreTransferOutBank.cl");
		serviceUrls.put("MobileLoanPre", "mrural/MobileLoanPre.cl");
		serviceUrls.put("PreLossReport", "mrural/PreLossReport.cl");
		serviceUrls.put("GoInterestRateJsp", "mrural/GoInterestRateJsp.cl");
		serviceUrls.put("LoginOut", "mrural/LoginOut.client");
		// Ends with an empty time= parameter, and buildUrl supplies no value for it.
		serviceUrls.put("ImageCoder", "mrural/GenTokenImg.cl?time=");
		serviceUrls.put("VERSION_URL",  "cmnet/mobile.shtml?action=act037&mobileType=9&version=@VERSION&appId=1");
		serviceUrls.put("sign_verification", "CheckIsOriginaled.shtml?type=@type&apptype=@app_type");
	}

}
