/*
 * Replaces the WebView's JavaScript alert with a native dialog on the given activity, whose one
 * button confirms the JsResult.
 */
package cn.com.raldato.mobilebank.village.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BankWebChromeClient extends WebChromeClient {

	Activity activity;

	public BankWebChromeClient(Activity act) {

		this.activity = act;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				activity).setTitle("提示：")
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						result.confirm();

					}
				});
		// With cancel turned off, the button is the only way out, so confirm() always runs.
		builder.setCancelable(false);
		builder.create();
		builder.show();

		// Returning true marks the alert as handled, so the WebView shows no dialog of its own.
		return true;

	}

}
