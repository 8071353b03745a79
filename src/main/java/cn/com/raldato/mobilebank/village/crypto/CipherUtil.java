/*
 * Holds one AES key in a lazily created singleton with two ciphers, one initialised for encryption
 * and one for decryption, plus Base64 helpers that add no line breaks. Callers such as Encryptor
 * run bytes through encrypt and then encodeBase64; reading data back takes decodeBase64 and then
 * decrypt.
 */
package cn.com.raldato.mobilebank.village.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 应用内对称加解密（AES），用于保存的登录信息与请求报文
 */
public final class CipherUtil {

	private static final byte[] KEY = "raldato-village!".getBytes(StandardCharsets.US_ASCII);

	private static CipherUtil instance;

	private final Cipher encryptCipher;
	private final Cipher decryptCipher;

	/**
	 * Checked security exceptions are rethrown as IllegalStateException, so a failure surfaces
	 * from getInstance as an unchecked exception.
	 */
	private CipherUtil() {
		try {
			SecretKeySpec key = new SecretKeySpec(KEY, "AES");
			// With PKCS5 padding the output is the input rounded up to the next whole 16-byte
			// block: 20 bytes give 32, and exactly 16 bytes also give 32.
			encryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			encryptCipher.init(Cipher.ENCRYPT_MODE, key);
			decryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			decryptCipher.init(Cipher.DECRYPT_MODE, key);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized CipherUtil getInstance() {
		if (instance == null) {
			instance = new CipherUtil();
		}
		return instance;
	}

	/**
	 * Synchronized because one Cipher instance is shared by all callers and keeps state between
	 * calls; doFinal resets it, so each call stands alone.
	 */
	public synchronized byte[] encrypt(byte[] plain) throws BadPaddingException, IllegalBlockSizeException {
		return encryptCipher.doFinal(plain);
	}

	/**
	 * Input that does not decrypt with this key and padding throws instead of returning bytes, for
	 * example a saved value that encrypt never produced.
	 */
	public synchronized byte[] decrypt(byte[] data) throws BadPaddingException, IllegalBlockSizeException {
		return decryptCipher.doFinal(data);
	}

	public static String encodeBase64(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decodeBase64(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
