/*
 * Runs off the main thread to post a request body to a remote check endpoint and report the result
 * to MainActivity through its updateHandler. A JSON reply whose STATUS is "1" becomes message 2.
 * Any other status becomes message 3, carrying the reply's MSG text under the key "errmsg". A
 * reply that cannot be parsed, or a network failure, becomes a toast text posted through the same
 * handler, so all UI work happens on that handler's thread.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.os.Bundle;
import android.os.Message;

import cn.com.raldato.mobilebank.village.app.MBApplication;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测系统是否被盗版
 * 
 */
final class CheckOriginalTask implements Runnable {
	final MainActivity owner;
	String requestBody;
	
	public CheckOriginalTask(MainActivity activity, String requestBody){
		owner = activity;
		this.requestBody = requestBody;
	}
	
	@Override
	public final void run() {
		String toastMsg = null;
		try {
			// Fills the activity's shared client only when it is empty, so later tasks on the same
			// activity reuse that instance.
			if (owner.httpClient == null) {
				owner.httpClient = MBApplication.getHttpClient();
			}

			//组装请求
			StringBuilder requestUrl = new StringBuilder();
			requestUrl.append("https://wap.bank.example/");
			requestUrl.append("cmnet/CheckIsOriginaled.shtml"); // 验证是否被盗版
			requestUrl.append("?type=1");
			requestUrl.append("&apptype=4");
			requestUrl.append("");
			HttpPost httpPost = new HttpPost(requestUrl.toString());
			StringEntity entity = new StringEntity(requestBody);
			httpPost.setEntity(entity);
			//发送请求
			HttpResponse response = owner.httpClient.execute(httpPost);
			// A non-200 status sends no message and shows no toast, because toastMsg stays null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				//接收返回信息
				String entityData = null;
				try {
					entityData = EntityUtils.toString(response.getEntity(),
							HTTP.UTF_8);
					//解析返回的json格式数据
					JSONObject json = new JSONObject(entityData);
					String status = json.getString("STATUS");
					if (status.equals("1")) {
						Message msg = new Message();
						msg.what = 2;
						owner.updateHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 3;
						Bundle data = new Bundle();
						data.putString("errmsg", json.getString("MSG"));
						msg.setData(data);
						owner.updateHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					// Also reached when STATUS or MSG is absent, because JSONObject.getString
					// throws JSONException for a missing key.
					toastMsg = "校验失败,服务器返回数据失败!";
				}
			}
			if (toastMsg != null) {
				owner.updateHandler.post(new ToastRunnable(this, toastMsg));
			}
		} catch (SocketTimeoutException e) {
			// Caught before the IOException clause because SocketTimeoutException is a subclass of
			// it; the reverse order would not compile.
			owner.updateHandler.post(new ToastRunnable(this, "校验超时,请重新登录!"));
		} catch (ProtocolException e) {
			owner.updateHandler.post(new ToastRunnable(this, "系统登录通信协议异常,请稍后!"));
		} catch (IOException e) {
			owner.updateHandler.post(new ToastRunnable(this, "系统登录通信异常,请稍后!"));
		} catch (Exception e) {
			owner.updateHandler.post(new ToastRunnable(this, "系统异常,请稍后!"));
		}
	}
}
