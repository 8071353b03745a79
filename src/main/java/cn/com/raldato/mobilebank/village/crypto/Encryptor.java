package cn.com.raldato.mobilebank.village.crypto;

import android.content.Context;

import java.nio.charset.Charset;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * 上送报文（Plain字段）与页面数据的加密
 */
public final class Encryptor {

	private static final Encryptor instance = new Encryptor();

	private Encryptor() {
	}

	public static Encryptor getInstance(Context context) {
		return instance;
	}

	/** Seals the text's GBK bytes, the encoding that the app's XML messages declare. */
	public String encrypt(String plain) throws BadPaddingException, IllegalBlockSizeException {
		return CipherUtil.encodeBase64(CipherUtil.getInstance().encrypt(plain.getBytes(Charset.forName("GBK"))));
	}
}
