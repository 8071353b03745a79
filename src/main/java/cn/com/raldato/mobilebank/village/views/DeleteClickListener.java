/*
 * Removes the last character of the keypad's working text and mirrors the result into the input
 * field, with the cursor at the end.
 */
package cn.com.raldato.mobilebank.village.views;

import android.view.View;

/**    
 *  @DeleteClickListener.java    
 *  @Description: 点击键盘删除事件
 */    
final class DeleteClickListener implements View.OnClickListener {    

	
	final SecureKeyboard owner;
	
	DeleteClickListener(SecureKeyboard owner) {
		this.owner = owner;
    }
	@Override
	public final void onClick(View v) {
		boolean empty = owner.currentText == null || "".equals(owner.currentText);
		// 当前没有内容或只剩一个字符
		if(empty || owner.currentText.length() <= 1) {
			owner.currentText = "";
		} else {
			// Example: 1234 becomes 123.
			owner.currentText = owner.currentText.substring(0, owner.currentText.length()-1);
		}
		owner.inputField.setText(owner.currentText);  
		int documentLength = owner.currentText != null ? owner.currentText.length() : 0  ;
		owner.inputField.setSelection(documentLength);  
	}  
	
}
