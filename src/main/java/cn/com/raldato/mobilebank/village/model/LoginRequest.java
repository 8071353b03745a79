/*
 * Carries a username and password set through setters, and it exposes no getters.
 */
package cn.com.raldato.mobilebank.village.model;

public final class LoginRequest {

	private String username;

	private String password;

	public final void setUsername(String s) {
		username = s;
	}

	public final void setPassword(String s) {
		password = s;
	}
}
