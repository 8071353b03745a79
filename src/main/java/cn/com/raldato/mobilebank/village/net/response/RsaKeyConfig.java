/*
 * Carries the RSA key configuration from a response: a core modulus, a net-bank modulus and a
 * timestamp. Each is kept as a string and read through final getters, alongside the message and
 * code inherited from BaseInfo.
 */
package cn.com.raldato.mobilebank.village.net.response;

// Rsa密钥配置信息
public final class RsaKeyConfig extends BaseInfo {

	/**
	 * Key names matching the three fields below, one for each field.
	 */
	public static String coreKeyModulusKey = "CoreKeyModulus";
	public static String netBankKeyModulusKey = "NetBankKeyModulus";
	public static String timeStampKey = "TimeStamp";

	private String coreKeyModulus; // 核心rsa密钥模数
	private String netBankKeyModulus; // 网银rsa密钥模数
	private String timeStamp; // 时间戳

	public final String getCoreKeyModulus() {
		return coreKeyModulus;
	}

	public final void setCoreKeyModulus(String coreKeyModulus) {
		this.coreKeyModulus = coreKeyModulus;
	}

	public final String getNetBankKeyModulus() {
		return netBankKeyModulus;
	}

	public final void setNetBankKeyModulus(String netBankKeyModulus) {
		this.netBankKeyModulus = netBankKeyModulus;
	}

	public final String getTimeStamp() {
		return timeStamp;
	}

	public final void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

}
