/*
 * Sends one login request off the UI thread and reports the outcome to the activity. The
 * transaction depends on loginType and passwordRequired: card-number login without a password goes
 * to FirstLoginAccess, every other case to MobileLogin. The payload is encrypted, posted as the
 * form field Plain, and the XML reply is parsed into FirstLoginInfo or UkeyLoginInfo. Results
 * reach the UI as uiHandler messages 1, 11 or 12 or as posted runnables. The finally block
 * dismisses the progress dialog and posts a LoginErrorToast when a message was set.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.os.Message;
import android.text.TextUtils;

import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.crypto.Encryptor;
import cn.com.raldato.mobilebank.village.model.SessionManager;
import cn.com.raldato.mobilebank.village.net.DetailXmlHandler;
import cn.com.raldato.mobilebank.village.net.HttpXmlFetcher;
import cn.com.raldato.mobilebank.village.net.ItemXmlHandler;
import cn.com.raldato.mobilebank.village.net.response.FirstLoginInfo;
import cn.com.raldato.mobilebank.village.net.response.UkeyLoginInfo;
import cn.com.raldato.mobilebank.village.urls.UrlConfig;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

// 后台发送登录请求并处理返回结果
final class LoginTask implements Runnable {
    final LoginActivity activity;
    /**
     * Holds plain text until run replaces it with its encrypted form, so a second run would
     * encrypt the already encrypted value.
     */
    String payload;

    public LoginTask(LoginActivity activity, String str) {
        this.activity = activity;
        payload = str;
    }

    @Override
    public final void run() {
        // Stays null on each path that reports through uiHandler, so the finally block posts no
        // toast there.
        String message=null;//置空
        try {
            // The client is created lazily and stored on the activity, so later tasks on the same
            // activity reuse it.
            if (this.activity.httpClient == null) {
                this.activity.httpClient = MBApplication.getHttpClient();
            }
            HttpPost httpPost;
            // loginType 0 with passwordRequired and any non-zero loginType both use MobileLogin.
            // Only loginType 0 without a password uses the card-number URL.
            if (this.activity.loginType == 0) {
                if (this.activity.passwordRequired) {
                    httpPost = new HttpPost(UrlConfig.buildUrl("LOGIN_URL").replace("@transName", "MobileLogin.client"));
                } else {
                    httpPost = new HttpPost(UrlConfig.buildUrl("CARD_NUMBER_LOGIN_URL").replace("@transName", "FirstLoginAccess.client"));
                }
            } else {
                httpPost = new HttpPost(UrlConfig.buildUrl("LOGIN_URL").replace("@transName", "MobileLogin.client"));
            }
            //加密数据后以（"Plain",data）post此数据，获取返回结果。
            List params=new ArrayList();
            this.payload=Encryptor.getInstance(this.activity.context).encrypt(this.payload);
            params.add(new BasicNameValuePair("Plain", this.payload));
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse httpResponse=this.activity.httpClient.execute(httpPost);
            // When sslFailed is set, the body is never read and uiHandler gets what=1 instead.
            if (MBApplication.sslFailed) {
                Message msg=new Message();
                msg.what=1;
                this.activity.uiHandler.sendMessage(msg);
            }else{
                String responseData=EntityUtils.toString(httpResponse.getEntity());
                // Same condition that chose FirstLoginAccess at 106, so the parser matches the
                // request that was sent.
                if(this.activity.loginType == 0&& !this.activity.passwordRequired){
                    //卡号登录，根据首次登录标志处理
                    FirstLoginInfo firstLoginInfo = (FirstLoginInfo)new HttpXmlFetcher(new ItemXmlHandler(), responseData).parseContent();
                    String firstLoginFlag=firstLoginInfo.getFirstLoginFlag();
                    // Flag "0" sends 12 and "1" sends 11. Any other value, including null, falls
                    // through to the server's message. If that message is null too, no toast
                    // appears.
                    if(TextUtils.equals(firstLoginFlag, "0")){
                        this.activity.uiHandler.sendEmptyMessage(12);
                    }else if(TextUtils.equals(firstLoginFlag, "1")){
                        this.activity.uiHandler.sendEmptyMessage(11);
                    }else{
                        // In this branch the server's message becomes the toast.
                        message=firstLoginInfo.getResponseMsg();
                    }
                }else {
                    UkeyLoginInfo loginInfo =(UkeyLoginInfo)new HttpXmlFetcher(new DetailXmlHandler(), responseData).parseContent();
                    // Success requires the response code "AAAAAAA". Anything else goes to
                    // LoginFailureTask on the UI thread.
                    if(loginInfo!= null && loginInfo.getResponseCode()!= null&& loginInfo.getResponseCode().equals("AAAAAAA")){
                        this.activity.userSession = SessionManager.getInstance();
                        // captchaRequired is cleared before the remembered login is stored or
                        // cleared and onLoginResult runs. LoginFailureTask sets it back to true.
                        MBApplication.captchaRequired=false;
                        LoginActivity.saveUserData(this.activity);
                        this.activity.onLoginResult(loginInfo, "cn.com.raldato.mobilebank.village");
                    }else{
                        this.activity.uiHandler.post(new LoginFailureTask(this, loginInfo));
                    }
                }
                // This return still runs the finally block, so the dialog is dismissed on success
                // as well.
                return ;
                }
            }
        catch (SocketTimeoutException e1) {
            // SocketTimeoutException is a subclass of IOException, so it is caught first to get
            // the timeout text.
            message="交易超时,请重新尝试!";
        }
        catch (IOException e2) {
            message="系统通信异常,请重试!";
        }
        catch (Exception e3) {
            // Any other failure ends here, such as a ClassCastException when the parsed result has
            // another type.
            message="login系统异常,请重试!";
        }
        finally{
            // Runs on the worker thread whether or not an exception occurred.
            this.activity.dismissProgressDialog();
            if (message != null) {
                this.activity.uiHandler.post(new LoginErrorToast(this,message));
            } 
    	}
    }
}
