/*
 * Provides null-or-empty string checks and a URL pattern check, and reads a whole input stream
 * into a string as GBK or as UTF-8.
 */
package cn.com.raldato.mobilebank.village.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * 字符串判断与网络流读取
 */
public final class StreamReader {

	/**
	 * Accepts an optional http or https scheme, a host of at least two dot-separated labels, an
	 * optional numeric port and an optional path without spaces; wap.bank.example/x.apk matches,
	 * while localhost fails for lack of a dot.
	 */
	private static final Pattern URL = Pattern.compile("^(https?://)?[\\w-]+(\\.[\\w-]+)+(:\\d+)?(/\\S*)?$");

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isValidUrl(String url) {
		// The text is trimmed before matching, so surrounding spaces do not make a URL invalid.
		return !isEmpty(url) && URL.matcher(url.trim()).matches();
	}

	/** 银行报文为GBK编码 */
	public static String readStream(InputStream in) throws IOException {
		return new String(readBytes(in), "GBK");
	}

	public static String readCouponStream(InputStream in) throws IOException {
		return new String(readBytes(in), "UTF-8");
	}

	/**
	 * Copies the stream in 4 KB chunks until read returns -1, closes the stream after the last
	 * read, and returns all the bytes.
	 */
	private static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
