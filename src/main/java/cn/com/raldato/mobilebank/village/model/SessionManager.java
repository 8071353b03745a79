/*
 * Single, lazily created holder for the logged-in user's session data. Callers get it through
 * getInstance, fill it with setters, mark it verified after a successful check and call clear to
 * end the session.
 */
package cn.com.raldato.mobilebank.village.model;

import java.util.List;

import org.apache.http.cookie.Cookie;

public final class SessionManager {

	private int loginAttempts = 0;

	private int maxRetry = 0;

	private boolean locked = false;

	private String bankCode;

	private String branchCode;

	private String version;

	private String mobile;

	private String lastLoginTime;

	private String email;

	private String userName;

	private String deviceId;

	public final String getPersonName() {
		return personName;
	}

	public final void setPersonName(String s) {
		personName = s;
	}

	private String personName;

	private String sessionKey;

	private List<Cookie> cookies;

	private static SessionManager instance;

	private String bankId;

	private boolean verified;

	private String loginName;

	private int bankIndex;

	private boolean passwordRequired;

	/**
	 * Starts unverified, with empty bankId and loginName.
	 */
	private SessionManager() {
		cookies = null;
		bankId = "";
		bankIndex = 0;
		passwordRequired = false;
		verified = false;
		loginName = "";
		
	}

	/**
	 * Created on the first call and returned unchanged afterwards.
	 */
	public static SessionManager getInstance() {
		if(instance == null)
			instance = new SessionManager();
		return instance;
	}

	public final void setBankIndex(int i) {
		bankIndex = i;
	}

	public final void setPasswordRequired(boolean flag) {
		passwordRequired = flag;
	}

	public final void setBankId(String s) {
		bankId = s;
	}

	/**
	 * Resets fields to defaults but differs from the constructor: bankId and loginName become null
	 * instead of empty strings, and cookies are left untouched.
	 */
	public final void clear() {
		bankId = null;
		sessionKey = null;
		userName = null;
		email = null;
		mobile = null;
		lastLoginTime = null;
		bankCode = null;
		branchCode = null;
		version = null;
		deviceId = null;
		maxRetry = 0;
		bankIndex = 0;
		loginAttempts = 0;
		locked = false;
		verified = false;
		personName = null;
		passwordRequired = false;
		loginName = null;
	}

	public final boolean isVerified() {
		return verified;
	}

	/**
	 * The only place verified becomes true, and clear sets it back to false.
	 */
	public final void markVerified() {
		verified = true;
	}

	public final void setLoginName(String s) {
		loginName = s;
	}
	
	public final void setLastLoginTime(String s) {
		lastLoginTime = s;
	}

	public final String getLastLoginTime() {
		return lastLoginTime;
	}

}
