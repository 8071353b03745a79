/*
 * Long-pressing the delete key clears both the keypad's working text and the field at once.
 */
package cn.com.raldato.mobilebank.village.views;

import android.view.View;

/**    
 *  @ClearLongClickListener.java    
 *  @Description: 长按监听器    
 */    
final class ClearLongClickListener implements View.OnLongClickListener {    

	final SecureKeyboard owner;
	
	ClearLongClickListener(SecureKeyboard owner) {
		this.owner = owner;
    }
	@Override
	public final boolean onLongClick(View v) {
		owner.currentText = "";
		owner.inputField.setText(owner.currentText);
		int documentLength = owner.currentText != null ? owner.currentText.length() : 0  ;
		owner.inputField.setSelection(documentLength);
		// Returning false leaves the long press unconsumed, so the delete click may still follow;
		// on the now empty text it leaves it empty.
		return false;
	}
}
