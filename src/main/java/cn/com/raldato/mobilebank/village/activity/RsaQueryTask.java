/*
 * Asks the server for the RSA key data used by the password field, on a worker thread. The payload
 * is encrypted and sent as the form field Plain to the QueryRSAInfo transaction, and the XML reply
 * is parsed into an RsaKeyConfig. On success, both key moduli are passed to the password input,
 * the server time stamp becomes the activity's token, and uiHandler gets what=10. Exceptions
 * dismiss the progress dialog and post an RsaQueryErrorToast.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.os.Message;

import cn.cloudcore.iprotect.plugin.CEditText;
import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.crypto.Encryptor;
import cn.com.raldato.mobilebank.village.net.HttpXmlFetcher;
import cn.com.raldato.mobilebank.village.net.SummaryXmlHandler;
import cn.com.raldato.mobilebank.village.net.response.RsaKeyConfig;
import cn.com.raldato.mobilebank.village.urls.UrlConfig;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class RsaQueryTask implements Runnable {
    final LoginActivity activity;
    /**
     * Plain text at construction. run replaces it with its encrypted form.
     */
    String payload;

    public RsaQueryTask(LoginActivity loginActivity, String payload) {
        this.activity = loginActivity;
        this.payload = payload;
    }

    @Override
    public final void run() {
        String errorMessage;
        try {
            if (this.activity.httpClient == null) {
                this.activity.httpClient = MBApplication.getHttpClient();
            }
            // Uses the same LOGIN_URL template as login. Only the @transName placeholder differs.
            HttpPost httpPost = new HttpPost(UrlConfig.buildUrl("LOGIN_URL").replace("@transName", "QueryRSAInfo.client"));
            List params = new ArrayList();
            this.payload = Encryptor.getInstance(this.activity.context).encrypt(this.payload);
            params.add(new BasicNameValuePair("Plain", this.payload));
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // Execute, body reading and parsing are chained, so a failure in any of them reaches
            // the catch blocks below. A parsed result of another type throws ClassCastException,
            // which the Exception branch catches.
            RsaKeyConfig keyConfig = (RsaKeyConfig) new HttpXmlFetcher(new SummaryXmlHandler(), EntityUtils.toString(this.activity.httpClient.execute(httpPost).getEntity())).parseContent();
            // Only a result whose response code equals "AAAAAAA" updates the keys. Any other
            // result, including null, ends with no message and no toast.
            if (keyConfig != null && keyConfig.getResponseCode() != null && keyConfig.getResponseCode().equals("AAAAAAA")) {
                ((CEditText) this.activity.passwordInput).publicKeyModulus(keyConfig.getCoreKeyModulus().toString());
                ((CEditText) this.activity.passwordInput).publicKeyAppModulus(keyConfig.getNetBankKeyModulus().toString());
                // The token and both moduli are set before what=10 is sent.
                this.activity.token = keyConfig.getTimeStamp();
                Message message = new Message();
                message.what = 10;
                this.activity.uiHandler.sendMessage(message);
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is caught before IOException because it is a subclass, which
            // keeps the timeout text.
            errorMessage = "交易超时,请重新尝试!";
            this.activity.dismissProgressDialog();
            if (errorMessage != null) {
                this.activity.dismissProgressDialog();
                this.activity.uiHandler.post(new RsaQueryErrorToast(this, errorMessage));
            }
        } catch (IOException e2) {
            errorMessage = "系统通信异常,请重试!";
            this.activity.dismissProgressDialog();
            if (errorMessage != null) {
                this.activity.dismissProgressDialog();
                this.activity.uiHandler.post(new RsaQueryErrorToast(this, errorMessage));
            }
        } catch (Exception e3) {
            // Only this generic branch prints a stack trace.
            e3.printStackTrace();
            errorMessage = "系统异常,请重试!";
            this.activity.dismissProgressDialog();
            if (errorMessage != null) {
                this.activity.dismissProgressDialog();
                this.activity.uiHandler.post(new RsaQueryErrorToast(this, errorMessage));
            }
        }
    }
}
