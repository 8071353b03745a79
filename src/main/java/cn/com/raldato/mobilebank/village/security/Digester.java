/*
 * Hashes the UTF-8 bytes of a text with SHA-256 and returns the 32-byte digest as 64 lowercase hex
 * characters.
 */
package cn.com.raldato.mobilebank.village.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 设备信息摘要（SHA-256，十六进制）
 */
public final class Digester {

	public static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// SHA-256 is required on every Java platform, so this branch only rethrows the checked
			// exception as an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
