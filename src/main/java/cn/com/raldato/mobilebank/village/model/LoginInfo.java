package cn.com.raldato.mobilebank.village.model;

public final class LoginInfo {

	private String userId;

	private String token;

	public final String getToken() {
		return token;
	}

	public final String getUserId() {
		return userId;
	}

}
