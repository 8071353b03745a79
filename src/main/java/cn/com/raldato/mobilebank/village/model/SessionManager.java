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

	private String cardNo;

	private String email;

	private String userName;

	private String deviceId;

	public final String getTransactionId() {
		return transactionId;
	}

	public final void setTransactionId(String s) {
		transactionId = s;
	}

	private String transactionId;

	private String sessionKey;

	private List<Cookie> cookies;

	private static SessionManager instance;

	private String token;

	private boolean verified;

	private String phone;

	private int retryCount;

	private boolean loggedIn;

	private SessionManager() {
		cookies = null;
		token = "";
		retryCount = 0;
		loggedIn = false;
		verified = false;
		phone = "";
		
	}

	public static SessionManager getInstance() {
		if(instance == null)
			instance = new SessionManager();
		return instance;
	}

	public final void setRetryCount(int i) {
		retryCount = i;
	}

	public final void setLoggedIn(boolean flag) {
		loggedIn = flag;
	}

	public final void setToken(String s) {
		token = s;
	}

	public final void clear() {
		token = null;
		sessionKey = null;
		userName = null;
		email = null;
		mobile = null;
		cardNo = null;
		bankCode = null;
		branchCode = null;
		version = null;
		deviceId = null;
		maxRetry = 0;
		retryCount = 0;
		loginAttempts = 0;
		locked = false;
		verified = false;
		transactionId = null;
		loggedIn = false;
		phone = null;
	}

	public final boolean isVerified() {
		return verified;
	}

	public final void markVerified() {
		verified = true;
	}

	public final void setPhone(String s) {
		phone = s;
	}
	
	public final void setCardNo(String s) {
		cardNo = s;
	}

	public final String getCardNo() {
		return cardNo;
	}

}
