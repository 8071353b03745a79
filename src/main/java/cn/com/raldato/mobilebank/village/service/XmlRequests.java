/*
 * Builds XML request bodies declared as GBK. Each one has a trans root whose head/TransName names
 * the transaction and, for logins, a data block with the fields to send. Output goes to a
 * StringWriter. An IOException is only logged, and the method then returns whatever was written so
 * far, which may be an unfinished document.
 */
package cn.com.raldato.mobilebank.village.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.EditText;

import cn.cloudcore.iprotect.plugin.CEditText;
import cn.com.raldato.mobilebank.village.config.AppConfig;
import cn.com.raldato.mobilebank.village.util.DeviceInfoProvider;
import cn.com.raldato.mobilebank.village.security.Digester;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 
 *@Title:XmlRequests.java
 *@Description: 构建一些网络请求访问时用到的xml串。
 */
public final class XmlRequests {

	public static String buildQueryRsaInfoXml() {
		
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			// This only writes the declaration with encoding GBK and standalone yes; the
			// StringWriter holds Java characters, so the sender must encode the string as GBK
			// itself.
			serializer.startDocument("GBK", true);
			serializer.startTag(null, "trans");
			serializer.startTag(null, "head");
			serializer.startTag(null, "TransName");
			serializer.text("QueryRSAInfo");
			serializer.endTag(null, "TransName");
			serializer.endTag(null, "head");
			// The result is just the head, e.g.
			// <trans><head><TransName>QueryRSAInfo</TransName></head></trans> after the
			// declaration.
			serializer.endTag(null, "trans");
			serializer.endDocument();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return writer.toString();
	}

	/**
	 * Sends only the bank id, login id and the fixed platform "android"; no password or device
	 * fields.
	 */
	public static String buildMobileLoginXml(String bankId, String loginId) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("GBK", true);
			serializer.startTag(null, "trans");
			serializer.startTag(null, "head");
			serializer.startTag(null, "TransName");
			serializer.text("MobileLogin");
			serializer.endTag(null, "TransName");
			serializer.endTag(null, "head");
			serializer.startTag(null, "data");
			serializer.startTag(null, "BankId");
			serializer.text(bankId);
			serializer.endTag(null, "BankId");
			serializer.startTag(null, "LoginId");
			 serializer.text(loginId);
			serializer.endTag(null, "LoginId");
			serializer.startTag(null, "Platform");
			serializer.text("android");
			serializer.endTag(null, "Platform");
			serializer.endTag(null, "data");
			serializer.endTag(null, "trans");
			serializer.endDocument();

		} catch (IOException e) {

			e.printStackTrace();
		}

		return writer.toString();
	}

	/**
	 * 
	 *@Description:构建含密码和设备信息的登录报文
	 *@param bankId
	 *            银行编号
	 *@param loginId
	 *            登录号
	 *@param password
	 *            AppConfig.encryptEnabled为true时直接上送的密码
	 *@param pinKey
	 *            从密码键盘取PIN值时使用的key
	 *@param authCode
	 *            验证码令牌,为空时不上送
	 *@param passwordInput
	 *            密码键盘
	 *@param context
	 *            用于获取设备信息
	 *@return
	 *            xml串
	 */
	public static String buildFullLoginXml(String bankId, String loginId, String password, String pinKey, String authCode, EditText passwordInput,Context context){
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		
		try {
			serializer.setOutput(writer);
			serializer.startDocument("GBK", true);
			serializer.startTag(null, "trans");
			
			serializer.startTag(null, "head");
			serializer.startTag(null, "TransName");
			serializer.text("MobileLogin");
			serializer.endTag(null, "TransName");
			serializer.endTag(null, "head");
		
			
			serializer.startTag(null, "data");
			
			serializer.startTag(null, "BankId");
			serializer.text(bankId);
			serializer.endTag(null, "BankId");
			
			serializer.startTag(null, "LoginId");
			
			serializer.text(loginId);
			
			serializer.endTag(null, "LoginId");

			// TextUtils.isEmpty treats null and "" alike, so in both cases the _VerCodeToken
			// element is left out entirely rather than sent empty.
			if (!TextUtils.isEmpty(authCode)) {
				serializer.startTag(null, "_VerCodeToken");
				serializer.text(authCode);
				serializer.endTag(null, "_VerCodeToken");
			}
			
			serializer.startTag(null, "Password");
			
			// On this branch passwordInput must be a CEditText and pinKey is used; when encryption
			// is enabled, both are ignored.
			if (!AppConfig.encryptEnabled) {
				serializer.text(((CEditText)passwordInput).getPinValue(pinKey));
			} else {
				serializer.text(password);
			}

			serializer.endTag(null, "Password");
			
			// Device info is fetched twice, once for this element and once for the digest, so the
			// digest matches the sent text only if getDeviceInfo returns the same string both
			// times.
			serializer.startTag(null, "DeviceInfo");
			serializer.text(DeviceInfoProvider.getDeviceInfo(context));
			serializer.endTag(null, "DeviceInfo");
			
			serializer.startTag(null, "DeviceDigest");
			serializer.text(Digester.digest(DeviceInfoProvider.getDeviceInfo(context)));
			serializer.endTag(null, "DeviceDigest");
			
			// DeviceType 0, NewActiveXFlag 1 and UkeyFlag 0 are constant and sent on every full
			// login.
			serializer.startTag(null, "DeviceType");
			serializer.text("0");
			serializer.endTag(null, "DeviceType");
			
			
			serializer.startTag(null, "Platform");
			serializer.text("android");
			serializer.endTag(null, "Platform");
			
			serializer.startTag(null, "NewActiveXFlag");
			serializer.text("1");
			serializer.endTag(null, "NewActiveXFlag");

			serializer.startTag(null, "UkeyFlag"); 
			serializer.text("0");
			serializer.endTag(null, "UkeyFlag");
			
			serializer.endTag(null, "data");
			
			serializer.endTag(null, "trans");
			serializer.endDocument();

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return writer.toString();
	}
	
	/**
	 *@Description:构建空报文
	 */
	public static String buildEmptyLoginXml(){
// Same MobileLogin head as the other login forms, but with an empty data element.
XmlSerializer serializer = Xml.newSerializer();
		
		StringWriter writer = new StringWriter();
		
		try {
			serializer.setOutput(writer);
			serializer.startDocument("GBK", true);
			serializer.startTag(null, "trans");
			
			serializer.startTag(null, "head");
			serializer.startTag(null, "TransName");
			serializer.text("MobileLogin");
			serializer.endTag(null, "TransName");
			serializer.endTag(null, "head");
			
			serializer.startTag(null, "data");

			serializer.endTag(null, "data");
			serializer.endTag(null, "trans");
			serializer.endDocument();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer.toString();
	}
	
}
