/*
 * Sends the logout request as a Runnable meant for a worker thread. It encrypts the payload, posts
 * it as the Plain form field to the LoginOut URL through the shared HTTP client, and reads the
 * reply without using it. Any exception along the way posts an error toast back on the activity's
 * UI thread.
 */
package cn.com.raldato.mobilebank.village.activity;

import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.crypto.Encryptor;
import cn.com.raldato.mobilebank.village.urls.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

final class QuitLoginTask implements Runnable {
	public QuitLoginTask(QuitLoginActivity activity, String payload) {
		super();
		this.activity = activity;
		this.payload = payload;
	}

	@Override
	public final void run() {
		try {
			// The client is fetched from the application on first run and kept in the field for
			// this task.
			if (client == null)
				client = MBApplication.getHttpClient();

			String url = UrlConfig.buildUrl("LoginOut");
			HttpPost post = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The payload field is overwritten with its ciphertext, so running the same task
			// object a second time would encrypt the already encrypted text.
			payload = Encryptor.getInstance(this.activity).encrypt(this.payload);
			params.add(new BasicNameValuePair("Plain", payload));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			// The body is read to the end only to consume the entity; its text is discarded.
			EntityUtils.toString(entity);
		} catch (Exception e) {
			// Toasts must be shown on the UI thread, so the error is handed to runOnUiThread
			// rather than raised here.
			this.activity.runOnUiThread(new ErrorToastTask(this, "系统通信异常,请重试!"));
		}
	}

	final QuitLoginActivity activity;
	private HttpClient client;
	String payload;
}
