/*
 * Carries a ukey login result as three strings (ukey id, last login time and person name) plus
 * BaseInfo's message and code. The static fields hold one key name for each value.
 */
package cn.com.raldato.mobilebank.village.net.response;

// ukey登录信息
public final class UkeyLoginInfo extends BaseInfo {

	/**
	 * Each key name pairs with the field of the same stem.
	 */
	public static String ukeyIdKey = "UkeyId";
	public static String lastLoginTimeKey = "LastLoginTime";

	public static String personNameKey = "PersonName";

	private String ukeyId;
	private String lastLoginTime;
	private String personName;

	public final String getUkeyId() {
		return ukeyId;
	}

	public final void setUkeyId(String ukeyId) {
		this.ukeyId = ukeyId;
	}

	public final String getLastLoginTime() {
		return lastLoginTime;
	}

	public final void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public final String getPersonName() {
		return personName;
	}

	public final void setPersonName(String personName) {
		this.personName = personName;
	}

}
