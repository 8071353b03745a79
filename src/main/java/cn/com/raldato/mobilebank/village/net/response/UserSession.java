package cn.com.raldato.mobilebank.village.net.response;

// 登录态信息
public final class UserSession extends BaseInfo {

	/**
	 * Fields start as empty strings, not null, so getters return a string before any setter runs.
	 */
	String userName = "";
	String cardNo = "";
	String mobileNo = "";
	/**
	 * Once markLoggedIn is called this stays true; no method here sets it back to false.
	 */
	boolean loggedIn = false;

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getCardNo() {
		return cardNo;
	}

	public final void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public final String getMobileNo() {
		return mobileNo;
	}

	public final void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public final boolean isLoggedIn() {
		return loggedIn;
	}

	public final void markLoggedIn(){
		this.loggedIn = true;
	}
}
