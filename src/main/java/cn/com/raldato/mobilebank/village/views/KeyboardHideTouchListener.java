/*
 * A touch handler that hides the system soft keyboard for the touched view's window and consumes
 * the touch, reaching the input method service through the owning SecureKeyboard's context.
 */
package cn.com.raldato.mobilebank.village.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**    
 *  @KeyboardHideTouchListener.java    
 *  @Description: 触摸屏幕自动隐藏虚拟键盘
 */

final class KeyboardHideTouchListener implements View.OnTouchListener {    


	final SecureKeyboard owner;
	
	KeyboardHideTouchListener(SecureKeyboard owner) {
		this.owner = owner;
    }
	@Override
    public final boolean onTouch(View v, MotionEvent event) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) (owner.context)
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// Returning true consumes the touch, so the view's own touch handling does not run.
		return true;
    }
	
}
