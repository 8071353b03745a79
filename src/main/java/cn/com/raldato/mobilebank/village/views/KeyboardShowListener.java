/*
 * A touch handler on the protected field that suppresses the system keyboard and shows the custom
 * digit keypad in a popup. When no popup is showing, it inflates the keypad and wires the OK,
 * cancel, delete and digit listeners to the shared SecureKeyboard state. It then shuffles the
 * digit labels and places the popup using the screen bottom that SecureKeyboard recorded. From
 * then on those listeners edit owner.currentText and the field, and OK or cancel dismisses the
 * popup.
 */
package cn.com.raldato.mobilebank.village.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.com.raldato.mobilebank.village.R;
import cn.com.raldato.mobilebank.village.util.BitmapDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @KeyboardShowListener.java
 * @Description: 打开键盘的监听器类
 */

final class KeyboardShowListener implements View.OnTouchListener {
    
	final SecureKeyboard owner;
	
	KeyboardShowListener(SecureKeyboard owner) {
		this.owner = owner;
    }
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) (owner.context)
				.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Hiding the system keyboard on every touch keeps it from appearing alongside the keypad.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// Touches while the popup is showing build nothing, but they are still consumed.
		if (owner.keyboardPopup == null || !owner.keyboardPopup.isShowing()) {
			// Seeds the working text from the field, so new digits append to what is already
			// there.
			owner.currentText = owner.inputField.getText().toString();
			LayoutInflater inflater = LayoutInflater.from(owner.context);
			View keyboardView = inflater.inflate(R.layout.keybord_query_password,
					null);
			LinearLayout layout = (LinearLayout) keyboardView
					.findViewById(R.id.keybord_pass_layout);
			Bitmap bitmap = BitmapDecoder.decodeBitmap(owner.context);
			layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
			
			owner.okButton = (Button) keyboardView.findViewById(R.id.keybord_ok);
			owner.okButton.setOnClickListener(new OkClickListener(owner));
			
			owner.cancelButton = (Button) keyboardView.findViewById(R.id.keybord_cancel);
			owner.cancelButton.setOnClickListener(new CancelClickListener(owner));
			
			owner.deleteButton = (Button) keyboardView.findViewById(R.id.keybord_del);
			owner.deleteButton.setOnClickListener(new DeleteClickListener(owner));
			owner.deleteButton.setOnLongClickListener(new ClearLongClickListener(owner));
			
		    // 数字键盘按钮以及操作事件添加
		    DigitClickListener btnClickListener = new DigitClickListener(owner);
		    // 打乱键盘0~9数字的顺序
		    Random rand = new Random();
			List<Integer> btnList = new ArrayList<Integer>();
			// Draws random digits until all ten distinct values are collected, which gives a
			// random order of 0 to 9 for the key labels.
			while (btnList.size() < 10) {
				int temp = rand.nextInt(10);
				if (!btnList.contains(temp)) {
					btnList.add(Integer.valueOf(temp));
				}
			}
			// numberButtons and numberButtonIds both hold 10 entries, matching the 10 shuffled
			// values.
			for(int i = 0; i < owner.numberButtons.length; i++) {
				owner.numberButtons[i] = (Button) keyboardView.findViewById(owner.numberButtonIds[i]);
				owner.numberButtons[i].setText(btnList.get(i) + "");
				owner.numberButtons[i].setOnClickListener(btnClickListener);
			}
			
			owner.keyboardPopup = new PopupWindow(keyboardView, LayoutParams.MATCH_PARENT,  
					LayoutParams.WRAP_CONTENT); 
			owner.keyboardPopup.setAnimationStyle(R.style.menushow); 
			owner.keyboardPopup.setBackgroundDrawable(new BitmapDrawable());   
			owner.keyboardPopup.setFocusable(true); 
			owner.keyboardPopup.update();          
			
			// 取得屏幕和输入框的坐标
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) owner.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int height = dm.heightPixels;
			int[] location = new int[2];
			owner.inputField.getLocationOnScreen(location);  
			// 再进行计算   
			int popupHeight = (int) (240 * (owner.context.getResources().getDisplayMetrics().density) + 0.5f);
			int offsetX = 0;  
			// Reduces to screenBottom - popupHeight, e.g. 1200 - 480 = 720.
			int offsetY = height - popupHeight - (height - owner.screenBottom);
			
			owner.keyboardPopup.showAsDropDown(keyboardView, offsetX, offsetY);  
			owner.inputField.setFocusable(true);    
			owner.inputField.setFocusableInTouchMode(true);      
			owner.inputField.requestFocus();
			//下面记录原始输入
			owner.savedText = owner.inputField.getText().toString();
			int documentLength = owner.savedText != "" ? owner.savedText.length() : 0  ;
			owner.inputField.setSelection(documentLength);  
		
		}
        
        // Consuming every touch keeps the field's own touch handling from running.
        return true;   
	}  
}
