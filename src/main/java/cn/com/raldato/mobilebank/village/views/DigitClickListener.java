/*
 * Appends the label of a pressed digit key to the keypad's working text, syncing from the field
 * first and stopping at the length limit.
 */
package cn.com.raldato.mobilebank.village.views;

import android.view.View;
import android.widget.Button;

import cn.com.raldato.mobilebank.village.R;

/**    
 *  @DigitClickListener.java    
 *  @Description: 点击键盘数字事件
 */    
final class DigitClickListener implements View.OnClickListener {    

	
	final SecureKeyboard owner;
	
	DigitClickListener(SecureKeyboard owner) {
		this.owner = owner;
    }
	@Override
	public final void onClick(View v) {
		owner.currentText = owner.inputField.getText().toString();
		// The SecureKeyboard constructor sets the limit to 6, so once 6 characters are in the
		// field, further presses are ignored.
		if(owner.currentText.length() == owner.maxLength) {
			return;
		}
		int keyId = v.getId();
		if(keyId == R.id.keybord_btn0 || keyId == R.id.keybord_btn1 || 
				keyId == R.id.keybord_btn2 || keyId == R.id.keybord_btn3 ||
				keyId == R.id.keybord_btn4 || keyId == R.id.keybord_btn5 || 
				keyId == R.id.keybord_btn6 || keyId == R.id.keybord_btn7 ||
				keyId == R.id.keybord_btn8 || keyId == R.id.keybord_btn9 ) {
			// The label is appended, not a value taken from the id, because labels are shuffled:
			// if keybord_btn3 shows 7, pressing it appends 7. findViewById on the key itself
			// returns that key.
			String keyText = (String) ((Button)v.findViewById(keyId)).getText(); 
			owner.currentText += keyText;
			owner.inputField.setText(owner.currentText);
			int documentLength = owner.currentText != null ? owner.currentText.length() : 0  ;
			owner.inputField.setSelection(documentLength);  
		}
	}  
	
}
