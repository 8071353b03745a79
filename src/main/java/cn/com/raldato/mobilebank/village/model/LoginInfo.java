/*
 * Holds a link URL and an image URL, exposed through getters only.
 */
package cn.com.raldato.mobilebank.village.model;

public final class LoginInfo {

	private String linkUrl;

	private String imageUrl;

	public final String getImageUrl() {
		return imageUrl;
	}

	public final String getLinkUrl() {
		return linkUrl;
	}

}
