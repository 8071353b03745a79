/*
 * Confirms keypad input: it refocuses the field, sets it to the working text with the cursor at
 * the end and dismisses the popup.
 */
package cn.com.raldato.mobilebank.village.views;

import android.view.View;

/**
 * @OkClickListener.java
 * @Description: 点击键盘Ok键事件
 */

// 单击确认放入输入框的事件
final class OkClickListener implements View.OnClickListener {
	
	final SecureKeyboard owner;
	
	OkClickListener(SecureKeyboard owner) {
		this.owner = owner;
    }
	@Override
	public final void onClick(View v) {
		owner.inputField.setFocusable(true);   
		owner.inputField.setFocusableInTouchMode(true);      
		owner.inputField.requestFocus(); 
		// Unlike cancel, this keeps the keypad edits instead of the text saved when the popup
		// opened.
		owner.inputField.setText(owner.currentText);  
		int documentLength = owner.currentText != null ? owner.currentText.length() : 0  ;
		owner.inputField.setSelection(documentLength);  
		owner.keyboardPopup.dismiss();
	}
}
