/*
 * Turns either an input stream or the bundled keyboard background drawable into a Bitmap.
 */
package cn.com.raldato.mobilebank.village.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import cn.com.raldato.mobilebank.village.R;

/**
 * 图片解码：验证码图片与安全键盘背景
 */
public final class BitmapDecoder {

	public static Bitmap decode(InputStream in) {
		// BitmapFactory returns null when the data cannot be decoded, and it leaves the stream
		// open for the caller to close.
		return BitmapFactory.decodeStream(in);
	}

	public static Bitmap decodeBitmap(Context context) {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.keyboard_bg);
	}
}
