package cn.com.raldato.mobilebank.village.net.response;

// 首次登陆
public final class FirstLoginInfo extends BaseInfo {

	/**
	 * Holds a key name, not the flag; that value lives in firstLoginFlag.
	 */
	public static String firstLoginFlagKey = "FirstLoginFlag"; // 首次登陆标示
	private String firstLoginFlag;

	public final String getFirstLoginFlag() {
		return firstLoginFlag;
	}

	public final void setFirstLoginFlag(String firstLoginFlag) {
		this.firstLoginFlag = firstLoginFlag;
	}

}
