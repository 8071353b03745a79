/*
 * Key listener that consumes back-key presses on a view. A back-key down event returns true, so
 * the view does not handle it further. Every other event returns false.
 */
package cn.com.raldato.mobilebank.village.fragment;

import android.view.KeyEvent;
import android.view.View;

final class LinkOutBackKeyListener implements View.OnKeyListener {
	final LinkOutWebFragment fragment;

	LinkOutBackKeyListener(LinkOutWebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			result = true;
		}
		return result;
	}
	
}
