package cn.com.raldato.mobilebank.village.net.response;

// 首次登陆
public final class FirstLoginInfo extends BaseInfo {

	/**
	 * Holds a key name, not the login user; that value lives in loginUser.
	 */
	public static String firstLoginFlagKey = "FirstLoginFlag"; // 首次登陆标示
	private String loginUser;

	public final String getLoginUser() {
		return loginUser;
	}

	public final void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

}
