package cn.com.raldato.mobilebank.village.net.response;

/**
 * Base of the response types here; token and phone stay null until set.
 */
public class BaseInfo {

	private String token;
	private String phone; // 手机号

	public final void setToken(String token) {
		this.token = token;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getToken() {
		return token;
	}

	public final String getPhone() {
		return phone;
	}

}
