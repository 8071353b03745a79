/*
 * Posts an empty UTF-8 body to a fixed check endpoint with MainActivity's HTTP client, creating
 * the client from MBApplication when it is absent. On status 200 the JSON reply is parsed. STATUS
 * "1" fills a new UserProfile on the activity from STR1 to STR4 and sends message 65 to
 * updateHandler; otherwise the MSG text is toasted through ToastTask. Other statuses toast an
 * error carrying the code, and network exceptions end the task silently.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.os.Message;
import android.util.Log;

import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.model.UserProfile;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class OriginalCheckTask implements Runnable {
	private OriginalCheckTask(MainActivity activity) {
		this.activity = activity;
	}

	OriginalCheckTask(MainActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void run() {
		boolean isException = false;
		try{
			HttpResponse response = null;
			if (this.activity.httpClient == null) {
				this.activity.httpClient = MBApplication.getHttpClient();
			}
			String url = "http://wap.bank.example/cmnet/CheckIsOriginaled.shtml?type=0&apptype=4";
			HttpPost request = new HttpPost(url);
			StringEntity strEntity = new StringEntity("", HTTP.UTF_8);
			request.setEntity(strEntity);
			response = this.activity.httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				String result;
				String errmsg = null;
				try {
					result = EntityUtils.toString(response.getEntity());
					JSONObject root = new JSONObject(result);
					// A missing key or malformed body raises JSONException, which is logged and
					// replaced by a fixed load-failure message.
					if (root.getString("STATUS").equals("1")) {
						this.activity.signInfo = new UserProfile();
						this.activity.signInfo.setName(root.getString("STR1"));
						this.activity.signInfo.setIdCard(root.getString("STR2"));
						this.activity.signInfo.setMobile(root.getString("STR3"));
						this.activity.signInfo.setAddress(root.getString("STR4"));
						Message m = new Message();
						m.what = 65;
						this.activity.updateHandler.sendMessage(m);
					} else {
						errmsg = root.getString("MSG");
					}
				} catch (JSONException e) {
					Log.d("TAG", "Exception:" + e.getMessage());
					errmsg = "加载失败,服务器返回数据失败!";
				}
				// errmsg stays null only on success, where message 65 has already been sent, so no
				// toast follows.
				if (errmsg == null)
					return;
				this.activity.updateHandler.post(new ToastTask(this, errmsg));
				return;
			}
			// Non-200 replies skip parsing; status 500, for example, yields the fixed message
			// ending in 500.
			String errmsg ="加载失败,远程服务器回复数据错误!错误号:" + statusCode;
			this.activity.updateHandler.post(new ToastTask(this, errmsg));
			return;
		} catch(SocketTimeoutException e){
			return;          
		} catch(ProtocolException e) {
			return;
		} catch(IOException e) { 
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			if(isException) {
				this.activity.updateHandler.post(new ToastTask(this, null));	  
			}
		}
	}

	final MainActivity activity;
}
