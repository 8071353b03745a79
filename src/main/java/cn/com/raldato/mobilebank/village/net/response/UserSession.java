package cn.com.raldato.mobilebank.village.net.response;

// 版本检查结果
public final class UserSession extends BaseInfo {

	/**
	 * Fields start as empty strings, not null, so getters return a string before any setter runs.
	 */
	String status = "";
	String message = "";
	String url = "";
	/**
	 * Once markPrompted is called this stays true; no method here sets it back to false.
	 */
	boolean prompted = false;

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final boolean isPrompted() {
		return prompted;
	}

	public final void markPrompted(){
		this.prompted = true;
	}
}
