/*
 * Handles messages sent to a MainActivity on its looper thread. Code 2 marks AppConfig as secure.
 * Code 3 shows a non-cancellable dialog whose only button uses ExitConfirmListener. Code 65
 * uploads the activity's signInfo.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import cn.com.raldato.mobilebank.village.R;
import cn.com.raldato.mobilebank.village.config.AppConfig;

final class MainHandler extends Handler {
    final MainActivity activity;

	MainHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
    	String message;
        switch (msg.what) {

            case 2:
                AppConfig.secure = true;
                return;
            case 3:
            	message=msg.getData().get("errmsg").toString();
            	// An empty errmsg falls back to the default signature-verification failure text.
            	AlertDialog.Builder down=new AlertDialog.Builder(activity)
            	.setTitle("系统提示")
            	.setMessage(message==null||message.equals("")?"应用签名验证失败!":message)
            	.setCancelable(false)
            	.setNegativeButton(R.string.submit, new ExitConfirmListener(this));
                down.show();
                return;
            case 65:
                // 65 uploads signInfo. Codes not listed here are ignored.
                MainActivity.uploadSignInfo(this.activity, this.activity.signInfo);
                break;
        }
    }
}
