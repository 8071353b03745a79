/*
 * Fetches the user's original bank info (type=0, empty body) on a worker thread. On a 200 JSON
 * reply with STATUS "1", STR1 to STR4 fill a new UserProfile stored as the activity's bankInfo,
 * and then what=65 goes to its handler. Any other STATUS, a parse failure, a non-200 code or an
 * exception sets a text, which the finally block posts as an OriginalInfoToast. Exceptions also
 * dismiss the progress dialog.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.os.Message;
import android.util.Log;

import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.model.UserProfile;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class OriginalInfoLoader implements Runnable {
    final LoginActivity activity;

    OriginalInfoLoader(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void run() {
        String str = null;
        try{
            if (this.activity.httpClient == null) {
                this.activity.httpClient = MBApplication.getHttpClient();
            }
            HttpPost httpPost=new HttpPost("https://wap.bank.example/cmnet/CheckIsOriginaled.shtml?type=0&apptype=4");
            httpPost.setEntity(new StringEntity("", "UTF-8"));
            HttpResponse response=this.activity.httpClient.execute(httpPost);
            int statusCode=response.getStatusLine().getStatusCode();
            if(statusCode==200){
                try {
                    String errinfo=EntityUtils.toString(response.getEntity());
                    JSONObject jo=new JSONObject(errinfo);
                    if(jo.getString("STATUS").equals("1")){
                        // bankInfo is fully set before what=65 is sent.
                        this.activity.bankInfo=new UserProfile();
                        this.activity.bankInfo.setName(jo.getString("STR1"));
                        this.activity.bankInfo.setIdCard(jo.getString("STR2"));
                        this.activity.bankInfo.setMobile(jo.getString("STR3"));
                        this.activity.bankInfo.setAddress(jo.getString("STR4"));
                        Message msg=new Message();
                    	msg.what=65;
                    	this.activity.handler.sendMessage(msg);
                    	}else{
                    		// The server's MSG becomes the toast text. If MSG is absent, getString
                    		// throws and the JSONException branch supplies the text instead.
                    		str=jo.getString("MSG");
                    	}
                    }catch (JSONException e) {
                   	    Log.d("TAG", "Exception:"+e.getMessage());
                        str="加载失败,服务器返回数据失败!";
                        }
                }else{
                	// A 500 reply, for example, gives a text ending in "错误号:500".
                	str="加载失败,远程服务器回复数据错误!错误号:"+statusCode;
                }
    	}catch (SocketTimeoutException e1) {
            str = "交易超时,请重新尝试!";
            this.activity.dismissProgressDialog();
    	}catch (IOException e2){
            str = "系统通信异常,请重试!";
            this.activity.dismissProgressDialog();
    	}catch (Exception e3) {
    		e3.printStackTrace();
    		str="系统异常,请重试!";
    		this.activity.dismissProgressDialog();
    	}finally {
            // str is null only after a successful STATUS "1" reply, so success shows no toast.
            if (str != null) {
                activity.handler.post(new OriginalInfoToast(this,str));
            }
    	}
    }
}
