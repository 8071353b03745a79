/*
 * Holds the state shared by the custom keypad's listeners for one EditText: the field, popup,
 * buttons, length limit, the text saved on open and the working text. The constructor binds the
 * show listener to the field's touches and records the visible screen bottom used to place the
 * popup.
 */
package cn.com.raldato.mobilebank.village.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.com.raldato.mobilebank.village.R;

/**
 * @SecureKeyboard.java
 * @Description: 安全键盘帮手
 */

public final class SecureKeyboard {
	
	Context context;
	
	EditText inputField;
	PopupWindow keyboardPopup; 
	Button cancelButton;
	Button okButton;
	Button deleteButton;
	int[] numberButtonIds = { R.id.keybord_btn0, R.id.keybord_btn1,
			R.id.keybord_btn2, R.id.keybord_btn3, R.id.keybord_btn4,
			R.id.keybord_btn5,R.id.keybord_btn6, R.id.keybord_btn7,
			R.id.keybord_btn8, R.id.keybord_btn9 };
	Button[] numberButtons = new Button[10];
	
	public int keyIndex = 0;
	
	/**
	 * The constructor overrides this with 6.
	 */
	int maxLength =  30; // 输入框可输入最大长度      
	String savedText = "";  // 初次进入时，记录已输入的内容
	String currentText = ""; // 点击键盘后，输入框中可显示的内容
	int screenBottom = 0;
	
	
	/**
	 * 安全键盘帮助类
	 * 
	 * @param context
	 * @param inputField
	 */
	public SecureKeyboard(Context context, EditText inputField) {
		// context must be an Activity, since it is cast to one for the window here and for display
		// metrics when the keypad opens.
		this.context = context;
		this.inputField = inputField;
		this.maxLength = 6;
		// showListener is already set here because field initializers run before the constructor
		// body, even though it is declared below.
		this.inputField.setOnTouchListener(showListener);
		
		// 获取屏幕
		Rect outRect = new Rect();
		((Activity) context).getWindow().getDecorView()
		        .getWindowVisibleDisplayFrame(outRect);
		screenBottom = outRect.bottom;
	}
	
	private View.OnTouchListener showListener = new  KeyboardShowListener(this); 
	
	private View.OnTouchListener hideListener = new  KeyboardHideTouchListener(this);

}
