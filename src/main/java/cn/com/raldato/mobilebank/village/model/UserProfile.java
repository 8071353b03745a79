/*
 * Holds name, ID card number, mobile and address as strings that start empty. The getters return
 * "" rather than null unless a setter stores null.
 */
package cn.com.raldato.mobilebank.village.model;

public final class UserProfile {

	private String name = "";

	private String idCard = "";
	private String mobile = "";

	private String address = "";

	public final String getName() {
		return name;
	}

	public final void setName(String s) {
		name = s;
	}

	public final String getIdCard() {
		return idCard;
	}

	public final void setIdCard(String s) {
		idCard = s;
	}

	public final String getMobile() {
		return mobile;
	}

	public final void setMobile(String s) {
		mobile = s;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String s) {
		address = s;
	}

}
