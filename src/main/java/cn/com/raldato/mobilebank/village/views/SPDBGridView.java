/*
 * A GridView that measures to the full height of all its rows instead of scrolling within itself.
 */
package cn.com.raldato.mobilebank.village.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SPDBGridView extends GridView {

	public SPDBGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SPDBGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 = 536870911 fits in the 30 size bits of a MeasureSpec, so AT_MOST
		// with it lets the grid take as much height as its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
