/*
 * Makes a random key string by drawing 8 bytes from SecureRandom and writing them as 16 lowercase
 * hex characters.
 */
package cn.com.raldato.mobilebank.village.crypto;

import java.security.SecureRandom;

/**
 * 签名用的随机密钥
 */
public final class RandomKeyUtil {

	private static final SecureRandom random = new SecureRandom();

	public static String generateKey() {
		byte[] bytes = new byte[8];
		random.nextBytes(bytes);
		StringBuilder key = new StringBuilder();
		for (byte b : bytes) {
			// Each byte gives exactly two digits, including negative ones: -1 becomes ff and 10
			// becomes 0a.
			key.append(String.format("%02x", b));
		}
		return key.toString();
	}
}
