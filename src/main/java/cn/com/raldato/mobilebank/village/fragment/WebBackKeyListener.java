/*
 * Key listener for WebFragment's WebView. Back-key down events are always consumed. If the title
 * bar's left button is visible, the press is forwarded to the page through
 * msgJs.leftButtonOnclick. All other events return false.
 */
package cn.com.raldato.mobilebank.village.fragment;

import android.view.KeyEvent;
import android.view.View;

final class WebBackKeyListener implements View.OnKeyListener {
	final WebFragment fragment;

	WebBackKeyListener(WebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			result = true;
			// With the left button hidden, the back press is still consumed but triggers nothing.
			if (fragment.titleBar.isLeftVisible()) {
				fragment.msgJs.leftButtonOnclick();
			}
		}
		return result;
	}
}
