/*
 * Tracks the slideshow pager: it records the selected page, highlights the matching indicator dot
 * and wraps around at either end.
 */
package cn.com.raldato.mobilebank.village.views;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.raldato.mobilebank.village.R;

/**    
 *  @PageChangeListener.java
 *  @Description: ViewPager滑动事件监听    
 */    
final class PageChangeListener implements ViewPager.OnPageChangeListener {    

	final SlideShowView owner;
	/**
	 * This is true once the pager settles after a drag, and false while dragging.
	 */
	boolean scrolling;
	
	PageChangeListener(SlideShowView owner) {
		this.owner = owner;
		scrolling = false;
	}
	// viewPager切换显示到动画正常结束
	@Override
	public final void onPageScrollStateChanged(int state) {
		switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				scrolling = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				scrolling = true;
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				//自动滑动完毕
				if (owner.viewPager.getCurrentItem() == owner.viewPager.getAdapter().getCount() - 1 && !scrolling) {
					owner.viewPager.setCurrentItem(0);
				} else if (owner.viewPager.getCurrentItem() == 0 && !scrolling) {
					owner.viewPager.setCurrentItem(owner.viewPager.getAdapter().getCount() - 1);
				}
				break;
		}
	}

	// viewPager切换显示到另一张图片
	@Override
	public final void onPageSelected(int arg0) {
		owner.currentPosition = arg0;

		// The dot views get their drawables only here: the selected index gets the focus dot and
		// every other index the blur dot.
		for (int i = 0; i < owner.dotViews.size(); i++) {
			if (i == arg0) {
				((View) owner.dotViews.get(arg0)).setBackgroundResource(R.drawable.dot_focus);
			} else {
				((View) owner.dotViews.get(i)).setBackgroundResource(R.drawable.dot_blur);
			}
		}
	}
	
	//viewPager切换动画
	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	
	} 
	
}
