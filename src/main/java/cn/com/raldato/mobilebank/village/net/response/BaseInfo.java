package cn.com.raldato.mobilebank.village.net.response;

/**
 * Base of the response types here; responseMsg and responseCode stay null until set.
 */
public class BaseInfo {

	private String responseMsg;
	private String responseCode;

	public final void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}

	public final void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public final String getResponseMsg() {
		return responseMsg;
	}

	public final String getResponseCode() {
		return responseCode;
	}

}
