/*
 * Posts the given data to the original-info check endpoint (type=1) on a worker thread and reports
 * to the LoginActivity's handler. A 200 reply is read as JSON. STATUS "1" sends what=2, and any
 * other STATUS sends what=3 with the server's MSG under the bundle key errmsg. Network and other
 * failures dismiss the progress dialog and set a text, which the finally block posts as an
 * OriginalCheckToast.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.os.Bundle;
import android.os.Message;

import cn.com.raldato.mobilebank.village.app.MBApplication;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

//核对原始信息
final class OriginalCheckTask2 implements Runnable {
    final LoginActivity activity;
    String data;

    public OriginalCheckTask2(LoginActivity loginActivity, String str) {
        this.activity = loginActivity;
        this.data = str;
    }

    @Override
    public final void run() {
        String str=null;
        try{
            if (this.activity.httpClient == null) {
                this.activity.httpClient = MBApplication.getHttpClient();
            }
            HttpPost httpPost =new HttpPost("https://wap.bank.example/cmnet/CheckIsOriginaled.shtml?type=1&apptype=4");
            httpPost.setEntity(new StringEntity(this.data, "UTF-8"));

            HttpResponse response=this.activity.httpClient.execute(httpPost);//发送数据开始校验
            // A non-200 status leaves str null, so nothing is sent and no toast is shown.
            if(response.getStatusLine().getStatusCode()==200){
                try {
                    String responseData=EntityUtils.toString(response.getEntity());
                    JSONObject jo = new JSONObject(responseData);
                    if(jo.getString("STATUS").equals("1")){
                        Message msg=new Message();
                        msg.what=2;
                        this.activity.handler.sendMessage(msg);
                    }else{
                        Message msg=new Message();
                    	msg.what=3;
                    	Bundle strbundle=new Bundle();
                        strbundle.putString("errmsg",jo.getString("MSG"));
                        msg.setData(strbundle);
                        this.activity.handler.sendMessage(msg);
                    }
                }catch (JSONException e) {
                    // A malformed body or a missing STATUS or MSG key makes getString or the
                    // JSONObject constructor throw JSONException, which lands here.
                    str="校验失败,服务器返回数据失败!";
                }
            }
            // The finally block still runs after this return, and posts a toast only when the
            // JSONException branch set str.
            return;
            }
        catch (SocketTimeoutException e1) {
            str="校验超时,请重新登录!";
            this.activity.dismissProgressDialog();
        }
        catch (ProtocolException e2){
            str="系统登录通信协议异常,请稍后!";
            this.activity.dismissProgressDialog();
        }
        catch (IOException e3){
            str="系统登录通信异常,请稍后!";
            this.activity.dismissProgressDialog();
        }
        catch (Exception e4) {
            str="系统异常,请稍后!";
            this.activity.dismissProgressDialog();
        }
        finally{
            if (str != null) {
                activity.handler.post(new OriginalCheckToast(this,str));
            }
    	}
    }
}
