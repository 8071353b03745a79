/*
 * Cancels keypad input: it refocuses the field, restores the text captured when the popup opened,
 * puts the cursor at the end and dismisses the popup.
 */
package cn.com.raldato.mobilebank.village.views;

import android.view.View;

/**
 * @CancelClickListener
 * @Description: 点击键盘取消事件
 */

final class CancelClickListener implements View.OnClickListener {
 
	final SecureKeyboard owner;
	
	CancelClickListener(SecureKeyboard owner) {
		this.owner = owner;
    }
	@Override
	public final void onClick(View v) {
		owner.inputField.setFocusable(true);     
		owner.inputField.setFocusableInTouchMode(true);      
		owner.inputField.requestFocus(); 
		owner.inputField.setText(owner.savedText);    
		int documentLength = owner.savedText != null ? owner.savedText.length() : 0  ;
		owner.inputField.setSelection(documentLength);
		owner.keyboardPopup.dismiss(); 
	}
	
}
