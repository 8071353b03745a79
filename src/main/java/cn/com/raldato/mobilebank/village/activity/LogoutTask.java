/*
 * A background job that sends the logout request. The plain XML travels as a single form field
 * named Plain in a UTF-8 URL-encoded POST to the LoginOut URL. Once the response body has been
 * read, the session is cleared.
 */
package cn.com.raldato.mobilebank.village.activity;

import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.urls.UrlConfig;
import cn.com.raldato.mobilebank.village.model.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 发送注销请求
 * 
 */
final class LogoutTask implements Runnable {
	final MainActivity owner;
	String plainData;
	
	public LogoutTask(MainActivity activity, String xml){
		owner = activity;
		plainData = xml;
	}
	
	private HttpClient httpClient;
	
	@Override
	public final void run() {
		try {
			// Each task fetches its own client on first run; this field belongs to the instance
			// and is not shared with MainActivity.
			if (httpClient == null) {
				httpClient = MBApplication.getHttpClient();
			}
			HttpPost httpPost = new HttpPost(UrlConfig.buildUrl("LoginOut"));
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Plain", plainData));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					"UTF-8");
			httpPost.setEntity(entity);
			//发送请求
			HttpResponse response = httpClient.execute(httpPost);
			//接收返回信息
			EntityUtils.toString(response.getEntity());
			// Reached only when both the request and the body read succeed; any exception skips
			// the clear.
			SessionManager.getInstance().clear();
		} catch (Exception e) {
		}
	}
}
