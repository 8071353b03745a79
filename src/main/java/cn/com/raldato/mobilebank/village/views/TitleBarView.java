/*
 * A title bar helper whose visible bar is a separately inflated layout, not this ViewGroup:
 * onLayout places nothing, and callers add the view that inflateTitle returns. Every setter works
 * on the buttons and title found in that layout, so inflateTitle must be called first or the
 * fields are still null. The left image and text buttons act as one back control, sharing a
 * listener and visibility.
 */
package cn.com.raldato.mobilebank.village.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.raldato.mobilebank.village.R;

/**
 * @TitleBarView.java
 * @Description: 标题栏管理对象
 */
public final class TitleBarView extends ViewGroup {

	private Context context = null;

	private View titleView;

	private Button leftButton = null; // 左侧按钮

	private Button leftTextButton = null; // 左侧文字按钮

	private Button rightButton = null; // 右侧按钮

	private TextView titleTextView = null; // 标题

	public TitleBarView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	/**
	 * 初始化标题栏视图
	 * 
	 * @return View 标题栏视图
	 */
	public final View inflateTitle() {
		titleView = LayoutInflater.from(context).inflate(R.layout.title, null);
		// 设置左侧按钮
		leftButton = (Button) titleView.findViewById(R.id.title_left_button);
		leftTextButton = (Button) titleView
				.findViewById(R.id.title_left_textview);
		// 设置右侧按钮
		rightButton = (Button) titleView.findViewById(R.id.title_right_button);
		// 设置标题
		titleTextView = (TextView) titleView
				.findViewById(R.id.title_title_textview);
		// The right button starts hidden until setRightText or another setter shows it.
		setRightText(null);
		return titleView;
	}

	/**
	 * 设置左侧监听
	 * 
	 * @param onClickListener
	 *            左侧处理事件
	 */
	public final void setLeftClickListener(OnClickListener onClickListener) {
		leftButton.setOnClickListener(onClickListener); // 按钮
		leftTextButton.setOnClickListener(onClickListener); // 文字
	}

	/**
	 * 设置左侧文字显示
	 * 
	 * @param text
	 *            左侧文字
	 */
	public final void setLeftText(String text) {
		// null hides both left buttons; an empty string shows them and keeps the current label;
		// any other text becomes the label.
		if (text == null) {// 屏蔽左侧返回按钮
			leftButton.setVisibility(View.INVISIBLE);
			leftTextButton.setVisibility(View.INVISIBLE);
		} else {// 开启显示返回按钮
			if (!TextUtils.isEmpty(text)) {// 设置文字
				leftTextButton.setText(text);
			}
			leftButton.setVisibility(View.VISIBLE);
			leftTextButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置右侧监听
	 * 
	 * @param onClickListener
	 *            右侧监听
	 */
	public final void setRightClickListener(OnClickListener onClickListener) {
		rightButton.setOnClickListener(onClickListener);
	}

	/**
	 * 设置右侧文字显示
	 * 
	 * @param text
	 */
	public final void setRightText(String text) {
		// null hides the right button; any other text, even empty, becomes its label and shows it.
		if (text == null) {
			rightButton.setVisibility(View.INVISIBLE); // 不可见
		} else {
			if (text != null) {
				rightButton.setText(text);
			}
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 左侧按钮(包括文字)是否可见
	 * 
	 * @return boolean 按钮可见
	 */
	public final boolean isLeftVisible() {
		boolean visible = false;
		if (leftButton != null || leftTextButton != null) {
			// The non-short-circuit | evaluates both checks, giving true if either left button is
			// visible.
			visible = (leftButton.getVisibility() == View.VISIBLE)
					| (leftTextButton.getVisibility() == View.VISIBLE);
		}
		return visible;
	}

	/**
	 * 点击左侧按钮
	 * 
	 * @return void
	 */
	public final void clickLeft() {
		if (isLeftVisible()) {
			// Only the image button is clicked; after setLeftClickListener it carries the same
			// listener as the text button.
			leftButton.performClick();
		}
	}

	/**
	 * 设置右侧为登录按钮
	 * 
	 * @return void
	 */
	public final void setRightLoginButton(String text) {
		// The login background stays on the right button afterwards.
		rightButton.setBackgroundResource(R.drawable.login_btn);
		rightButton.setText(text);
		rightButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取返回按钮
	 * 
	 * @return Button 返回按钮
	 */
	public final Button getLeftButton() {
		return leftButton;
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题
	 * @return void 返回类型
	 */
	public final void setTitle(String title) {
		titleTextView.setText(title);
	}

	/**
	 * 设置村子标题
	 * 
	 * @param title
	 *            标题
	 * @return void 返回类型
	 */
	public final void setVillageTitle(String title) {
		// Besides setting the village background, this shows the right button with whatever label
		// it already has.
		titleTextView.setBackgroundResource(R.drawable.village_index_titlebg);
		titleTextView.setText(title);
		rightButton.setVisibility(View.VISIBLE);
	}
}
