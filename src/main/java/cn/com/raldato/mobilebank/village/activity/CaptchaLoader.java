/*
 * Downloads a captcha image with LoginActivity's shared HTTP client, creating that client from
 * MBApplication on first use. On status 200 the decoded bitmap is kept in the bitmap field and
 * handed to CaptchaDisplayTask through uiHandler. Any other status sends message 1212 to the
 * activity's uiHandler instead. Errors are only printed, and the finally block closes the stream
 * once it has been opened.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.util.BitmapDecoder;
import cn.com.raldato.mobilebank.village.urls.UrlConfig;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

final class CaptchaLoader implements Runnable {
	private Handler uiHandler;

	CaptchaLoader(LoginActivity activity) {
		this.activity = activity;
		// A Handler built without a Looper binds to the constructing thread's Looper, so the image
		// update runs on whichever thread created this loader.
		this.uiHandler = new Handler();
	}

	@Override
	public final void run() {
		InputStream instream = null;
		try {
			HttpResponse response = null;
			HttpGet request = null;
			String url;
			if (this.activity.httpClient == null) {
				this.activity.httpClient = MBApplication.getHttpClient();
			}

			// Appending the current milliseconds gives every request a different URL, so each call
			// asks for a fresh image.
			url = UrlConfig.buildUrl("ImageCoder") + System.currentTimeMillis();
			request = new HttpGet(url);
			response = this.activity.httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				instream = entity.getContent();
				bitmap = BitmapDecoder.decode(instream);
				if (bitmap != null) {
					bitmap.setDensity(1);
					this.uiHandler.post(new CaptchaDisplayTask(this));
				}
			} else {
				Message msg = new Message();
				msg.what = 1212;
				this.activity.uiHandler.sendMessage(msg);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	Bitmap bitmap;
	final LoginActivity activity;
}
